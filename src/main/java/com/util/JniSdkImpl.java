/*
 * Logs every native call and its arguments under the JniSdkImpl tag and does nothing more, so
 * behaviour comes from a subclass that overrides the methods; the activity is kept for such
 * subclasses.
 */
package com.util;

import android.app.Activity;

/**
 * The JniCall that the game's listener extends: it logs each call, and the game acts on it.
 */
public class JniSdkImpl implements JniCall {
	protected Activity activity;

	public JniSdkImpl(Activity activity) {
		this.activity = activity;
	}

	@Override
	public void jniCall(int action) {
		MyLog.d("JniSdkImpl", "jniCall action:" + action);
	}

	@Override
	public void jniCallRank(int actionCode, int stage, int score1, int score2) {
		MyLog.d("JniSdkImpl", "jniCallRank action:" + actionCode + " stage:" + stage + " score1:" + score1 + " score2:" + score2);
	}
}
