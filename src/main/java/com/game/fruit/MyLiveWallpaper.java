/*
 * Runs a live wallpaper by handing each engine's surface events to its own MyLiveWallpaperPainting
 * thread. The engine creates the painting when it is created and starts it once the surface
 * exists. It passes on each new size, pauses or resumes the painting as visibility changes, and
 * forwards touches. When the surface goes, it stops the thread and waits for it to end.
 */
package com.game.fruit;

import android.service.wallpaper.WallpaperService;
import android.view.MotionEvent;
import android.view.SurfaceHolder;

/**
 * The live wallpaper service: its engine runs a MyLiveWallpaperPainting on the wallpaper's surface.
 */
public class MyLiveWallpaper extends WallpaperService {

	@Override
	public Engine onCreateEngine() {
		return new MyEngine();
	}

	class MyEngine extends Engine {
		private MyLiveWallpaperPainting painting;

		@Override
		public void onCreate(SurfaceHolder surfaceHolder) {
			super.onCreate(surfaceHolder);
			// Without this the engine gets no onTouchEvent calls, so the painting would never see
			// a touch.
			setTouchEventsEnabled(true);
			painting = new MyLiveWallpaperPainting(surfaceHolder, MyLiveWallpaper.this);
		}

		@Override
		public void onSurfaceCreated(SurfaceHolder holder) {
			super.onSurfaceCreated(holder);
			painting.start();
		}

		@Override
		public void onSurfaceChanged(SurfaceHolder holder, int format, int width, int height) {
			super.onSurfaceChanged(holder, format, width, height);
			painting.setSurfaceSize(width, height);
		}

		@Override
		public void onVisibilityChanged(boolean visible) {
			if (visible) {
				painting.resumePainting();
			} else {
				painting.pausePainting();
			}
		}

		@Override
		public void onTouchEvent(MotionEvent event) {
			super.onTouchEvent(event);
			painting.doTouchEvent(event);
		}

		@Override
		public void onSurfaceDestroyed(SurfaceHolder holder) {
			super.onSurfaceDestroyed(holder);
			painting.stopPainting();
			// Joining makes sure the painting thread has ended before the host takes the surface
			// back; an interrupt during the wait is set again for the caller to see.
			try {
				painting.join();
			} catch (InterruptedException e) {
				Thread.currentThread().interrupt();
			}
		}
	}
}
