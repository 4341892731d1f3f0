/*
 * Getter-only wrapper with a string status and a UserReleaseTarget list.
 */
package com.callanix.android.domain;

import java.util.List;

/**
 * 我发布的职位列表
 */
public class UserReleaseData {
	private String status;
	private List<UserReleaseTarget> target;

	public String getStatus() {
		return status;
	}

	public List<UserReleaseTarget> getTarget() {
		return target;
	}
}
