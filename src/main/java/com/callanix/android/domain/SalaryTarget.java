package com.callanix.android.domain;

import java.util.List;

public class SalaryTarget {
	private List<SalaryArray> salArr;

	/**
	 * No no-argument constructor; the list is kept as given.
	 */
	public SalaryTarget(List<SalaryArray> salArr) {
		super();
		this.salArr = salArr;
	}

	public List<SalaryArray> getSalArr() {
		return salArr;
	}

	public void setSalArr(List<SalaryArray> salArr) {
		this.salArr = salArr;
	}

}
