package com.umeng.analytics;

import android.content.Context;
import android.util.Log;

/**
 * Stand-in for the analytics SDK (its server can't be had here). Online parameters are read from
 * the app's SharedPreferences file "umeng_online_params".
 */
public class MobclickAgent {

	public static String getConfigParams(Context context, String key) {
		return context.getSharedPreferences("umeng_online_params", Context.MODE_PRIVATE).getString(key, null);
	}

	public static void onKillProcess(Context context) {
		// Only logs here; the real agent saves its pending statistics.
		Log.i("MobclickAgent", "onKillProcess");
	}
}
