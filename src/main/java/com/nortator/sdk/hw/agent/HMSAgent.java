package com.nortator.sdk.hw.agent;

import android.content.Intent;

import com.nortator.sdk.hw.agent.api.HMSLoginApi;
import com.nortator.sdk.hw.agent.api.HMSPayApi;
import com.nortator.sdk.hw.agent.api.HMSStartupApi;

import org.cocos2dx.lib.Cocos2dxActivity;

/**
 * 服务代理类，持有启动、登录、支付服务的单例
 */
public class HMSAgent {
    /**
     * init must run before any get* call; each service is made with this activity on its first
     * get* call, and a later init hands the new activity to each service that exists.
     */
    private static Cocos2dxActivity activity;
    private static HMSStartupApi singleStartupApi;
    private static HMSLoginApi singleLoginApi;
    private static HMSPayApi singlePayApi;

    /**
     * 代理类入口，获取服务实例前需先调用
     * @param act 接入应用的Activity
     */
    public static void init(Cocos2dxActivity act) {
        activity = act;
        if (singleStartupApi != null) {
            singleStartupApi.setActivity(act);
        }
        if (singleLoginApi != null) {
            singleLoginApi.setActivity(act);
        }
        if (singlePayApi != null) {
            singlePayApi.setActivity(act);
        }
    }

    /**
     * 获取启动服务类实例
     * @return 启动服务类实例
     */
    public static HMSStartupApi getStartupApi() {
        // The instance is created on the first call and kept. A later init does not replace a
        // service that already exists; it hands it the new activity.
        if (singleStartupApi == null) {
            singleStartupApi = new HMSStartupApi(activity);
        }
        return singleStartupApi;
    }

    /**
     * 获取登录服务类实例
     * @return 登录服务类实例
     */
    public static HMSLoginApi getLoginApi() {
        if (singleLoginApi == null) {
            singleLoginApi = new HMSLoginApi(activity);
        }
        return singleLoginApi;
    }

    /**
     * 获取支付服务类实例
     * @return 支付服务类实例
     */
    public static HMSPayApi getPayApi() {
        if (singlePayApi == null) {
            singlePayApi = new HMSPayApi(activity);
        }
        return singlePayApi;
    }

    /**
     * 将 Activity 的 onResume 转发给启动服务
     */
    public static void onResume() {
        // Skipped until getStartupApi has been called, so earlier lifecycle events are dropped.
        if (singleStartupApi != null) {
            singleStartupApi.onResume();
        }
    }

    /**
     * 将 Activity 的 onPause 转发给启动服务
     */
    public static void onPause() {
        if (singleStartupApi != null) {
            singleStartupApi.onPause();
        }
    }

    /**
     * 将 Activity 的 onActivityResult 转发给登录和支付服务
     * @param requestCode 请求码
     * @param resultCode 返回码
     * @param data data
     */
    public static void onActivityResult(int requestCode, int resultCode, Intent data) {
        // Every result goes to each existing service, login first. A service not yet created
        // receives nothing.
        if (singleLoginApi != null) {
            singleLoginApi.onActivityResult(requestCode, resultCode, data);
        }
        if (singlePayApi != null) {
            singlePayApi.onActivityResult(requestCode, resultCode, data);
        }
    }
}
