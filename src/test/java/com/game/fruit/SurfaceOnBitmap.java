/*
 * Plays the host's side of a wallpaper surface. A dynamic proxy for SurfaceHolder gives a new
 * Canvas on one shared bitmap for every lockCanvas. It keeps the canvas and counts each
 * unlockCanvasAndPost, and returns null for every other call. Tests poll the counter to follow the
 * painting thread.
 */
package com.game.fruit;

import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.view.SurfaceHolder;

import java.lang.reflect.Proxy;
import java.util.concurrent.atomic.AtomicInteger;

/** The host's part of a wallpaper surface: a SurfaceHolder whose canvas draws into a bitmap. */
public final class SurfaceOnBitmap {
	public final AtomicInteger frames = new AtomicInteger();
	public final SurfaceHolder holder;
	/** The last frame posted. */
	public volatile Canvas canvas;

	public SurfaceOnBitmap(int width, int height) {
		Bitmap frame = Bitmap.createBitmap(width, height, Bitmap.Config.ARGB_8888);
		holder = (SurfaceHolder) Proxy.newProxyInstance(SurfaceHolder.class.getClassLoader(), new Class<?>[] {SurfaceHolder.class}, (proxy, method, args) -> {
			if (method.getName().equals("unlockCanvasAndPost")) {
				canvas = (Canvas) args[0];
				frames.incrementAndGet();
			}
			// A new Canvas per lock means the canvas kept at the last post describes only that
			// frame's drawing.
			return method.getName().equals("lockCanvas") ? new Canvas(frame) : null;
		});
	}

	/** Waits until the painting has posted more than the given number of frames. */
	public void awaitFrames(int count) throws InterruptedException {
		// Gives up after about 5 s without failing; callers check the count or state afterwards.
		for (int i = 0; i < 500 && frames.get() <= count; i++) {
			Thread.sleep(10);
		}
	}
}
