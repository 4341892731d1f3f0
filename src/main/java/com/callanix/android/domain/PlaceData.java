/*
 * Parsed by PlaceListActivity, which accepts it only when status is 0 and the target list is
 * non-null.
 */
package com.callanix.android.domain;

import java.util.List;

/**
 * 省份和省份下的城市
 */
public class PlaceData {
	private int status;
	private String msg;
	private List<PlaceTarget> target;

	public int getStatus() {
		return status;
	}

	public String getMsg() {
		return msg;
	}

	public List<PlaceTarget> getTarget() {
		return target;
	}
}
