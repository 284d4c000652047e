/*
 * Plays a real round through AppTest.playARound and then checks the result screen: what it stores,
 * which dialogs it opens and which result code it hands back to the play screen. A best of 0 makes
 * any run a new best, while 1000 keeps the run below it. Result code 2 makes the play screen start
 * a new PlayActivity and finish; result code 1 only finishes it.
 */
package com.nordavia.activity;

import android.app.AlertDialog;
import android.content.Intent;
import android.view.KeyEvent;

import com.nordavia.info.LoginInfo;
import com.y.j4.R;

import org.junit.Test;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** The result screen, where it leads, and sharing. */
public class GameOverTest extends AppTest {

	private static String message(AlertDialog dialog) {
		return shadowOf(dialog).getMessage().toString();
	}

	@Test
	public void aNewBestIsStoredAndOffersTheSubmission() throws Exception {
		GameOverActivity over = playARound("小明", 0);
		double distance = Double.parseDouble(text(over, R.id.Top_Long));
		assertTrue(distance > 0);
		// The best is kept as a float under "distance" in the Distance preferences, so the shown
		// double is cast before it is compared with zero tolerance.
		assertEquals((float) distance, over.getSharedPreferences("Distance", 0).getFloat("distance", 0), 0);
		assertEquals(distance, LoginInfo.getInstance().getIntegral(), 0);
		assertEquals("提交分数么?", message(dialog()));
	}

	@Test
	public void aRunBelowTheBestIsNotStored() throws Exception {
		GameOverActivity over = playARound("小明", 1000);
		assertFalse(over.getSharedPreferences("Distance", 0).contains("distance"));
		assertEquals(1000, LoginInfo.getInstance().getIntegral(), 0);
		// With no new best there is no submission prompt, and no dialog opens at all.
		assertNull(dialog());
	}

	@Test
	public void playAgainStartsAFreshGame() throws Exception {
		GameOverActivity over = playARound("小明", 0);
		assertEquals("再玩一次", text(over.findViewById(R.id.GameOver_AgainButton), R.id.Button_Text));
		over.findViewById(R.id.GameOver_AgainButton).performClick();
		// Play again sets result code 2 and finishes the screen. closeAndReturn then passes that
		// code to the waiting play screen, which must start a new PlayActivity and finish itself.
		assertEquals(2, shadowOf(over).getResultCode());
		closeAndReturn(over);
		assertEquals(PlayActivity.class.getName(), shadowOf(play).getNextStartedActivity().getComponent().getClassName());
		assertTrue(play.isFinishing());
	}

	@Test
	public void theBackKeyOrButtonConfirmedReturnsToTheMenu() throws Exception {
		GameOverActivity over = playARound("小明", 0);
		assertEquals("返回", text(over.findViewById(R.id.GameOver_BackButton), R.id.Button_Text));
		over.findViewById(R.id.GameOver_BackButton).performClick();
		assertEquals("返回菜单", message(dialog()));
		press(dialog(), AlertDialog.BUTTON_NEGATIVE);
		assertFalse(over.isFinishing());

		// The back key raises the same prompt as the back button. Confirming it gives result code
		// 1, on which the play screen finishes and starts nothing.
		over.onKeyDown(KeyEvent.KEYCODE_BACK, new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK));
		assertEquals("返回菜单", message(dialog()));
		press(dialog(), AlertDialog.BUTTON_POSITIVE);
		assertEquals(1, shadowOf(over).getResultCode());
		closeAndReturn(over);
		assertTrue(play.isFinishing());
		assertNull(shadowOf(play).getNextStartedActivity());
	}

	@Test
	public void shareHandsTheBestToTheShareChooser() throws Exception {
		GameOverActivity over = playARound("小明", 0);
		assertEquals("分享", text(over.findViewById(R.id.GameOver_FenxiangButton), R.id.Button_Text));
		over.findViewById(R.id.GameOver_FenxiangButton).performClick();
		Intent chooser = shadowOf(over).getNextStartedActivity();
		assertEquals(Intent.ACTION_CHOOSER, chooser.getAction());
		Intent send = chooser.getParcelableExtra(Intent.EXTRA_INTENT);
		assertEquals(Intent.ACTION_SEND, send.getAction());
		// The share text carries the stored best as Java prints a double, so a best of 12.5
		// appears as 我跑了12.5米.
		assertTrue(send.getStringExtra(Intent.EXTRA_TEXT).contains("我跑了" + LoginInfo.getInstance().getIntegral() + "米"));
	}
}
