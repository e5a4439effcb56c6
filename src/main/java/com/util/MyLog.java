/*
 * Thin wrappers over Log.d, with and without a throwable.
 */
package com.util;

import android.util.Log;

public class MyLog {
	public static void d(String tag, String msg) {
		Log.d(tag, msg);
	}

	public static void d(String tag, String msg, Throwable e) {
		Log.d(tag, msg, e);
	}
}
