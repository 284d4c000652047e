/*
 * Supplies a list with StaticModel.MAXLISTLONG rows that hold no data but their index: the
 * position serves as both item and id, and each row shows it formatted by Displayutility.GetNum.
 */
package com.nordavia.adapter;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.nordavia.model.StaticModel;
import com.nordavia.utility.Displayutility;
import com.y.j4.R;

/**
 * The ruler behind the play screen: each item is one piece of ruler with its number.
 */
public class PlayListAdapter extends BaseAdapter {

	private Context ctx = null;

	public PlayListAdapter(Context ctx) {
		this.ctx = ctx;
	}

	@Override
	public int getCount() {
		return StaticModel.MAXLISTLONG;
	}

	@Override
	public Object getItem(int position) {
		return position;
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		// A recycled row is relabelled instead of being inflated again, and the label is set on
		// every call, so a reused row never keeps its old number.
		if (convertView == null) {
			convertView = View.inflate(ctx, R.layout.play__listitem, null);
		}
		TextView topNum = (TextView) convertView.findViewById(R.id.Item_TopNum);
		topNum.setText(Displayutility.GetNum(position));
		return convertView;
	}
}
