/*
 * Groups an int bigId and text bigStr with a list of TypeTargetSmall entries. Unlike JobTarget, it
 * has only the default constructor, so its fields are filled through setters.
 */
package com.callanix.android.domain;

import java.util.List;

/***
 * @描述 大类
 */
public class TypeTarget {
	private int bigId;// 大类id
	private String bigStr;
	private List<TypeTargetSmall> smallArr;

	public int getBigId() {
		return bigId;
	}

	public void setBigId(int bigId) {
		this.bigId = bigId;
	}

	public String getBigStr() {
		return bigStr;
	}

	public void setBigStr(String bigStr) {
		this.bigStr = bigStr;
	}

	public List<TypeTargetSmall> getSmallArr() {
		return smallArr;
	}

	public void setSmallArr(List<TypeTargetSmall> smallArr) {
		this.smallArr = smallArr;
	}

}
