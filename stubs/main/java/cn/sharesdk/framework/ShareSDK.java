// Stand-in for ShareSDK (a sharing and sign-in service, not served here): it keeps each platform's
// dev info and starts the platforms' apps from the activity it was given, else from MobSDK's context.
package cn.sharesdk.framework;

import android.app.Activity;
import android.content.Intent;

import com.mob.MobSDK;

import java.util.HashMap;

public class ShareSDK {
    private static final HashMap<String, HashMap<String, Object>> devInfos = new HashMap<>();
    private static final HashMap<String, Platform> platforms = new HashMap<>();
    private static Activity activity;

    public static void setPlatformDevInfo(String name, HashMap<String, Object> info) {
        devInfos.put(name, info);
    }

    static HashMap<String, Object> getDevInfo(String name) {
        return devInfos.get(name);
    }

    public static Platform getPlatform(String name) {
        if (!platforms.containsKey(name)) {
            platforms.put(name, new Platform(name));
        }
        return platforms.get(name);
    }

    public static void setActivity(Activity act) {
        activity = act;
    }

    static void startActivity(Intent intent) {
        if (activity != null) {
            activity.startActivity(intent);
        } else {
            MobSDK.getContext().startActivity(intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK));
        }
    }
}
