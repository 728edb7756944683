/*
 * Stores the activity passed to init in a static field, replacing any earlier one.
 */
package com.nortator.update;

import org.cocos2dx.lib.Cocos2dxActivity;

/**
 * Keeps the activity for app update calls.
 */
public class AppUpdateUtil {
	private static Cocos2dxActivity thisActivity = null;

	public static void init(Cocos2dxActivity activity) {
		thisActivity = activity;
	}
}
