package org.cocos2dx.lib;

/** Stand-in for cocos2d-x's helper: only the call that ends the game's process. */
public class Cocos2dxHelper {

	public static void terminateProcess() {
		android.os.Process.killProcess(android.os.Process.myPid());
	}
}
