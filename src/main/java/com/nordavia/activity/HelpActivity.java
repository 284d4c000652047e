/*
 * Shows the help layout with the shared title bar set to the menu_help string; its back icon is
 * the only control given a listener, and it closes the screen.
 */
package com.nordavia.activity;

import android.app.Activity;
import android.os.Bundle;
import android.view.View;
import android.view.Window;
import android.widget.ImageView;
import android.widget.TextView;

import com.y.j4.R;

public class HelpActivity extends Activity {

	private ImageView ic_back;
	private TextView titleText;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// The no-title feature has to be requested before setContentView, because Android refuses
		// feature requests after content is set.
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		setContentView(R.layout.activity_help);

		initView();
	}

	private void initView() {
		View titleView = findViewById(R.id.Help_Title);
		ic_back = (ImageView) titleView.findViewById(R.id.ic_back);
		titleText = (TextView) titleView.findViewById(R.id.Title_Text);
		titleText.setText(R.string.menu_help);

		onClickListener clickListener = new onClickListener();
		ic_back.setOnClickListener(clickListener);

	}

	/**
	 * Only the back icon is handled, and it finishes the activity; other ids are ignored.
	 */
	private class onClickListener implements View.OnClickListener {
		public void onClick(View v) {
			switch (v.getId()) {
			case R.id.ic_back:
				finish();
				break;
			default:
				break;
			}
		}
	}
	
	
	
}
