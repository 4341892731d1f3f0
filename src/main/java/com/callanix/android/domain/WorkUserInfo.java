/*
 * Getter-only wrapper with a string status and a WorkUserTarget.
 */
package com.callanix.android.domain;

/**
 * 个人中心(mine.php)的用户信息
 */
public class WorkUserInfo {
	private String status;
	private WorkUserTarget target;

	public String getStatus() {
		return status;
	}

	public WorkUserTarget getTarget() {
		return target;
	}
}
