/*
 * Same shape as UserReleaseData, but with an int status and UserReleaseTargetB entries.
 */
package com.callanix.android.domain;

import java.util.List;

/**
 * 我发布的工作列表
 */
public class UserReleaseDataB {
	private int status;
	private List<UserReleaseTargetB> target;

	public int getStatus() {
		return status;
	}

	public List<UserReleaseTargetB> getTarget() {
		return target;
	}
}
