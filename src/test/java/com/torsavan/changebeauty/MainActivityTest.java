/*
 * Drives MainActivity under Robolectric through its grid, its dialogs and the back key, and checks
 * the state it keeps in the "tiger" SharedPreferences. That state is a per-slot "gril" flag
 * ("good" unlocked, "error" locked), a per-slot "dianci" counter and the "zongfen" points total.
 * Each test builds a fresh activity in start. Wall points are raised with Dianle.addPointsForTest
 * and picked up by taking the activity through stop and restart.
 */
package com.torsavan.changebeauty;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Looper;
import android.view.KeyEvent;
import android.view.Window;
import android.widget.GridView;
import android.widget.LinearLayout;

import com.dianle.Dianle;
import com.mobisage.android.MobiSageAdBanner;

import java.util.regex.Matcher;
import java.util.regex.Pattern;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowToast;

@RunWith(RobolectricTestRunner.class)
public class MainActivityTest {
	private static final String NOT_ENOUGH_POINTS = "亲，你的积分不够解锁我咯，快去获取积分吧";

	private ActivityController<MainActivity> controller;
	private MainActivity activity;
	private SharedPreferences sp;

	@Before
	public void start() {
		// setup runs create, start and resume, so the grid and the seeded preferences already
		// exist when each test begins.
		controller = Robolectric.buildActivity(MainActivity.class).setup();
		activity = controller.get();
		sp = activity.getSharedPreferences("tiger", Context.MODE_PRIVATE);
	}

	private void tap(int position) {
		GridView grid = activity.findViewById(R.id.gridview);
		grid.performItemClick(null, position, position);
		// Idling the main looper runs posted work, so the dialogs and started intents that follow
		// a click are there to inspect.
		shadowOf(Looper.getMainLooper()).idle();
	}

	private AlertDialog latestDialog(String message) {
		AlertDialog dialog = ShadowAlertDialog.getLatestAlertDialog();
		assertTrue(dialog.isShowing());
		assertEquals(message, shadowOf(dialog).getMessage().toString());
		return dialog;
	}

	private void press(AlertDialog dialog, int button) {
		dialog.getButton(button).performClick();
		shadowOf(Looper.getMainLooper()).idle();
	}

	private void backFromWall() {
		// Simulates leaving for the wall and coming back. The wall test shows points are picked up
		// on this path only after slot 43 was tapped to open the wall.
		controller.pause().stop().restart().resume();
	}

	@Test
	public void startShowsBannerAndGridAndSeedsTheState() {
		assertTrue(activity.getWindow().hasFeature(Window.FEATURE_NO_TITLE));
		LinearLayout adContainer = activity.findViewById(R.id.ad_container);
		assertTrue(adContainer.getChildAt(0) instanceof MobiSageAdBanner);
		GridView grid = activity.findViewById(R.id.gridview);
		// There are 44 items: picture slots 0..41, which have flags, then 42 for the final picture
		// and 43 for the wall.
		assertEquals(44, grid.getAdapter().getCount());
		assertEquals("good", sp.getString("isgeng", null));
		assertEquals("good", sp.getString("gril0", null));
		for (int i = 1; i < 42; i++) {
			assertEquals("error", sp.getString("gril" + i, null));
			assertEquals(30, sp.getInt("dianci" + i, 0));
		}
		assertEquals(0, sp.getInt("zongfen", -1));
	}

	@Test
	public void openingAnUnlockedSlotCountsItAndStartsThePictureScreen() {
		tap(0);
		assertEquals(1, sp.getInt("dianci0", -1));
		Intent started = shadowOf(activity).getNextStartedActivity();
		assertEquals(RemoveClothActivity.class.getName(), started.getComponent().getClassName());
		assertEquals(0, started.getIntExtra("imagePosition", -1));
	}

	@Test
	public void theOpeningAtCount30IsTheLastBeforeTheSlotLocks() {
		// Starting from 29, the first tap makes the counter 30 and the slot stays unlocked. The
		// second makes it 31 and locks the slot, yet that opening still starts the picture screen.
		sp.edit().putInt("dianci0", 29).commit();
		tap(0);
		assertEquals("good", sp.getString("gril0", null));
		shadowOf(activity).getNextStartedActivity();
		tap(0);
		assertEquals("error", sp.getString("gril0", null));
		assertEquals(31, sp.getInt("dianci0", 0));
		assertEquals(0, shadowOf(activity).getNextStartedActivity().getIntExtra("imagePosition", -1));
	}

