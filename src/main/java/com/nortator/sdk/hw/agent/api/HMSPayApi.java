/*
 * Wraps in-app purchasing for a Cocos2d-x activity. pay, deliver and restore each check the
 * payment environment first, and their real step runs only when that check succeeds. pay opens the
 * purchase screen, and its result must be forwarded by the host into onActivityResult. A
 * successful result there is Base64-encoded and handed to onOrderPurchaseSuccess. The game then
 * calls deliver with a purchase token to consume the purchase, which is reported through
 * onOrderDeliverSuccess. restore, and some result codes, query owned purchases and send each one
 * down the same purchase-success path, so the callback can be told about an order more than once.
 */
package com.nortator.sdk.hw.agent.api;

import android.content.Intent;
import android.content.IntentSender;
import android.util.Base64;

import com.nortator.sdk.hw.agent.callback.IHMSPayCallback;
import com.nortator.sdk.hw.agent.consts.HMSConsts;
import com.nortator.sdk.hw.agent.helper.HMSLogHelper;
import com.huawei.hmf.tasks.OnFailureListener;
import com.huawei.hmf.tasks.OnSuccessListener;
import com.huawei.hms.iap.Iap;
import com.huawei.hms.iap.IapApiException;
import com.huawei.hms.iap.entity.ConsumeOwnedPurchaseReq;
import com.huawei.hms.iap.entity.ConsumeOwnedPurchaseResult;
import com.huawei.hms.iap.entity.IsEnvReadyResult;
import com.huawei.hms.iap.entity.OwnedPurchasesReq;
import com.huawei.hms.iap.entity.OwnedPurchasesResult;
import com.huawei.hms.iap.entity.PurchaseIntentReq;
import com.huawei.hms.iap.entity.PurchaseIntentResult;
import com.huawei.hms.iap.entity.PurchaseResultInfo;
import com.huawei.hms.support.api.client.Status;

import org.cocos2dx.lib.Cocos2dxActivity;

/**
 * 包装华为的支付功能
 */
public class HMSPayApi {
    private Cocos2dxActivity thisActivity = null;
    /**
     * The listeners below call this directly, so it must be set before pay, deliver or restore is
     * used; onActivityResult drops results while it is null.
     */
    private IHMSPayCallback thisCallback = null;

    public HMSPayApi(Cocos2dxActivity activity) {
        this.thisActivity = activity;
    }

    /**
     * Activity 重建后换用新的 Activity
     */
    public void setActivity(Cocos2dxActivity activity) {
        this.thisActivity = activity;
    }

    public void setCallback(IHMSPayCallback callback) {
        this.thisCallback = callback;
    }

    /* ----------------------------------------------------------------------------------- */

    public void pay(final String productId, final int priceType, final String developerPayload) {
        // If the environment is not ready, the callback gets one onFailure and no purchase request
        // is created.
        doCheckEnvReady(new Runnable() {
            @Override
            public void run() {
                doCreatePurchaseIntent(productId, priceType, developerPayload);
            }
        });
    }

    /**
     * A successful consume is reported with the same token, so the game can match the delivery to
     * the order it handled.
     */
    public void deliver(final String purchaseToken) {
        doCheckEnvReady(new Runnable() {
            @Override
            public void run() {
                doConsumeOwnedPurchase(purchaseToken);
            }
        });
    }

    /**
     * Re-reports every owned purchase of price type 0 through onOrderPurchaseSuccess, which lets
     * the game pick up orders it has not yet delivered.
     */
    public void restore() {
        doCheckEnvReady(new Runnable() {
            @Override
            public void run() {
                doObtainOwnedPurchases();
            }
        });
    }

    /* ----------------------------------------------------------------------------------- */

