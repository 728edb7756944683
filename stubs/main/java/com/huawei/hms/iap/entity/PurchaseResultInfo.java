// Stand-in for Huawei IAP's cashier result (a billing service, not rebuilt here): a return code
// and, when paid, the purchase {data, signature, algorithm, token}.
package com.huawei.hms.iap.entity;

public class PurchaseResultInfo {
    private final int returnCode;
    private final String[] purchase;

    public PurchaseResultInfo(int returnCode, String[] purchase) {
        this.returnCode = returnCode;
        this.purchase = purchase == null ? new String[4] : purchase;
    }

    public int getReturnCode() { return returnCode; }
    public String getErrMsg() { return null; }
    public String getInAppPurchaseData() { return purchase[0]; }
    public String getInAppDataSignature() { return purchase[1]; }
    public String getSignatureAlgorithm() { return purchase[2]; }
}
