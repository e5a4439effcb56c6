/*
 * Drives one wallpaper engine through its whole lifecycle on a bitmap-backed surface. The painting
 * thread is reached through reflection, and the test polls its state and the count of posted
 * frames, because the thread runs on its own. A second test checks how the sample size is rounded.
 */
package com.game.fruit;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.graphics.BitmapFactory;
import android.service.wallpaper.WallpaperService;
import android.view.MotionEvent;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowCanvas;
import org.robolectric.util.ReflectionHelpers;

@RunWith(RobolectricTestRunner.class)
public class MyLiveWallpaperTest {
	/**
	 * Polls every 10 ms, for about 5 s at most, until the thread parks in WAITING, the state the
	 * painting is expected to idle in between frames, then fails if it never got there.
	 */
	private static void awaitWaiting(Thread thread) throws InterruptedException {
		for (int i = 0; i < 500 && thread.getState() != Thread.State.WAITING; i++) {
			Thread.sleep(10);
		}
		assertEquals(Thread.State.WAITING, thread.getState());
	}

	@Test
	public void engineDrawsThePictureCentredPausesResumesAndStops() throws Exception {
		WallpaperService.Engine engine = Robolectric.buildService(MyLiveWallpaper.class).create().get().onCreateEngine();
		SurfaceOnBitmap surface = new SurfaceOnBitmap(600, 1000);
		engine.onCreate(surface.holder);
		Thread painting = ReflectionHelpers.getField(engine, "painting");
		engine.onSurfaceCreated(surface.holder);
		// Waits for the first frame, drawn before any size is set.
		surface.awaitFrames(0);
		awaitWaiting(painting);

		engine.onSurfaceChanged(surface.holder, 0, 600, 1000);
		surface.awaitFrames(1);
		awaitWaiting(painting);
		// Robolectric's legacy canvas records a bitmap drawn through a matrix but copies no pixels.
		ShadowCanvas canvas = shadowOf(surface.canvas);
		// The canvas origin moves to the surface centre, 600/2 and 1000/2, which is (300, 500).
		// The picture is drawn shifted back by (-240, -400), which centres a 480 by 800 picture.
		assertTrue(canvas.getDescription().endsWith("drawable/wallpaper transformed by Matrix[pre=[], set={}, post=[translate -240.0 -400.0]]"));
		assertEquals(300f, ReflectionHelpers.getField(canvas, "translateX"), 0);
		assertEquals(500f, ReflectionHelpers.getField(canvas, "translateY"), 0);

		engine.onVisibilityChanged(true);
		surface.awaitFrames(4);
		// Once hidden and parked, the painting must post nothing more; 100 ms with an unchanged
		// count shows that.
		engine.onVisibilityChanged(false);
		awaitWaiting(painting);
		int hidden = surface.frames.get();
		Thread.sleep(100);
		assertEquals(hidden, surface.frames.get());

		// A touch while hidden still makes the painting post at least one frame.
		engine.onTouchEvent(MotionEvent.obtain(0, 0, MotionEvent.ACTION_DOWN, 10, 10, 0));
		surface.awaitFrames(hidden);
		assertTrue(surface.frames.get() > hidden);
		engine.onSurfaceDestroyed(surface.holder);
		// onSurfaceDestroyed joins the thread, so it has ended by the time the call returns.
		assertFalse(painting.isAlive());
	}

	@Test
	public void sampleSizeIsAPowerOfTwoUpTo8AndAMultipleOf8Above() {
		// Built with no holder or context, since only the arithmetic is used.
		MyLiveWallpaperPainting painting = new MyLiveWallpaperPainting(null, null);
		BitmapFactory.Options options = new BitmapFactory.Options();
		options.outWidth = options.outHeight = 3;
		// Under a one-pixel limit, 3 rounds up to the power of two 4. 10 is above 8, so it rounds
		// up to the next multiple of 8, 16.
		assertEquals(4, painting.computeSampleSize(options, -1, 1));
		options.outWidth = options.outHeight = 10;
		assertEquals(16, painting.computeSampleSize(options, -1, 1));
	}
}
