/*
 * Runs login, the stored best, score submission, naming and the ranking against the GameServer
 * started for each test. Network work runs off the main thread, so each check waits with idleUntil
 * on a visible outcome, such as a token, a toast or a list's child count. Other members are made
 * by posting to the server with the app's own MyPost, so their data reaches the server in the same
 * form the app sends.
 */
package com.nordavia.activity;

import android.app.AlertDialog;
import android.content.Context;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.net.wifi.WifiManager;
import android.os.Message;
import android.widget.EditText;
import android.widget.ListView;

import com.nordavia.info.LoginInfo;
import com.nordavia.utility.MyPost;
import com.y.j4.R;

import java.util.ArrayList;

import org.apache.http.NameValuePair;
import org.apache.http.message.BasicNameValuePair;
import org.json.JSONObject;
import org.junit.Test;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowNetworkInfo;
import org.robolectric.shadows.ShadowToast;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** Login, the stored best, submission, the name and the ranking. */
public class ServerTest extends AppTest {

	/** A member of another device with a submitted score, made through the app's own post. */
	private static void member(String device, String name, double number) throws Exception {
		// Logs the given device in, then submits its score with the id and token from that reply;
		// the server must answer with data 1.
		MyPost post = new MyPost();
		ArrayList<NameValuePair> login = new ArrayList<NameValuePair>();
		login.add(new BasicNameValuePair("device", device));
		JSONObject data = new JSONObject(post.doPost("m=member&a=login", login)).getJSONObject("data");
		ArrayList<NameValuePair> score = new ArrayList<NameValuePair>();
		score.add(new BasicNameValuePair("uid", data.getString("id")));
		score.add(new BasicNameValuePair("token", data.getString("token")));
		score.add(new BasicNameValuePair("name", name));
		score.add(new BasicNameValuePair("number", "" + number));
		assertEquals(1, new JSONObject(post.doPost("m=member&a=subnumber", score)).getInt("data"));
	}

	/** Confirms the 提交分数么? dialog, the first one the result screen opened. */
	private static void submit() {
		// Takes the first dialog shown rather than the latest, because a name prompt can open
		// after the submission prompt.
		press((AlertDialog) ShadowDialog.getShownDialogs().get(0), AlertDialog.BUTTON_POSITIVE);
	}

	private static RankingActivity ranking(GameOverActivity over) throws Exception {
		over.findViewById(R.id.GameOver_PaihangButton).performClick();
		return next(over);
	}

	@Test
	public void theMenuLogsInAtStart() throws Exception {
		launch();
		idleUntil(() -> LoginInfo.getInstance().getToken() != null);
		// On a fresh server the first device gets id 1 and an empty name.
		assertEquals("1", LoginInfo.getInstance().getId());
		assertEquals("", LoginInfo.getInstance().getName());
	}

	@Test
	public void aDeviceWithNoMobileRadioLogsInOverWifi() throws Exception {
		Context app = RuntimeEnvironment.getApplication();
		// With no mobile network info, wifi is the only network left, and the login must still
		// come back.
		shadowOf((ConnectivityManager) app.getSystemService(Context.CONNECTIVITY_SERVICE)).setNetworkInfo(
				ConnectivityManager.TYPE_MOBILE, null);
		launch();
		idleUntil(() -> LoginInfo.getInstance().getToken() != null);
	}

	@Test
	public void theStoredBestShowsAfterARestartWithoutNetwork() throws Exception {
		Context app = RuntimeEnvironment.getApplication();
		// A best of 12.5 is stored and both networks are off. The play screen still shows 最佳成绩12.5
		// from storage, and the token stays null.
		app.getSharedPreferences("Distance", 0).edit().putFloat("distance", 12.5f).commit();
		((WifiManager) app.getSystemService(Context.WIFI_SERVICE)).setWifiEnabled(false);
		shadowOf((ConnectivityManager) app.getSystemService(Context.CONNECTIVITY_SERVICE)).setNetworkInfo(
				ConnectivityManager.TYPE_MOBILE, ShadowNetworkInfo.newInstance(NetworkInfo.DetailedState.DISCONNECTED,
						ConnectivityManager.TYPE_MOBILE, 0, true, NetworkInfo.State.DISCONNECTED));
		MainActivity menu = launch();
		menu.findViewById(R.id.MenuStart).performClick();
		assertEquals("最佳成绩12.5", text(next(menu), R.id.MyBestStore));
		assertNull(LoginInfo.getInstance().getToken());
	}

