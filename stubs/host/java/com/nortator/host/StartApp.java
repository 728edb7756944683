// The start (the host's part, as Android and the native game do it): launches the app's launcher
// activity, with -Duri=... as the launch intent's data when given, resumes it, agrees to the policy
// as the native game does after its policy dialog, prints what the game stand-in received, then
// pauses and destroys the activity. Run: mvn -q test -Dtest=StartApp [-Duri=...]
package com.nortator.host;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.os.Looper;

import org.robolectric.RuntimeEnvironment;

import com.nortator.jniutil.PlatformFunction;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;

import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
public class StartApp {
    @Test
    public void start() throws Exception {
        Context context = RuntimeEnvironment.getApplication();
        Intent launch = context.getPackageManager().getLaunchIntentForPackage(context.getPackageName());
        String uri = System.getProperty("uri", "");
        if (!uri.isEmpty()) {
            launch.setData(Uri.parse(uri));
        }
        @SuppressWarnings("unchecked")
        Class<? extends Activity> activityClass =
                (Class<? extends Activity>) Class.forName(launch.getComponent().getClassName());
        ActivityController<? extends Activity> controller = Robolectric.buildActivity(activityClass, launch).setup();
        PlatformFunction.launchWithPolicyAgreed();
        shadowOf(Looper.getMainLooper()).idle();
        System.out.println("Started " + activityClass.getName() + (uri.isEmpty() ? "" : " with " + uri));
        for (String call : ShadowPlatformFunction.received) {
            System.out.println("game received: " + call);
        }
        controller.pause().stop().destroy();
        System.out.println("Stopped " + activityClass.getName());
    }
}
