/*
 * Shows a list of RankInfo entries as ranking rows, each with a 1-based rank, a user name and a
 * distance. getView inflates a row only when no recycled view is offered, and stores its three
 * TextViews in a Holder set as the view's tag so later rebinds skip the lookups.
 */
package com.nordavia.adapter;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.nordavia.info.RankInfo;
import com.y.j4.R;

import java.util.List;

public class RankingListAdapter extends BaseAdapter{

	private List<RankInfo> list = null;
	private Context ctx=null;
	
	/**
	 * The list is kept by reference and must not be null, since getCount reads its size.
	 */
	public RankingListAdapter(Context ctx,List<RankInfo> list){
		this.list = list;
		this.ctx=ctx;
	}
	
	@Override
	public int getCount() {
		return list.size();
	}

	@Override
	public Object getItem(int position) {
		return list.get(position);
	}

	@Override
	public long getItemId(int position) {
		return 0;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		 Holder hold = null;
		if(convertView == null){
			hold = new Holder();
			convertView = View.inflate(ctx, R.layout.ranking_listitem, null);
			hold.Ranking_Number=(TextView) convertView.findViewById(R.id.Ranking_Number);
			hold.Ranking_UserName=(TextView) convertView.findViewById(R.id.Ranking_UserName);
			hold.Ranking_UserDistance=(TextView) convertView.findViewById(R.id.Ranking_UserDistance);
			convertView.setTag(hold);
		}else{
			hold = (Holder) convertView.getTag();
		}
		
		// The rank is the row position plus one, so ranks follow the list's own order.
		hold.Ranking_Number.setText(position+1+"");
		// A null or empty name falls back to a fixed placeholder name.
		if(list.get(position).getName()==null || list.get(position).getName().equals("")){
			hold.Ranking_UserName.setText("无名氏");
		}else{
			hold.Ranking_UserName.setText(list.get(position).getName());
		}
		hold.Ranking_UserDistance.setText(list.get(position).getNumber()+"米");
		return convertView;
	}
	
	 static class Holder{
		private TextView Ranking_Number;
		private TextView Ranking_UserName;

		private TextView Ranking_UserDistance;
	}
}
