package com.nortator.sdk.hw;

/**
 * PAY_ID reuses CP_ID, so changing CP_ID changes both.
 */
public class HwSdkConfig {

    // 华为联运应用的 App ID
    public static final String APP_ID = "YOUR_HUAWEI_APP_ID";

    // 华为联运的 CP ID
    public static final String CP_ID = "YOUR_HUAWEI_CP_ID";

    // 支付 pay ID，与 CP ID 相同
    public static final String PAY_ID = CP_ID;
}
