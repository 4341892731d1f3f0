/*
 * Getter-only wrapper with a string status and an EnterpriseTarget target.
 */
package com.callanix.android.domain;

/**
 * 公司认证信息
 */
public class EnterpriseData {
	private String status;
	private EnterpriseTarget target;

	public String getStatus() {
		return status;
	}

	public EnterpriseTarget getTarget() {
		return target;
	}
}
