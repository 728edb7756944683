// Stand-in for MobSDK (not served here): it keeps the context and the policy grant.
package com.mob;

import android.content.Context;

public class MobSDK {
    private static Context context;
    public static boolean policyGranted;

    public static void init(Context ctx) {
        context = ctx;
    }

    public static Context getContext() {
        return context;
    }

    /**
     * The callback is never called here, unlike MobSDK's.
     */
    public static void submitPolicyGrantResult(boolean granted, Object callback) {
        policyGranted = granted;
    }
}
