package com.nordavia.activity;

import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.nordavia.info.LoginInfo;

import org.junit.Test;

/**
 * The app's start under Robolectric, its host here: with the stand-in game server running and the
 * app pointed at it, launches the manifest's launcher activity, then prints what the start menu
 * shows and the login that came back. Run by the README's start command, not by the test suite.
 */
public class AppStart extends AppTest {

	@Test
	public void start() throws Exception {
		MainActivity menu = launch();
		System.out.println("started " + menu.getClass().getSimpleName() + ", showing:");
		print(menu.getWindow().getDecorView());
		idleUntil(() -> LoginInfo.getInstance().getToken() != null);
		LoginInfo login = LoginInfo.getInstance();
		System.out.println("login: id " + login.getId() + ", token " + login.getToken() + ", best " + login.getIntegral());
	}

	private static void print(View view) {
		if (view instanceof TextView && view.getVisibility() == View.VISIBLE) {
			System.out.println("  " + ((TextView) view).getText());
		} else if (view instanceof ViewGroup) {
			for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
				print(((ViewGroup) view).getChildAt(i));
			}
		}
	}
}
