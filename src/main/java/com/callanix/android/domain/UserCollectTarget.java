/*
 * Getter-only entry with an int jId plus jTitle and jIssueTime strings.
 */
package com.callanix.android.domain;

/**
 * 收藏的职位
 */
public class UserCollectTarget {
	private int jId;
	private String jTitle;
	private String jIssueTime;

	public int getjId() {
		return jId;
	}

	public String getjTitle() {
		return jTitle;
	}

	public String getjIssueTime() {
		return jIssueTime;
	}
}
