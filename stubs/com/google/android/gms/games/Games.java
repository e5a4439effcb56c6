package com.google.android.gms.games;

import android.content.Intent;
import android.util.Log;

import com.google.android.gms.common.api.GoogleApiClient;

import java.util.HashMap;
import java.util.Map;

/** Stand-in for Play Games (a sign-in service, not served here): its leaderboards only. */
public final class Games {

	public static final class Leaderboards {
		private static final Map<String, Long> best = new HashMap<>();

		public static Intent getAllLeaderboardsIntent(GoogleApiClient client) {
			return new Intent("com.google.android.gms.games.SHOW_LEADERBOARDS");
		}

		/** Keeps the player's best score for the board; needs a connected client. */
		public static void submitScore(GoogleApiClient client, String leaderboardId, long score) {
			if (!client.isConnected()) {
				throw new IllegalStateException("GoogleApiClient is not connected yet.");
			}
			// Kept in a process map and logged here; Play Games sends scores to its servers.
			best.merge(leaderboardId, score, Math::max);
			Log.i("Leaderboards", leaderboardId + " score:" + score + " best:" + best.get(leaderboardId));
		}
	}
}
