package com.callanix.android.domain;

import java.util.List;

/***
 * 工资bean类
 ***/
public class SalarryTarget {
	/**
	 * Holds SallaryDataList items, as SalaryTar and SalaryTarget do.
	 */
	private List<SallaryDataList> salArr;

	public List<SallaryDataList> getSalArr() {
		return salArr;
	}

	public void setSalArr(List<SallaryDataList> salArr) {
		this.salArr = salArr;
	}

}
