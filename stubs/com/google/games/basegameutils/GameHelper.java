package com.google.games.basegameutils;

import android.app.Activity;
import android.content.Intent;
import android.os.Handler;
import android.os.Looper;

import com.google.android.gms.common.api.GoogleApiClient;

/**
 * Stand-in for the Play Games sign-in helper (a sign-in service, not served here). Sign-in always
 * succeeds; results come later on the main thread, as the real service's do.
 */
public class GameHelper {

	public interface GameHelperListener {
		void onSignInFailed();

		void onSignInSucceeded();
	}

	private final GoogleApiClient client = new GoogleApiClient();
	private final Handler handler = new Handler(Looper.getMainLooper());
	private GameHelperListener listener;

	public GameHelper(Activity activity, int clientsToUse) {
	}

	public void setup(GameHelperListener listener) {
		this.listener = listener;
	}

	/** A silent sign-in: reports the current state. */
	public void onStart(Activity activity) {
		handler.post(this::report);
	}

	public void onStop() {
	}

	public void onActivityResult(int request, int response, Intent data) {
	}

	public void beginUserInitiatedSignIn() {
		// Connects with no account choice or dialog in this stub, unlike the real helper, which
		// may start a sign-in activity.
		handler.post(() -> {
			client.connect();
			report();
		});
	}

	public void signOut() {
		client.disconnect();
	}

	public boolean isSignedIn() {
		return client.isConnected();
	}

	public GoogleApiClient getApiClient() {
		return client;
	}

	private void report() {
		if (isSignedIn()) {
			listener.onSignInSucceeded();
		} else {
			listener.onSignInFailed();
		}
	}
}
