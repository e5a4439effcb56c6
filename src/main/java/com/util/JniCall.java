/*
 * Action codes the native game passes to jniCall and jniCallRank, and the two callbacks that
 * receive them.
 */
package com.util;

/**
 * Listener for the native game's calls, which reach it through JniUtil.
 */
public interface JniCall {
	int ACTION_RANKS = 1;
	int ACTION_RANKS_SUBMIT = 2;
	int ACTION_BANNER_HIDE = 3;
	int ACTION_BANNER_SHOW = 4;

	void jniCall(int action);

	void jniCallRank(int actionCode, int stage, int score1, int score2);
}
