package com.yuntongxun.ecsdk;

/**
 * Result handed to an SDK listener: the code (200 is success) and, when the SDK itself found the
 * failure, a message that tells what failed.
 */
public class ECError {
	public int errorCode;
	public String errorMsg;

	public ECError(int errorCode) {
		// The one-argument form leaves errorMsg null, so readers must check the code and not the
		// message.
		this(errorCode, null);
	}

	public ECError(int errorCode, String errorMsg) {
		this.errorCode = errorCode;
		this.errorMsg = errorMsg;
	}
}
