/*
 * Reply with a string status, msg, and a WorkersDetailsModel, which JobDetailActivity shows when
 * the reply is accepted.
 */
package com.callanix.android.domain;

/**
 * 职位详情的返回
 */
public class WorkersDetailsData {
	private String status;
	private String msg;
	private WorkersDetailsModel target;

	public String getStatus() {
		return status;
	}

	public String getMsg() {
		return msg;
	}

	public WorkersDetailsModel getTarget() {
		return target;
	}
}
