/*
 * Getter-only wrapper with a string status and a UserCollectTarget list.
 */
package com.callanix.android.domain;

import java.util.List;

/**
 * 已收藏职位列表
 */
public class UserCollectInfo {
	private String status;
	private List<UserCollectTarget> target;

	public String getStatus() {
		return status;
	}

	public List<UserCollectTarget> getTarget() {
		return target;
	}
}
