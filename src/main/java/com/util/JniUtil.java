/*
 * Forwards static native calls to the one listener held in a static field, so init must run before
 * the native side calls in, and a later init replaces the earlier listener.
 */
package com.util;

/**
 * Entry points that the native game calls. Each call is handed on to the listener given to init.
 */
public class JniUtil {
	private static JniCall listener;

	public static void init(JniCall call) {
		listener = call;
	}

	public static void jniCall(int action) {
		// Runs on whatever thread the native side calls from; before any init, listener is null.
		listener.jniCall(action);
	}

	public static void jniCallRank(int actionCode, int stage, int score1, int score2) {
		listener.jniCallRank(actionCode, stage, score1, score2);
	}

	public static void onResume() {
		MyLog.d("JniUtil", "onResume");
	}

	public static void onPause() {
		MyLog.d("JniUtil", "onPause");
	}
}
