/*
 * Getter-only holder for a city reply: an int status, msg, and CityListModel entries in target.
 */
package com.callanix.android.domain;

import java.util.List;

/**
 * 开通服务的城市列表
 */
public class CityListData {
	private int status;
	private String msg;
	private List<CityListModel> target;

	public int getStatus() {
		return status;
	}

	public String getMsg() {
		return msg;
	}

	public List<CityListModel> getTarget() {
		return target;
	}
}
