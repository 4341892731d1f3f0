/*
 * Getter-only holder for an address reply: an int status, msg, and AddressInfoModel items in
 * target.
 */
package com.callanix.android.domain;

import java.util.List;

/**
 * 城市的地址列表
 */
public class AddressInfoData {
	private int status;
	private String msg;
	private List<AddressInfoModel> target;

	public int getStatus() {
		return status;
	}

	public String getMsg() {
		return msg;
	}

	public List<AddressInfoModel> getTarget() {
		return target;
	}
}
