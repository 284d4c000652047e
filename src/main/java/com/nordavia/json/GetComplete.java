/*
 * Parses JSON response bodies from the server into app models. Login and update results are
 * written into the LoginInfo and UpdateInfo singletons, while ranking data is returned as a new
 * list. Each parser catches JSONException and only prints it, so a malformed body leaves set
 * whatever fields were stored before the failing key.
 */
package com.nordavia.json;

import android.util.Log;

import com.nordavia.info.LoginInfo;
import com.nordavia.info.RankInfo;
import com.nordavia.info.UpdateInfo;

import java.util.ArrayList;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class GetComplete {

	public void getLoginList(String Value) {
		try {
			// the login response carries the user token, so it is not logged
			JSONObject job=new JSONObject(Value);
			LoginInfo.getInstance().setError(job.getString("error"));
			LoginInfo.getInstance().setMsg(job.getString("msg"));
			// The user fields sit under a nested "data" object; if it is missing, error and msg
			// are already stored but the user fields are not.
			JSONObject jobdata=job.getJSONObject("data");
			LoginInfo.getInstance().setId(jobdata.getString("id"));
			LoginInfo.getInstance().setIntegral(jobdata.getDouble("integral"));
			LoginInfo.getInstance().setName(jobdata.getString("name"));
			LoginInfo.getInstance().setToken(jobdata.getString("token"));
		} catch (JSONException e) {
			e.printStackTrace();
		}
	}

	public void getUpdateData(String Value) {
		try {
			Log.d("Value", ""+Value);
			JSONObject job=new JSONObject(Value);
			UpdateInfo.getInstance().setError(job.getInt("error"));
			UpdateInfo.getInstance().setMsg(job.getString("msg"));
			UpdateInfo.getInstance().setData(job.getInt("data"));
		} catch (JSONException e) {
			e.printStackTrace();
		}
	}


	/**
	 * Returns an empty list when the body cannot be parsed, or only the entries read before a bad
	 * one.
	 */
	public ArrayList<RankInfo> getRankData(String Value) {
		ArrayList<RankInfo> RankList=new ArrayList<RankInfo>();
		try {
			Log.d("Value", ""+Value);
			JSONObject Job=new JSONObject(Value);
			// The "data" value is read as text and then parsed again as an array.
			String result=Job.getString("data");
				JSONArray rankArray=new JSONArray(result);
				for(int j=0; j<rankArray.length(); j++) {
						JSONObject sJob=rankArray.getJSONObject(j);
						RankInfo info=new RankInfo();
						info.setName(sJob.getString("name"));
						info.setNumber(sJob.getDouble("number"));
						RankList.add(info);
				}
		} catch (JSONException e) {
				e.printStackTrace();
		}
		return RankList;
	}


}
