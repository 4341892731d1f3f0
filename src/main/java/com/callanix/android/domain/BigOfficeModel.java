/*
 * Getter-only job big class with an int id and jobname.
 */
package com.callanix.android.domain;

/**
 * 职位大类
 */
public class BigOfficeModel {
	private int id;
	private String jobname;

	public int getId() {
		return id;
	}

	public String getJobname() {
		return jobname;
	}
}
