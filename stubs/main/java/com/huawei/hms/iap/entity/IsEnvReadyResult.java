// Stand-in for Huawei IAP's environment check result (a billing service, not rebuilt here).
package com.huawei.hms.iap.entity;

public class IsEnvReadyResult {
    public int getReturnCode() { return 0; }
    /**
     * Always null here, unlike HMS, which gives the country code.
     */
    public String getCountry() { return null; }
    public String getCarrierId() { return null; }
    public String getStatus() { return null; }
}
