// Stand-in for Huawei IAP's owned purchases (a billing service, not rebuilt here): built from the
// owned purchases, each {data, signature, algorithm, token}.
package com.huawei.hms.iap.entity;

import java.util.ArrayList;
import java.util.List;

public class OwnedPurchasesResult {
    private final List<String> inAppPurchaseDataList = new ArrayList<>();
    private final List<String> inAppSignature = new ArrayList<>();
    private String signatureAlgorithm;

    public OwnedPurchasesResult(List<String[]> purchases) {
        for (String[] purchase : purchases) {
            inAppPurchaseDataList.add(purchase[0]);
            inAppSignature.add(purchase[1]);
            signatureAlgorithm = purchase[2];
        }
    }

    public int getReturnCode() { return 0; }
    public String getErrMsg() { return null; }
    public List<String> getInAppPurchaseDataList() { return inAppPurchaseDataList; }
    public List<String> getInAppSignature() { return inAppSignature; }
    public String getSignatureAlgorithm() { return signatureAlgorithm; }
}
