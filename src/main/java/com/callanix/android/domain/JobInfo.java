/*
 * Getter-only wrapper with a string status and a JobTarget list.
 */
package com.callanix.android.domain;

import java.util.List;

/**
 * 职位大类及其小类
 */
public class JobInfo {
	private String status;
	private List<JobTarget> target;

	public String getStatus() {
		return status;
	}

	public List<JobTarget> getTarget() {
		return target;
	}
}
