/*
 * Base for Robolectric tests of the app. Before each test it resets the listed static fields by
 * reflection and restores the game settings captured at class load. It also empties the recorded
 * callbacks, registers the storage permissions and launches AppActivity through setup. Helpers let
 * subclasses run the main looper, wait for work done on other threads, read started activities and
 * make picture files.
 */
package com.nortator.hongzhongmjhd;

import android.app.Application;
import android.content.Intent;
import android.content.pm.PermissionInfo;
import android.graphics.Bitmap;
import android.os.Looper;

import com.nortator.host.ShadowPlatformFunction;
import com.nortator.jniutil.PlatformFunction;

import java.io.File;
import java.io.FileOutputStream;
import java.lang.reflect.Field;
import java.util.ArrayList;
import java.util.Collection;
import java.util.List;
import java.util.Properties;
import java.util.function.BooleanSupplier;

import org.junit.Before;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowBitmapFactory;

import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/**
 * Each test starts as a new process would: the app's static state dropped, then AppActivity
 * launched through the manifest's launcher intent.
 */
@RunWith(RobolectricTestRunner.class)
public abstract class AppTestBase {
    /**
     * Cloned when the class loads, before any test changes the shared settings, so each launch can
     * put back the original values.
     */
    private static final Properties GAME_SETTINGS = (Properties) ShadowPlatformFunction.settings.clone();
    /**
     * Pairs of class name and static field name; a class or field that does not exist fails every
     * test in Class.forName or getDeclaredField.
     */
    private static final String[][] PROCESS_STATE = {
            {"com.nortator.jniutil.PlatformFunction", "lazyInited"},
            {"com.nortator.jniutil.PlatformFunction", "batteryChangedReceiver"},
            {"com.nortator.jniutil.PlatformFunction", "clipboard"},
            {"com.nortator.jniutil.PlatformFunction", "clipboardListener"},
            {"com.nortator.sdk.hw.HwSdkUtil", "sdkReady"},
            {"com.nortator.sdk.hw.agent.HMSAgent", "singleStartupApi"},
            {"com.nortator.sdk.hw.agent.HMSAgent", "singleLoginApi"},
            {"com.nortator.sdk.hw.agent.HMSAgent", "singlePayApi"},
            {"cn.sharesdk.framework.ShareSDK", "activity"},
            {"com.huawei.hms.iap.IapClient", "owned"},
            {"com.huawei.hms.support.account.AccountAuthManager", "signedIn"},
    };

    protected final Application app = RuntimeEnvironment.getApplication();
    /**
     * Shared list of callbacks recorded by ShadowPlatformFunction, each written as a name with its
     * arguments in brackets, such as onFinish[true].
     */
    protected final List<String> received = ShadowPlatformFunction.received;
    protected ActivityController<AppActivity> controller;
    protected AppActivity activity;

    @Before
    public void launch() throws Exception {
        for (String[] state : PROCESS_STATE) {
            Field field = Class.forName(state[0]).getDeclaredField(state[1]);
            field.setAccessible(true);
            // Collections are emptied in place, so the field keeps its object; this also works for
            // a static final field, which could not be set.
            if (field.get(null) instanceof Collection) {
                ((Collection<?>) field.get(null)).clear();
            } else {
                // A primitive boolean cannot take null, so it gets false; every other field is set
                // to null.
                field.set(null, field.getType() == boolean.class ? (Object) false : null);
            }
        }
        received.clear();
        ShadowPlatformFunction.settings.clear();
        ShadowPlatformFunction.settings.putAll(GAME_SETTINGS);
        // As on Android, a file that is no picture decodes to null.
        ShadowBitmapFactory.setAllowInvalidImageData(false);
        // Android defines the storage permissions as dangerous.
        for (String name : new String[] {"android.permission.WRITE_EXTERNAL_STORAGE", "android.permission.READ_EXTERNAL_STORAGE"}) {
            // PermissionsFunction looks these names up with getPermissionInfo and skips any name
            // the package manager cannot find.
            PermissionInfo info = new PermissionInfo();
            info.name = name;
            info.protectionLevel = PermissionInfo.PROTECTION_DANGEROUS;
            shadowOf(app.getPackageManager()).addPermissionInfo(info);
        }
        controller = Robolectric.buildActivity(AppActivity.class, launchIntent()).setup();
        activity = controller.get();
    }

    protected Intent launchIntent() {
        return app.getPackageManager().getLaunchIntentForPackage(app.getPackageName());
    }

    protected void agreePolicy() {
        PlatformFunction.launchWithPolicyAgreed();
        idle();
    }

    protected static void idle() {
        shadowOf(Looper.getMainLooper()).idle();
    }

    /** Idles the main looper until the condition holds, for work done on other threads. */
    protected static void idleUntil(BooleanSupplier condition) throws InterruptedException {
        // Up to 500 rounds of a 10 ms sleep plus a looper idle, about five seconds, so work posted
        // from other threads reaches the main thread; if the condition still fails, the assertion
        // ends the test instead of a hang.
        for (int i = 0; i < 500 && !condition.getAsBoolean(); i++) {
            Thread.sleep(10);
            idle();
        }
        assertTrue(condition.getAsBoolean());
    }

    protected Intent nextStarted() {
        return shadowOf(app).getNextStartedActivity();
    }

    /** The started activities with this action, oldest first, taken off the list of started ones. */
    protected List<Intent> started(String action) {
        List<Intent> matching = new ArrayList<>();
        for (Intent intent = nextStarted(); intent != null; intent = nextStarted()) {
            // Each match is put in front of the earlier ones, so the list runs in the reverse of
            // the order nextStarted yields them; intents with other actions are dropped, not put
            // back.
            if (action.equals(intent.getAction())) matching.add(0, intent);
        }
        return matching;
    }

    protected File picture(String name) throws Exception {
        File file = new File(app.getCacheDir(), name);
        try (FileOutputStream out = new FileOutputStream(file)) {
            // A real 8x8 PNG, so image decoders accept it, unlike the text file some tests use; an
            // existing file of that name is overwritten.
            Bitmap.createBitmap(8, 8, Bitmap.Config.ARGB_8888).compress(Bitmap.CompressFormat.PNG, 100, out);
        }
        return file;
    }
}
