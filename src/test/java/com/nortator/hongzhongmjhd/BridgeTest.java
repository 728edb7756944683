/*
 * Checks the PlatformFunction calls that the native game uses to reach Android. These cover
 * opening URLs, other apps and the app market, rewriting and saving pictures, ending the process
 * and reporting device info. An app is made to exist by adding an activity with an intent filter
 * to the Robolectric package manager. Results are read from started intents, toasts, files and the
 * recorded callbacks.
 */
package com.nortator.hongzhongmjhd;

import android.content.ComponentName;
import android.content.Intent;
import android.content.IntentFilter;
import android.net.Uri;
import android.os.Environment;
import android.os.Process;

import com.nortator.jniutil.PlatformFunction;

import java.io.File;
import java.nio.file.Files;
import java.util.Arrays;
import java.util.List;

import org.junit.Test;
import org.robolectric.shadows.ShadowBuild;
import org.robolectric.shadows.ShadowProcess;
import org.robolectric.shadows.ShadowToast;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

public class BridgeTest extends AppTestBase {
    /**
     * Only the URI of a started intent is compared with this link; nothing is fetched from it.
     */
    private static final String LINK = "http://127.0.0.1/club.apk";
    private static final ComponentName CLUB = new ComponentName("com.example.club", "com.example.club.Main");
    private static final ComponentName MARKET = new ComponentName("com.example.market", "com.example.market.Details");

    /**
     * Makes the package manager resolve intents with this action, category and optional scheme to
     * the component, as it would for an installed app.
     */
    private void install(ComponentName component, String action, String category, String scheme) throws Exception {
        IntentFilter filter = new IntentFilter(action);
        filter.addCategory(category);
        if (scheme != null) filter.addDataScheme(scheme);
        shadowOf(app.getPackageManager()).addActivityIfNotPresent(component);
        shadowOf(app.getPackageManager()).addIntentFilterForActivity(component, filter);
    }

    private File missing() {
        // A path in a folder that was never created, so reading it fails.
        return new File(app.getCacheDir(), "missing/table.png");
    }

    @Test
    public void openUrlOpensAViewIntent() {
        PlatformFunction.openURL(LINK);
        idle();
        assertEquals(Uri.parse(LINK), started(Intent.ACTION_VIEW).get(0).getData());
    }

    @Test
    public void openAppStartsAnInstalledAppAndEndsTheGameOrOpensTheDownloadLink() throws Exception {
        install(CLUB, Intent.ACTION_MAIN, Intent.CATEGORY_LAUNCHER, null);
        // canOpenApp is expected to be true only for a package with a launcher activity.
        assertTrue(PlatformFunction.canOpenApp(CLUB.getPackageName()));
        assertFalse(PlatformFunction.canOpenApp("com.example.none"));
        PlatformFunction.openApp("com.example.none", LINK);
        idle();
        assertEquals(Uri.parse(LINK), started(Intent.ACTION_VIEW).get(0).getData());
        // The fallback to the download link leaves the game running.
        assertFalse(activity.isFinishing());
        PlatformFunction.openApp(CLUB.getPackageName(), LINK);
        idle();
        assertEquals(CLUB, nextStarted().getComponent());
        assertTrue(activity.isFinishing());
        // ShadowProcess records the kill instead of ending the test JVM.
        assertTrue(ShadowProcess.wasKilled(Process.myPid()));
    }

    @Test
    public void compressFileRewritesAPictureAsJpeg() throws Exception {
        File picture = picture("table.png");
        assertTrue(PlatformFunction.compressFile(picture.getPath(), 50));
        byte[] jpeg = Files.readAllBytes(picture.toPath());
        // 0xFF 0xD8 is the JPEG start-of-image marker, so the picture was rewritten in place as
        // JPEG.
        assertEquals((byte) 0xFF, jpeg[0]);
        assertEquals((byte) 0xD8, jpeg[1]);
        assertFalse(PlatformFunction.compressFile(missing().getPath(), 50));
        File text = Files.write(new File(app.getCacheDir(), "table.txt").toPath(), "table".getBytes()).toFile();
        // The text file decodes to null because of the base class setting, and must give false
        // with its content left untouched.
        assertFalse(PlatformFunction.compressFile(text.getPath(), 50));
        assertEquals("table", new String(Files.readAllBytes(text.toPath())));
    }

