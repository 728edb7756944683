package com.nortator.hongzhongmjhd;

import android.content.Intent;
import android.content.IntentFilter;
import android.content.pm.ActivityInfo;
import android.net.Uri;
import android.view.KeyEvent;
import android.view.WindowManager;

import cn.sharesdk.framework.ShareSDK;
import cn.sharesdk.sina.weibo.SinaWeibo;
import cn.sharesdk.tencent.qq.QQ;
import cn.sharesdk.tencent.qzone.QZone;
import cn.sharesdk.wechat.friends.Wechat;
import cn.sharesdk.wechat.moments.WechatMoments;
import cn.sharesdk.wechat.utils.WechatHandlerActivity;

import com.huawei.hms.api.HuaweiMobileServicesUtil;
import com.huawei.hms.jos.AppUpdateClient;
import com.huawei.hms.jos.JosAppsClient;
import com.huawei.hms.jos.games.buoy.BuoyClient;
import com.huawei.updatesdk.service.appmgr.bean.ApkUpgradeInfo;
import com.mob.MobSDK;
import com.nortator.hongzhongmjhd.huawei.wxapi.WXEntryActivity;
import com.nortator.jniutil.PlatformFunction;
import com.nortator.jniutil.SysUtil;
import com.tencent.av.wrapper.OpensdkGameWrapper;

import java.util.Arrays;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowAlertDialog;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

public class LaunchTest extends AppTestBase {
    /**
     * Data for the launch intent. It stays null until a test sets it, so the first launch carries
     * no link.
     */
    private Uri link;

    @Override
    protected Intent launchIntent() {
        // Adds the link to the base class's launch intent, so a test that sets link and then calls
        // launch starts as if opened through the URL scheme.
        return super.launchIntent().setData(link);
    }

    @Test
    public void launchInitialisesTheHelpersAndLeavesKeysUnconsumed() {
        assertSame(app, HuaweiMobileServicesUtil.application);
        // Masks out every other window flag, so only keep-screen-on is tested.
        assertNotEquals(0, activity.getWindow().getAttributes().flags & WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON);
        assertEquals("1.0", SysUtil.getInstance().getVersionName());
        // assertArrayEquals compares by position, so the two storage permissions must be requested
        // in this order.
        assertArrayEquals(new String[] {"android.permission.WRITE_EXTERNAL_STORAGE", "android.permission.READ_EXTERNAL_STORAGE"},
                shadowOf(activity).getLastRequestedPermission().requestedPermissions);
        // False from both calls means the activity does not consume the back key itself.
        assertFalse(activity.onKeyDown(KeyEvent.KEYCODE_BACK, new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK)));
        assertFalse(activity.onKeyUp(KeyEvent.KEYCODE_BACK, new KeyEvent(KeyEvent.ACTION_UP, KeyEvent.KEYCODE_BACK)));
        // Pending main-looper work runs first, so any callback posted during start would show up
        // in received.
        idle();
        assertTrue(received.isEmpty());

