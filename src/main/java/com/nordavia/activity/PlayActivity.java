/*
 * Runs one round of the scroll game. The first touch-scroll starts a one-second Timer whose ticks
 * reach the handler as arg1 == 1 and raise PlayTime. Each time the list comes to rest, the
 * scrolled distance is measured in metres and a countdown starts through what == 1 messages. When
 * the countdown passes zero or the over button is pressed, OverGame turns time and distance into
 * star ratings and hands them to GameOverActivity, whose result code decides whether this screen
 * finishes or restarts. Apart from the game, when the player auth state is not 1, initView saves a
 * first-run flag and starts SaleService, and a broadcast on MYACTION can stop that service and
 * request billing.
 */
package com.nordavia.activity;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.app.AlertDialog;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.SharedPreferences;
import android.media.MediaPlayer;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.util.Log;
import android.view.KeyEvent;
import android.view.View;
import android.view.Window;
import android.widget.AbsListView;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import cn.cmgame.billing.api.GameInterface;

import com.nordavia.adapter.PlayListAdapter;
import com.nordavia.info.LoginInfo;
import com.nordavia.model.StaticModel;
import com.nordavia.service.SaleService;
import com.nordavia.utility.Displayutility;
import com.nordavia.view.LongListview;
import com.y.j4.R;

import java.util.Timer;
import java.util.TimerTask;

