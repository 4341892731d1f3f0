/*
 * Getter-only wrapper with an int status and a list of SmallOfficeModel entries.
 */
package com.callanix.android.domain;

import java.util.List;

/**
 * 职位小类列表
 */
public class SmallOfficeData {
	private int status;
	private List<SmallOfficeModel> target;

	public int getStatus() {
		return status;
	}

	public List<SmallOfficeModel> getTarget() {
		return target;
	}
}
