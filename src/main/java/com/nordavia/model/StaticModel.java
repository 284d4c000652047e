/*
 * Holds shared constants and mutable flags. HTTPURL ends in "?" and MyPost prefixes it to each
 * request path, so the URL constants below are query strings.
 */
package com.nordavia.model;

public class StaticModel {

	/**访问网络定义什么操作**/
	
	//成功返回结果
	public  static final int  RESULT_OK=1;
	//再次访问成功
	public  static final int  AGAIN_OK=2;
	
	//设置默认列表长度
	public  static final int  MAXLISTLONG=Integer.MAX_VALUE;
	/**服务器端链接地址**/
	public  static String  HTTPURL="http://server.example/index.php?";
	
	//登陆地址
	public static final String LOGINURL="m=member&a=login";
	//最高数
	public static final String UPDATEURL="m=member&a=subnumber";
	//拉取排行榜
	public static final String DATAURL="m=member&a=index";
	public static final int REQUESTCODE=1;
	//是否开启了音乐
	public static boolean ISMUSIC=true;
	
	public static boolean IsSale=true;
	
	public static int IsTime=10;

}
