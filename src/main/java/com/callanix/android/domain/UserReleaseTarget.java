/*
 * Getter-only entry with int jId and jStaId plus jTitle and jIssueTime strings; with no setters, a
 * changed status needs a fresh reply.
 */
package com.callanix.android.domain;

/**
 * 我发布的职位: 状态0开启/1关闭
 */
public class UserReleaseTarget {
	private int jId;
	private int jStaId;
	private String jTitle;
	private String jIssueTime;

	public int getjId() {
		return jId;
	}

	public int getjStaId() {
		return jStaId;
	}

	public String getjTitle() {
		return jTitle;
	}

	public String getjIssueTime() {
		return jIssueTime;
	}
}
