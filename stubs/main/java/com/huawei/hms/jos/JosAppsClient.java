// Stand-in for Huawei's app client (an app-store service, not rebuilt here): it marks the client
// started.
package com.huawei.hms.jos;

public class JosAppsClient {
    public static boolean started;

    public void init() {
        started = true;
    }
}