	@Test
	public void theDailyDrawUnlocksOneOfTheFirst18SlotsOnceADay() {
		tap(1);
		press(latestDialog("恭喜你获得今天一次体验抽奖机会"), AlertDialog.BUTTON_POSITIVE);
		String won = shadowOf(ShadowAlertDialog.getLatestAlertDialog()).getMessage().toString();
		Matcher m = Pattern.compile("第(\\d+)个").matcher(won);
		assertTrue(won, m.find());
		// The message numbers slots from 1, so 1 is subtracted to get the key index.
		int slot = Integer.parseInt(m.group(1)) - 1;
		assertTrue(slot < 18);
		assertEquals("good", sp.getString("gril" + slot, null));
		// The won slot's counter ends one below its seed: 30 gives 29 for slots 1..17, and 0 gives
		// -1 for slot 0.
		assertEquals((slot == 0 ? 0 : 30) - 1, sp.getInt("dianci" + slot, 0));

		// The same day a locked slot offers the wall instead, and the points come back with the user.
		tap(slot == 1 ? 2 : 1);
		press(latestDialog(NOT_ENOUGH_POINTS), AlertDialog.BUTTON_POSITIVE);
		Dianle.addPointsForTest(100);
		backFromWall();
		// 100 points are fewer than one unlock costs (250, as the wall test's numbers show), so
		// they all stay in the total.
		assertEquals(100, sp.getInt("zongfen", 0));
	}

	@Test
	public void givingUpTheDrawUnlocksNothing() {
		tap(1);
		AlertDialog draw = latestDialog("恭喜你获得今天一次体验抽奖机会");
		press(draw, AlertDialog.BUTTON_NEGATIVE);
		// The latest dialog is still the draw itself, so giving up opens no second dialog.
		assertSame(draw, ShadowAlertDialog.getLatestAlertDialog());
		for (int i = 1; i < 42; i++) {
			assertEquals("error", sp.getString("gril" + i, null));
		}
	}

	@Test
	public void pointsFromTheWallUnlockTheFirstLockedSlots() {
		tap(43);
		backFromWall();
		assertNull(ShadowToast.getLatestToast());

		// Points on the wall are collected only when the user comes back from it.
		sp.edit().putInt("zongfen", 100).commit();
		Dianle.addPointsForTest(420);
		backFromWall();
		// Although the balance is 420, it is not picked up because the wall was not opened before
		// this return.
		assertEquals("error", sp.getString("gril1", null));

		tap(43);
		backFromWall();
		assertEquals("您获得的420积分已加上，感谢您的支持，我会更努力", ShadowToast.getTextOfLatestToast());
		assertEquals("good", sp.getString("gril1", null));
		assertEquals("good", sp.getString("gril2", null));
		assertEquals(0, sp.getInt("dianci2", -1));
		assertEquals("error", sp.getString("gril3", null));
		// The total is 100 + 420 = 520. Unlocking slots 1 and 2 at 250 each leaves 20, and slot 3
		// stays locked.
		assertEquals(20, sp.getInt("zongfen", 0));
	}

	@Test
	public void pointsBeyondTheLastLockedSlotStayInTheTotal() {
		SharedPreferences.Editor editor = sp.edit();
		// Slots 1..40 are unlocked, so 41 is the last locked slot. 600 - 250 = 350 is kept because
		// no locked slot remains to spend it on.
		for (int i = 1; i < 41; i++) {
			editor.putString("gril" + i, "good");
		}
		editor.commit();
		tap(43);
		Dianle.addPointsForTest(600);
		backFromWall();
		assertEquals("good", sp.getString("gril41", null));
		assertEquals(350, sp.getInt("zongfen", 0));
	}

	@Test
	public void theFinalPictureWaitsForSlot41() {
		// Slot 42 refuses until gril41 is "good"; after that its dialog's positive button finishes
		// the activity.
		tap(42);
		latestDialog(NOT_ENOUGH_POINTS);
		sp.edit().putString("gril41", "good").commit();
		tap(42);
		press(latestDialog("亲，谢谢你对我的支持，我会继续努力的咯"), AlertDialog.BUTTON_POSITIVE);
		assertTrue(activity.isFinishing());
	}

	@Test
	public void backAsksBeforeClosing() {
		// The negative button on the back dialog keeps the activity open; only the positive one
		// finishes it.
		activity.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK));
		press(latestDialog("亲，我会想你的，记得下次再来咯！"), AlertDialog.BUTTON_NEGATIVE);
		assertFalse(activity.isFinishing());
		activity.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK));
		press(latestDialog("亲，我会想你的，记得下次再来咯！"), AlertDialog.BUTTON_POSITIVE);
		assertTrue(activity.isFinishing());
	}
}
