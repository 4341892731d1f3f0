/*
 * Wraps a list of SallaryDataList items given to the constructor. The setter can swap in another
 * list, and the getter returns the stored reference.
 */
package com.callanix.android.domain;

import java.util.List;

public class SalaryTarget {
	private List<SallaryDataList> salArr;

	public SalaryTarget(List<SallaryDataList> salArr) {
		super();
		this.salArr = salArr;
	}

	public List<SallaryDataList> getSalArr() {
		return salArr;
	}

	public void setSalArr(List<SallaryDataList> salArr) {
		this.salArr = salArr;
	}

}
