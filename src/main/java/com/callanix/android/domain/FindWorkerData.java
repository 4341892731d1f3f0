/*
 * Getter-only wrapper with a string status and a list of FindWorkerTarget entries.
 */
package com.callanix.android.domain;

import java.util.List;

/**
 * 推荐工人列表
 */
public class FindWorkerData {
	private String status;
	private List<FindWorkerTarget> target;

	public String getStatus() {
		return status;
	}

	public List<FindWorkerTarget> getTarget() {
		return target;
	}
}
