/*
 * Holds one activity in a static field: init sets it, and destroy clears it so the activity is not
 * kept after it ends.
 */
package com.nortator.jniutil;

import org.cocos2dx.lib.Cocos2dxActivity;

/**
 * Keeps the activity for location calls from init until destroy.
 */
public class LocationFunction {
	private static Cocos2dxActivity thisActivity = null;

	public static void init(Cocos2dxActivity activity) {
		thisActivity = activity;
	}

	public static void destroy() {
		thisActivity = null;
	}
}
