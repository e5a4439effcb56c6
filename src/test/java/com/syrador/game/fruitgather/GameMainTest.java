/*
 * Checks GameMain under Robolectric against the sign-in, leaderboard, ad and engine classes on the
 * test classpath. It covers the views GameMain builds, the sign-in and leaderboard flows, native
 * calls through JniUtil, the online score rate, and how the back key ends the process. GameHelper
 * posts sign-in results to the main looper, so every step that signs in is followed by idle()
 * before its effects are checked.
 */
package com.syrador.game.fruitgather;

import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;
import android.os.Process;
import android.view.KeyEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.RelativeLayout;

import com.google.android.gms.common.api.GoogleApiClient;
import com.util.JniCall;
import com.util.JniUtil;

import org.cocos2dx.lib.Cocos2dxGLSurfaceView;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowActivity.IntentForResult;
import org.robolectric.shadows.ShadowLog;
import org.robolectric.shadows.ShadowProcess;
import org.robolectric.util.ReflectionHelpers;

import java.util.ArrayList;
import java.util.List;

@RunWith(RobolectricTestRunner.class)
public class GameMainTest {

	@Before
	public void signedOut() {
		// The player's sign-in lasts for the process, as on a device.
		new GoogleApiClient().disconnect();
		// isSign is static as well and would otherwise carry over from an earlier test.
		GameMain.isSign = false;
	}

	private static GameMain start() {
		// setup() runs create, start and resume; idle() then runs whatever they posted to the main
		// looper, such as a sign-in result.
		GameMain game = Robolectric.buildActivity(GameMain.class).setup().get();
		idle();
		return game;
	}

	private static void idle() {
		shadowOf(Looper.getMainLooper()).idle();
	}

	/** Calls in from another thread, as the native game does, then lets the main looper run. */
	private static void fromNative(Runnable call) throws InterruptedException {
		Thread thread = new Thread(call);
		thread.start();
		// Joining first makes sure everything the call posted to the main thread is queued before
		// the looper runs it.
		thread.join();
		idle();
	}

	private static String leaderboards() {
		// Every entry Games.Leaderboards.submitScore logged so far, as one string.
		return ShadowLog.getLogsForTag("Leaderboards").toString();
	}

	@Test
	public void startShowsTheGlViewWithStencilAndTheBannerAtTheBottomCentre() {
		GameMain game = start();
		ViewGroup content = game.findViewById(android.R.id.content);
		assertTrue(content.getChildAt(0) instanceof Cocos2dxGLSurfaceView);
		Object chooser = ReflectionHelpers.getField(content.getChildAt(0), "mEGLConfigChooser");
		// 8 means the view asks for an 8-bit stencil buffer.
		assertEquals(8, (int) ReflectionHelpers.getField(chooser, "mStencilSize"));
		// The content's second child is a container added after the GL view, and the banner layout
		// is its first child.
		assertSame(game.mLayout, ((ViewGroup) content.getChildAt(1)).getChildAt(0));
		int[] rules = ((RelativeLayout.LayoutParams) game.mLayout.getLayoutParams()).getRules();
		assertEquals(RelativeLayout.TRUE, rules[RelativeLayout.ALIGN_PARENT_BOTTOM]);
		assertEquals(RelativeLayout.TRUE, rules[RelativeLayout.CENTER_HORIZONTAL]);
		assertEquals(View.VISIBLE, game.mLayout.getVisibility());
	}

	@Test
	public void toSignSignsInAndWhenSignedSignsOutAndInAgain() {
		GameMain game = start();
		List<Boolean> states = new ArrayList<>();
		game.setCall(states::add);
		game.toSign();
		idle();
		assertTrue(game.share.getBoolean("existsSign", false));
		assertTrue(GameMain.isSign);
		game.toSign();
		idle();
		// The first call signs in and reports true. The second, already signed in, reports false
		// as it signs out and true when the sign-in it starts completes.
		assertEquals(List.of(true, false, true), states);
	}

	@Test
	public void toRankSignedOutSignsInThenOpensTheLeaderboards() {
		GameMain game = start();
		game.toRank();
		// Nothing starts before idle, because sign-in completes on the main looper; only then is
		// the leaderboards screen opened with request code 1.
		assertNull(shadowOf(game).getNextStartedActivityForResult());
		idle();
		IntentForResult rank = shadowOf(game).getNextStartedActivityForResult();
		assertEquals(1, rank.requestCode);
		assertEquals("com.google.android.gms.games.SHOW_LEADERBOARDS", rank.intent.getAction());
	}

