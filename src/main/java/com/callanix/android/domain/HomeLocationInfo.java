/*
 * Getter-only reply with a string status, msg, and one CityListModel as its target.
 */
package com.callanix.android.domain;

/**
 * 上传位置后返回的所在城市
 */
public class HomeLocationInfo {
	private String status;
	private String msg;
	private CityListModel target;

	public String getStatus() {
		return status;
	}

	public String getMsg() {
		return msg;
	}

	public CityListModel getTarget() {
		return target;
	}
}
