/*
 * Static helpers for unit conversion, display formatting, network checks and sorting ranking
 * entries; none of them keep state between calls.
 */
package com.nordavia.utility;

import android.app.Activity;
import android.content.Context;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.net.wifi.WifiManager;
import android.util.DisplayMetrics;
import android.view.View;

import com.nordavia.info.RankInfo;
import com.nordavia.view.LongListview;

import java.util.List;

public class Displayutility {
    /** 
     * 根据手机的分辨率从 dp 的单位 转成为 px
     */  
    public static int dip2px(Context context, float dpValue) {  
        final float scale = context.getResources().getDisplayMetrics().density;  
        // Adding 0.5 before the int cast rounds positive values to the nearest integer: 3 dp at
        // density 1.5 gives 4.5 + 0.5, so 5 px.
        return (int) (dpValue * scale + 0.5f);  
    }  
  
    /** 
     * 根据手机的分辨率从 px(像素) 的单位 转成为 dp 
     */  
    public static int px2dip(Context context, float pxValue) {  
        final float scale = context.getResources().getDisplayMetrics().density;  
        // The same rounding applies the other way: 5 px at density 1.5 gives 3.33 + 0.5, so 3 dp.
        return (int) (pxValue / scale + 0.5f);  
    }  
    
    
    /** 

     * 计算列表已滚动的距离

     * @param playListView

     * @return

     */

	 public static Double getScrollY(LongListview playListView) {

        View c = playListView.getChildAt(0);

        // An empty list has no first child, so the offset is 0.
        if (c == null) {
            return 0.0;

        }
        Double firstVisiblePosition = (double) playListView.getFirstVisiblePosition();

        Double top = (double) c.getTop();

        // Assumes every row has the first visible row's height: position 3, height 100 and top -40
        // give 40 + 300 = 340 px.
        return -top + firstVisiblePosition * c.getHeight();
    }
    
    public static Double GetMetre(Activity activity,Double MovePx){
    	DisplayMetrics metric = new DisplayMetrics();
    	activity.getWindowManager().getDefaultDisplay().getMetrics(metric);
    	float density  = metric.density;
    	// Counts 160 px times the density as one inch, the same scale Android uses for dp.
    	Double inchPerPx=Double.valueOf(1.0f/(160*density));
    	Double cm=MovePx*inchPerPx*2.54;
    	Double metre= cm/100;
    	 // Keeps two decimals: at density 2, 640 px is 2 in, which is 5.08 cm or 0.0508 m, rounded
    	 // to 0.05.
    	 metre=(double) (Math.round(metre*100))/100;
    	return metre;
    }
    
    
    public static String GetTime(int PlayTime) {
    	
    	// For example, 125 seconds gives "2分5秒".
    	String TimeString=(PlayTime/60)+"分";
    	TimeString+=(PlayTime % 60)+"秒";
    	return TimeString;
	}
    
    public static Double GetStar(int PlayTime,Double MoveDistance) {
    	// Integer division adds one second per full hour, so 7200 s becomes 7202. With PlayTime 0
    	// the double division yields Infinity or NaN instead of throwing.
    	int time=PlayTime+(PlayTime/3600);
    	Double Speed=MoveDistance/time;
    	return Speed;
	}
    
    public static String GetNum(int position) {
    	String NumText="";
    	int head=0;
    	int end=0;
    	if(position>=10000 && position<100000000){
    		NumText="万";
    		head=position/10000;
    		// Keeps only one digit after the unit: 123456 gives head 12 and end 3, so "12万3".
    		end=(position-head*10000)/1000;
    		NumText=head+NumText+end;
    	}else if(position>=100000000){
    		NumText="亿";
    		head=position/100000000;
    		// Likewise, 250000000 becomes "2亿5".
    		end=(position-head*100000000)/10000000;
    		NumText=head+NumText+end;
    	}else{
    	// Values under 10000, negatives included, are printed as plain digits.
    	NumText+=position;
    	}
		return NumText;
	}
    
    
    public static boolean getGprsStatus(Context context) {
		// mobile 3G Network
		ConnectivityManager cm = (ConnectivityManager) context  
			    .getSystemService(Context.CONNECTIVITY_SERVICE);  
			NetworkInfo mobile = cm.getNetworkInfo(ConnectivityManager.TYPE_MOBILE);
			// A device with no mobile radio, such as a WiFi-only tablet, has no mobile network.
			if (mobile == null) {
				return false;
			}
			NetworkInfo.State state = mobile.getState();
			// 判断是否正在使用GPRS网络  
			boolean success = false;  
			    // Only a CONNECTED mobile network counts; connecting or suspended states return
			    // false.
			    if (state.name().equalsIgnoreCase("CONNECTED")) {  
			    	success=true;  
			    }
				return success;
	}

    
    public static boolean getWifiStatus(Context context) {
    	WifiManager mWifi = (WifiManager) context.getSystemService(Context.WIFI_SERVICE);
		// Reports whether the Wi-Fi radio is switched on, not whether it is connected.
		return mWifi.isWifiEnabled();
    }
  
/**
 * 冒泡排序
 *@param list  The list to sort
 */
    public static List<RankInfo> BubbleSort(List<RankInfo> list) 
    {
	  
	        // Sorts in place by number, largest first. Equal numbers are never swapped, and lists
	        // of size 0 or 1 skip the loop entirely.
	        for(int i = 0; i < list.size()-1; i++)
	        {
	                for(int j = 0; j < list.size()-i-1; j++)
	                {
	                        if(list.get(j).getNumber() < list.get(j+1).getNumber() )
	                        {
	                                // Swaps by copying id, name, number and uid between the two
	                                // objects instead of moving them. Each RankInfo object
	                                // therefore stays in its slot, and any other reference to it
	                                // sees new contents.
	                                RankInfo rankInfo1=new RankInfo();
	                                rankInfo1.setId(list.get(j).getId());
	                                rankInfo1.setName(list.get(j).getName());
	                                rankInfo1.setNumber(list.get(j).getNumber());
	                                rankInfo1.setUid(list.get(j).getUid());
	                                
	                                list.get(j).setId(list.get(j + 1).getId());
	                                list.get(j).setName(list.get(j + 1).getName());
	                                list.get(j).setNumber(list.get(j + 1).getNumber());
	                                list.get(j).setUid(list.get(j + 1).getUid());
	                                
	                                list.get(j + 1).setId(rankInfo1.getId());
	                                list.get(j + 1).setName(rankInfo1.getName());
	                                list.get(j + 1).setNumber(rankInfo1.getNumber());
	                                list.get(j + 1).setUid(rankInfo1.getUid());
	                        }
	                }
	        }
			return list;
    }

}
