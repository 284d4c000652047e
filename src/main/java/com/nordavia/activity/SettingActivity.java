/*
 * Settings screen with one background-music switch. initView loads the ISMUSIC preference (default
 * true) into StaticModel.ISMUSIC and shows it as an on or off image. Each press flips the flag,
 * swaps the image and commits the value under the same file and key that PlayActivity reads when a
 * round screen opens.
 */
package com.nordavia.activity;

import android.app.Activity;
import android.content.Context;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.view.View;
import android.view.Window;
import android.widget.ImageView;
import android.widget.TextView;

import com.nordavia.model.StaticModel;
import com.y.j4.R;

public class SettingActivity extends Activity {
	private Context context = this;// 上下文
	private ImageView MusicButton;
	private TextView titleText;
	private ImageView ic_back;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		setContentView(R.layout.activity_setting);
		initView();
	}

	/**
	 * 初始化View
	 */
	private void initView() {
		View titleView = findViewById(R.id.Setting_Title);
		ic_back = (ImageView) titleView.findViewById(R.id.ic_back);
		titleText = (TextView) titleView.findViewById(R.id.Title_Text);
		MusicButton = (ImageView) findViewById(R.id.MusicButton);
		titleText.setText(R.string.menu_setting);
		onClickListener clickListener = new onClickListener();
		ic_back.setOnClickListener(clickListener);
		MusicButton.setOnClickListener(clickListener);
		// 初始化背景音乐
		StaticModel.ISMUSIC = context.getSharedPreferences("IsMusic", Context.MODE_PRIVATE)
				.getBoolean("ISMUSIC", true);
		SetMusic();
	}

	/**
	 * 设置音乐按钮图片
	 */
	private void SetMusic() {
		// The image follows the flag read just before, so the switch opens in its stored position.
		if (StaticModel.ISMUSIC) {
			MusicButton.setImageResource(R.drawable.setting_on);
		} else {
			MusicButton.setImageResource(R.drawable.setting_off);
		}
	}

	private class onClickListener implements View.OnClickListener {
		@Override
		public void onClick(View v) {
			switch (v.getId()) {
			case R.id.ic_back://返回
				finish();
				break;
			case R.id.MusicButton://设置背景音乐
				// Flips the shared flag, which affects sound straight away for any code that reads
				// StaticModel.ISMUSIC.
				if (StaticModel.ISMUSIC) {
					MusicButton.setImageResource(R.drawable.setting_off);
					StaticModel.ISMUSIC = false;
				} else {
					MusicButton.setImageResource(R.drawable.setting_on);
					StaticModel.ISMUSIC = true;
				}
				// commit writes before returning, so a play screen opened next reads the new value
				// from the file.
				SharedPreferences s = context.getSharedPreferences("IsMusic", Context.MODE_PRIVATE);
				SharedPreferences.Editor editor = s.edit();
				editor.putBoolean("ISMUSIC", StaticModel.ISMUSIC);
				editor.commit();
				break;
			}
		}
	}
}
