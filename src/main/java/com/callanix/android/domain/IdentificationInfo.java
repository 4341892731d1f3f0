/*
 * Reply with only a string status and msg; JobDetailActivity parses collect replies into it with
 * Gson.
 */
package com.callanix.android.domain;

/**
 * 只有状态和提示信息的返回
 */
public class IdentificationInfo {
	private String status;
	private String msg;

	public String getStatus() {
		return status;
	}

	public String getMsg() {
		return msg;
	}
}
