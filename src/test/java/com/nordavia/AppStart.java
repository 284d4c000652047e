package com.nordavia;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.nordavia.info.LoginInfo;
import com.nordavia.model.StaticModel;

import gameserver.GameServer;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import static org.robolectric.Shadows.shadowOf;

/**
 * The app's start under Robolectric, its host here: starts the stand-in game server, points the app
 * at it and launches the manifest's launcher activity, then prints what the start menu shows and
 * the login that came back. Run by the README's start command, not by the test suite.
 */
@RunWith(RobolectricTestRunner.class)
public class AppStart {

	@Test
	public void start() throws Exception {
		GameServer server = new GameServer();
		StaticModel.HTTPURL = server.url();
		Context context = RuntimeEnvironment.getApplication();
		Intent launch = context.getPackageManager().getLaunchIntentForPackage(context.getPackageName());
		@SuppressWarnings("unchecked")
		Class<? extends Activity> launcher = (Class<? extends Activity>) Class.forName(launch.getComponent().getClassName());
		Activity activity = Robolectric.buildActivity(launcher, launch).setup().get();
		System.out.println("started " + launcher.getSimpleName() + ", showing:");
		print(activity.getWindow().getDecorView());
		for (long end = System.currentTimeMillis() + 10000; LoginInfo.getInstance().getToken() == null
				&& System.currentTimeMillis() < end; Thread.sleep(50)) {
			shadowOf(Looper.getMainLooper()).idle();
		}
		LoginInfo login = LoginInfo.getInstance();
		System.out.println("login: id " + login.getId() + ", token " + login.getToken() + ", best " + login.getIntegral());
		server.stop();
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
