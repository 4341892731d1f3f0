/*
 * Getter-only wrapper with a string status and a list of FindGroupTarget entries.
 */
package com.callanix.android.domain;

import java.util.List;

/**
 * 推荐班组列表
 */
public class FindGroupData {
	private String status;
	private List<FindGroupTarget> target;

	public String getStatus() {
		return status;
	}

	public List<FindGroupTarget> getTarget() {
		return target;
	}
}
