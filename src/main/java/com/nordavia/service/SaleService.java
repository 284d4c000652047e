/*
 * Starts a one-second Timer when the service is created. Each time the Timer's counter reaches the
 * seconds limit given at start, it broadcasts "com.sale.broadcast" with TimeOver set to true.
 */
package com.nordavia.service;

import android.app.Service;
import android.content.Intent;
import android.os.IBinder;

import java.util.Timer;
import java.util.TimerTask;

public class SaleService extends Service{

	private Timer mTimer;
	private int i = 0;
	private Intent intent;
	private MyTimerTask mTask = new MyTimerTask();
	private int time=-1;// set by onStart; no tick matches before it
	
	
	/**
	* 不支持绑定，返回null
	*/
	@Override
	public IBinder onBind(Intent intent) {
		return null;
	}
	/**
	* 系统创建服务时会调用此函数。
	* 每秒执行一次计时任务。
	*/
	@Override
	public void onCreate() {
		super.onCreate();
		 intent=new Intent("com.sale.broadcast");
        mTimer = new Timer();
        mTimer.schedule(mTask, 0, 1000);
	}
	@Deprecated
	@Override
	public void onStart(Intent intent, int startId) {
		super.onStart(intent, startId);
		// Defaults to 300 when the intent has no IsTime extra; a later start replaces the limit
		// without resetting the counter.
		time=intent.getIntExtra("IsTime", 300);
	}
	// 计时到达设定秒数时发送广播并重新计时
	class MyTimerTask extends TimerTask{
	public void run(){
		// Resetting replaces the increment, so with a limit of 10 the first broadcast comes 10
		// seconds after creation and later ones every 11 seconds.
		if(i==time){
			i=0;
			intent.putExtra("TimeOver", true);
			sendBroadcast(intent);
		}else {
			i++;
		}
		}
	}

	@Override
	public void onDestroy() {
		super.onDestroy();
		mTask.cancel();
    	
	}

}
