/*
 * Getter-only pair of tel and token strings.
 */
package com.callanix.android.domain;

/**
 * 登录成功后的电话和token
 */
public class PhoneCheckTarget {
	private String tel;
	private String token;

	public String getTel() {
		return tel;
	}

	public String getToken() {
		return token;
	}
}
