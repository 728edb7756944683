// Stand-in for Huawei IAP's call failure (HMS is not served here).
package com.huawei.hms.iap;

import com.huawei.hms.common.ApiException;
import com.huawei.hms.support.api.client.Status;

public class IapApiException extends ApiException {
    private final Status status;

    public IapApiException(Status status) {
        super(status.getStatusCode());
        this.status = status;
    }

    public Status getStatus() {
        return status;
    }
}
