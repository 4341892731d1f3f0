/*
 * Pairs an int smallId with its text smallStr. The constructor sets both, and setters can replace
 * either later.
 */
package com.callanix.android.domain;

public class JobSmallArr {
	private int smallId;
	private String smallStr;

	/**
	 * As the only constructor, it means every instance starts from explicit values.
	 */
	public JobSmallArr(int smallId, String smallStr) {
		super();
		this.smallId = smallId;
		this.smallStr = smallStr;
	}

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
