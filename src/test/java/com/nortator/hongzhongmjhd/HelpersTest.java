/*
 * Checks helpers used by the native game: the app download with its progress dialog, the
 * background button, and the battery level and emulator check from the battery broadcast. It also
 * checks the mapping of network types and copied text. The download test serves a file from a
 * local HttpServer that holds the second half back until released. This lets the half-way state be
 * seen before the finish.
 */
package com.nortator.hongzhongmjhd;

import android.app.Dialog;
import android.app.ProgressDialog;
import android.content.Context;
import android.content.Intent;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.os.BatteryManager;

import com.nortator.jniutil.PlatformFunction;
import com.nortator.update.AppDownloadUtil;
import com.sun.net.httpserver.HttpServer;

import java.io.IOException;
import java.io.File;
import java.net.InetSocketAddress;
import java.nio.file.Files;
import java.util.ArrayList;
import java.util.List;
import java.util.Random;
import java.util.concurrent.CountDownLatch;
import java.util.concurrent.TimeUnit;

import org.junit.Test;
import org.robolectric.shadows.ShadowConnectivityManager;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowNetworkInfo;
import org.robolectric.shadows.ShadowToast;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

public class HelpersTest extends AppTestBase {
    @Test
    public void downloadShowsProgressThenHandsTheApkToTheInstaller() throws Exception {
        byte[] apk = new byte[300000];
        // A fixed seed gives the same bytes on every run, and the saved file is compared with them
        // byte for byte.
        new Random(7).nextBytes(apk);
        CountDownLatch secondHalf = new CountDownLatch(1);
        HttpServer server = HttpServer.create(new InetSocketAddress("127.0.0.1", 0), 0);
        server.createContext("/app.apk", exchange -> {
            // The length becomes the Content-Length header, so the download computes percentages
            // from it.
            exchange.sendResponseHeaders(200, apk.length);
            exchange.getResponseBody().write(apk, 0, apk.length / 2);
            exchange.getResponseBody().flush();
            try {
                // Holds the second half back until the test has seen the dialog at 50%, or until
                // five seconds pass.
                secondHalf.await(5, TimeUnit.SECONDS);
            } catch (InterruptedException e) {
                throw new IOException(e);
            }
            exchange.getResponseBody().write(apk, apk.length / 2, apk.length - apk.length / 2);
            exchange.close();
        });
        server.start();
        String url = "http://127.0.0.1:" + server.getAddress().getPort();
        try {
            // No context matches this path, so the server answers 404 and opening the input stream
            // throws; with bHideProgress set, no dialog appears.
            AppDownloadUtil.downloadApp(url + "/missing.apk", "更新", true);
            idleUntil(() -> "下载失败，请检查网络后重试".equals(ShadowToast.getTextOfLatestToast()));
            assertNull(ShadowDialog.getLatestDialog());

            AppDownloadUtil.downloadApp(url + "/app.apk", "更新", false);
            // 150000 of 300000 bytes gives 50%, the most that the first half can show.
            idleUntil(() -> ShadowDialog.getLatestDialog() != null
                    && ((ProgressDialog) ShadowDialog.getLatestDialog()).getProgress() >= 50);
            ProgressDialog dialog = (ProgressDialog) ShadowDialog.getLatestDialog();
            assertTrue(dialog.isShowing());
            secondHalf.countDown();
            List<Intent> install = new ArrayList<>();
            // started removes the intents it returns, so each round adds them to install; the
            // condition holds once anything has been collected.
            idleUntil(() -> install.addAll(started(Intent.ACTION_VIEW)) || !install.isEmpty());
            // progressFinish is called before the installer is posted to the UI thread.
            assertFalse(dialog.isShowing());
            assertEquals("application/vnd.android.package-archive", install.get(0).getType());
            assertEquals(app.getPackageName() + ".fileprovider", install.get(0).getData().getAuthority());
            assertArrayEquals(apk, Files.readAllBytes(new File(app.getFilesDir(), "downloads/app.apk").toPath()));
        } finally {
            server.stop(0);
        }
    }

