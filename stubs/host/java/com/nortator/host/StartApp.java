// The start (the host's part, as Android and the native game do it): launches the app's launcher
// activity, resumes it and agrees to the policy as the native game does after its policy dialog; then
// makes the native game's static calls that it is given, one at a time. It prints what the game
// stand-in receives, what Android is asked to start and the toasts shown, gives back each screen
// started for a result (the SDK's sign-in and cashier screens) the answer it is given, then pauses and
// destroys the activity. Run: mvn -q test -Dtest=StartApp, with any of
//   -Duri=LINK            the launch intent's data (a URL-scheme launch)
//   -Dwechat=EXTINFO      WeChat opens the app with an app-extend message first
//   -Dbattery=L/S/T       Android's battery broadcast: level, scale, temperature
//   -Dlink=LINK           a link that arrives while the game runs
//   -Dcalls="Class.method(arg, ...); ..."  static calls of the game, args as literals
//   -Danswer="key=value&..."  the extras of each screen's answer (else the screen is cancelled)
package com.nortator.host;

import android.app.Activity;
import android.app.Application;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.net.Uri;
import android.os.BatteryManager;
import android.os.Looper;
import android.os.Process;

import cn.sharesdk.wechat.utils.WechatHandlerActivity;

import com.nortator.hongzhongmjhd.AppActivity;
import com.nortator.jniutil.PlatformFunction;
import com.nortator.sdk.hw.HwSdkUtil;
import com.nortator.update.AppDownloadUtil;

import java.lang.reflect.Method;
import java.lang.reflect.Modifier;
import java.util.Arrays;
import java.util.stream.Collectors;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowBitmapFactory;
import org.robolectric.shadows.ShadowProcess;
import org.robolectric.shadows.ShadowToast;

import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
public class StartApp {
    private static final Class<?>[] GAME_CALLS = {PlatformFunction.class, HwSdkUtil.class, AppActivity.class, AppDownloadUtil.class};
    private final Application app = RuntimeEnvironment.getApplication();
    private Activity activity;
    private int toasts;
    private int received;
    private int orientation = -1;

    @Test
    public void start() throws Exception {
        // As on Android, a file that is no picture decodes to null.
        ShadowBitmapFactory.setAllowInvalidImageData(false);
        Intent launch = app.getPackageManager().getLaunchIntentForPackage(app.getPackageName());
        String extInfo = System.getProperty("wechat", "");
        if (!extInfo.isEmpty()) {
            Intent fromWeChat = new Intent().setClassName(app, app.getPackageName() + ".wxapi.WXEntryActivity")
                    .putExtra(WechatHandlerActivity.EXTRA_REQUEST, WechatHandlerActivity.REQUEST_SHOW_MESSAGE)
                    .putExtra(WechatHandlerActivity.EXTRA_EXT_INFO, extInfo);
            Robolectric.buildActivity(activityClass(fromWeChat), fromWeChat).setup();
            launch = shadowOf(app).getNextStartedActivity();
            System.out.println("WeChat opened " + launch.toUri(0));
        }
        String uri = System.getProperty("uri", "");
        if (!uri.isEmpty()) {
            launch.setData(Uri.parse(uri));
        }
        ActivityController<? extends Activity> controller = Robolectric.buildActivity(activityClass(launch), launch).setup();
        activity = controller.get();
        System.out.println("Started " + launch.toUri(0));
        PlatformFunction.launchWithPolicyAgreed();
        settle();
        String[] battery = System.getProperty("battery", "").split("/");
        if (battery.length == 3) {
            app.sendStickyBroadcast(new Intent(Intent.ACTION_BATTERY_CHANGED)
                    .putExtra(BatteryManager.EXTRA_LEVEL, Integer.parseInt(battery[0]))
                    .putExtra(BatteryManager.EXTRA_SCALE, Integer.parseInt(battery[1]))
                    .putExtra(BatteryManager.EXTRA_TEMPERATURE, Integer.parseInt(battery[2])));
            settle();
        }
        String link = System.getProperty("link", "");
        if (!link.isEmpty()) {
            controller.newIntent(new Intent(Intent.ACTION_VIEW, Uri.parse(link)));
            settle();
        }
        for (String call : System.getProperty("calls", "").split(";")) {
            if (!call.trim().isEmpty()) {
                Object result;
                try {
                    result = call(call.trim());
                } catch (ClassNotFoundException e) {
                    System.out.println("refused " + call.trim() + ": the game calls only "
                            + Arrays.stream(GAME_CALLS).map(Class::getSimpleName).collect(Collectors.joining(", ")));
                    continue;
                }
                System.out.println("game called " + call.trim() + (result == null ? "" : " -> " + result));
                settle();
                if (ShadowProcess.wasKilled(Process.myPid())) {
                    System.out.println("process ended" + (activity.isFinishing() ? ", activity finished" : ""));
                    return;
                }
            }
        }
        controller.pause().stop().destroy();
        System.out.println("Stopped " + activity.getClass().getName());
    }

