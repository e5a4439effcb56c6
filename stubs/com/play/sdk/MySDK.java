package com.play.sdk;

import android.app.Activity;

/**
 * Stand-in for the ad SDK (an ad service, not had here): it shows no ads. The exit ad, on the back
 * key, closes the game as the real one does when the player leaves.
 */
public class MySDK {
	private static final MySDK sdk = new MySDK();

	public static MySDK getSDK() {
		return sdk;
	}

	public void init(Activity activity) {
	}

	public void onStart(Activity activity) {
	}

	public void onResume(Activity activity, boolean showAd) {
	}

	public void onPause(Activity activity) {
	}

	public void onStop(Activity activity) {
	}

	public void destory(Activity activity) {
	}

	public void onBackPressed(Activity activity) {
		exitAd(activity, true);
	}

	public void exitAd(Activity activity, boolean showAd) {
		activity.finish();
	}
}