	@Test
	public void submitScoreGoesToTheBoardOfItsTypeOnceSignedAndLogsAFailure() {
		GameMain game = start();
		game.submitScore(0, 5);
		idle();
		// The score given while signed out is dropped, not kept for later: nothing is logged even
		// after sign-in completes.
		assertEquals("[]", leaderboards());
		assertEquals(1, shadowOf(game).getNextStartedActivityForResult().requestCode);
		game.submitScore(0, 12);
		game.submitScore(1, 340);
		assertTrue(leaderboards().contains("placeholder_leaderboard_level_rank score:12"));
		assertTrue(leaderboards().contains("placeholder_leaderboard_high_score score:340"));
		game.mHelper.signOut();
		// After the helper signs out, a submission still reaches Games.Leaderboards, which throws;
		// the test expects the exception logged under an empty tag, not thrown.
		game.submitScore(1, 9);
		assertTrue(ShadowLog.getLogsForTag("").get(0).throwable instanceof IllegalStateException);
	}

	@Test
	public void nativeRankCallsSubmitTheStageAndRanksOpensTheLeaderboards() throws Exception {
		GameMain game = start();
		game.toSign();
		idle();
		// ACTION_RANKS_SUBMIT sends the stage, 3, not either score, to the level board and opens
		// no screen.
		fromNative(() -> JniUtil.jniCallRank(JniCall.ACTION_RANKS_SUBMIT, 3, 90, 0));
		assertTrue(leaderboards().contains("placeholder_leaderboard_level_rank score:3"));
		assertNull(shadowOf(game).getNextStartedActivityForResult());
		// ACTION_RANKS submits the stage the same way and then opens the leaderboards.
		fromNative(() -> JniUtil.jniCallRank(JniCall.ACTION_RANKS, 4, 120, 0));
		assertTrue(leaderboards().contains("placeholder_leaderboard_level_rank score:4"));
		assertEquals(1, shadowOf(game).getNextStartedActivityForResult().requestCode);
	}

	@Test
	public void nativeBannerCallsHideAndShowTheBanner() throws Exception {
		GameMain game = start();
		// fromNative idles before the check, so a change posted to the main thread has been
		// applied.
		fromNative(() -> JniUtil.jniCall(JniCall.ACTION_BANNER_HIDE));
		assertEquals(View.GONE, game.mLayout.getVisibility());
		fromNative(() -> JniUtil.jniCall(JniCall.ACTION_BANNER_SHOW));
		assertEquals(View.VISIBLE, game.mLayout.getVisibility());
	}

	@Test
	public void scoreRateIsTheOnlineParameterOr1Point1() {
		GameMain game = start();
		assertEquals(1.1f, game.getScoreRate(), 0);
		game.getSharedPreferences("umeng_online_params", 0).edit().putString("target_rate", "abc").commit();
		// An unparsable "abc" falls back to 1.1, as does no value at all.
		assertEquals(1.1f, game.getScoreRate(), 0);
		game.getSharedPreferences("umeng_online_params", 0).edit().putString("target_rate", "1.5").commit();
		assertEquals(1.5f, game.getScoreRate(), 0);
	}

	@Test
	public void djCountIsZero() {
		// 3 is an arbitrary argument; the count is 0 whatever it is.
		assertEquals(0, start().getDjCount(3));
	}

	@Test
	public void aNewGameReportsTheKeptSignInAtStartAndTellsJniUtilOfPause() {
		GameMain game = start();
		game.toSign();
		idle();
		// With the preferences and isSign cleared, the new activity can only learn of the sign-in
		// from the client, still connected for the process, when it starts.
		game.share.edit().clear().commit();
		GameMain.isSign = false;
		ActivityController<GameMain> next = Robolectric.buildActivity(GameMain.class).setup();
		idle();
		assertTrue(next.get().share.getBoolean("existsSign", false));
		assertTrue(GameMain.isSign);
		ShadowLog.clear();
		next.pause();
		// Pausing reaches JniUtil.onPause, whose line is the first log after the clear.
		assertEquals("onPause", ShadowLog.getLogsForTag("JniUtil").get(0).msg);
	}

	@Test
	public void backClosesTheGameThroughTheExitAdAndEndsTheProcess() {
		GameMain game = start();
		// onKeyDown returns false for back yet still finishes the activity and kills the process
		// through the exit ad.
		assertFalse(game.onKeyDown(KeyEvent.KEYCODE_BACK, new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK)));
		assertTrue(game.isFinishing());
		assertTrue(ShadowProcess.wasKilled(Process.myPid()));
		// Robolectric only records the kill instead of ending the test JVM; clearing it lets the
		// onBackPressed half be checked on its own.
		ShadowProcess.clearKilledProcesses();
		game = start();
		game.onBackPressed();
		assertTrue(game.isFinishing());
		assertTrue(ShadowProcess.wasKilled(Process.myPid()));
	}
}
