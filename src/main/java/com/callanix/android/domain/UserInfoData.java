/*
 * Getter-only reply whose target is a plain int, not an object, next to a string status and msg.
 */
package com.callanix.android.domain;

/**
 * 保存简历的结果: 0 已保存, 1 已保存未认证
 */
public class UserInfoData {
	private String status;
	private String msg;
	private int target;

	public String getStatus() {
		return status;
	}

	public String getMsg() {
		return msg;
	}

	public int getTarget() {
		return target;
	}
}
