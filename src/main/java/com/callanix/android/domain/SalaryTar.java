package com.callanix.android.domain;

import java.util.List;

public class SalaryTar {
	/**
	 * Same shape and items as SalarryTarget.
	 */
	private List<SallaryDataList> salArr;

	public List<SallaryDataList> getSalArr() {
		return salArr;
	}

	public void setSalArr(List<SallaryDataList> salArr) {
		this.salArr = salArr;
	}

}
