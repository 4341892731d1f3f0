/*
 * Carries an int jStaId and a message string, filled through setters; jStaId reads 0 and message
 * null until set.
 */
package com.callanix.android.domain;

/***
 * 
 * 
 * @描述 发布工单后返回的状态Bean类
 * 
 ***/
public class ReleaseStatusTarget {
	private int jStaId;
	private String message;

	public int getjStaId() {
		return jStaId;
	}

	public void setjStaId(int jStaId) {
		this.jStaId = jStaId;
	}

	public String getMessage() {
		return message;
	}

	public void setMessage(String message) {
		this.message = message;
	}

}
