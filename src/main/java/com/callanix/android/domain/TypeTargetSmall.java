/*
 * Pairs an int smallId with text smallStr, like JobSmallArr, but filled through setters after the
 * default constructor; smallId reads 0 until set.
 */
package com.callanix.android.domain;

/***
 * 
 * @描述 小类
 * 
 ***/
public class TypeTargetSmall {
	private int smallId;// 小类id
	private String smallStr;

	public int getSmallId() {
		return smallId;
	}

	public void setSmallId(int smallId) {
		this.smallId = smallId;
	}

	public String getSmallStr() {
		return smallStr;
	}

	public void setSmallStr(String smallStr) {
		this.smallStr = smallStr;
	}

}
