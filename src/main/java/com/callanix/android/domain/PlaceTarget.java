/*
 * Pairs a prStr string with a list of PlaceTargetSmall entries. getCityArr returns the stored list
 * itself, and both fields start null.
 */
package com.callanix.android.domain;

import java.util.List;

public class PlaceTarget {
	private String prStr;//省份
	private List<PlaceTargetSmall> cityArr;//城市

	public String getPrStr() {
		return prStr;
	}

	public void setPrStr(String prStr) {
		this.prStr = prStr;
	}

	public List<PlaceTargetSmall> getCityArr() {
		return cityArr;
	}

	public void setCityArr(List<PlaceTargetSmall> cityArr) {
		this.cityArr = cityArr;
	}

}
