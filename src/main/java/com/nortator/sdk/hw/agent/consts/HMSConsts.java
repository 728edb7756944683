/*
 * Request codes telling sign-in results apart from purchase activity results.
 */
package com.nortator.sdk.hw.agent.consts;

/**
 * 华为常量
 */
public class HMSConsts {

    // 请求码
    public static final int REQ_CODE_SIGN_IN = 1000;
    public static final int REQ_CODE_PURCHASE = 1001;
}
