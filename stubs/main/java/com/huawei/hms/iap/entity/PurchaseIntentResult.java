// Stand-in for Huawei IAP's purchase intent result (a billing service, not rebuilt here).
package com.huawei.hms.iap.entity;

import com.huawei.hms.support.api.client.Status;

public class PurchaseIntentResult {
    private final Status status;

    public PurchaseIntentResult(Status status) {
        this.status = status;
    }

    public int getReturnCode() { return status.getStatusCode(); }
    public String getErrMsg() { return null; }
    public String getSignatureAlgorithm() { return null; }
    public Status getStatus() { return status; }
}
