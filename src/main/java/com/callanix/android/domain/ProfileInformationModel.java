/*
 * Holds two int values, auth and resume. They read 0 until set, and no meaning is assigned to
 * particular numbers here.
 */
package com.callanix.android.domain;

/***
 * 
 * 
 * @描述 个人资料
 * 
 * 
 ***/
public class ProfileInformationModel {
	private int auth;
	private int resume;
	public int getAuth() {
		return auth;
	}

	public int getResume() {
		return resume;
	}

	public void setAuth(int auth) {
		this.auth = auth;
	}

	public void setResume(int resume) {
		this.resume = resume;
	}

}
