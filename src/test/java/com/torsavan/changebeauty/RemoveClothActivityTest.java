/*
 * Follows slot 0 from MainActivity into RemoveClothActivity with native graphics, wipes a
 * horizontal stroke and checks the rendered pixels. The test takes a0 as the cover and a1 as the
 * picture beneath. A pixel therefore has a1's corner colour where the stroke cleared the cover and
 * a0's where it did not. Every MediaPlayer shadow is collected as it is created, so the test can
 * check that the sound started.
 */
package com.torsavan.changebeauty;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotEquals;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.GridView;

import java.util.ArrayList;
import java.util.List;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowMediaPlayer;

@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class RemoveClothActivityTest {

	private static void touch(View view, int action, float x, float y) {
		view.dispatchTouchEvent(MotionEvent.obtain(0, 0, action, x, y, 0));
	}

	@Test
	public void wipingClearsTheCoverWhereTheFingerMoved() {
		List<ShadowMediaPlayer> players = new ArrayList<>();
		// Robolectric's MediaPlayer needs media info for its source. Here that is a 300 ms
		// duration with no preparation delay.
		ShadowMediaPlayer.setMediaInfoProvider(source -> new ShadowMediaPlayer.MediaInfo(300, 0));
		ShadowMediaPlayer.setCreateListener((player, shadow) -> players.add(shadow));
		MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
		GridView grid = main.findViewById(R.id.gridview);
		grid.performItemClick(null, 0, 0);
		Intent intent = shadowOf(main).getNextStartedActivity();
		RemoveClothActivity cloth = Robolectric.buildActivity(RemoveClothActivity.class, intent).setup().get();
		// The first child of the content frame is the ClothView that onCreate passed to
		// setContentView.
		View view = ((ViewGroup) cloth.findViewById(android.R.id.content)).getChildAt(0);

		touch(view, MotionEvent.ACTION_DOWN, 40, 100);
		touch(view, MotionEvent.ACTION_MOVE, 160, 100);
		touch(view, MotionEvent.ACTION_MOVE, 280, 100);
		touch(view, MotionEvent.ACTION_UP, 280, 100);
		Bitmap shown = Bitmap.createBitmap(view.getWidth(), view.getHeight(), Bitmap.Config.ARGB_8888);
		view.draw(new Canvas(shown));

		int cover = BitmapFactory.decodeResource(cloth.getResources(), R.drawable.a0).getPixel(0, 0);
		int beneath = BitmapFactory.decodeResource(cloth.getResources(), R.drawable.a1).getPixel(0, 0);
		// Without distinct colours the checks below could not tell a wiped pixel from a covered
		// one.
		assertNotEquals(cover, beneath);
		assertEquals(beneath, shown.getPixel(40, 100));
		// (100,100) lies on the segment from x=40 to x=160, so it checks the line drawn by the
		// first MOVE and not just the touched points.
		assertEquals(beneath, shown.getPixel(100, 100));
		// This point is 10 px below the stroke's end, inside the round cap as long as half the
		// stroke width exceeds 10 px.
		assertEquals(beneath, shown.getPixel(280, 110));
		// This point is 100 px below the stroke and (10,10) is far from it, so both must still
		// show the cover.
		assertEquals(cover, shown.getPixel(100, 200));
		assertEquals(cover, shown.getPixel(10, 10));
		assertEquals(R.raw.nvsheng, players.get(0).getSourceResId());
		assertEquals(ShadowMediaPlayer.State.STARTED, players.get(0).getState());
	}
}
