/*
 * Getter-only wrapper with a string status and a UserInfoTarget.
 */
package com.callanix.android.domain;

/**
 * 简历信息
 */
public class UserInfo {
	private String status;
	private UserInfoTarget target;

	public String getStatus() {
		return status;
	}

	public UserInfoTarget getTarget() {
		return target;
	}
}
