/*
 * Shows a static screen whose shared title bar reads the menu_develop string; its back icon is the
 * only control given a listener, and it closes the screen.
 */
package com.nordavia.activity;

import android.app.Activity;
import android.os.Bundle;
import android.view.View;
import android.view.Window;
import android.widget.ImageView;
import android.widget.TextView;

import com.y.j4.R;

public class DevelopActivity extends Activity {
	
	private ImageView ic_back;
	private TextView titleText;
	private TextView text;
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
        // The no-title feature is requested before setContentView, since Android rejects window
        // feature requests once content has been added.
        requestWindowFeature(Window.FEATURE_NO_TITLE);
		setContentView(R.layout.activity_develop);
		
		initView();
	}
	
	private void initView(){
		View titleView = findViewById(R.id.Develop_Title);
		ic_back = (ImageView)titleView.findViewById(R.id.ic_back);
		
		
		titleText = (TextView)titleView.findViewById(R.id.Title_Text);
		titleText.setText(R.string.menu_develop);
		
		onClickListener clickListener = new onClickListener();
		ic_back.setOnClickListener(clickListener);
		
	}
	
	/**
	 * Only the back icon's id leads anywhere, finishing the activity; any other view id falls
	 * through to the empty default.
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
