/*
 * Launches the menu as the launcher starts it, then checks its four entries, the back-key exit
 * prompt and the help, developer and settings screens. Each screen is opened by taking the intent
 * the menu last started and building that activity, so every check follows the app's own
 * navigation. The settings check shows that the music switch is read from the IsMusic preferences,
 * not from the static flag.
 */
package com.nordavia.activity;

import android.app.Activity;
import android.app.AlertDialog;
import android.view.KeyEvent;
import android.widget.ImageView;

import com.nordavia.model.StaticModel;
import com.y.j4.R;

import org.junit.Test;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** The start menu, its exit prompt, and the help, developer and settings screens. */
public class MenuTest extends AppTest {

	@Test
	public void eachMenuEntryOpensItsScreen() throws Exception {
		MainActivity menu = launch();
		// The three arrays line up by index: entry id, its label, and the activity a click on it
		// must start. getNextStartedActivity removes each intent from the queue, so every click is
		// matched with the start it caused.
		int[] entries = { R.id.MenuStart, R.id.MenuHelp, R.id.MenuSetting, R.id.MenuDevelop };
		String[] words = { "开始", "帮助", "设置", "开发者" };
		Class<?>[] screens = { PlayActivity.class, HelpActivity.class, SettingActivity.class, DevelopActivity.class };
		for (int i = 0; i < entries.length; i++) {
			assertEquals(words[i], text(menu, entries[i]));
			menu.findViewById(entries[i]).performClick();
			assertEquals(screens[i].getName(), shadowOf(menu).getNextStartedActivity().getComponent().getClassName());
		}
	}

	@Test
	public void aKeyOpensTheExitPromptWhereCancelStaysAndConfirmFinishes() {
		MainActivity menu = launch();
		// Each back press shows a new dialog and dialog() returns the latest one, so the second
		// press is answered on its own prompt.
		menu.onKeyDown(KeyEvent.KEYCODE_BACK, new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK));
		press(dialog(), AlertDialog.BUTTON_NEGATIVE);
		assertFalse(menu.isFinishing());
		menu.onKeyDown(KeyEvent.KEYCODE_BACK, new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK));
		press(dialog(), AlertDialog.BUTTON_POSITIVE);
		assertTrue(menu.isFinishing());
	}

	@Test
	public void helpAndDeveloperShowTitleAndCloseOnTheBackIcon() throws Exception {
		MainActivity menu = launch();
		menu.findViewById(R.id.MenuHelp).performClick();
		Activity help = next(menu);
		assertEquals("帮助", text(help, R.id.Title_Text));
		// The help body is compared with the string resource rather than with a literal, so a
		// change to the text leaves the test valid.
		assertEquals(help.getString(R.string.help_text), text(help, R.id.HelpText));
		help.findViewById(R.id.ic_back).performClick();
		assertTrue(help.isFinishing());

		menu.findViewById(R.id.MenuDevelop).performClick();
		Activity develop = next(menu);
		assertEquals("开发者", text(develop, R.id.Title_Text));
		develop.findViewById(R.id.ic_back).performClick();
		assertTrue(develop.isFinishing());
	}

	@Test
	public void settingsShowAndToggleTheStoredMusicSwitch() throws Exception {
		MainActivity menu = launch();
		menu.findViewById(R.id.MenuSetting).performClick();
		Activity settings = next(menu);
		assertEquals("设置", text(settings, R.id.Title_Text));
		// With nothing stored yet, the music switch shows as on.
		assertEquals(R.drawable.setting_on, musicImage(settings));

		settings.findViewById(R.id.MusicButton).performClick();
		assertEquals(R.drawable.setting_off, musicImage(settings));
		assertFalse(settings.getSharedPreferences("IsMusic", 0).getBoolean("ISMUSIC", true));

		// Setting the static flag back to true does not change what a new settings screen shows.
		// The screen shows the stored false, so the image stays off, and one more click stores
		// true again.
		StaticModel.ISMUSIC = true;
		menu.findViewById(R.id.MenuSetting).performClick();
		Activity again = next(menu);
		assertEquals(R.drawable.setting_off, musicImage(again));
		again.findViewById(R.id.MusicButton).performClick();
		assertTrue(again.getSharedPreferences("IsMusic", 0).getBoolean("ISMUSIC", false));
		again.findViewById(R.id.ic_back).performClick();
		assertTrue(again.isFinishing());
	}

	private static int musicImage(Activity settings) {
		// Identifies the drawable by the resource it was created from, read through its
		// Robolectric shadow.
		return shadowOf(((ImageView) settings.findViewById(R.id.MusicButton)).getDrawable()).getCreatedFromResId();
	}
}
