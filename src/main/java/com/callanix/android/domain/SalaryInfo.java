/*
 * Getter-only wrapper with an int status and one SalaryTarget.
 */
package com.callanix.android.domain;

/**
 * 薪资范围列表
 */
public class SalaryInfo {
	private int status;
	private SalaryTarget target;

	public int getStatus() {
		return status;
	}

	public SalaryTarget getTarget() {
		return target;
	}
}
