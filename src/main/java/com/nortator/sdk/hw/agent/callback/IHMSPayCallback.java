package com.nortator.sdk.hw.agent.callback;

/**
 * 华为支付回调
 */
public interface IHMSPayCallback {

    /**
     * 支付失败
     */
    void onFailure(String msg);

    /**
     * 购买订单（未发货状态）
     */
    void onOrderPurchaseSuccess(String purchaseData, String signature, String signatureAlgorithm);

    /**
     * 发货完成
     */
    void onOrderDeliverSuccess(String purchaseToken);
}
