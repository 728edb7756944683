// Stand-in for Tencent GME's voice wrapper (not served here): it marks the voice library loaded and
// the SDK initialised once it is.
package com.tencent.av.wrapper;

import android.app.Activity;

public class OpensdkGameWrapper {
    public static boolean libraryLoaded;
    public static boolean initialised;

    public static void loadSdkLibrary() {
        libraryLoaded = true;
    }

    public OpensdkGameWrapper(Activity activity) {
    }

    public void initOpensdk() {
        initialised = libraryLoaded;
    }
}
