// Stand-in for Huawei's in-app payment (a billing service, not rebuilt here).
package com.huawei.hms.iap;

import android.app.Activity;

public class Iap {
    public static IapClient getIapClient(Activity activity) {
        return new IapClient();
    }
}
