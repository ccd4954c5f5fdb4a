/*
 * Shows a picture under a cover image and lets the user wipe the cover away with a finger.
 * onCreate reads the "imagePosition" extra and uses it to pick the cover from MainActivity.imageid
 * and the picture beneath from imageid1 at the same index, then hands both to ClothView. ClothView
 * copies the cover into an off-screen bitmap in onSizeChanged, clears round strokes from that
 * bitmap on each touch, and in onDraw paints the picture first and the cover over it. The activity
 * owns one MediaPlayer, which is started on every finger-down and released in onDestroy.
 */
package com.torsavan.changebeauty;

import android.app.Activity;
import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.PorterDuff;
import android.graphics.PorterDuffXfermode;
import android.graphics.Rect;
import android.media.MediaPlayer;
import android.os.Bundle;
import android.view.MotionEvent;
import android.view.View;
import android.view.Window;

public class RemoveClothActivity extends Activity {
	private MediaPlayer mp;

	// 衣服下面的图片，与MainActivity.imageid的前42个一一对应
	private int[] imageid1 = {
			R.drawable.a1, R.drawable.b1, R.drawable.c1, R.drawable.d1, R.drawable.e1,
			R.drawable.f1, R.drawable.g1, R.drawable.h1, R.drawable.j1, R.drawable.k1,
			R.drawable.m1, R.drawable.n1, R.drawable.o1, R.drawable.p1, R.drawable.q1,
			R.drawable.r1, R.drawable.s1, R.drawable.t1, R.drawable.u1, R.drawable.p01s,
			R.drawable.p02s, R.drawable.p03s, R.drawable.p04s, R.drawable.p05s, R.drawable.p06s,
			R.drawable.p07s, R.drawable.p08s, R.drawable.p09s, R.drawable.p10s, R.drawable.p11s,
			R.drawable.p12s, R.drawable.p13s, R.drawable.p14s, R.drawable.p15s, R.drawable.p16s,
			R.drawable.p17s, R.drawable.p18s, R.drawable.p19s, R.drawable.p20s, R.drawable.p21s,
			R.drawable.p22s, R.drawable.p23s };

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		int position = getIntent().getIntExtra("imagePosition", 0);
		mp = MediaPlayer.create(this, R.raw.nvsheng);
		setContentView(new ClothView(this, MainActivity.imageid[position], imageid1[position]));
	}

	@Override
	protected void onDestroy() {
		super.onDestroy();
		// The player is created once in onCreate, so this is its single release.
		mp.release();
	}

	// 底图铺满屏幕，衣服盖在上面；手指按下和划过的地方，衣服被擦掉一块圆形
	class ClothView extends View {
		private int clothId;
		private Bitmap under;
		private Bitmap cloth;
		private Canvas clothCanvas;
		private Rect screen;
		private Paint paint = new Paint();
		private float lastX;
		private float lastY;

		public ClothView(Context context, int clothId, int underId) {
			super(context);
			this.clothId = clothId;
			under = BitmapFactory.decodeResource(getResources(), underId);
			paint.setAntiAlias(true);
			// CLEAR turns every pixel the paint touches on cloth fully transparent, so the under
			// picture shows through there in onDraw.
			paint.setXfermode(new PorterDuffXfermode(PorterDuff.Mode.CLEAR));
			paint.setStyle(Paint.Style.STROKE);
			paint.setStrokeCap(Paint.Cap.ROUND);
			paint.setStrokeJoin(Paint.Join.ROUND);
			// The width is 40 dp turned into pixels: at density 2 it is 80 px, so each stroke
			// clears a band 80 px wide. The round cap makes the drawPoint at finger-down a disk of
			// that diameter.
			paint.setStrokeWidth(40 * getResources().getDisplayMetrics().density);
		}

		@Override
		protected void onSizeChanged(int w, int h, int oldw, int oldh) {
			// screen, cloth and clothCanvas stay null until layout gives the view a size, so
			// onDraw and onTouchEvent depend on this having run. A later resize rebuilds cloth
			// from the resource, and everything wiped so far comes back.
			screen = new Rect(0, 0, w, h);
			cloth = Bitmap.createBitmap(w, h, Bitmap.Config.ARGB_8888);
			clothCanvas = new Canvas(cloth);
			clothCanvas.drawBitmap(BitmapFactory.decodeResource(getResources(), clothId), null, screen, null);
		}

		@Override
		protected void onDraw(Canvas canvas) {
			canvas.drawBitmap(under, null, screen, null);
			canvas.drawBitmap(cloth, 0, 0, null);
		}

		/**
		 * ACTION_UP and any other action only record the position and redraw. Returning true keeps
		 * the MOVE events of the gesture coming.
		 */
		@Override
		public boolean onTouchEvent(MotionEvent event) {
			float x = event.getX();
			float y = event.getY();
			if (event.getAction() == MotionEvent.ACTION_DOWN) {
				mp.start();
				clothCanvas.drawPoint(x, y, paint);
			} else if (event.getAction() == MotionEvent.ACTION_MOVE) {
				clothCanvas.drawLine(lastX, lastY, x, y, paint);
			}
			lastX = x;
			lastY = y;
			invalidate();
			return true;
		}
	}
}
