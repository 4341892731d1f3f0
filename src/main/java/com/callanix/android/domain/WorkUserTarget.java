/*
 * Getter-only user with name, tel and headImg strings and an int authStaId.
 */
package com.callanix.android.domain;

/**
 * 个人中心的姓名、电话、认证状态、头像
 */
public class WorkUserTarget {
	private String name;
	private String tel;
	private int authStaId;
	private String headImg;

	public String getName() {
		return name;
	}

	public String getTel() {
		return tel;
	}

	public int getAuthStaId() {
		return authStaId;
	}

	public String getHeadImg() {
		return headImg;
	}
}
