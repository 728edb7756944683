/*
 * Sets up process-wide state before any activity starts: it registers the application with Huawei
 * Mobile Services and pre-initializes the Umeng configuration, on top of multidex support.
 */
package com.nortator.hongzhongmjhd;

import android.support.multidex.MultiDexApplication;

import com.huawei.hms.api.HuaweiMobileServicesUtil;
import com.umeng.commonsdk.UMConfigure;

public class MainApplication extends MultiDexApplication {
    @Override
    public void onCreate() {
        super.onCreate();
        HuaweiMobileServicesUtil.setApplication(this);

        UMConfigure.preInit(this, "", "");
    }
}
