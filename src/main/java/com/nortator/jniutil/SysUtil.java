/*
 * Answers system questions for the platform layer from one lazily created instance, which holds
 * the activity between init and destroy. Network state comes from ConnectivityManager and the
 * app's version from its own PackageInfo. A per-install ID is kept in private preferences.
 */
package com.nortator.jniutil;

import android.content.Context;
import android.content.SharedPreferences;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;

import java.util.UUID;

import org.cocos2dx.lib.Cocos2dxActivity;

/**
 * System information for the platform layer. init must run before any other call.
 */
public class SysUtil {
	private static SysUtil instance = null;
	private Cocos2dxActivity thisActivity = null;

	public static SysUtil getInstance() {
		if (instance == null) {
			instance = new SysUtil();
		}
		return instance;
	}

	public void init(Cocos2dxActivity activity) {
		thisActivity = activity;
	}

	public void destroy() {
		thisActivity = null;
	}

	private NetworkInfo getActiveNetworkInfo() {
		ConnectivityManager cm = (ConnectivityManager)thisActivity.getSystemService(Context.CONNECTIVITY_SERVICE);
		// Null when no network is active, which isNetworkConnected turns into false and
		// getConnectedType into -1.
		return cm.getActiveNetworkInfo();
	}

	public boolean isNetworkConnected() {
		NetworkInfo info = getActiveNetworkInfo();
		return info != null && info.isConnected();
	}

	/**
	 * A ConnectivityManager.TYPE_* value, or -1 when there is no active network.
	 */
	public int getConnectedType() {
		NetworkInfo info = getActiveNetworkInfo();
		return info == null ? -1 : info.getType();
	}

	/**
	 * The user's token for feedback: made once per install and kept, so it is no hardware identifier.
	 */
	public String getMobileID() {
		SharedPreferences sp = thisActivity.getSharedPreferences("SysUtil", Context.MODE_PRIVATE);
		String mobileID = sp.getString("mobileID", null);
		// Only the first call on an install finds no value: it stores a random UUID, and later
		// calls read it back until the app's data is cleared.
		if (mobileID == null) {
			mobileID = UUID.randomUUID().toString();
			// apply writes in the background, so the new ID is returned at once without waiting
			// for the disk.
			sp.edit().putString("mobileID", mobileID).apply();
		}
		return mobileID;
	}

	private PackageInfo getPackageInfo() {
		try {
			return thisActivity.getPackageManager().getPackageInfo(thisActivity.getPackageName(), 0);
		} catch (PackageManager.NameNotFoundException e) {
			// The app looks up its own package, so the checked exception is turned into an
			// unchecked one instead of being declared by both getters.
			throw new IllegalStateException(e);
		}
	}

	public String getVersionName() {
		return getPackageInfo().versionName;
	}

	public int getVersionCode() {
		return getPackageInfo().versionCode;
	}
}
