/*
 * Static helpers: one reads the device's Android ID from Settings.Secure, and the other writes a
 * bitmap to a file path as PNG.
 */
package com.nordavia.utility;

import android.content.Context;
import android.graphics.Bitmap;
import android.provider.Settings;

import java.io.FileOutputStream;
import java.io.IOException;

public class DataFactory {

	/**
	 * 登录时上传的设备标识
	 */
	public static String GetLoginData(Context context) {
		return Settings.Secure.getString(context.getContentResolver(),
				Settings.Secure.ANDROID_ID);
	}

	/**
	 * 把图片保存为PNG文件
	 */
	public static void saveBitmapToFile(Bitmap bitmap, String path) throws IOException {
		FileOutputStream out = new FileOutputStream(path);
		// The finally closes the stream even when compress throws; PNG is lossless, so the quality
		// of 100 is ignored.
		try {
			bitmap.compress(Bitmap.CompressFormat.PNG, 100, out);
		} finally {
			out.close();
		}
	}
}
