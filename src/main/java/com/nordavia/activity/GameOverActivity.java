/*
 * Reads one finished run's distance, play time and star ratings from the launching Intent's
 * extras, shows them, and offers four buttons: play again, back to menu, share, and ranking. When
 * the run's distance is at least the integral held by LoginInfo, it saves the distance locally,
 * raises that integral and asks whether to submit it. Confirming posts the score on a pool thread
 * through HttpPostThread. The reply comes back through the Handler hand, where GetComplete parses
 * it into UpdateInfo and the result is shown as a toast. The Back key and the back button open the
 * same return-to-menu dialog.
 */
package com.nordavia.activity;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.SharedPreferences;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.Window;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import cn.sharesdk.framework.ShareSDK;
import cn.sharesdk.onekeyshare.OnekeyShare;

import com.nordavia.info.LoginInfo;
import com.nordavia.info.UpdateInfo;
import com.nordavia.json.GetComplete;
import com.nordavia.model.StaticModel;
import com.nordavia.thread.HttpPostThread;
import com.nordavia.utility.DataFactory;
import com.nordavia.utility.ThreadPoolUtils;
import com.y.j4.R;

import java.io.IOException;
import java.util.ArrayList;

import org.apache.http.NameValuePair;
import org.apache.http.message.BasicNameValuePair;

/**
 * Shows the result of one run, passed in as extras. Closing it sets result code 2 for a new game,
 * or 1 when 返回菜单 is confirmed.
 */
public class GameOverActivity extends Activity {
	private TextView Top_Long;//路程统计
	private TextView Result_Time;//时间结果
	private ImageView Wuliao_Star;//无聊星星
	private ImageView Shousu_Star2;//手速星星
	private TextView AgainText;//再玩一次
	private TextView BackText;
	private TextView FenxiangText;
	private TextView PaihangText;
	
	private double Distance;//接收的距离值
	private String PlayTime;
	private int BorStar;
	private int SpeedStar;


	private EditText Name;//输入的姓名
	

	
	
	private Context context = this;
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
        requestWindowFeature(Window.FEATURE_NO_TITLE);
		setContentView(R.layout.activity_gameover);
		
		
		
		
		// initData must run first, because initView and IsNewStore read the fields it fills.
		initData();
		initView();
		
