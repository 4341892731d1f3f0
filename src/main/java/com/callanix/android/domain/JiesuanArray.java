/*
 * Getter-only option with an int id and display str; JiesuanAdapter shows only str.
 */
package com.callanix.android.domain;

/**
 * 结算方式的一项
 */
public class JiesuanArray {
	private int id;
	private String str;

	public int getId() {
		return id;
	}

	public String getStr() {
		return str;
	}
}
