// Stand-in for Huawei's game services (a sign-in service, not rebuilt here).
package com.huawei.hms.jos.games;

import android.app.Activity;

import com.huawei.hms.jos.games.buoy.BuoyClient;

public class Games {
    public static PlayersClient getPlayersClient(Activity activity) {
        return new PlayersClient();
    }

    public static BuoyClient getBuoyClient(Activity activity) {
        return new BuoyClient();
    }
}
