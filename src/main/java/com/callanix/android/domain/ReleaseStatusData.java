/*
 * Getter-only wrapper with a string status and a ReleaseStatusTarget target.
 */
package com.callanix.android.domain;

/**
 * 更改职位状态的结果
 */
public class ReleaseStatusData {
	private String status;
	private ReleaseStatusTarget target;

	public String getStatus() {
		return status;
	}

	public ReleaseStatusTarget getTarget() {
		return target;
	}
}
