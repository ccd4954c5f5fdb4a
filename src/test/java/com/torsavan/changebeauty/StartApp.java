/*
 * Opens MainActivity under Robolectric with native graphics. It prints the grid's item count and
 * the banner's class, then renders the decor view into a bitmap and writes it as a PNG to
 * target/start.png.
 */
package com.torsavan.changebeauty;

import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.view.View;
import android.widget.GridView;
import android.widget.LinearLayout;

import java.io.FileOutputStream;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.GraphicsMode;

/**
 * The app's start under Robolectric, its host (README's start command): opens MainActivity,
 * says what it shows and saves the screen to target/start.png.
 */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class StartApp {
	@Test
	public void start() throws Exception {
		MainActivity activity = Robolectric.buildActivity(MainActivity.class).setup().get();
		GridView grid = activity.findViewById(R.id.gridview);
		LinearLayout adContainer = activity.findViewById(R.id.ad_container);
		System.out.println("MainActivity is open: " + grid.getAdapter().getCount()
				+ " pictures in the grid, banner " + adContainer.getChildAt(0).getClass().getName());
		View screen = activity.getWindow().getDecorView();
		// The decor view's size comes from the layout that setup performs. A zero width or height
		// would make createBitmap throw.
		Bitmap shot = Bitmap.createBitmap(screen.getWidth(), screen.getHeight(), Bitmap.Config.ARGB_8888);
		screen.draw(new Canvas(shot));
		// FileOutputStream throws if the target directory does not exist. try-with-resources
		// closes the file even when compress fails.
		try (FileOutputStream out = new FileOutputStream("target/start.png")) {
			// PNG is lossless, so the quality value 100 has no effect.
			shot.compress(Bitmap.CompressFormat.PNG, 100, out);
		}
		System.out.println("The screen is saved in target/start.png");
	}
}
