/*
 * Prints what the app shows under Robolectric instead of asserting it. First comes the view tree
 * under GameMain's content, with each view's visibility. Then comes a wallpaper frame on a 480 by
 * 800 surface: where the canvas origin was moved, and the last draw it recorded.
 */
package com.syrador.game.fruitgather;

import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;
import android.service.wallpaper.WallpaperService;
import android.view.View;
import android.view.ViewGroup;

import com.game.fruit.MyLiveWallpaper;
import com.game.fruit.SurfaceOnBitmap;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowCanvas;
import org.robolectric.util.ReflectionHelpers;

/**
 * Starts the app in its host, Robolectric, and prints what it shows: mvn -q test -Dtest=Launch
 * (the default test run leaves it out).
 */
@RunWith(RobolectricTestRunner.class)
public class Launch {

	@Test
	public void launch() throws Exception {
		GameMain game = Robolectric.buildActivity(GameMain.class).setup().get();
		shadowOf(Looper.getMainLooper()).idle();
		System.out.println("GameMain on screen:");
		print(game.findViewById(android.R.id.content), "  ");

		WallpaperService.Engine engine = Robolectric.buildService(MyLiveWallpaper.class).create().get().onCreateEngine();
		SurfaceOnBitmap surface = new SurfaceOnBitmap(480, 800);
		engine.onCreate(surface.holder);
		engine.onSurfaceCreated(surface.holder);
		engine.onSurfaceChanged(surface.holder, 0, 480, 800);
		engine.onVisibilityChanged(true);
		// Waits for more than two posted frames, so the frame read comes after the size was set
		// and the engine was made visible.
		surface.awaitFrames(2);
		ShadowCanvas canvas = shadowOf(surface.canvas);
		String drawn = canvas.getDescription();
		System.out.println("Wallpaper frame, origin moved to (" + ReflectionHelpers.getField(canvas, "translateX") + ", "
				+ ReflectionHelpers.getField(canvas, "translateY") + "): " + drawn.substring(drawn.lastIndexOf('\n') + 1));
		// Stops and joins the painting thread so it does not outlive the test.
		engine.onSurfaceDestroyed(surface.holder);
	}

	/**
	 * Depth first, indenting two more spaces per level; INVISIBLE and GONE both print as hidden.
	 */
	private static void print(View view, String indent) {
		System.out.println(indent + view.getClass().getSimpleName() + (view.getVisibility() == View.VISIBLE ? ", visible" : ", hidden"));
		if (view instanceof ViewGroup) {
			for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
				print(((ViewGroup) view).getChildAt(i), indent + "  ");
			}
		}
	}
}