	@Test
	public void aNewBestWithoutANameAsksForItAndSubmitsBoth() throws Exception {
		// A new best with an empty name opens the 输入昵称 prompt. The typed name is stored before the
		// score is submitted, and the ranking then lists that name with the best followed by 米.
		GameOverActivity over = playARound("", 0);
		AlertDialog name = dialog();
		assertEquals("输入昵称", shadowOf(name).getTitle().toString());
		((EditText) name.findViewById(R.id.etUserName)).setText("小明");
		press(name, AlertDialog.BUTTON_POSITIVE);
		assertEquals("小明", LoginInfo.getInstance().getName());
		submit();
		idleUntil(() -> ShadowToast.getTextOfLatestToast() != null);
		assertEquals("提交成功", ShadowToast.getTextOfLatestToast());

		RankingActivity ranking = ranking(over);
		ListView list = ranking.findViewById(R.id.RankingListView);
		idleUntil(() -> list.getChildCount() == 1);
		assertEquals("小明", text(list.getChildAt(0), R.id.Ranking_UserName));
		assertEquals(LoginInfo.getInstance().getIntegral() + "米", text(list.getChildAt(0), R.id.Ranking_UserDistance));
	}

	@Test
	public void theRankingListsEveryScoreHighestFirst() throws Exception {
		// Three scores are posted out of order. The ranking must sort them highest first, number
		// them from 1 and show the empty name as 无名氏. 小明's run is not submitted, so only these
		// three rows appear.
		member("a", "", 5.0);
		member("b", "阿强", 9.0);
		member("c", "小红", 7.0);
		GameOverActivity over = playARound("小明", 0);
		RankingActivity ranking = ranking(over);
		assertEquals("排行", text(ranking, R.id.Title_Text));
		assertEquals("小明", text(ranking, R.id.Ranking_MyName));
		// The header shows the player's own name and best, with the best lacking the 米 suffix that
		// the rows use.
		assertEquals(LoginInfo.getInstance().getIntegral() + "", text(ranking, R.id.Ranking_MyDistance));
		ListView list = ranking.findViewById(R.id.RankingListView);
		idleUntil(() -> list.getChildCount() == 3);
		String[] names = { "阿强", "小红", "无名氏" };
		String[] numbers = { "9.0米", "7.0米", "5.0米" };
		for (int i = 0; i < 3; i++) {
			assertEquals(i + 1 + "", text(list.getChildAt(i), R.id.Ranking_Number));
			assertEquals(names[i], text(list.getChildAt(i), R.id.Ranking_UserName));
			assertEquals(numbers[i], text(list.getChildAt(i), R.id.Ranking_UserDistance));
		}
		ranking.findViewById(R.id.ic_back).performClick();
		assertTrue(ranking.isFinishing());
	}

	@Test
	public void aWrongTokenCannotSubmitAndAnyOtherReplyFails() throws Exception {
		GameOverActivity over = playARound("小明", 0);
		// A token the server rejects gives the message asking the player to reconnect. A reply
		// whose data is neither 1 nor 0, sent straight to over.hand with what 200, gives 提交失败.
		LoginInfo.getInstance().setToken("wrong");
		submit();
		idleUntil(() -> ShadowToast.getTextOfLatestToast() != null);
		assertEquals("无法提交,请重新连接网络进入游戏", ShadowToast.getTextOfLatestToast());
		over.hand.sendMessage(Message.obtain(over.hand, 200, "{\"error\":0,\"msg\":\"\",\"data\":2}"));
		idle();
		assertEquals("提交失败", ShadowToast.getTextOfLatestToast());
	}

	@Test
	public void withTheServerDownTheRankingSaysSoAndTheSubmissionIsSilent() throws Exception {
		GameOverActivity over = playARound("小明", 0);
		// With the server stopped before the ranking opens, the ranking's request fails with a
		// toast starting 数据请求失败. The submission adds no toast of its own, so half a second later
		// exactly one toast has been shown.
		server.stop();
		RankingActivity ranking = ranking(over);
		submit();
		idleUntil(() -> ShadowToast.getTextOfLatestToast() != null);
		assertTrue(ShadowToast.getTextOfLatestToast().startsWith("数据请求失败"));
		Thread.sleep(500);
		idle();
		assertEquals(1, ShadowToast.shownToastCount());
	}
}
