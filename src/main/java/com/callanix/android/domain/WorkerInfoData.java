/*
 * Getter-only reply with a string status, msg, and a WorkerInfoTarget.
 */
package com.callanix.android.domain;

/**
 * 工人详情
 */
public class WorkerInfoData {
	private String status;
	private String msg;
	private WorkerInfoTarget target;

	public String getStatus() {
		return status;
	}

	public String getMsg() {
		return msg;
	}

	public WorkerInfoTarget getTarget() {
		return target;
	}
}
