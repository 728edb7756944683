/*
 * Connects native game code to Huawei sign-in and payment through HMSAgent. init stores the
 * activity, onLazyInit starts the startup service and registers the login and pay callbacks once,
 * and the doSdk calls post their HMSAgent requests to the UI thread. Results come back through
 * those callbacks and reach the native methods on the GL thread. init must run before the
 * callbacks and doSdk requests, since they use thisActivity.
 */
package com.nortator.sdk.hw;

import android.content.Intent;
import android.widget.Toast;

import com.nortator.sdk.hw.agent.HMSAgent;
import com.nortator.sdk.hw.agent.callback.IHMSLoginCallback;
import com.nortator.sdk.hw.agent.callback.IHMSPayCallback;

import org.cocos2dx.lib.Cocos2dxActivity;

public class HwSdkUtil {
    /**
     * Set once and never cleared, not even by destroy, so the callbacks are registered one time
     * per process. They read thisActivity when they fire, so they use the activity from the latest
     * init.
     */
    private static boolean sdkReady = false;
    private static Cocos2dxActivity thisActivity;

    public static void init(Cocos2dxActivity activity){
        thisActivity = activity;
        // HMSAgent keeps the activity too and passes it to any service it has already created.
        HMSAgent.init(activity);
    }

    public static void destroy(){
        thisActivity = null;
    }

    public static void onLazyInit() {
        if (sdkReady) {
            return;
        }

        // Set before the startup call, so any later call returns at once.
        sdkReady = true;
        HMSAgent.getStartupApi().startup();
        HMSAgent.getLoginApi().setCallback(new IHMSLoginCallback() {
            @Override
            public void onSuccess(final String playerId, final String playerLevel,
                                  final String playerSign, final String ts,
                                  final String openId, final String openIdSign, final String accessToken,
                                  final boolean isRealNameVerified, final boolean isUnderAge,
                                  final boolean isNeedVerifyRealName) {
                // The login result is posted to the GL thread before the native call, and the App
                // ID and CP ID from HwSdkConfig are sent along with the player data.
                thisActivity.runOnGLThread(new Runnable() {
                    @Override
                    public void run() {
                        onLoginComplete(HwSdkConfig.APP_ID, HwSdkConfig.CP_ID, playerId, playerLevel, playerSign, ts, openId, openIdSign, accessToken, isRealNameVerified, isUnderAge, isNeedVerifyRealName);
                    }
                });
            }

            @Override
            public void onFailure(String retMsg) {
                // A login failure shows a toast and reaches native code through onLoginFailed.
                Toast.makeText(thisActivity, retMsg, Toast.LENGTH_LONG).show();
                thisActivity.runOnGLThread(new Runnable() {
                    @Override
                    public void run() {
                        onLoginFailed();
                    }
                });
            }
        });

        HMSAgent.getPayApi().setCallback(new IHMSPayCallback() {
            @Override
            public void onOrderPurchaseSuccess(String purchaseData, String signature, String signatureAlgorithm) {
                // The purchase data, signature and algorithm reach native code unchanged, with
                // success true.
                onNativePayComplete(purchaseData, signature, signatureAlgorithm, true);
            }

            @Override
            public void onOrderDeliverSuccess(String purchaseToken) {
            }

            @Override
            public void onFailure(String retMsg) {
                Toast.makeText(thisActivity, retMsg, Toast.LENGTH_LONG).show();
                // After a toast of the SDK message, a failure reaches native code as three empty
                // strings with success false.
                onNativePayComplete("", "", "", false);
            }
        });
    }

    public static void onResume() {
        HMSAgent.onResume();
    }

    public static void onPause() {
        HMSAgent.onPause();
    }

    public static void onActivityResult(int requestCode, int resultCode, Intent data){
        HMSAgent.onActivityResult(requestCode, resultCode, data);
    }

    /**
     * Posts login to the UI thread so callers on other threads can start it. The result comes only
     * through the login callback set in onLazyInit, so onLazyInit must have run first.
     */
    public static void doSdkLogin(){
        thisActivity.runOnUiThread(new Runnable() {
            @Override
            public void run() {
                HMSAgent.getLoginApi().login();
            }
        });
    }

    /**
     * productId, priceType and developerPayload are passed to HMSAgent unchanged, and the outcome
     * arrives through the pay callback.
     */
    public static void doSdkPay(final String productId, final int priceType, final String developerPayload){
        thisActivity.runOnUiThread(new Runnable() {
            @Override
            public void run() {
                HMSAgent.getPayApi().pay(productId, priceType, developerPayload);
            }
        });
    }

    public static void doSdkDeliver(final String purchaseToken){
        thisActivity.runOnUiThread(new Runnable() {
            @Override
            public void run() {
                HMSAgent.getPayApi().deliver(purchaseToken);
            }
        });
    }

    public static void doSdkRestore(){
        thisActivity.runOnUiThread(new Runnable() {
            @Override
            public void run() {
                HMSAgent.getPayApi().restore();
            }
        });
    }

    /**
     * Both pay outcomes pass through here so that native onPayComplete is always called on the GL
     * thread.
     */
    private static void onNativePayComplete(final String data, final String sign, final String type, final boolean isSuccess){
        thisActivity.runOnGLThread(new Runnable() {
            @Override
            public void run() {
                onPayComplete(data, sign, type, isSuccess);
            }
        });
    }

    public static String doSdkGetAppId(){
        return HwSdkConfig.APP_ID;
    }

    /**
     * Returns the same value as the CP ID, because HwSdkConfig defines PAY_ID as CP_ID.
     */
    public static String doSdkGetPayId(){
        return HwSdkConfig.PAY_ID;
    }

    /**
     * Implemented in native code; this class calls it only from a Runnable on the GL thread.
     */
    public static native void onLoginComplete(String appId, String cpId,
                                               String playerId, String playerLevel, String playerSign, String ts,
                                               String openId, String openIdSign, String accessToken,
                                               boolean isRealNameVerified, boolean isUnderAge,
                                               boolean isNeedVerifyRealName);

    /**
     * Called on the GL thread after the failure toast has been shown.
     */
    public static native void onLoginFailed();

    public static native void onPayComplete(String data, String sign, String type, boolean isSuccess);

}
