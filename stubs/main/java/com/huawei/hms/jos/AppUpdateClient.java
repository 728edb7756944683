// Stand-in for Huawei's update check (an app-store service, not rebuilt here): no update unless a
// test sets availableUpdate; the dialog names the new version.
package com.huawei.hms.jos;

import android.app.AlertDialog;
import android.content.Context;
import android.content.Intent;

import com.huawei.updatesdk.service.appmgr.bean.ApkUpgradeInfo;
import com.huawei.updatesdk.service.otaupdate.CheckUpdateCallBack;

public class AppUpdateClient {
    public static ApkUpgradeInfo availableUpdate;

    /**
     * Calls back at once with no store query, whereas HMS checks the store asynchronously.
     */
    public void checkAppUpdate(Context context, CheckUpdateCallBack callBack) {
        Intent intent = new Intent();
        if (availableUpdate != null) {
            intent.putExtra("updatesdk_update_info", availableUpdate);
        }
        callBack.onUpdateInfo(intent);
    }

    public void showUpdateDialog(Context context, ApkUpgradeInfo info, boolean forceUpdate) {
        new AlertDialog.Builder(context).setMessage("New version " + info.getVersion()).show();
    }
}
