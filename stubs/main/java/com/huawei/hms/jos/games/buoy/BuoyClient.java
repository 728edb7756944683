// Stand-in for Huawei's floating buoy (a game service, not rebuilt here): it only keeps whether the
// buoy shows.
package com.huawei.hms.jos.games.buoy;

public class BuoyClient {
    public static boolean floatWindowShown;

    public void showFloatWindow() {
        floatWindowShown = true;
    }

    public void hideFloatWindow() {
        floatWindowShown = false;
    }
}
