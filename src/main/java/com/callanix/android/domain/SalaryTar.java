package com.callanix.android.domain;

import java.util.List;

public class SalaryTar {
	/**
	 * Same shape as SalarryTarget but with SalaryTarData items.
	 */
	private List<SalaryTarData> salArr;

	public List<SalaryTarData> getSalArr() {
		return salArr;
	}

	public void setSalArr(List<SalaryTarData> salArr) {
		this.salArr = salArr;
	}

}