    /**
     * 华为支付返回处理
     */
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        if (this.thisCallback == null) {
            return;
        }
        // Other request codes are ignored so the host can forward all activity results here.
        if (requestCode != HMSConsts.REQ_CODE_PURCHASE) {
            return;
        }
        PurchaseResultInfo purchaseResultInfo = Iap.getIapClient(this.thisActivity).parsePurchaseResultInfoFromIntent(data);
        HMSLogHelper.log("华为支付收银台结果：" + HMSLogHelper.formatPurchaseResultInfo(purchaseResultInfo));
        // A return code of 0 forwards the purchase data, signature and algorithm; 60000 becomes
        // onFailure; 60051 and -1 start the owned-purchase query. Any other code falls to default,
        // and the callback hears nothing for it.
        switch (purchaseResultInfo.getReturnCode()) {
            case 60051:
                // 已拥有该商品，检查是否有未发货的商品
                doObtainOwnedPurchases();
                break;
            case 0:
                // 支付
                doVerifyInAppPurchaseData(purchaseResultInfo.getInAppPurchaseData(), purchaseResultInfo.getInAppDataSignature(), purchaseResultInfo.getSignatureAlgorithm());
                break;
            case 60000:
                // 取消支付
                this.thisCallback.onFailure("取消支付");
                break;
            case -1:
                // 检查是否有未发货的商品
                doObtainOwnedPurchases();
                break;
            default:
                break;
        }
    }

    /* ----------------------------------------------------------------------------------- */

    /**
     * 获取华为支付环境是否就绪
     */
    private void doCheckEnvReady(final Runnable onEnvReady) {
        // Every public action goes through this check. When it fails, the action is dropped after
        // one onFailure message and the Runnable never runs.
        Iap.getIapClient(this.thisActivity).isEnvReady()
                .addOnSuccessListener(new OnSuccessListener<IsEnvReadyResult>() {
                    @Override
                    public void onSuccess(IsEnvReadyResult isEnvReadyResult) {
                        // 支付服务可用
                        HMSLogHelper.log("华为支付检测服务成功：" + HMSLogHelper.formatIsEnvReadyResult(isEnvReadyResult));
                        onEnvReady.run();
                    }
                }).addOnFailureListener(new OnFailureListener() {
            @Override
            public void onFailure(Exception e) {
                // 支付服务不可用
                HMSLogHelper.log("华为支付检测服务失败：" + HMSLogHelper.formatIapApiException((IapApiException) e));
                HMSPayApi.this.thisCallback.onFailure("支付服务不可用，请稍后再试或联系运营商");
            }
        });
    }

    /**
     * 华为支付发起购买
     */
    private void doCreatePurchaseIntent(final String productId, final int priceType, final String developerPayload) {
        PurchaseIntentReq request = new PurchaseIntentReq();
        request.setProductId(productId);
        request.setPriceType(priceType);
        // The payload is set on the request unchanged; the priceType set just above is passed
        // through as given.
        request.setDeveloperPayload(developerPayload);
        Iap.getIapClient(this.thisActivity).createPurchaseIntent(request).addOnSuccessListener(new OnSuccessListener<PurchaseIntentResult>() {
            @Override
            public void onSuccess(PurchaseIntentResult purchaseIntentResult) {
                // 获取成功
                HMSLogHelper.log("华为支付发起购买成功：" + HMSLogHelper.formatPurchaseIntentResult(purchaseIntentResult));
                Status status = purchaseIntentResult.getStatus();
                // The purchase screen opens only when the status carries a resolution. Otherwise
                // the success is only logged and the callback is not called, because the result
                // normally comes back through onActivityResult.
                if (status != null && status.hasResolution()) {
                    try {
                        status.startResolutionForResult(HMSPayApi.this.thisActivity, HMSConsts.REQ_CODE_PURCHASE);
                        /// 支付收银台结果返回时，通过onActivityResult获取支付结果
                    } catch (IntentSender.SendIntentException exp) {
                    }
                }
            }
        }).addOnFailureListener(new OnFailureListener() {
            public void onFailure(Exception e) {
                // 连接服务失败
                HMSLogHelper.log("华为支付发起购买失败：" + HMSLogHelper.formatIapApiException((IapApiException) e));
                HMSPayApi.this.thisCallback.onFailure("购买失败，请稍后再试或联系运营商");
            }
        });
    }

    /* ----------------------------------------------------------------------------------- */

    /**
     * 华为支付确认交易
     */
    private void doConsumeOwnedPurchase(final String purchaseToken) {
        ConsumeOwnedPurchaseReq req = new ConsumeOwnedPurchaseReq();
        req.setPurchaseToken(purchaseToken);
        // The token is sent as given, with no check that it came from an earlier purchase report.
        Iap.getIapClient(this.thisActivity).consumeOwnedPurchase(req)
                .addOnSuccessListener(new OnSuccessListener<ConsumeOwnedPurchaseResult>() {
                    @Override
                    public void onSuccess(ConsumeOwnedPurchaseResult result) {
                        // 假定商品消耗成功
                        HMSLogHelper.log("华为支付确认交易成功：" + HMSLogHelper.formatConsumeOwnedPurchaseResult(result));
                        // The token passed to deliver is echoed back here rather than a value read
                        // from the result.
                        HMSPayApi.this.thisCallback.onOrderDeliverSuccess(purchaseToken);
                    }
                }).addOnFailureListener(new OnFailureListener() {
            // A consume failure is only logged; the callback gets neither a success nor a failure
            // for it.
            @Override
            public void onFailure(Exception e) {
                // 商品消耗发生异常
                HMSLogHelper.log("华为支付确认交易失败：" + HMSLogHelper.formatIapApiException((IapApiException) e));
            }
        });
    }

    /**
     * 华为支付补单查询
     */
    private void doObtainOwnedPurchases() {
        OwnedPurchasesReq req = new OwnedPurchasesReq();
        // The query is fixed to price type 0, whatever priceType an earlier pay call used.
        req.setPriceType(0);
        Iap.getIapClient(this.thisActivity).obtainOwnedPurchases(req).addOnSuccessListener( new OnSuccessListener<OwnedPurchasesResult>() {
            @Override
            public void onSuccess(OwnedPurchasesResult result) {
                // 获取成功
                HMSLogHelper.log("华为支付补单查询成功：" + HMSLogHelper.formatOwnedPurchasesResult(result));
                // The data list and signature list are paired by index, and all items share one
                // algorithm. For example, two owned purchases cause two onOrderPurchaseSuccess
                // calls; an empty or null list causes none.
                if (result != null && result.getInAppPurchaseDataList() != null) {
                    for (int i = 0; i < result.getInAppPurchaseDataList().size(); i++) {
                        String inAppPurchaseData = result.getInAppPurchaseDataList().get(i);
                        String inAppSignature = result.getInAppSignature().get(i);
                        String algorithm = result.getSignatureAlgorithm();
                        doVerifyInAppPurchaseData(inAppPurchaseData, inAppSignature, algorithm);
                    }
                }
            }
        }).addOnFailureListener(new OnFailureListener() {
            @Override
            public void onFailure(Exception e) {
                // Query failures are only logged, so a restore that fails here sends nothing to
                // the callback.
                HMSLogHelper.log("华为支付补单查询失败：" + HMSLogHelper.formatIapApiException((IapApiException) e));

            }
        });
    }

    /* ----------------------------------------------------------------------------------- */

    /**
     * 华为支付订单验证
     * @param purchaseData
     * @param signature
     * @param algorithm
     */
    private void doVerifyInAppPurchaseData(String purchaseData, String signature, String algorithm) {
        // 订单数据经 Base64 编码后交给游戏侧校验并发货
        final String orderData = Base64.encodeToString(purchaseData.getBytes(), Base64.NO_WRAP);
        // NO_WRAP keeps the encoding on one line, and getBytes uses the platform default charset,
        // which is UTF-8 on Android. For example, the data "ab" becomes "YWI=". The signature and
        // algorithm are passed on unchanged, and nothing in this method checks them.
        this.thisCallback.onOrderPurchaseSuccess(orderData, signature, algorithm);
    }

    /* ----------------------------------------------------------------------------------- */

}
