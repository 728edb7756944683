/*
 * Each downloadApp call starts a thread that saves the URL's body to files/downloads/app.apk. The
 * thread reports begin, whole-percent steps and finish to the handler, then opens the installer on
 * the UI thread with a FileProvider URI. On any IOException it deletes the partial file and shows
 * a toast instead. destroy interrupts the thread and clears the static fields. The thread keeps
 * its own copies of the activity and handler, and reads the static activity only to learn whether
 * destroy ran.
 */
package com.nortator.update;

import android.content.Intent;
import android.net.Uri;
import android.support.v4.content.FileProvider;
import android.widget.Toast;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.InterruptedIOException;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;

import org.cocos2dx.lib.Cocos2dxActivity;

/**
 * Downloads an app for the native game on a background thread, reporting progress to the
 * ProgressHandler, then hands the APK to the installer. init must run before downloadApp.
 */
public class AppDownloadUtil {
	private static Cocos2dxActivity thisActivity = null;
	private static ProgressHandler progressHandler = null;
	private static Thread downloadThread = null;

	public static void init(Cocos2dxActivity activity, ProgressHandler handler) {
		thisActivity = activity;
		progressHandler = handler;
	}

	/**
	 * Called by the native game. sTitle names the download in the progress dialog; with
	 * bHideProgress the download runs silently.
	 */
	public static void downloadApp(final String sUrl, final String sTitle, final boolean bHideProgress) {
		// Copied before the thread starts, so a later destroy that clears the static fields does
		// not take them from the running download.
		final Cocos2dxActivity activity = thisActivity;
		final ProgressHandler handler = progressHandler;
		downloadThread = new Thread(new Runnable() {
			@Override
			public void run() {
				File apk = new File(new File(activity.getFilesDir(), "downloads"), "app.apk");
				handler.progressBegin(sTitle, bHideProgress);
				try {
					download(sUrl, sTitle, apk, handler);
				} catch (IOException e) {
					e.printStackTrace();
					apk.delete();
					// A download stopped by destroy has nobody left to tell.
					if (thisActivity == null) return;
					handler.progressFinish();
					showToast(activity, "下载失败，请检查网络后重试");
					return;
				}
				handler.progressFinish();
				activity.runOnUiThread(new Runnable() {
					@Override
					public void run() {
						install(activity, apk);
					}
				});
			}
		});
		downloadThread.start();
	}

	private static void download(String sUrl, String sTitle, File apk, ProgressHandler handler) throws IOException {
		HttpURLConnection connection = (HttpURLConnection)new URL(sUrl).openConnection();
		try {
			long total = connection.getContentLengthLong();
			// The downloads folder may not exist yet, and FileOutputStream fails without it.
			apk.getParentFile().mkdirs();
			InputStream in = connection.getInputStream();
			OutputStream out = new FileOutputStream(apk);
			try {
				byte[] buffer = new byte[8192];
				long done = 0;
				int progress = 0;
				int n;
				while ((n = in.read(buffer)) != -1) {
					// An interrupt is only seen between reads, and Thread.interrupted clears it;
					// InterruptedIOException is an IOException, so the caller deletes the file.
					if (Thread.interrupted()) {
						throw new InterruptedIOException("download stopped");
					}
					out.write(buffer, 0, n);
					done += n;
					// An unknown length (-1) reports 0 throughout; with 300000 bytes, 150000 done
					// gives 50. Only changes below 100 are sent, so 100 comes once, after the
					// streams are closed.
					int now = total > 0 ? (int)(done * 100 / total) : 0;
					if (now != progress && now < 100) {
						progress = now;
						handler.updateProgress(sTitle, progress);
					}
				}
			} finally {
				out.close();
				in.close();
			}
			handler.updateProgress(sTitle, 100);
		} finally {
			connection.disconnect();
		}
	}

	private static void install(Cocos2dxActivity activity, File apk) {
		// FileProvider builds this content URI only if the manifest declares a provider with this
		// authority whose paths cover the downloads folder.
		Uri uri = FileProvider.getUriForFile(activity, activity.getPackageName() + ".fileprovider", apk);
		Intent intent = new Intent(Intent.ACTION_VIEW);
		intent.setDataAndType(uri, "application/vnd.android.package-archive");
		// The read grant lets the installer open a file that lives in this app's private storage.
		intent.addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION | Intent.FLAG_ACTIVITY_NEW_TASK);
		activity.startActivity(intent);
	}

	private static void showToast(final Cocos2dxActivity activity, final String sTip) {
		// Posted to the UI thread because the download thread has no looper to show a toast from.
		activity.runOnUiThread(new Runnable() {
			@Override
			public void run() {
				Toast.makeText(activity, sTip, Toast.LENGTH_SHORT).show();
			}
		});
	}

	/**
	 * The dialog's background button: the download goes on unseen.
	 */
	public static void inBack() {
		showToast(thisActivity, "已转入后台下载，完成后将提示安装");
	}

	/**
	 * Stops a running download and drops the activity and handler.
	 */
	public static void destroy() {
		if (downloadThread != null) {
			downloadThread.interrupt();
			downloadThread = null;
		}
		thisActivity = null;
		progressHandler = null;
	}
}