        // After teardown every receiver the activity registered must be gone from the shadow
        // application's list.
        controller.pause().stop().destroy();
        assertTrue(shadowOf(app).getRegisteredReceivers().isEmpty());
    }

    @Test
    public void policyAgreedStartsTheSdksOnceAndTheBuoyFollowsResumeAndPause() {
        AppUpdateClient.availableUpdate = new ApkUpgradeInfo("2.0");
        // The update is on offer only for the first agreement. The latest dialog must still be the
        // one for 2.0 after the second agreement.
        agreePolicy();
        AppUpdateClient.availableUpdate = null;
        agreePolicy();
        assertEquals("New version 2.0", shadowOf(ShadowAlertDialog.getLatestAlertDialog()).getMessage());
        assertTrue(JosAppsClient.started);
        assertTrue(MobSDK.policyGranted);
        assertTrue(OpensdkGameWrapper.initialised);
        // Each platform's id must equal its index here, Wechat 0 through SinaWeibo 4. These are
        // the numbers the share callbacks report.
        String[] names = {Wechat.NAME, WechatMoments.NAME, QQ.NAME, QZone.NAME, SinaWeibo.NAME};
        for (int i = 0; i < names.length; i++) {
            assertEquals(i, ShareSDK.getPlatform(names[i]).getId());
        }
        // Exactly one battery receiver, although the policy was agreed twice, so the SDK start was
        // not repeated.
        assertEquals(1, shadowOf(app).getRegisteredReceivers().stream()
                .filter(r -> r.intentFilter.hasAction(Intent.ACTION_BATTERY_CHANGED)).count());
        assertTrue(BuoyClient.floatWindowShown);
        controller.pause();
        assertFalse(BuoyClient.floatWindowShown);
        controller.resume();
        assertTrue(BuoyClient.floatWindowShown);
    }

    @Test
    public void schemeLinkReachesTheGameAtLaunchAndWhileRunning() throws Exception {
        // Tears down the activity that is already running, so the next launch carries the link.
        controller.pause().stop().destroy();
        link = Uri.parse("hongzhongmjhd://open/room?id=123");
        launch();
        controller.newIntent(new Intent(Intent.ACTION_VIEW, Uri.parse("hongzhongmjhd://open/club?club=7")));
        controller.newIntent(new Intent(Intent.ACTION_MAIN));
        idle();
        assertEquals(Arrays.asList("onSaveSchemesData[/room, id=123]", "onSaveSchemesData[/club, club=7]"), received);
    }

    @Test
    public void orientationIsRequestedOnlyWhenItDiffers() {
        // Each requested orientation differs from the current one, so both requests must be
        // applied.
        AppActivity.changeOrientation(ActivityInfo.SCREEN_ORIENTATION_LANDSCAPE);
        assertEquals(ActivityInfo.SCREEN_ORIENTATION_LANDSCAPE, activity.getRequestedOrientation());
        AppActivity.changeOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);
        assertEquals(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT, activity.getRequestedOrientation());
    }

    @Test
    public void weChatLaunchParamsAreHeldUntilInitAndDeliveredOnce() throws Exception {
        controller.pause().stop().destroy();
        // WeChat opens the app before the game runs: the params must be held, and nothing is
        // received yet.
        openFromWeChat("{\"room\":1}");
        idle();
        assertTrue(received.isEmpty());

        // After launch the held room 1 arrives first and room 2 follows. The third open has no ext
        // info and adds nothing, so each param is delivered exactly once, in order.
        launch();
        openFromWeChat("{\"room\":2}");
        Robolectric.buildActivity(WXEntryActivity.class, new Intent()
                .putExtra(WechatHandlerActivity.EXTRA_REQUEST, WechatHandlerActivity.REQUEST_SHOW_MESSAGE)).setup();
        idle();
        assertEquals(Arrays.asList("onLaunchAppParams[{\"room\":1}]", "onLaunchAppParams[{\"room\":2}]"), received);
        // Over the three WeChat opens, the launcher activity must be started exactly twice.
        int launcherStarts = 0;
        for (Intent started = nextStarted(); started != null; started = nextStarted()) {
            launcherStarts += started.hasCategory(Intent.CATEGORY_LAUNCHER) ? 1 : 0;
        }
        assertEquals(2, launcherStarts);
    }

    /**
     * Builds and sets up WXEntryActivity the way WeChat opens it, with an app-extend message whose
     * ext info is extInfo.
     */
    private void openFromWeChat(String extInfo) {
        Robolectric.buildActivity(WXEntryActivity.class, new Intent()
                .putExtra(WechatHandlerActivity.EXTRA_REQUEST, WechatHandlerActivity.REQUEST_SHOW_MESSAGE)
                .putExtra(WechatHandlerActivity.EXTRA_EXT_INFO, extInfo)).setup();
    }
}
