/*
 * Getter-only wrapper with a string status and a HomeTarget list.
 */
package com.callanix.android.domain;

import java.util.List;

/**
 * 首页职位列表
 */
public class HomeInfo {
	private String status;
	private List<HomeTarget> target;

	public String getStatus() {
		return status;
	}

	public List<HomeTarget> getTarget() {
		return target;
	}
}
