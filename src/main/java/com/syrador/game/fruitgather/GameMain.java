/*
 * Hosts the Cocos2d-x game: it loads the native library, sends native callbacks through a
 * JniSdkImpl subclass onto the UI thread, handles leaderboard sign-in with GameHelper, and passes
 * lifecycle events to MySDK, GameHelper and JniUtil. Sign-in state is kept in the static isSign
 * and also saved as "existsSign" in the "ranks" preferences. submitScore checks the saved value,
 * not isSign. isRank remembers a leaderboard request made while signed out, so a later successful
 * sign-in opens the leaderboard.
 */
package com.syrador.game.fruitgather;

import android.annotation.SuppressLint;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.view.KeyEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.RelativeLayout;

import com.google.android.gms.games.Games;
import com.google.games.basegameutils.GameHelper;
import com.play.sdk.AdBannerType;
import com.play.sdk.MyLinearLayout;
import com.play.sdk.MySDK;
import com.umeng.analytics.MobclickAgent;
import com.util.JniCall;
import com.util.JniSdkImpl;
import com.util.JniUtil;
import com.util.MyLog;

import org.cocos2dx.lib.Cocos2dxActivity;
import org.cocos2dx.lib.Cocos2dxGLSurfaceView;
import org.cocos2dx.lib.Cocos2dxHelper;

@SuppressLint("NewApi")
public class GameMain extends Cocos2dxActivity implements GameHelper.GameHelperListener{
	GameHelper mHelper;

	MyLinearLayout mLayout;
	SharedPreferences share;
	boolean isRank;
	/**
	 * Static, so its value is shared by all instances and outlives a single activity.
	 */
	static boolean isSign;

	static {
		// Runs when the class loads, before any native call can be made.
		System.loadLibrary("cocos2dcpp");
	}

	private Call call;

	@Override
	public void onSignInFailed() {
		GameMain.isSign = false;
		// commit writes synchronously, so submitScore sees the new value straight away.
		share.edit().putBoolean("existsSign", false).commit();
		if (call != null) {
			call.signState(false);
		}
	}

	public void setCall(Call call) {
		this.call = call;
	}

	@Override
	public void onSignInSucceeded() {
		share.edit().putBoolean("existsSign", true).commit();
		isSign = true;
		if (call != null) {
			call.signState(true);
		}
		// Completes a leaderboard request that toRank deferred until sign-in.
		if (isRank) {
			toRank();
		}

	}

	@Override
	public void onActivityResult(int request, int response, Intent data) {
		super.onActivityResult(request, response, data);
		mHelper.onActivityResult(request, response, data);
	}

	public interface Call {
		void signState(boolean isSign);

	}

	/**
	 * If the user is already signed in, signs out and starts a fresh sign-in, reporting false to
	 * the callback in the meantime.
	 */
	public void toSign() {
		runOnUiThread(new Runnable() {

			@Override
			public void run() {

				if (!isSign)
					mHelper.beginUserInitiatedSignIn();
				else {
					mHelper.signOut();
					isSign = false;
					mHelper.beginUserInitiatedSignIn();
					if (call != null) {
						call.signState(false);
					}
				}

			}
		});
	}

	public void toRank() {

		if (mHelper.isSignedIn()) {
			isRank = false;
			startActivityForResult(Games.Leaderboards.getAllLeaderboardsIntent(mHelper.getApiClient()), 1);
		} else {
			isRank = true;
			toSign();
		}
	}

	/**
	 * Type 0 goes to the level leaderboard and type 1 to the high-score leaderboard; other types
	 * are ignored. When not signed in, the score is not kept, and toRank starts sign-in instead.
	 */
	public void submitScore(int type, long score) {

		try {

			System.out.println(String.format(">>>>>>>>submitScore>>>type:%d   score:%d", type, score));
			if (share.getBoolean("existsSign", false)) {

				if (type == 0)

					Games.Leaderboards.submitScore(mHelper.getApiClient(), this.getString(R.string.leaderboard_level_rank), score);

				else if (type == 1)
					Games.Leaderboards.submitScore(mHelper.getApiClient(), this.getString(R.string.leaderboard_high_score), score);

			} else {

				toRank();
			}

		} catch (Exception e) {
			
			MyLog.d("", "submitScore error", e);
		}
	}

	/**
	 * The listener field is initialised before this body runs, so JniUtil.init gets a ready
	 * object; share must be set before any sign-in callback writes to it.
	 */
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		MySDK.getSDK().init(this);

		JniUtil.init(listener);

		share = this.getSharedPreferences("ranks", MODE_PRIVATE);

