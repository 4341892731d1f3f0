/*
 * Getter-only model that keeps records as a string and holds the WorkInfoModelData list under
 * message.
 */
package com.callanix.android.domain;

import java.util.List;

/**
 * 搜索结果: 总数和职位
 */
public class WorkInfoModel {
	private String records;
	private List<WorkInfoModelData> message;

	public String getRecords() {
		return records;
	}

	public List<WorkInfoModelData> getMessage() {
		return message;
	}
}
