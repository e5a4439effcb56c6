package com.play.sdk;

import android.content.Context;

/** Stand-in for the ad SDK's screen helper: the screen's size from the display metrics. */
public class Configure {

	public static int getSwidth(Context context) {
		return context.getResources().getDisplayMetrics().widthPixels;
	}

	public static int getSheight(Context context) {
		return context.getResources().getDisplayMetrics().heightPixels;
	}
}