public class PlayActivity extends Activity {
	private Context playContext = this;// 上下文
	private LongListview playListView;// 背景滚动列表
	private MediaPlayer mp3Player;// MP3播放器
	private PlayListAdapter playListAdapter;// 背景滑动适配器
	private RelativeLayout overButtonLayout;
	private TextView CdownTime;// 倒计时时间显示文本
	private TextView myBestText;// 最佳成绩文本框
	/**
	 * Next countdown value to display. It is reset to 5 on each touch-scroll and shown as 5, 4, 3,
	 * 2, 1, 0, so the round ends at the message that shows 0.
	 */
	private int Ctime = 5;// 计时赋值
	private Double MoveDistance = 0.0;// 获得移动距离
	/**
	 * Ensures only one tick task is scheduled per round, however many touch-scrolls happen.
	 * OverGame sets it back to true.
	 */
	private Boolean IsOnceTouch = true;// 是否第一次点击
	private Timer timer = new Timer();// 记时器
	private int PlayTime;// 游戏进行时间
	private int SpeedStar;// 速度星级
	private int BorStar;// 蹦床星级
	/**
	 * The same action is registered in onResume and checked again inside the receiver.
	 */
	private String MYACTION = "com.sale.broadcast";// 计费广播标识
	/**
	 * Shared by startService in initView and stopService in the receiver, so both address the same
	 * SaleService component.
	 */
	private Intent mIntent = new Intent();

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		setContentView(R.layout.activity_play);
		initView();
	}

	@Override
	protected void onResume() {
		super.onResume();
		IntentFilter filter = new IntentFilter();
		filter.addAction(MYACTION);
		registerReceiver(receiver, filter);
	}

	@Override
	protected void onDestroy() {
		// Stops the play-time ticks and any pending countdown step, so the handler does not touch
		// views after the screen is gone, and releases the sound.
		timer.cancel();
		handler.removeMessages(1);
		mp3Player.release();
		super.onDestroy();
		unregisterReceiver(receiver);
	}

	/**
	 * 初始化View
	 */
	private void initView() {
		playListView = (LongListview) findViewById(R.id.PlayListView);// 背景滚动列表
		CdownTime = (TextView) findViewById(R.id.CdownTime);// 倒计时显示文本
		overButtonLayout = (RelativeLayout) findViewById(R.id.Over_Button);
		myBestText = (TextView) findViewById(R.id.MyBestStore);
		myBestText.setText("最佳成绩" + LoginInfo.getInstance().getIntegral());
		playListAdapter = new PlayListAdapter(playContext);// 初始化adapter
		playListView.setAdapter(playListAdapter);
		playListView.setOnScrollListener(new ListScrollListener());
		OnClickListener listener = new OnClickListener();
		overButtonLayout.setOnClickListener(listener);
		// 初始化背景音乐
		StaticModel.ISMUSIC = playContext.getSharedPreferences("IsMusic", Context.MODE_PRIVATE)
				.getBoolean("ISMUSIC", true);
		// State 1 skips this block. Otherwise the stored flag decides IsTime: on the first run it
		// is false, so IsTime becomes 300 and true is saved. Every later run reads true and uses
		// 1. The chosen value goes to SaleService as the extra "IsTime".
		if (1 != GameInterface.getGamePlayerAuthState()) {
			SharedPreferences IsSale = playContext.getSharedPreferences(
					"IsSale", 0);
			// 获取第一次计费标志
			StaticModel.IsSale = IsSale.getBoolean("sale", false);
			Log.e("获取是否第一次计费标识", StaticModel.IsSale + "");
			if (!StaticModel.IsSale) {// 判断是否第一次计费，并设置时间
				StaticModel.IsSale = true;
				Log.e("10", StaticModel.IsSale + "");
				StaticModel.IsTime = 300;
			} else {
				// 不是第一次计费
				StaticModel.IsTime = 1;
				Log.e("1", StaticModel.IsSale + "");
			}
			// 保存计费标识
			SharedPreferences.Editor editor = IsSale.edit();
			Log.e("save", StaticModel.IsSale + "");
			editor.putBoolean("sale", StaticModel.IsSale);
			editor.commit();
			mIntent.setClass(PlayActivity.this, SaleService.class);
			mIntent.putExtra("IsTime", StaticModel.IsTime);
			startService(mIntent);
		}
		// Created once per screen and not looping, so each touch-scroll with music on plays the
		// clip once. It is released in onDestroy.
		mp3Player = MediaPlayer.create(this, R.raw.xiuxiu);
		mp3Player.setLooping(false);
	}

	/**
	 * 滑动背景Listener
	 */
	private class ListScrollListener implements AbsListView.OnScrollListener {
		@SuppressLint("NewApi")
		@Override
		public void onScrollStateChanged(AbsListView view, int scrollState) {
			switch (scrollState) {
			case AbsListView.OnScrollListener.SCROLL_STATE_TOUCH_SCROLL:
				if (IsOnceTouch) {
					IsOnceTouch = false;
					// The first tick comes after 1 s and then every second. Each tick adds one to
					// PlayTime, so PlayTime counts seconds.
					// A fresh task each round: a task once scheduled can't be scheduled again.
					timer.schedule(new TimerTask() {
						@Override
						public void run() {
							RecordTimer.run();
						}
					}, 1000, 1000);
				}
				if (StaticModel.ISMUSIC) {
					mp3Player.start();
				}
				// 取消倒计时
				CdownTime.setVisibility(View.GONE);
				overButtonLayout.setVisibility(View.GONE);
				// Touching again during the countdown cancels it. The pending what == 1 message is
				// removed and Ctime is restored, so the next rest starts again from 5.
				Ctime = 5;
				handler.removeMessages(1);
				break;
			// When the list comes to rest, the distance is measured and converted to metres.
			// The countdown then begins one second later.
			case AbsListView.OnScrollListener.SCROLL_STATE_IDLE:
				// 获取坐标高度
				MoveDistance = Displayutility.getScrollY(playListView);
				// 像素转米
				MoveDistance = Displayutility.GetMetre(PlayActivity.this,
						MoveDistance);
				// 开始记时
				handler.sendEmptyMessageDelayed(1, 1000);
				break;
			default:
				break;
			}
		}

		@Override
		public void onScroll(AbsListView view, int firstVisibleItem,
				int visibleItemCount, int totalItemCount) {
		}

	}

	/**
	 * 循环记时器
	 */
	TimerTask RecordTimer = new TimerTask() {
		@Override
		public void run() {
			// Only arg1 is set, so what stays 0 and this message counts a second without touching
			// the countdown. It is sent from the Timer thread and handled on the thread that
			// created the handler, where the views live.
			Message message = new Message();
			message.arg1 = 1;
			handler.sendMessage(message);
		}

	};

	/**
	 * Two independent signals share this handler. A tick message never has what == 1, and
	 * sendEmptyMessageDelayed leaves arg1 at 0, so each message takes only one branch.
	 */
	Handler handler = new Handler() {

		public void handleMessage(Message msg) {
			switch (msg.what) {
			case 1:
				CdownTime.setVisibility(View.VISIBLE);
				overButtonLayout.setVisibility(View.VISIBLE);
				// Displays the value before decrementing it. Trace: the first message shows 5 and
				// Ctime becomes 4. The sixth message shows 0 and leaves -1, which ends the game
				// about 6 s after the list stopped.
				CdownTime.setText(Ctime-- + "");
				if (Ctime == -1) {
					OverGame();
				} else {
					handler.sendEmptyMessageDelayed(1, 1000);
				}
				break;
			default:
				break;
			}
			switch (msg.arg1) {
			case 1:
				PlayTime++;
				break;
			default:
				break;
			}
			super.handleMessage(msg);
		}
	};

	/**
	 * 游戏结束
	 */
	private void OverGame() {
		// 停止记时
		IsOnceTouch = true;
		timer.cancel();
		// A cancelled Timer takes no more tasks; the next round on this screen counts on a new one.
		timer = new Timer();
		// Needed when the over button ends the round mid-countdown. Without it, the pending step
		// would keep showing the countdown and call OverGame again.
		handler.removeMessages(1);
		// The score from GetStar is turned into SpeedStar and BorStar before they are put in the
		// bundle.
		SetStarNum(Displayutility.GetStar(PlayTime, MoveDistance));
		Bundle bundle = new Bundle();
		bundle.putDouble("Distance", MoveDistance);
		bundle.putString("PlayTime", Displayutility.GetTime(PlayTime));
		bundle.putInt("SpeedStar", SpeedStar);
		bundle.putInt("BorStar", BorStar);
		Intent intent = new Intent(PlayActivity.this, GameOverActivity.class);
		intent.putExtras(bundle);
		CdownTime.setVisibility(View.GONE);
		overButtonLayout.setVisibility(View.GONE);
		startActivityForResult(intent, StaticModel.REQUESTCODE);
	}

	private class OnClickListener implements android.view.View.OnClickListener {

		@Override
		public void onClick(View v) {
			switch (v.getId()) {
			case R.id.Over_Button:
				OverGame();
				break;
			default:
				break;
			}

		}

	}

	/**
	 * 根据分数设置星级
	 * 
	 * @param Star
	 *            分数
	 */
	public void SetStarNum(Double Star) {
		// Bands 0.4 wide map the score to SpeedStar 1 to 5, with BorStar equal to 6 minus
		// SpeedStar. For example, 1.0 falls in [0.8, 1.2) and gives 3 and 3. A value above 2.0
		// matches no band and leaves both fields as they were.
		if (Star < 0.4) {
			SpeedStar = 1;
			BorStar = 5;
		} else if (Star >= 0.4 && Star < 0.8) {
			SpeedStar = 2;
			BorStar = 4;
		} else if (Star >= 0.8 && Star < 1.2) {
			SpeedStar = 3;
			BorStar = 3;
		} else if (Star >= 1.2 && Star < 1.6) {
			SpeedStar = 4;
			BorStar = 2;
		} else if (Star >= 1.6 && Star <= 2.0) {
			SpeedStar = 5;
			BorStar = 1;
		}
	}

	/**
	 * 返回事件处理
	 */
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		// Result 1 closes the game screen. Result 2 opens a new PlayActivity and finishes this
		// one, so the new round starts with freshly initialised fields.
		if (StaticModel.REQUESTCODE == requestCode && 1 == resultCode) {// 返回键
			finish();
		}
		if (StaticModel.REQUESTCODE == requestCode && 2 == resultCode) {// 重新游戏
			Intent intent = new Intent(PlayActivity.this, PlayActivity.class);
			startActivity(intent);
			finish();
		}
	}

	/**
	 * 返回事件监听
	 */
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		// Only the first key-down opens the confirm dialog. Returning true stops the default back
		// handling from closing the screen.
		if (keyCode == KeyEvent.KEYCODE_BACK && event.getRepeatCount() == 0) {// 判断是否是返回键
			AlertDialog isExit = new AlertDialog.Builder(this).create();// 创建对话框
			isExit.setTitle("系统提示");// 设置标题
			isExit.setMessage("确定要退出游戏吗?");// 设置内容
			isExit.setButton("确定", listener);// 设置按钮
			isExit.setButton2("取消", listener);
			isExit.show();// 显示对话框
			return true;
		}
		return super.onKeyDown(keyCode, event);
	}

	/**
	 * 响应提示事件
	 */
	DialogInterface.OnClickListener listener = new DialogInterface.OnClickListener() {// 创建弹出对话框
		// Only the positive button acts. Negative just lets the dialog dismiss.
		public void onClick(DialogInterface dialog, int which) {
			switch (which) {         
			case AlertDialog.BUTTON_POSITIVE:// "确认"按钮退出程序
				finish();
				break;
			case AlertDialog.BUTTON_NEGATIVE:// "取消"第二个按钮取消对话框
				break;
			default:
				break;
			}
		}
	};

	BroadcastReceiver receiver = new BroadcastReceiver() {
		@Override
		public void onReceive(Context context, Intent intent) {
			// Acts only on MYACTION, and only while the flag for billing index "001" is not
			// activated. It stops SaleService, sets IsTime to 1 and requests billing, whose
			// outcome arrives in billingCallback.
			if (MYACTION.equals(intent.getAction())) {
				if (!GameInterface.getActivateFlag("001")) {
					// 停止计费服务
					mIntent.setClass(PlayActivity.this, SaleService.class);
					stopService(mIntent);
					StaticModel.IsTime = 1;
					Log.e("jifei", "ok");
					GameInterface.doBilling(context, 2, 1, "001", null,
							billingCallback);
				}
			}
		}
	};

	// 计费回调
	GameInterface.IPayCallback billingCallback = new GameInterface.IPayCallback() {

		public void onResult(int resultCode, String billingIndex, Object obj) {
			// For code 1, a message of "10" shows a timeout toast and anything else shows success.
			// Code 2 shows failure and code 3 closes the screen. obj is read only for code 1.
			switch (resultCode) {
			case 1:
				if ("10".equals(obj.toString())) {
					Toast.makeText(getApplicationContext(), "短信发送超时",
							Toast.LENGTH_LONG).show();
				} else {
					Toast.makeText(getApplicationContext(), "扣费成功！",
							Toast.LENGTH_LONG).show();
				}
				break;
			case 2:
				Toast.makeText(getApplicationContext(), "扣费失败！",
						Toast.LENGTH_LONG).show();
				break;
			case 3:
				finish();
				break;
			default:
				break;
			}
		}
	};
}