    @Test
    public void backgroundButtonHidesTheProgressForTheRestOfTheDownload() {
        activity.progressBegin("更新", false);
        idle();
        ProgressDialog dialog = (ProgressDialog) ShadowDialog.getLatestDialog();
        assertTrue(dialog.isShowing());
        // The test name treats the positive button as the background button; the toast text is the
        // one inBack shows.
        dialog.getButton(Dialog.BUTTON_POSITIVE).performClick();
        idle();
        assertFalse(dialog.isShowing());
        assertEquals("已转入后台下载，完成后将提示安装", ShadowToast.getTextOfLatestToast());
        activity.updateProgress("更新", 50);
        idle();
        assertFalse(dialog.isShowing());
    }

    @Test
    public void batteryLevelAndEmulatorCheckFollowTheBatteryBroadcast() {
        agreePolicy();
        app.sendBroadcast(new Intent(Intent.ACTION_BATTERY_CHANGED).putExtra(BatteryManager.EXTRA_LEVEL, 45)
                .putExtra(BatteryManager.EXTRA_SCALE, 100).putExtra(BatteryManager.EXTRA_TEMPERATURE, 310));
        idle();
        // Level 45 over scale 100 gives 0.45.
        assertEquals(0.45f, PlatformFunction.getBatteryLevel(), 1e-6);
        assertFalse(PlatformFunction.isEmulator());
        app.sendBroadcast(new Intent(Intent.ACTION_BATTERY_CHANGED).putExtra(BatteryManager.EXTRA_LEVEL, 10)
                .putExtra(BatteryManager.EXTRA_SCALE, 0).putExtra(BatteryManager.EXTRA_TEMPERATURE, 0));
        idle();
        // A broadcast with scale 0 and temperature 0 is expected to leave the level at 0.45 and to
        // make isEmulator true.
        assertEquals(0.45f, PlatformFunction.getBatteryLevel(), 1e-6);
        assertTrue(PlatformFunction.isEmulator());
        // After recreate, broadcasts must still reach the app: 20 over 100 gives 0.2.
        activity = controller.recreate().get();
        app.sendBroadcast(new Intent(Intent.ACTION_BATTERY_CHANGED).putExtra(BatteryManager.EXTRA_LEVEL, 20)
                .putExtra(BatteryManager.EXTRA_SCALE, 100).putExtra(BatteryManager.EXTRA_TEMPERATURE, 300));
        idle();
        assertEquals(0.2f, PlatformFunction.getBatteryLevel(), 1e-6);
    }

    @Test
    public void connectedTypeIsOfflineMobileWifiOrOther() {
        ShadowConnectivityManager network = shadowOf((ConnectivityManager) activity.getSystemService(Context.CONNECTIVITY_SERVICE));
        // Each pair is a network type and the value getConnectedType is expected to give: wifi 2,
        // mobile 1, any other type -1; with no network it gives 0.
        int[][] answers = {{ConnectivityManager.TYPE_WIFI, 2}, {ConnectivityManager.TYPE_MOBILE, 1}, {ConnectivityManager.TYPE_ETHERNET, -1}};
        for (int[] answer : answers) {
            network.setActiveNetworkInfo(ShadowNetworkInfo.newInstance(NetworkInfo.DetailedState.CONNECTED,
                    answer[0], 0, true, NetworkInfo.State.CONNECTED));
            assertEquals(answer[1], PlatformFunction.getConnectedType());
        }
        network.setActiveNetworkInfo(null);
        assertEquals(0, PlatformFunction.getConnectedType());
    }

    @Test
    public void copiedTextIsReadBackWithoutEmoji() {
        agreePolicy();
        PlatformFunction.copyText("房间号😀1234");
        idle();
        // The expected text is FilterUtil.getFilteredText of the copied one: the emoji's two
        // surrogate chars are dropped.
        assertEquals("房间号1234", PlatformFunction.getCopyText());
    }
}
