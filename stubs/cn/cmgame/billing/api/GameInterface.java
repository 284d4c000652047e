/*
 * Stand-in for the billing SDK, which can't be had here. It charges nothing: every billing request
 * answers unpaid (result 2), the player is never authorised and no activation point is set. The
 * exit prompt is a plain confirm/cancel dialog.
 */
package cn.cmgame.billing.api;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;

public class GameInterface {

	public interface GameExitCallback {
		void onConfirmExit();

		void onCancelExit();
	}

	public interface IPayCallback {
		void onResult(int resultCode, String billingIndex, Object obj);
	}

	public static void initializeApp(Activity activity) {
	}

	public static void exit(Context context, final GameExitCallback callback) {
		new AlertDialog.Builder(context).setMessage("确定要退出游戏吗?")
				.setPositiveButton("确定", new DialogInterface.OnClickListener() {
					public void onClick(DialogInterface dialog, int which) {
						callback.onConfirmExit();
					}
				}).setNegativeButton("取消", new DialogInterface.OnClickListener() {
					public void onClick(DialogInterface dialog, int which) {
						callback.onCancelExit();
					}
				}).show();
	}

	public static int getGamePlayerAuthState() {
		return 0;
	}

	public static boolean getActivateFlag(String billingIndex) {
		return false;
	}

	public static void doBilling(Context context, int billingType, int repeat, String billingIndex,
			String cpParam, IPayCallback callback) {
		callback.onResult(2, billingIndex, null);
	}
}