		IsNewStore();
	}
	
	private void IsNewStore() {
		// The comparison uses <=, so a run that only equals the held integral also counts. For
		// example, with integral 120.5 and a run of 120.5 the distance is stored and the submit
		// dialog opens.
		if (LoginInfo.getInstance().getIntegral() <= Distance) {
			// The preference file "Distance" and key "distance" are the ones MainActivity reads at
			// startup to seed LoginInfo's integral. The value is narrowed to float here.
			SharedPreferences mPreferences = context.getSharedPreferences("Distance", Context.MODE_PRIVATE);
			
			SharedPreferences.Editor editor = mPreferences.edit();
			editor.putFloat("distance", (float) Distance);
			
			// commit writes synchronously, so the stored best distance is on disk before the
			// dialogs appear.
			editor.commit();
			
			dialog(1, R.string.tijiaofenshume, R.string.tishi, R.string.queding, R.string.quxiao);
			// Without a name, the name dialog opens over the type 1 one, so the name is saved
			// before the score is submitted.
			if (TextUtils.isEmpty(LoginInfo.getInstance().getName())) {
				dialog(3, R.string.shurunicheng, R.string.shurunicheng, R.string.queding, R.string.quxiao);
			}
			
			// This runs right after the dialogs are shown, not after they are answered. HttpUpdate
			// therefore reads this run's distance when it builds the "number" parameter.
			LoginInfo.getInstance().setIntegral(Distance);
		}
	}

	/**
	 * Requires the launching Intent to carry extras. Missing keys fall back to the Bundle
	 * defaults: 0.0 for the distance, null for the time and 0 for the stars.
	 */
	private void initData(){
		
		Intent intent = getIntent();
        Bundle bundle = intent.getExtras();
        
        Distance = bundle.getDouble("Distance");
        PlayTime = bundle.getString("PlayTime");
        BorStar = bundle.getInt("BorStar");
        SpeedStar = bundle.getInt("SpeedStar");
	}
	
	private void initView(){
		Top_Long = (TextView)findViewById(R.id.Top_Long);
		Result_Time = (TextView)findViewById(R.id.Result_Minute);
		Wuliao_Star = (ImageView)findViewById(R.id.Wuliao_Star);
		Shousu_Star2 = (ImageView)findViewById(R.id.Shousu_Star2);
		
		// Each button is a container view holding a child with id Button_Text. The label is found
		// inside the container, and the listener is attached to the container.
		View againView = findViewById(R.id.GameOver_AgainButton);
		AgainText = (TextView)againView.findViewById(R.id.Button_Text);
		
		SetStarimg(BorStar,SpeedStar);
		// The double is shown through string concatenation, so a distance of 120 appears as
		// "120.0".
		Top_Long.setText(Distance+"");
		Result_Time.setText(PlayTime);
		AgainText.setText(R.string.zaiwanyici);
		
		onClickListener mListener = new onClickListener();
		
		againView.setOnClickListener(mListener);
		
		View backView = findViewById(R.id.GameOver_BackButton);
		BackText = (TextView)backView.findViewById(R.id.Button_Text);
		BackText.setText(R.string.over_back);
		backView.setOnClickListener(mListener);
		
		View fenxiangView = findViewById(R.id.GameOver_FenxiangButton);
		FenxiangText = (TextView)fenxiangView.findViewById(R.id.Button_Text);
		FenxiangText.setText(R.string.over_fenxiang);
		fenxiangView.setOnClickListener(mListener);
		
		View paihangView = findViewById(R.id.GameOver_PaihangButton);
		PaihangText = (TextView)paihangView.findViewById(R.id.Button_Text);
		PaihangText.setText(R.string.paihang);
		paihangView.setOnClickListener(mListener);
		
	}
	
	/**
	 * The switch reads BorStar, and the two images mirror each other. A value n from 1 to 5 gives
	 * drawable n to Wuliao_Star and drawable 6−n to Shousu_Star2, so 2 gives two and four. Any
	 * other value leaves both backgrounds unchanged.
	 */
	private void SetStarimg(int BorStar,int SpeedStar){
		switch (BorStar) {
		case 1:
			Wuliao_Star.setBackgroundResource(R.drawable.one);
			Shousu_Star2.setBackgroundResource(R.drawable.five);
			break;
		case 2:
			Wuliao_Star.setBackgroundResource(R.drawable.two);
			Shousu_Star2.setBackgroundResource(R.drawable.four);
			break;
		case 3:
			Wuliao_Star.setBackgroundResource(R.drawable.three);
			Shousu_Star2.setBackgroundResource(R.drawable.three);
			break;
		case 4:
			Wuliao_Star.setBackgroundResource(R.drawable.four);
			Shousu_Star2.setBackgroundResource(R.drawable.two);
			break;
		case 5:
			Wuliao_Star.setBackgroundResource(R.drawable.five);
			Shousu_Star2.setBackgroundResource(R.drawable.one);
			break;

		}
	}
	
	/**
	 * Type must be final because the anonymous positive-button listener reads it. The negative
	 * button gets a null listener, so it only dismisses the dialog and does nothing else.
	 */
	protected void dialog(final int Type ,int MessageID, int TitleId, int PositiveId,
			int NegativeId) {
		AlertDialog.Builder builder = new AlertDialog.Builder(this);
		
		
		if (Type == 3) {
			// Name is reassigned for every type 3 dialog, so the positive handler reads the field
			// of the latest one.
			View textEntryView = LayoutInflater.from(this).inflate(R.layout.dialog_edittexe, null);
			Name = (EditText) textEntryView.findViewById(R.id.etUserName);
			builder.setView(textEntryView);
		}else {
			builder.setMessage(getResources().getString(MessageID));
		}
		
		builder.setTitle(getResources().getString(TitleId));
		builder.setPositiveButton(PositiveId,
				new DialogInterface.OnClickListener() {
					public void onClick(DialogInterface dialog, int which) {
						// Type 1 submits the score and closes the screen with result code 2 (a new
						// game), type 2 closes it with 1 (the menu); type 3 only saves the entered
						// name and leaves the screen open.
						switch (Type) {
						case 1://平分提交
							// The post only starts on a pool thread here. The activity finishes
							// right away, and the server's answer arrives later in hand.
							HttpUpdate();
					        setResult(2, new Intent());
					        finish();
							break;
						case 2://菜单
							dialog.dismiss();
					        setResult(1, new Intent());
					        finish();
							break;
						case 3://保持名字
							LoginInfo.getInstance().setName(Name.getText().toString());
							dialog.dismiss();
							break;

						default:
							break;
						}
					}
				});
		builder.setNegativeButton(NegativeId, null);

		builder.create().show();
	}

	/**
	 * 提交新分数
	 */
	private GetComplete updateComplete;
	private void HttpUpdate() {

		
        // The body carries four pairs: number (the current integral as text), name, token and uid,
        // all taken from the LoginInfo singleton.
        ArrayList <NameValuePair> nameValuePairs = new ArrayList <NameValuePair>();
        //将传递的参数放入集合，获取都可以按照固定格式来获取  
        
        
		nameValuePairs.add(new BasicNameValuePair("number", LoginInfo.getInstance().getIntegral()+""));
		nameValuePairs.add(new BasicNameValuePair("name", LoginInfo.getInstance().getName()));
		nameValuePairs.add(new BasicNameValuePair("token", LoginInfo.getInstance().getToken()));
		nameValuePairs.add(new BasicNameValuePair("uid", LoginInfo.getInstance().getId()));
		
		HttpPostThread httpPostThread = new HttpPostThread(hand, StaticModel.UPDATEURL, nameValuePairs);
		ThreadPoolUtils.execute(httpPostThread);
	}
	
	/**
	 * The Handler is created while the activity is constructed on the main thread, so
	 * handleMessage and its toasts run on that thread. Replies other than what == 200 with a
	 * non-null string are dropped without notice.
	 */
	Handler hand = new Handler(){
    	@Override
    	public void handleMessage(Message msg) {
    		super.handleMessage(msg);   
    		String result = (String)msg.obj;
    		
    		if (msg.what == 200 && result != null) {
    			updateComplete = new GetComplete();
    			updateComplete.getUpdateData(result);
    			
    			// getUpdateData fills the UpdateInfo singleton before it is read. A value of 0
    			// shows the reconnect message, 1 shows success, and any other value shows failure.
    			switch (UpdateInfo.getInstance().getData()) {
				case 0:
					Toast.makeText(context, "无法提交,请重新连接网络进入游戏",Toast.LENGTH_LONG).show();
					break;

				case 1:
					Toast.makeText(context, "提交成功",Toast.LENGTH_LONG).show();
					break;
				default:
					Toast.makeText(context, "提交失败",Toast.LENGTH_LONG).show();
					break;
				}
    		}
    		
       	}
    };
	
	/**
	 * Initializes ShareSDK, then fills a OnekeyShare with fixed title, links and comment. The text
	 * embeds LoginInfo's integral, which IsNewStore may already have raised to this run's
	 * distance.
	 */
	private void showShare() {
		 ShareSDK.initSDK(this);
		 OnekeyShare oks = new OnekeyShare();
		 //关闭sso授权
		 oks.disableSSOWhenAuthorize(); 

		 // 分享时Notification的图标和文字
		 oks.setNotification(R.drawable.ic_launcher, getString(R.string.app_name));

		 // title标题
		 oks.setTitle("够无聊");
		 // titleUrl是标题的网络链接
		 oks.setTitleUrl("http://sharesdk.cn");
		 // text是分享文本
		 oks.setText("你真的狠无聊？来跑跑分吧，看你到底有多无聊?我跑了"+LoginInfo.getInstance().getIntegral()+"米，看你是否能超过我!");
		 
		 Bitmap bitmap = BitmapFactory.decodeResource(getResources(), R.drawable.icon);
         
         try {
        	 // The icon resource is written to /sdcard/icon.png before setImagePath points at that
        	 // path. If saving fails, only the stack trace is printed and sharing still opens.
        	 DataFactory.saveBitmapToFile(bitmap, "/sdcard/icon.png");
		} catch (IOException e) {
			e.printStackTrace();
		}
		 oks.setImagePath("/sdcard/icon.png");//确保SDcard下面存在此张图片
		 // url链接
		 oks.setUrl("http://sharesdk.cn");
		 // comment是我对这条分享的评论
		 oks.setComment("你真的狠无聊？来跑跑分吧，看你到底有多无聊?");
		 // site是分享此内容的网站名称
		 oks.setSite(getString(R.string.app_name));
		 // siteUrl是分享此内容的网站地址
		 oks.setSiteUrl("http://sharesdk.cn");

		// 启动分享GUI
		 oks.show(this);
		 }
	

	
	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		boolean ret = false;
		// Back never reaches super.onKeyDown; it opens the type 2 dialog, whose confirm sets
		// result 1 and finishes. Other keys go to the default handling.
		if (keyCode == KeyEvent.KEYCODE_BACK) {
			
			dialog(2, R.string.fanhuicaidan, R.string.tishi, R.string.queding, R.string.quxiao);
			
		} else {
			ret = super.onKeyDown(keyCode, event);
		}
		return ret;
	}
	
	/**
	 * The ids compared here are those of the button containers that initView registered, not their
	 * inner Button_Text views.
	 */
	private class onClickListener implements View.OnClickListener {
		public void onClick(View v) {
			switch (v.getId()) {
				// Same outcome as confirming the submission dialog: result code 2, then finish.
				case R.id.GameOver_AgainButton:
			        setResult(2, new Intent());
			        finish();
					break;
				case R.id.GameOver_BackButton:
					dialog(2, R.string.fanhuicaidan, R.string.tishi, R.string.queding, R.string.quxiao);
					break;
				case R.id.GameOver_FenxiangButton:
					showShare();
					break;
				case R.id.GameOver_PaihangButton:
					// The ranking screen opens on top of this one, which stays open beneath it.
					startActivity(new Intent(context, RankingActivity.class));
					break;
				default:
					break;
			}
		}
	}

}
