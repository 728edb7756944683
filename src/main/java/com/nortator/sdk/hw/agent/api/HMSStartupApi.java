/*
 * Runs one-time platform setup for a Cocos2d-x activity. startup() initialises the apps client and
 * then starts an update check, whose callback shows an update dialog only when upgrade info is
 * present. It then creates the floating buoy client. onResume and onPause show and hide the buoy,
 * and do nothing until startup has run. setActivity rebuilds the buoy client only if one already
 * exists.
 */
package com.nortator.sdk.hw.agent.api;

import android.content.Intent;

import com.nortator.sdk.hw.agent.helper.HMSLogHelper;
import com.huawei.hms.jos.AppUpdateClient;
import com.huawei.hms.jos.JosApps;
import com.huawei.hms.jos.JosAppsClient;
import com.huawei.hms.jos.games.Games;
import com.huawei.hms.jos.games.buoy.BuoyClient;
import com.huawei.updatesdk.service.appmgr.bean.ApkUpgradeInfo;
import com.huawei.updatesdk.service.otaupdate.CheckUpdateCallBack;

import java.io.Serializable;

import org.cocos2dx.lib.Cocos2dxActivity;

/**
 * 包装华为的启动功能，提供各类初始化操作
 */
public class HMSStartupApi {
    private Cocos2dxActivity thisActivity = null;
    private JosAppsClient appsClient = null;
    /**
     * Kept as a field because the update callback reaches it later to show the dialog.
     */
    private AppUpdateClient updateClient = null;
    /**
     * Stays null until startup, which is what keeps onResume, onPause and setActivity from
     * touching the buoy before then.
     */
    private BuoyClient buoyClient = null;

    /* ----------------------------------------------------------------------------------- */

    public HMSStartupApi(Cocos2dxActivity activity) {
        this.thisActivity = activity;
    }

    /**
     * Activity 重建后换用新的 Activity，已创建的浮标客户端随之重建
     */
    public void setActivity(Cocos2dxActivity activity) {
        this.thisActivity = activity;
        // Rebuilding only an existing client means a swap before startup does not create the buoy
        // early.
        if (this.buoyClient != null) {
            this.buoyClient = Games.getBuoyClient(activity);
        }
    }

    /* ----------------------------------------------------------------------------------- */

    /**
     * 调用华为启动功能
     */
    public void startup() {
        this.appsClient = JosApps.getJosAppsClient(this.thisActivity);
        // The apps client is initialised before the update check starts.
        this.appsClient.init();
        this.updateClient = JosApps.getAppUpdateClient(this.thisActivity);
        this.updateClient.checkAppUpdate(this.thisActivity, new CheckUpdateCallBack() {
            @Override
            public void onUpdateInfo(Intent intent) {
                HMSLogHelper.log("华为检查更新结果：" + HMSLogHelper.formatAppUpdateIntent(intent));
                // A missing extra, or one of another type, fails the instanceof test, so no dialog
                // is shown.
                Serializable info = intent.getSerializableExtra("updatesdk_update_info");
                if (info instanceof ApkUpgradeInfo) {
                    ApkUpgradeInfo upgradeInfo = (ApkUpgradeInfo) info;
                    HMSStartupApi.this.updateClient.showUpdateDialog(HMSStartupApi.this.thisActivity, upgradeInfo, false);
                }
            }

            // The store-related callbacks are left empty, so those results and error codes are
            // dropped without logging.
            @Override
            public void onMarketInstallInfo(Intent intent) {
            }

            @Override
            public void onMarketStoreError(int i) {
            }

            @Override
            public void onUpdateStoreError(int i) {
            }
        });
        // 创建浮标客户端。
        this.buoyClient = Games.getBuoyClient(this.thisActivity);
    }

    /* ----------------------------------------------------------------------------------- */

    /**
     * 用于华为浮标显示的跟踪
     */
    public void onResume() {
        // Shows the buoy on resume and hides it on pause, keeping it visible only while the
        // activity is in the foreground.
        if (this.buoyClient != null) {
            this.buoyClient.showFloatWindow();
        }
    }

    public void onPause() {
        if (this.buoyClient != null) {
            this.buoyClient.hideFloatWindow();
        }
    }

    /* ----------------------------------------------------------------------------------- */

}
