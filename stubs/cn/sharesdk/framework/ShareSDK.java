/*
 * Stand-in for the share SDK's entry point, which can't be had here. Sharing goes through
 * Android's own share chooser (see OnekeyShare), which needs no setting up.
 */
package cn.sharesdk.framework;

import android.content.Context;

public class ShareSDK {

	public static void initSDK(Context context) {
	}
}
