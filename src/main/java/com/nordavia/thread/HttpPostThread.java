/*
 * Runs one blocking POST through MyPost and passes the body to the Handler in a message whose what
 * is 200. It must run off the UI thread, and obj is null when the request fails or gets a non-200
 * status.
 */
package com.nordavia.thread;

import android.os.Handler;
import android.os.Message;

import com.nordavia.utility.MyPost;

import java.util.ArrayList;

import org.apache.http.NameValuePair;

public class HttpPostThread implements Runnable{
	private MyPost myPost=new MyPost();
	private Handler hand;
	private String url;
	private ArrayList<NameValuePair> nameValuePairs;
	
	public HttpPostThread(Handler hand,String url,ArrayList<NameValuePair> nameValuePairs){
		this.hand=hand;
		this.nameValuePairs=nameValuePairs;
		this.url=url;
	}
	
	
	@Override
	public void run() {
		Message msg=hand.obtainMessage();
		String result=myPost.doPost(this.url, this.nameValuePairs);
		msg.what=200;
		msg.obj=result;
		hand.sendMessage(msg);
	}
}
