// Stand-in for Huawei IAP's owned purchases query (a billing service, not rebuilt here).
package com.huawei.hms.iap.entity;

public class OwnedPurchasesReq {
    private int priceType;

    public void setPriceType(int priceType) { this.priceType = priceType; }
}
