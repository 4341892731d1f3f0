/*
 * Getter-only wrapper with a string status and a WorkInfoModel target.
 */
package com.callanix.android.domain;

/**
 * 职位搜索结果
 */
public class WorkSearchResultsData {
	private String status;
	private WorkInfoModel target;

	public String getStatus() {
		return status;
	}

	public WorkInfoModel getTarget() {
		return target;
	}
}
