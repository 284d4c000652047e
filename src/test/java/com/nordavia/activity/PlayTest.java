/*
 * Plays rounds on a PlayActivity opened from the menu. It checks the drag, the countdown, the
 * play-time clock, the sound, the trial service and the conversion helpers. Two clocks are mixed.
 * Countdowns and delayed steps run on the paused main looper and are pushed forward with idleFor.
 * Play time is measured in real milliseconds, so playFor sleeps the thread before idling.
 */
package com.nordavia.activity;

import android.app.AlertDialog;
import android.app.Application;
import android.content.Intent;
import android.media.MediaPlayer;
import android.os.Looper;
import android.os.SystemClock;
import android.view.KeyEvent;
import android.view.MotionEvent;
import android.view.View;
import android.widget.ImageView;
import android.widget.ListView;

import com.nordavia.service.SaleService;
import com.nordavia.utility.Displayutility;
import com.y.j4.R;

import java.time.Duration;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** The play round, its clock, its sound and the trial, and the rules they rest on. */
public class PlayTest extends AppTest {

	/**
	 * Opens the play screen the way a player does, through the menu's start entry, so the screen
	 * receives the intent the menu builds.
	 */
	private PlayActivity play() throws Exception {
		MainActivity menu = launch();
		menu.findViewById(R.id.MenuStart).performClick();
		return next(menu);
	}

