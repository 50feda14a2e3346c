package cn.com.ralvenix.utility;

import android.content.Context;
import android.content.SharedPreferences;

/**
 * 保存用户的登陆信息
 */
public class Sharedprefrences {
	
	/**
	 * 获取用户的登陆信息
	 * @param mContext 上下文
	 * @param key 要获取用户信息的引用
	 * @return 用户登录相关信息
	 */
	public static String[] getSharedPreference(Context mContext,String key) {
		String regularEx = "#";
		SharedPreferences sp = mContext.getSharedPreferences("data", Context.MODE_PRIVATE);
		String values = sp.getString(key, "");
		String[] valueArraies = values.split(regularEx);
		return valueArraies;
	}
	
	//存储登录的值
	/**
	 * 保存用户的登陆信息
	 * @param mContext 上下文
	 * @param key 获取用户信息的引用
	 * @param values 用户的登陆信息
	 */
	public static void setSharedPreference(Context mContext,String key, String[] values) {
		String regularEx = "#";
		String str = "";
		SharedPreferences sp = mContext.getSharedPreferences("data", Context.MODE_PRIVATE);
		if(values!=null && values.length>0){
			for (String value : values) {
				str += value;
				str += regularEx;
			}
			SharedPreferences.Editor et = sp.edit();
			et.putString(key, str);
			et.commit();
		}
	}
}
