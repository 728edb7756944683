/*
 * Reads the permissions that the app's manifest requests, picks those of dangerous protection that
 * are not yet granted, and asks for all of them in a single request. This happens once per init.
 * init stores the activity and clears the asked flag. onResume must not run before init. The
 * answer that comes back is only logged.
 */
package com.nortator.jniutil;

import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.content.pm.PermissionInfo;
import android.support.v4.app.ActivityCompat;
import android.util.Log;

import java.util.ArrayList;
import java.util.List;

import org.cocos2dx.lib.Cocos2dxActivity;

/**
 * On the first resume after init, asks once for the dangerous permissions that the manifest
 * declares and the app lacks.
 */
public class PermissionsFunction {
	/**
	 * Lets onRequestPermissionsResult tell the answer to this request from answers to other
	 * requests.
	 */
	private static final int REQ_CODE_PERMISSIONS = 2000;
	private static Cocos2dxActivity thisActivity = null;
	private static boolean asked = false;

	public static void init(Cocos2dxActivity activity) {
		thisActivity = activity;
		asked = false;
	}

	public static void onResume() {
		if (asked) return;
		// Set before any work, so a failed lookup, or the resume that follows the permission
		// dialog, never leads to a second request.
		asked = true;

		PackageManager packageManager = thisActivity.getPackageManager();
		List<String> missing = new ArrayList<>();
		PackageInfo info;
		try {
			info = packageManager.getPackageInfo(thisActivity.getPackageName(), PackageManager.GET_PERMISSIONS);
		} catch (PackageManager.NameNotFoundException e) {
			// Without the app's own package info there is nothing to check, and the flag stays
			// set.
			return;
		}
		for (String permission : info.requestedPermissions) {
			try {
				// Only dangerous permissions are asked for at run time; others are granted at install.
				if (packageManager.getPermissionInfo(permission, 0).getProtection() == PermissionInfo.PROTECTION_DANGEROUS
						&& ActivityCompat.checkSelfPermission(thisActivity, permission) != PackageManager.PERMISSION_GRANTED) {
					missing.add(permission);
				}
			} catch (PackageManager.NameNotFoundException e) {
				// A permission the system does not define cannot be asked for.
			}
		}
		if (!missing.isEmpty()) {
			ActivityCompat.requestPermissions(thisActivity, missing.toArray(new String[0]), REQ_CODE_PERMISSIONS);
		}
	}

	/**
	 * The answer ends the request: a denied permission is not asked for again until the next init.
	 */
	public static void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
		if (requestCode != REQ_CODE_PERMISSIONS) return;
		// A cancelled request gives empty arrays, so nothing is logged; bounding the loop by both
		// lengths keeps unequal arrays from throwing.
		for (int i = 0; i < permissions.length && i < grantResults.length; i++) {
			Log.d("PermissionsFunction", permissions[i] + (grantResults[i] == PackageManager.PERMISSION_GRANTED ? " granted" : " denied"));
		}
	}
}
