/*
 * Holds one worker entry: an int rsmId plus the strings eeCall, headImg and inteStr, exposed
 * through getters and setters with no logic.
 */
package com.callanix.android.domain;

/***
 * 
 * 
 * @描述 找零工bean类
 ***/
public class FindWorkerTarget {
	/**
	 * Being an int, an unset rsmId reads 0 rather than null.
	 */
	private int rsmId;
	private String eeCall;
	private String headImg;
	private String inteStr;

	public int getRsmId() {
		return rsmId;
	}

	public void setRsmId(int rsmId) {
		this.rsmId = rsmId;
	}

	public String getEeCall() {
		return eeCall;
	}

	public void setEeCall(String eeCall) {
		this.eeCall = eeCall;
	}

	public String getHeadImg() {
		return headImg;
	}

	public void setHeadImg(String headImg) {
		this.headImg = headImg;
	}

	public String getInteStr() {
		return inteStr;
	}

	public void setInteStr(String inteStr) {
		this.inteStr = inteStr;
	}

}
