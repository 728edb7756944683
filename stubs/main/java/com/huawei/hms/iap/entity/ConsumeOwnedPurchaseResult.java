// Stand-in for Huawei IAP's consume result (a billing service, not rebuilt here): the consumed
// purchase {data, signature, algorithm, token}.
package com.huawei.hms.iap.entity;

public class ConsumeOwnedPurchaseResult {
    private final String[] purchase;

    public ConsumeOwnedPurchaseResult(String[] purchase) {
        this.purchase = purchase;
    }

    public int getReturnCode() { return 0; }
    public String getErrMsg() { return null; }
    public String getConsumePurchaseData() { return purchase[0]; }
    public String getDataSignature() { return purchase[1]; }
    public String getSignatureAlgorithm() { return purchase[2]; }
}
