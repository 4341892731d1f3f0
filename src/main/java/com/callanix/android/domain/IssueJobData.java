/*
 * Getter-only wrapper with a string status and an IssueJobTarget target.
 */
package com.callanix.android.domain;

/**
 * 发布职位的信息
 */
public class IssueJobData {
	private String status;
	private IssueJobTarget target;

	public String getStatus() {
		return status;
	}

	public IssueJobTarget getTarget() {
		return target;
	}
}
