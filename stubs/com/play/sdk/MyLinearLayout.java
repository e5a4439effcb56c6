package com.play.sdk;

import android.content.Context;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;

/** Stand-in for the ad SDK's banner container, placed in a RelativeLayout. */
public class MyLinearLayout extends LinearLayout {

	public MyLinearLayout(Context context) {
		super(context);
	}

	public void setAdBannerType(AdBannerType type) {
		RelativeLayout.LayoutParams params = new RelativeLayout.LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT);
		// CENTER_BOTTOM, the only place
		params.addRule(RelativeLayout.ALIGN_PARENT_BOTTOM);
		params.addRule(RelativeLayout.CENTER_HORIZONTAL);
		setLayoutParams(params);
	}
}