    @SuppressWarnings("unchecked")
    private static Class<? extends Activity> activityClass(Intent intent) throws ClassNotFoundException {
        return (Class<? extends Activity>) Class.forName(intent.getComponent().getClassName());
    }

    /** Calls a static method of the game's Java side, given as Class.method(literal, ...). */
    private static Object call(String call) throws Exception {
        int open = call.indexOf('(');
        int dot = call.lastIndexOf('.', open);
        String inside = call.substring(open + 1, call.lastIndexOf(')')).trim();
        String[] args = inside.isEmpty() ? new String[0] : inside.split(",(?=(?:[^\"]*\"[^\"]*\")*[^\"]*$)", -1);
        Class<?> type = null;
        for (Class<?> game : GAME_CALLS) {
            if (game.getSimpleName().equals(call.substring(0, dot))) {
                type = game;
            }
        }
        if (type == null) {
            throw new ClassNotFoundException(call.substring(0, dot));
        }
        for (Method method : type.getMethods()) {
            if (method.getName().equals(call.substring(dot + 1, open)) && Modifier.isStatic(method.getModifiers())
                    && method.getParameterCount() == args.length) {
                Object[] values = new Object[args.length];
                for (int i = 0; i < args.length; i++) {
                    String arg = args[i].trim().replaceAll("^\"|\"$", "");
                    Class<?> parameter = method.getParameterTypes()[i];
                    values[i] = parameter == int.class ? Integer.parseInt(arg) : parameter == boolean.class
                            ? Boolean.parseBoolean(arg) : parameter == Uri.class ? Uri.parse(arg) : arg;
                }
                return method.invoke(null, values);
            }
        }
        throw new NoSuchMethodException(call);
    }

    /** Runs what the call left on the main looper, and on other threads for a while, printing what came of it. */
    private void settle() throws InterruptedException {
        for (int round = 0; round < 20; round++) {
            shadowOf(Looper.getMainLooper()).idle();
            for (ShadowActivity.IntentForResult screen = shadowOf(activity).getNextStartedActivityForResult();
                 screen != null; screen = shadowOf(activity).getNextStartedActivityForResult()) {
                if (screen.requestCode >= 0 && !PackageManager.ACTION_REQUEST_PERMISSIONS.equals(screen.intent.getAction())) {
                    Intent answer = answer();
                    System.out.println("screen " + screen.intent.getAction() + " answered " + (answer == null ? "cancelled" : answer.toUri(0)));
                    shadowOf(activity).receiveResult(screen.intent, answer == null ? Activity.RESULT_CANCELED : Activity.RESULT_OK, answer);
                }
            }
            for (Intent started = shadowOf(app).getNextStartedActivity(); started != null; started = shadowOf(app).getNextStartedActivity()) {
                System.out.println("android started " + started.toUri(0));
            }
            if (activity.getRequestedOrientation() != orientation) {
                orientation = activity.getRequestedOrientation();
                System.out.println("android orientation " + orientation);
            }
            if (ShadowToast.shownToastCount() > toasts) {
                toasts = ShadowToast.shownToastCount();
                System.out.println("toast: " + ShadowToast.getTextOfLatestToast());
            }
            while (received < ShadowPlatformFunction.received.size()) {
                System.out.println("game received: " + ShadowPlatformFunction.received.get(received++));
            }
            Thread.sleep(50);
        }
    }

    /** The screens' answer from -Danswer: true and false are booleans, whole numbers ints, the rest strings. */
    private static Intent answer() {
        String answer = System.getProperty("answer", "");
        if (answer.isEmpty()) {
            return null;
        }
        Intent intent = new Intent();
        for (String pair : answer.split("&")) {
            String[] keyValue = pair.split("=", 2);
            if (keyValue[1].matches("true|false")) {
                intent.putExtra(keyValue[0], Boolean.parseBoolean(keyValue[1]));
            } else if (keyValue[1].matches("-?\\d{1,9}")) {
                intent.putExtra(keyValue[0], Integer.parseInt(keyValue[1]));
            } else {
                intent.putExtra(keyValue[0], keyValue[1]);
            }
        }
        return intent;
    }
}