		mHelper = new GameHelper(this, 1);
		mHelper.setup(this);

		addBanner();
	}

	/**
	 * Float.valueOf throws on a null or unparseable config value, and the catch then leaves the
	 * default of 1.1.
	 */
	public float getScoreRate() {
		String v = MobclickAgent.getConfigParams(this, "target_rate");
		float rt = 1.1f;
		try {
			rt = Float.valueOf(v);
		} catch (Exception e) {
		}

		return rt;
	}

	public int getDjCount(int stage) {

		return 0;
	}

	@SuppressLint("NewApi")
	private void addBanner() {

		// 用于装待播放的广告
		mLayout = new MyLinearLayout(this);

		// The root is added over the game view at full size, and the banner's position comes from
		// CENTER_BOTTOM.
		RelativeLayout root = new RelativeLayout(this);

		ViewGroup.LayoutParams params = new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT);
		mLayout.setAdBannerType(AdBannerType.CENTER_BOTTOM);
		root.addView(mLayout);

		this.addContentView(root, params);

	}

	@Override
	protected void onResume() {
		super.onResume();

		JniUtil.onResume();

		MySDK.getSDK().onResume(this, true);
	}

	@Override
	protected void onPause() {
		super.onPause();

		JniUtil.onPause();
		MySDK.getSDK().onPause(this);
	}

	JniCall listener = new JniSdkImpl(this) {

		// Runs the base handling, then posts to the UI thread: ACTION_RANKS also opens the
		// leaderboard, while ACTION_RANKS_SUBMIT only submits.
		public void jniCallRank(final int actionCode, final int stage, final int score1, final int score2) {
			super.jniCallRank(actionCode, stage, score1, score2);

			GameMain.this.runOnUiThread(new Runnable() {

				@Override
				public void run() {

					if (actionCode == ACTION_RANKS)
						localCallRank(stage, score1);
					else if (actionCode == ACTION_RANKS_SUBMIT) {
						localCallRank_submit(stage, score1);
					}
				}
			});

		}

		public void jniCall(final int action) {

			GameMain.this.runOnUiThread(new Runnable() {

				@Override
				public void run() {
					if (ACTION_BANNER_HIDE == action) {
						mLayout.setVisibility(View.GONE);

					} else if (ACTION_BANNER_SHOW == action) {
						mLayout.setVisibility(View.VISIBLE);
					} 
				}
			});

			// Runs at once, so it may happen before the posted visibility change.
			super.jniCall(action);
		}

	};

	@Override
	protected void onStart() {

		super.onStart();
		MySDK.getSDK().onStart(this);
		mHelper.onStart(this);
	}

	@Override
	protected void onStop() {
		super.onStop();
		MySDK.getSDK().onStop(this);
		mHelper.onStop();
	}

	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		// Back presses show the exit ad and skip the base handling.
		if (keyCode == KeyEvent.KEYCODE_BACK) {
			MySDK.getSDK().exitAd(this, true);
			return false;
		} else
			return super.onKeyDown(keyCode, event);

	}

	@Override
	public void onBackPressed() {
		MySDK.getSDK().onBackPressed(this);
	}

	@Override
	protected void onDestroy() {
		super.onDestroy();
		MySDK.getSDK().destory(this);
	}

	/**
	 * After finishing, reports the process end to the analytics agent and then terminates the
	 * process.
	 */
	public void finish() {
		super.finish();
		MobclickAgent.onKillProcess(this);
		Cocos2dxHelper.terminateProcess();
	}

	/**
	 * Requests an RGB 5-6-5 surface with no alpha, a 16-bit depth buffer and an 8-bit stencil
	 * buffer.
	 */
	public Cocos2dxGLSurfaceView onCreateView() {
		Cocos2dxGLSurfaceView glSurfaceView = new Cocos2dxGLSurfaceView(this);
		// TestCpp should create stencil buffer
		glSurfaceView.setEGLConfigChooser(5, 6, 5, 0, 16, 8);

		return glSurfaceView;
	}

	public void localCallRank(int stage, int score) {

		MyLog.d("Cocos2dJNI", ">>>>>jniCallRank type:" + stage + "  score:" + score);

		// The stage is submitted as the score; the score argument is only logged.
		submitScore(0, stage);

		if (share.getBoolean("existsSign", false)) {
			toRank();
		}
	}

	public void localCallRank_submit(int stage, int score) {

		MyLog.d("Cocos2dJNI", ">>>>>jniCallRank type:" + stage + "  score:" + score);

		submitScore(0, stage);
	}
}
