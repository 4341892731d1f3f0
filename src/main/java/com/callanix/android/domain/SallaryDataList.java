/*
 * Getter-only option with an int id and str; SalaryAdapter shows only str.
 */
package com.callanix.android.domain;

/**
 * 薪资范围的一项
 */
public class SallaryDataList {
	private int id;
	private String str;

	public int getId() {
		return id;
	}

	public String getStr() {
		return str;
	}
}
