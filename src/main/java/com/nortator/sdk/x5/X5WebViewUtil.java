/*
 * Starts the X5 core setup with the application context, so it is not tied to the activity, and
 * logs the core flag once the view setup finishes.
 */
package com.nortator.sdk.x5;

import android.app.Activity;
import android.util.Log;
import android.widget.FrameLayout;

import com.tencent.smtt.sdk.QbSdk;

/**
 * Initialises the X5 browser core on the application context.
 */
public class X5WebViewUtil {
	public static void init(Activity activity, FrameLayout frameLayout) {
		QbSdk.initX5Environment(activity.getApplicationContext(), new QbSdk.PreInitCallback() {
			@Override
			public void onCoreInitFinished() {
			}

			@Override
			public void onViewInitFinished(boolean isX5Core) {
				Log.d("X5WebViewUtil", "X5 core loaded: " + isX5Core);
			}
		});
	}
}
