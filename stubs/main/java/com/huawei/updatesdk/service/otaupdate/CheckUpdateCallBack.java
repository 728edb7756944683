// Stand-in for Huawei's update check callback (an app-store service, not rebuilt here).
package com.huawei.updatesdk.service.otaupdate;

import android.content.Intent;

public interface CheckUpdateCallBack {
    void onUpdateInfo(Intent intent);
    void onMarketInstallInfo(Intent intent);
    void onMarketStoreError(int responseCode);
    void onUpdateStoreError(int responseCode);
}
