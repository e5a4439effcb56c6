package com.google.android.gms.common.api;

/**
 * Stand-in for Play services' client (a sign-in service, not served here). Connected while the
 * player is signed in; that lasts for the process, as the device's account would.
 */
public class GoogleApiClient {
	private static boolean connected;

	public boolean isConnected() {
		return connected;
	}

	public void connect() {
		// Connects at once in this stub; Play services connects asynchronously.
		connected = true;
	}

	public void disconnect() {
		connected = false;
	}
}
