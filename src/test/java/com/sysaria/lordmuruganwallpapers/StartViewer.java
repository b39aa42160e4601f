/*
 * Runs under Robolectric with native graphics so that drawing the decor view yields real pixels.
 * It takes FirstPage through setup and window focus, renders the laid-out window into an ARGB
 * bitmap of the same size, and saves it as a lossless PNG.
 */
package com.sysaria.lordmuruganwallpapers;

import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.os.Environment;
import android.view.View;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowEnvironment;

import java.io.File;
import java.io.FileOutputStream;

/**
 * The start, not a test: does the host's part of opening FirstPage on wallpaper -Did (0 by
 * default), then writes a PNG of its window under target/ and prints its path.
 */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class StartViewer {
	@Test
	public void start() throws Exception {
		// On a device, the public folders lie inside external storage.
		ShadowEnvironment.setExternalStorageDirectory(Environment.getExternalStoragePublicDirectory(null).toPath());
		// Integer.getInteger reads the system property id, so -Did=5 opens wallpaper 5; a missing
		// or non-numeric value gives 0.
		Intent intent = new Intent(Intent.ACTION_VIEW).putExtra("id", Integer.getInteger("id", 0));
		FirstPage page = Robolectric.buildActivity(FirstPage.class, intent).setup().windowFocusChanged(true).get();
		View window = page.getWindow().getDecorView();
		// createBitmap throws on a width or height of zero, so this needs the window laid out by
		// setup.
		Bitmap bitmap = Bitmap.createBitmap(window.getWidth(), window.getHeight(), Bitmap.Config.ARGB_8888);
		window.draw(new Canvas(bitmap));
		// The file is named by count, read after setup. target/ must already exist, or
		// FileOutputStream throws.
		File file = new File("target/firstpage-" + page.count + ".png").getAbsoluteFile();
		try (FileOutputStream out = new FileOutputStream(file)) {
			bitmap.compress(Bitmap.CompressFormat.PNG, 100, out);
		}
		System.out.println("FirstPage window: " + file);
	}
}