	/**
	 * Moves the paused main looper's clock forward and runs every message that falls due, without
	 * any real waiting.
	 */
	private static void idleFor(int millis) {
		shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(millis));
	}

	/** The play-time clock runs on a real timer: waits until that much real time has passed since start. */
	private static void playFor(long start, int millis) throws InterruptedException {
		// Sleeps only for what remains of the span measured from start, or not at all once it has
		// passed, then runs what is queued.
		Thread.sleep(Math.max(0, start + millis - System.currentTimeMillis()));
		idle();
	}

	private static int image(GameOverActivity over, int id) {
		return shadowOf(((ImageView) over.findViewById(id)).getBackground()).getCreatedFromResId();
	}

	@Test
	public void anUpwardDragAndARestEndInTheGameOverScreen() throws Exception {
		PlayActivity play = play();
		assertEquals("最佳成绩0.0", text(play, R.id.MyBestStore));
		ListView list = play.findViewById(R.id.PlayListView);
		assertEquals("1", text(list.getChildAt(1), R.id.Item_TopNum));
		long start = System.currentTimeMillis();
		touchAndMove(list, 400, 100);
		restAndLift(list, 100);
		idleFor(1500);// the countdown starts a second after the list comes to rest
		assertEquals("5", text(play, R.id.CdownTime));
		// Real time since the drag started must reach 1.5 s. Play time is shown in whole seconds,
		// so the result reads 0分1秒. idleFor(6000) then runs out the countdown, which opens the
		// result screen.
		playFor(start, 1500);
		idleFor(6000);
		GameOverActivity over = next(play);
		assertTrue(Double.parseDouble(text(over, R.id.Top_Long)) > 0);
		assertEquals("0分1秒", text(over, R.id.Result_Minute));
		// a slow run: the lowest speed band
		assertEquals(R.drawable.five, image(over, R.id.Wuliao_Star));
		assertEquals(R.drawable.one, image(over, R.id.Shousu_Star2));
	}

	@Test
	public void playTimeCountsSecondsAndTheOverButtonEndsAtOnce() throws Exception {
		PlayActivity play = play();
		ListView list = play.findViewById(R.id.PlayListView);
		long start = System.currentTimeMillis();
		touchAndMove(list, 400, 100);
		restAndLift(list, 100);
		View over = play.findViewById(R.id.Over_Button);
		idleFor(1500);
		assertEquals(View.VISIBLE, over.getVisibility());
		// 2.5 s of real play time reads 0分2秒 and goes to the result screen as the PlayTime extra,
		// without waiting for the countdown.
		playFor(start, 2500);
		over.performClick();
		Intent result = shadowOf(play).getNextStartedActivity();
		assertEquals("0分2秒", result.getStringExtra("PlayTime"));
	}

	@Test
	public void theBackKeyAsksBeforeLeavingTheGame() throws Exception {
		PlayActivity play = play();
		KeyEvent back = new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK);
		play.onKeyDown(KeyEvent.KEYCODE_BACK, back);
		assertEquals("确定要退出游戏吗?", shadowOf(dialog()).getMessage().toString());
		press(dialog(), AlertDialog.BUTTON_NEGATIVE);
		assertFalse(play.isFinishing());
		play.onKeyDown(KeyEvent.KEYCODE_BACK, back);
		press(dialog(), AlertDialog.BUTTON_POSITIVE);
		assertTrue(play.isFinishing());
	}

	@Test
	public void aDragStartsTheSoundOnlyWhenMusicIsOn() throws Exception {
		Application app = RuntimeEnvironment.getApplication();
		// The switch is stored before each play screen is opened. mp3Player is then read by
		// reflection to see whether the drag started it.
		app.getSharedPreferences("IsMusic", 0).edit().putBoolean("ISMUSIC", false).commit();
		PlayActivity silent = play();
		touchAndMove(silent.findViewById(R.id.PlayListView), 400, 100);
		assertFalse(((MediaPlayer) field(silent, "mp3Player")).isPlaying());

		app.getSharedPreferences("IsMusic", 0).edit().putBoolean("ISMUSIC", true).commit();
		PlayActivity loud = play();
		touchAndMove(loud.findViewById(R.id.PlayListView), 400, 100);
		assertTrue(((MediaPlayer) field(loud, "mp3Player")).isPlaying());
	}

	@Test
	public void theFirstRunGetsTheLongTrialAndItsEndIsNotPaid() throws Exception {
		Application app = RuntimeEnvironment.getApplication();
		// Robolectric starts each test with empty preferences, so the first screen opened is a
		// first run and passes IsTime 300 to SaleService; the next screen passes 1.
		play();
		Intent first = shadowOf(app).getNextStartedService();
		assertEquals(SaleService.class.getName(), first.getComponent().getClassName());
		assertEquals(300, first.getIntExtra("IsTime", 0));
		play();
		assertEquals(1, shadowOf(app).getNextStartedService().getIntExtra("IsTime", 0));

		// Sending the service's broadcast by hand makes the app stop SaleService and show 扣费失败！.
		app.sendBroadcast(new Intent("com.sale.broadcast"));
		idle();
		assertEquals(SaleService.class.getName(), shadowOf(app).getNextStoppedService().getComponent().getClassName());
		assertEquals("扣费失败！", ShadowToast.getTextOfLatestToast());
	}

	@Test
	public void theSaleServiceBroadcastsAfterItsSeconds() throws Exception {
		Application app = RuntimeEnvironment.getApplication();
		// Builds the service directly with an IsTime of one second. Half a second of real time
		// later nothing has been broadcast, and idleUntil then waits in real time for the
		// broadcast.
		SaleService service = Robolectric.buildService(SaleService.class,
				new Intent().putExtra("IsTime", 1)).create().startCommand(0, 1).get();
		Thread.sleep(500);
		idle();
		assertTrue(shadowOf(app).getBroadcastIntents().isEmpty());
		idleUntil(() -> !shadowOf(app).getBroadcastIntents().isEmpty());
		assertEquals("com.sale.broadcast", shadowOf(app).getBroadcastIntents().get(0).getAction());
		service.onDestroy();
	}

	@Test
	public void theListMovesUpwardOnly() throws Exception {
		ListView list = play().findViewById(R.id.PlayListView);
		// a cancelled touch reaches the list, so no row stays pressed
		long t = SystemClock.uptimeMillis();
		list.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_DOWN, 100, 200, 0));
		// Held for 200 ms of looper time, longer than the tap timeout, the touch leaves the list
		// marked as pressed before it is cancelled.
		idleFor(200);
		assertTrue(list.isPressed());
		list.dispatchTouchEvent(MotionEvent.obtain(t, t + 200, MotionEvent.ACTION_CANCEL, 100, 200, 0));
		assertFalse(list.isPressed());
		// A downward drag from the top leaves the scroll at 0. After an upward drag has moved the
		// list, a downward drag leaves the scroll exactly where it was.
		touchAndMove(list, 200, 300);
		assertEquals(0.0, Displayutility.getScrollY((com.nordavia.view.LongListview) list), 0);
		restAndLift(list, 300);
		touchAndMove(list, 300, 100);
		double top = Displayutility.getScrollY((com.nordavia.view.LongListview) list);
		assertTrue(top > 0);
		touchAndMove(list, 100, 250);
		assertEquals(top, Displayutility.getScrollY((com.nordavia.view.LongListview) list), 0);
	}

	@Test
	public void aResultScreenLeftWithoutAResultLetsTheRoundGoOn() throws Exception {
		GameOverActivity over = playARound("小明", 1000);
		// Leaving the result screen with back returns no result, and the round goes on. Its play
		// time then counts from the next drag, so 1.5 s later the Over button reports 0分1秒.
		over.onBackPressed();
		closeAndReturn(over);
		long start = System.currentTimeMillis();
		touchAndMove(play.findViewById(R.id.PlayListView), 400, 100);
		playFor(start, 1500);
		play.findViewById(R.id.Over_Button).performClick();
		assertEquals("0分1秒", shadowOf(play).getNextStartedActivity().getStringExtra("PlayTime"));
	}

	@Test
	public void aDragCancelsTheCountdown() throws Exception {
		PlayActivity play = play();
		ListView list = play.findViewById(R.id.PlayListView);
		touchAndMove(list, 400, 100);
		restAndLift(list, 100);
		// After 2.5 s of looper time the countdown shows 4. A new drag hides it, and no result
		// screen opens through 10 s more. The next rest starts the countdown again from 5.
		idleFor(2500);
		assertEquals("4", text(play, R.id.CdownTime));
		touchAndMove(list, 400, 100);
		assertEquals(View.GONE, play.findViewById(R.id.CdownTime).getVisibility());
		idleFor(10000);
		assertNull(shadowOf(play).getNextStartedActivity());
		restAndLift(list, 100);
		idleFor(1500);
		assertEquals("5", text(play, R.id.CdownTime));
	}

	@Test
	public void starBandsFollowTheSpeed() throws Exception {
		PlayActivity play = play();
		// Each 0.4 of speed adds one speed star: below 0.4 gives one star, and 1.6 reaches five.
		// BorStar always makes the two counts add up to 6.
		double[] speeds = { 0.39, 0.4, 0.8, 1.2, 1.6, 2.0, 2.5 };
		int[] speedStars = { 1, 2, 3, 4, 5, 5, 5 };// above 2.0 the stars stay as they were
		for (int i = 0; i < speeds.length; i++) {
			play.SetStarNum(speeds[i]);
			assertEquals(speedStars[i], field(play, "SpeedStar"));
			assertEquals(6 - speedStars[i], field(play, "BorStar"));
		}
		assertEquals(0.5, Displayutility.GetStar(10, 5.0), 0);
	}

	@Test
	public void distanceTimeAndRulerNumbersConvert() throws Exception {
		PlayActivity play = play();
		// 1000 px at 160 dpi: 6.25 inches, 15.875 cm, 0.16 m
		assertEquals(0.16, Displayutility.GetMetre(play, 1000.0), 0);
		// 125 s gives 2分5秒: the whole minutes, then the remaining seconds, with no padding.
		assertEquals("2分5秒", Displayutility.GetTime(125));
		assertEquals("9999", Displayutility.GetNum(9999));
		// Up to four digits a number shows as it is. Above that it is written in 万 or 亿 followed
		// by one digit of the remainder. For example, 123456 is 12 万 and 3456, shown as 12万3, and
		// 1234567890 is 12 亿 and 34567890, shown as 12亿3.
		assertEquals("12万3", Displayutility.GetNum(123456));
		assertEquals("12亿3", Displayutility.GetNum(1234567890));
	}
}
