/*
 * Getter-only reply with a string status, msg, and a PhoneCheckTarget that holds tel and token.
 */
package com.callanix.android.domain;

/**
 * 验证码校验结果
 */
public class PhoneCheckInfo {
	private String status;
	private String msg;
	private PhoneCheckTarget target;

	public String getStatus() {
		return status;
	}

	public String getMsg() {
		return msg;
	}

	public PhoneCheckTarget getTarget() {
		return target;
	}
}
