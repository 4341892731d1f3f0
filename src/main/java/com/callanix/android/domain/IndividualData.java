/*
 * Getter-only wrapper with a string status and an IndividualTarget target.
 */
package com.callanix.android.domain;

/**
 * 个人认证信息
 */
public class IndividualData {
	private String status;
	private IndividualTarget target;

	public String getStatus() {
		return status;
	}

	public IndividualTarget getTarget() {
		return target;
	}
}
