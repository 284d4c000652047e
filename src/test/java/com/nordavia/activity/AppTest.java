package com.nordavia.activity;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.Context;
import android.content.Intent;
import android.os.Looper;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;
import android.widget.TextView;

import java.lang.reflect.Field;
import java.util.function.BooleanSupplier;

import com.nordavia.info.LoginInfo;
import com.nordavia.model.StaticModel;
import com.y.j4.R;

import gameserver.GameServer;

import org.junit.After;
import org.junit.Before;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowMediaPlayer;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/**
 * Every test runs against a fresh stand-in game server, with the player signed out. Helpers: screens
 * started as the app starts them, the main looper, touches and dialogs.
 */
@RunWith(RobolectricTestRunner.class)
public abstract class AppTest {

	GameServer server;

	@Before
	public void startServer() throws Exception {
		server = new GameServer();
		StaticModel.HTTPURL = server.url();
		LoginInfo player = LoginInfo.getInstance();
		player.setId(null);
		player.setToken(null);
		player.setName(null);
		player.setIntegral(0);
		// MediaPlayer.create gives null under Robolectric unless the sound's length is known.
		ShadowMediaPlayer.setMediaInfoProvider(source -> new ShadowMediaPlayer.MediaInfo(1000, 0));
	}

	@After
	public void stopServer() {
		server.stop();
	}

	/** The menu as Android starts it: the manifest's launcher activity. */
	static MainActivity launch() {
		Context app = RuntimeEnvironment.getApplication();
		Intent launch = app.getPackageManager().getLaunchIntentForPackage(app.getPackageName());
		assertEquals(MainActivity.class.getName(), launch.getComponent().getClassName());
		return Robolectric.buildActivity(MainActivity.class, launch).setup().get();
	}

	/** Starts the screen the given one asked for last, with the intent it asked with. */
	@SuppressWarnings("unchecked")
	static <T extends Activity> T next(Activity from) throws ClassNotFoundException {
		Intent intent = shadowOf(from).getNextStartedActivity();
		assertNotNull("no screen was started", intent);
		Class<T> screen = (Class<T>) Class.forName(intent.getComponent().getClassName());
		return Robolectric.buildActivity(screen, intent).setup().get();
	}

	/** The play screen of the last round played. */
	PlayActivity play;

	/**
	 * Plays a round from the start menu, once the login has come back, by a player of that name and
	 * best; ends it with 结束 and opens its result screen.
	 */
	GameOverActivity playARound(String name, double best) throws Exception {
		MainActivity menu = launch();
		idleUntil(() -> LoginInfo.getInstance().getToken() != null);
		LoginInfo.getInstance().setName(name);
		LoginInfo.getInstance().setIntegral(best);
		menu.findViewById(R.id.MenuStart).performClick();
		play = next(menu);
		View list = play.findViewById(R.id.PlayListView);
		touchAndMove(list, 400, 100);
		restAndLift(list, 100);
		play.findViewById(R.id.Over_Button).performClick();
		return next(play);
	}

	/** Hands the result screen's result back to the play screen that asked for it. */
	void closeAndReturn(GameOverActivity over) {
		assertTrue(over.isFinishing());
		shadowOf(play).receiveResult(over.getIntent(), shadowOf(over).getResultCode(), shadowOf(over).getResultIntent());
	}

	static void idle() {
		shadowOf(Looper.getMainLooper()).idle();
	}

	/** Runs the main looper until done holds, waiting on the app's network threads for at most 10 s. */
	static void idleUntil(BooleanSupplier done) throws InterruptedException {
		long end = System.currentTimeMillis() + 10000;
		for (idle(); !done.getAsBoolean(); idle()) {
			assertTrue("timed out", System.currentTimeMillis() < end);
			Thread.sleep(20);
		}
	}

	static String text(Activity screen, int id) {
		return text(screen.getWindow().getDecorView(), id);
	}

	static String text(View parent, int id) {
		return ((TextView) parent.findViewById(id)).getText().toString();
	}

	static AlertDialog dialog() {
		return (AlertDialog) ShadowAlertDialog.getLatestDialog();
	}

	static void press(AlertDialog dialog, int button) {
		assertEquals(View.VISIBLE, dialog.getButton(button).getVisibility());
		dialog.getButton(button).performClick();
		idle();
	}

	/** Puts a finger down at fromY and moves it to toY in ten steps. */
	static void touchAndMove(View view, float fromY, float toY) {
		long t = SystemClock.uptimeMillis();
		view.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_DOWN, 100, fromY, 0));
		for (int i = 1; i <= 10; i++) {
			view.dispatchTouchEvent(MotionEvent.obtain(t, t + 20 * i, MotionEvent.ACTION_MOVE, 100,
					fromY + (toY - fromY) * i / 10, 0));
		}
		idle();
	}

	/** Lifts the finger after it has rested at y, so the list stops without a fling. */
	static void restAndLift(View view, float y) {
		long t = SystemClock.uptimeMillis() + 500;
		view.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_MOVE, 100, y, 0));
		view.dispatchTouchEvent(MotionEvent.obtain(t, t + 300, MotionEvent.ACTION_UP, 100, y, 0));
		idle();
	}

	static Object field(Object owner, String name) throws ReflectiveOperationException {
		Field field = owner.getClass().getDeclaredField(name);
		field.setAccessible(true);
		return field.get(owner);
	}
}
