package com.callanix.android.domain;

import java.util.List;

/***
 * 工资bean类
 ***/
public class SalarryTarget {
	/**
	 * Holds SallaryDataList items; it is distinct from SalaryTar and SalaryTarget, which use other
	 * item types.
	 */
	private List<SallaryDataList> salArr;

	public List<SallaryDataList> getSalArr() {
		return salArr;
	}

	public void setSalArr(List<SallaryDataList> salArr) {
		this.salArr = salArr;
	}

}