    @Test
    public void terminateProcessFinishesTheGameAndEndsTheProcess() {
        PlatformFunction.terminateProcess();
        idle();
        assertTrue(activity.isFinishing());
        assertTrue(ShadowProcess.wasKilled(Process.myPid()));
    }

    @Test
    public void savedImageGoesToTheGalleryFolderAndTheGameHearsTheResult() throws Exception {
        PlatformFunction.onSaveImage(picture("table.png").getPath());
        PlatformFunction.onSaveImage(missing().getPath());
        PlatformFunction.onSaveImage("");
        idle();
        // The empty path is expected to give no callback at all, hence two results for three
        // calls.
        assertEquals(Arrays.asList("onFinish[true]", "onFinish[false]"), received);
        // Only the real picture is expected to land in the folder.
        assertEquals(1, new File(Environment.getExternalStorageDirectory(), "ZhuoJiMJ").listFiles().length);
    }

    @Test
    public void intentIsSafeOnlyWhenSomethingHandlesIt() throws Exception {
        Uri room = Uri.parse("club://room/1");
        assertFalse(PlatformFunction.isIntentSafe(room));
        install(CLUB, Intent.ACTION_VIEW, Intent.CATEGORY_DEFAULT, "club");
        assertTrue(PlatformFunction.isIntentSafe(room));
    }

    @Test
    public void appMarketOpensTheMarketRetriesWithoutOneOrShowsAToast() throws Exception {
        // With activity checks on, a startActivity that nothing resolves throws, as on a device,
        // and the call is expected to show a toast instead.
        shadowOf(app).checkActivities(true);
        assertFalse(PlatformFunction.canOpenAppMarket(MARKET.getPackageName()));
        PlatformFunction.openAppInAppMarket(CLUB.getPackageName(), MARKET.getPackageName());
        idle();
        assertEquals("无法打开应用市场", ShadowToast.getTextOfLatestToast());

        install(MARKET, Intent.ACTION_VIEW, Intent.CATEGORY_DEFAULT, "market");
        assertTrue(PlatformFunction.canOpenAppMarket(MARKET.getPackageName()));
        // An empty market package is expected to count as no market.
        assertFalse(PlatformFunction.canOpenAppMarket(""));
        PlatformFunction.openAppInAppMarket(CLUB.getPackageName(), MARKET.getPackageName());
        PlatformFunction.openAppInAppMarket(CLUB.getPackageName(), "com.example.none");
        PlatformFunction.onShowComment(MARKET.getPackageName());
        idle();
        List<Intent> views = started(Intent.ACTION_VIEW);
        // views is oldest first: the open aimed at the market, the open for an unknown market
        // without a package, and onShowComment's link for this app's own package.
        assertEquals(3, views.size());
        assertEquals(Uri.parse("market://details?id=com.example.club"), views.get(0).getData());
        assertEquals(MARKET.getPackageName(), views.get(0).getPackage());
        assertEquals(Uri.parse("market://details?id=com.example.club"), views.get(1).getData());
        assertNull(views.get(1).getPackage());
        assertEquals(Uri.parse("market://details?id=" + app.getPackageName()), views.get(2).getData());
    }

    @Test
    public void deviceInfoIsBrandModelAndRelease() {
        ShadowBuild.setBrand("Brand");
        ShadowBuild.setModel("Model 7");
        ShadowBuild.setVersionRelease("15");
        // The three Build values joined by slashes.
        assertEquals("Brand/Model 7/15", PlatformFunction.getDeviceInfo());
    }
}
