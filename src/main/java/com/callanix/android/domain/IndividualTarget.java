/*
 * Holds two strings, peNO and peImg, both null until set, through plain getters and setters.
 */
package com.callanix.android.domain;

/***
 * 执照bean类
 ***/
public class IndividualTarget {
	private String peNO;
	private String peImg;

	public String getPeNO() {
		return peNO;
	}

	public void setPeNO(String peNO) {
		this.peNO = peNO;
	}

	public String getPeImg() {
		return peImg;
	}

	public void setPeImg(String peImg) {
		this.peImg = peImg;
	}

}
