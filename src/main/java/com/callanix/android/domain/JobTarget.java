/*
 * Groups a parent category, an int bigId with text bigStr, and its child JobSmallArr entries. The
 * constructor takes all three, and setters can change each afterward.
 */
package com.callanix.android.domain;

import java.util.List;

public class JobTarget {
	private int bigId;
	private String bigStr;
	/**
	 * Stored and returned as the list reference the caller supplied, so edits to that list are
	 * seen through every holder.
	 */
	private List<JobSmallArr> smallArr;

	public JobTarget(int bigId, String bigStr, List<JobSmallArr> smallArr) {
		super();
		this.bigId = bigId;
		this.bigStr = bigStr;
		this.smallArr = smallArr;
	}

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

	public List<JobSmallArr> getSmallArr() {
		return smallArr;
	}

	public void setSmallArr(List<JobSmallArr> smallArr) {
		this.smallArr = smallArr;
	}

}
