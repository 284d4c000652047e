/*
 * Shows the leaderboard. initView fills in the player's own name and score from LoginInfo, posts
 * the token and uid to StaticModel.DATAURL on a pool thread, and binds an adapter to the
 * still-empty mList. The HttpPostThread answers through the handler hand. On what 200 with a body,
 * the string is parsed into RankInfo entries, appended to mList, sorted with
 * Displayutility.BubbleSort and redrawn. A null body, an empty parse or another code each show a
 * toast instead.
 */
package com.nordavia.activity;

import android.app.Activity;
import android.content.Context;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.util.Log;
import android.view.View;
import android.view.Window;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.ProgressBar;
import android.widget.TextView;
import android.widget.Toast;

import com.nordavia.adapter.RankingListAdapter;
import com.nordavia.info.LoginInfo;
import com.nordavia.info.RankInfo;
import com.nordavia.info.UpdateInfo;
import com.nordavia.json.GetComplete;
import com.nordavia.model.StaticModel;
import com.nordavia.thread.HttpPostThread;
import com.nordavia.utility.Displayutility;
import com.nordavia.utility.ThreadPoolUtils;
import com.y.j4.R;

import java.util.ArrayList;
import java.util.List;

import org.apache.http.NameValuePair;
import org.apache.http.message.BasicNameValuePair;

public class RankingActivity extends Activity {
	private Context context;
	private ImageView Back;
	private ListView RankingListView;
	private TextView titleText;
	private TextView Ranking_MyName;
	private TextView Ranking_MyDistance;
	private RankingListAdapter listAdapter;
	/**
	 * Changed in place by the handler, which then calls notifyDataSetChanged so the list redraws.
	 */
	private List<RankInfo> mList = new ArrayList<RankInfo>();
	private ProgressBar loading;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		setContentView(R.layout.activity_ranking);
		initView();
	}

	/**
	 * 初始化View
	 */
	private void initView() {
		View titleLayoutView = findViewById(R.id.Ranking_Title);
		Back = (ImageView) titleLayoutView.findViewById(R.id.ic_back);
		titleText = (TextView) titleLayoutView.findViewById(R.id.Title_Text);
		loading = (ProgressBar) findViewById(R.id.loading);
		Ranking_MyName = (TextView) findViewById(R.id.Ranking_MyName);
		Ranking_MyDistance = (TextView) findViewById(R.id.Ranking_MyDistance);
		RankingListView = (ListView) findViewById(R.id.RankingListView);
		titleText.setText(R.string.paihang);
		Ranking_MyName.setText(LoginInfo.getInstance().getName());
		Ranking_MyDistance.setText(LoginInfo.getInstance().getIntegral() + "");
		context = this;
		OnclickListener listener = new OnclickListener();
		Back.setOnClickListener(listener);
		ArrayList<NameValuePair> nameValuePairs = new ArrayList<NameValuePair>();
		nameValuePairs.add(new BasicNameValuePair("token", LoginInfo
				.getInstance().getToken()));
		nameValuePairs.add(new BasicNameValuePair("uid", LoginInfo
				.getInstance().getId()));
		Log.d("Id+token", LoginInfo.getInstance().getId() + "----");
		// The request starts before the adapter exists. This is fine because hand runs on this
		// same thread and cannot handle the reply until initView has returned and listAdapter is
		// set.
		ThreadPoolUtils.execute(new HttpPostThread(hand, StaticModel.DATAURL,
				nameValuePairs));
		listAdapter = new RankingListAdapter(context, mList);// 获取适配器
		RankingListView.setAdapter(listAdapter);
	}

	/**
	 * 控件消息点击监听器
	 */
	private class OnclickListener implements View.OnClickListener {
		@Override
		public void onClick(View v) {
			switch (v.getId()) {
			case R.id.ic_back:
				finish();
				break;
			}
		}
	}

	/**
	 * 消息接收
	 */
	Handler hand = new Handler() {
		@Override
		public void handleMessage(Message msg) {
			super.handleMessage(msg);
			// May be null. It is logged before the check below.
			String result = (String) msg.obj;
			Log.d("result1", result + "1");
			// The progress bar is hidden only on 200. Any other code leaves it showing next to the
			// network toast.
			if (msg.what == 200) {
				loading.setVisibility(View.GONE);
				if (result == null) {
					Toast.makeText(context, "数据请求失败，错误码"
							+ UpdateInfo.getInstance().getError(),
							Toast.LENGTH_LONG).show();
				} else {
					GetComplete rankComplete = new GetComplete();
					List<RankInfo> RankList = rankComplete.getRankData(result);
					if (RankList != null) {

						// Entries are appended, so each reply adds to whatever mList already
						// holds.
						for (RankInfo info : RankList) {
							mList.add(info);
						}

						// 冒泡排序
						Displayutility.BubbleSort(mList);
						listAdapter.notifyDataSetChanged();
					} else {
						Toast.makeText(context, "数据为空", Toast.LENGTH_LONG).show();
					}
				}
			} else {
				Toast.makeText(context, "网络请求失败，请检查网络", Toast.LENGTH_LONG)
						.show();
			}
		}
	};
}
