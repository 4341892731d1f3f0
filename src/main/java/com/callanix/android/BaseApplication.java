/*
 * Holds session state shared by every screen in memory: the login flag, tel, token and the current
 * city. It also initializes the Baidu map SDK once when the process starts, and offers a network
 * connectivity check.
 */
package com.callanix.android;

import android.app.Application;
import android.content.Context;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;

import com.baidu.mapapi.SDKInitializer;

/**
 * 自定义Application: 登录状态、当前城市、网络状态
 */
public class BaseApplication extends Application {
	private String tel;
	private String token;
	private boolean isLogin;
	private String cityname = "青岛";//默认城市
	/**
	 * Default city id, used together with the default cityname until setCityid replaces it.
	 */
	private int cityid = 370200;

	@Override
	public void onCreate() {
		super.onCreate();
		/*百度地图初始化*/
		SDKInitializer.initialize(this);
	}

	public String getTel() {
		return tel;
	}

	public void setTel(String tel) {
		this.tel = tel;
	}

	public String getToken() {
		return token;
	}

	public void setToken(String token) {
		this.token = token;
	}

	public boolean isLogin() {
		return isLogin;
	}

	public void setLogin(boolean isLogin) {
		this.isLogin = isLogin;
	}

	public String getCityname() {
		return cityname;
	}

	public void setCityname(String cityname) {
		this.cityname = cityname;
	}

	public int getCityid() {
		return cityid;
	}

	public void setCityid(int cityid) {
		this.cityid = cityid;
	}

	/**
	 * 检查网络是否连接
	 */
	public boolean isNetworkConnected() {
		// getActiveNetworkInfo returns null when no network is active, and the null check turns
		// that into false.
		ConnectivityManager manager = (ConnectivityManager) getSystemService(Context.CONNECTIVITY_SERVICE);
		NetworkInfo info = manager.getActiveNetworkInfo();
		return info != null && info.isConnected();
	}
}
