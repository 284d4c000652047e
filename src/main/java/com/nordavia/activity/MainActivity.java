/*
 * Main menu screen. It initializes the cmgame billing SDK, routes four menu entries to the play,
 * help, settings and developer screens, and seeds LoginInfo's integral from the distance
 * GameOverActivity stored. When GPRS or Wi-Fi is reported connected, it posts device data to
 * LOGINURL on a pool thread; the reply arrives in the Handler hand, which passes it to
 * GetComplete.getLoginList. The Back key is handed to the SDK's exit prompt.
 */
package com.nordavia.activity;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.util.Log;
import android.view.KeyEvent;
import android.view.View;
import android.view.Window;
import android.widget.TextView;

import cn.cmgame.billing.api.GameInterface;

import com.nordavia.info.LoginInfo;
import com.nordavia.json.GetComplete;
import com.nordavia.model.StaticModel;
import com.nordavia.thread.HttpPostThread;
import com.nordavia.utility.DataFactory;
import com.nordavia.utility.Displayutility;
import com.nordavia.utility.ThreadPoolUtils;
import com.y.j4.R;

import java.util.ArrayList;

import org.apache.http.NameValuePair;
import org.apache.http.message.BasicNameValuePair;

public class MainActivity extends Activity implements View.OnClickListener {
	
	private TextView MenuStart;//开始
	private TextView MenuHelp;//帮助
	private TextView MenuSetting;//設置
	private TextView MenuDevelop;//开发者
	
	private Context context;
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
        requestWindowFeature(Window.FEATURE_NO_TITLE);
		setContentView(R.layout.activity_main);
		
		
		loadSdk();
		initView();

	}
	
	private void loadSdk(){
		GameInterface.initializeApp(this);
	}

	private void initView(){
		
		MenuStart = (TextView)findViewById(R.id.MenuStart);
		MenuHelp= (TextView)findViewById(R.id.MenuHelp);
		MenuSetting = (TextView)findViewById(R.id.MenuSetting);
		MenuDevelop = (TextView)findViewById(R.id.MenuDevelop);
		
		MenuStart.setOnClickListener(this);
		MenuHelp.setOnClickListener(this);
		MenuSetting.setOnClickListener(this);
		MenuDevelop.setOnClickListener(this);
		
		// context stays null until this line. It is assigned before the preference read below, and
		// onClick, which also uses it, can only run after onCreate returns.
		context = this;
		// The best distance that GameOverActivity stored, until the login reply brings the server's.
		LoginInfo.getInstance().setIntegral(
				context.getSharedPreferences("Distance", Context.MODE_PRIVATE).getFloat("distance", 0));
		// Without a reported GPRS or Wi-Fi connection no login request is sent, and the integral
		// stays at the stored value.
		if (Displayutility.getGprsStatus(context)||Displayutility.getWifiStatus(context)) {
			
	        ArrayList <NameValuePair> nameValuePairs = new ArrayList <NameValuePair>();
	        //将传递的参数放入集合，获取都可以按照固定格式来获取  
	        nameValuePairs.add(new BasicNameValuePair("device", DataFactory.GetLoginData(context)));

	        HttpPostThread httpPostThread = new HttpPostThread(hand, StaticModel.LOGINURL, nameValuePairs);
	        ThreadPoolUtils.execute(httpPostThread);
			
		}
	}
	
	private GetComplete getLoginListComplete;
	  Handler hand = new Handler(){
	    	@Override
	    	public void handleMessage(Message msg) {
	    		super.handleMessage(msg);   
	    		String result = (String)msg.obj;
	    		
	    		// Logs the raw reply text, printing "null" when the message carries none.
	    		Log.d("result",result+"");
	    		// Only a 200 code with a non-null body is parsed; anything else is only logged.
	    		if (msg.what == 200 &&  result != null) {
	    			getLoginListComplete = new GetComplete();
	    			getLoginListComplete.getLoginList(result);
	    		}
		       }
		    };

	@Override
	public void onClick(View v) {
		// Each menu entry starts its screen with startActivity and no request code, and the menu
		// stays underneath it.
		switch (v.getId()) {
		case R.id.MenuStart:
			startActivity(new Intent(context,PlayActivity.class));
			break;
		case R.id.MenuHelp:
			startActivity(new Intent(context,HelpActivity.class));
			break;
		case R.id.MenuSetting:
			startActivity(new Intent(context,SettingActivity.class));
			break;
		case R.id.MenuDevelop:
			startActivity(new Intent(context,DevelopActivity.class));
			break;

		default:
			break;
		}
	}
	
	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		 // Back opens the SDK exit prompt; the activity finishes only in onConfirmExit.
		 if (keyCode != KeyEvent.KEYCODE_BACK) {
			 // Keys other than Back return false without calling super, so they get no handling
			 // here.
			 return false;
		 }
		 GameInterface.exit(context, new GameInterface.GameExitCallback() {
	            @Override
	            public void onConfirmExit() {
	                //用户点击确认退出
	                MainActivity.this.finish();
	            }
	 
	            @Override
	            public void onCancelExit() {
	                //用户点击取消退出
	            }
	    });
		// Returning false hands nothing further to the framework; closing happens only when the
		// user confirms in the SDK prompt.
		return false;
	}
}
