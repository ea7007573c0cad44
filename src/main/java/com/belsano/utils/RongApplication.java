/*
 * Keeps process-wide state for the app. It publishes itself through a static instance and opens
 * the Rong_Config preferences. From them it restores the login session and first-launch flag. It
 * also builds name-to-id lookup maps from paired string-array resources. getInstance returns null
 * until onCreate has run.
 */
package com.belsano.utils;

import android.app.Activity;
import android.app.Application;
import android.content.Context;
import android.content.SharedPreferences;

import com.belsano.R;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

public class RongApplication extends Application {
	
	//判断当前是否已经登陆
	public boolean isLogin = false;
	//判断当前是否有权限使用申请兑换功能
	public boolean isCheck = false;
	//用户Id
	public String userId = "";
	//用户身份
	public String userType = "";
	public String area;
	
	public boolean isFirstLoad;
	
	public SharedPreferences rongSp;
	
	public List<Activity> activities;
	private static RongApplication mInstance = null;
	
	public HashMap<String, String> cityKV;
	public HashMap<String, String> personLoanKV;
	public HashMap<String, String> companyFinanKV;
	
	public String [] personLoanArray;
	public String [] companyFinanArray;
	
	public static RongApplication getInstance() {
		
		return mInstance;
	}

	@Override
	public void onCreate() {
		super.onCreate();
		mInstance = this;
		activities = new ArrayList<Activity>();
		rongSp = getApplicationContext().getSharedPreferences("Rong_Config", Context.MODE_PRIVATE);
		
		// A result of 0 means no network; the session is then forced to logged out even when
		// auto-login is stored.
		int networkType = CommonUtil.isNetworkAvailable(getApplicationContext());
		if (networkType == 0) {//当没有连接上网络使，直接赋值，不去读取SharedPreferences中的值了
			isLogin = false;
			isCheck = false;
			userId = "";
			userType = "";
		}else {
			// With a network but no auto-login, the field defaults stay: logged out, with empty id
			// and type. With it, the stored login state comes back, logged out after a logout.
			boolean isAutoLogin = rongSp.getBoolean("isAutoLogin", false);
			if (isAutoLogin) {
				isLogin = rongSp.getBoolean("isLogin", false);
				isCheck = rongSp.getBoolean("isCheck", false);
				userId = rongSp.getString("userId", "");
				userType = rongSp.getString("userType", "");
			}
		}
		
		area = rongSp.getString("area", "温州");
		// Defaults to true, so on a fresh install the splash sends the user to the guide.
		isFirstLoad = rongSp.getBoolean("isFirstLoad", true);
		
		cityKV = new HashMap<String, String> ();
		personLoanKV = new HashMap<String, String> ();
		companyFinanKV = new HashMap<String, String> ();

		String [] cityArray = getResources().getStringArray(R.array.city_array);
		String [] cityIdArray = getResources().getStringArray(R.array.city_id_array);
		// Names and ids are paired by index: with names {A, B} and ids {1, 2}, cityKV maps A to 1
		// and B to 2. The id array must be at least as long as the name array or this throws
		// ArrayIndexOutOfBoundsException. A repeated name keeps the id from its last position.
		for (int i = 0; i < cityArray.length; i++) {
			cityKV.put(cityArray[i], cityIdArray[i]);
		}
		
		// This ordered name array is kept as a field beside its map; the same index pairing rules
		// apply.
		personLoanArray = getResources().getStringArray(R.array.person_loan_array);
		String [] personLoanIdArray = getResources().getStringArray(R.array.person_loan_id_array);
		for (int i = 0; i < personLoanArray.length; i++) {
			personLoanKV.put(personLoanArray[i], personLoanIdArray[i]);
		}
		
		companyFinanArray = getResources().getStringArray(R.array.company_finan_array);
		String [] companyFinanIdArray = getResources().getStringArray(R.array.company_finan_id_array);
		for (int i = 0; i < companyFinanArray.length; i++) {
			companyFinanKV.put(companyFinanArray[i], companyFinanIdArray[i]);
		}
		
	}
}
