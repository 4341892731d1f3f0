/*
 * Holds a worker profile as seven strings: smallName, salStr, workCityStr, headImg, introduce,
 * eeCall and connTel, all null until set. Unlike UserInfoTarget, it carries no int ids beside
 * these strings. It shares eeCall and headImg with FindWorkerTarget, which adds the int rsmId.
 */
package com.callanix.android.domain;

public class WorkerInfoTarget {
	private String smallName;
	private String salStr;
	private String workCityStr;
	private String headImg;
	private String introduce;
	private String eeCall;
	/**
	 * Stored as a string, so the number keeps whatever characters the caller set.
	 */
	private String connTel;

	public String getHeadImg() {
		return headImg;
	}

	public void setHeadImg(String headImg) {
		this.headImg = headImg;
	}

	public String getEeCall() {
		return eeCall;
	}

	public void setEeCall(String eeCall) {
		this.eeCall = eeCall;
	}

	public String getWorkCityStr() {
		return workCityStr;
	}

	public void setWorkCityStr(String workCityStr) {
		this.workCityStr = workCityStr;
	}

	public String getSmallName() {
		return smallName;
	}

	public void setSmallName(String smallName) {
		this.smallName = smallName;
	}

	public String getSalStr() {
		return salStr;
	}

	public void setSalStr(String salStr) {
		this.salStr = salStr;
	}

	public String getIntroduce() {
		return introduce;
	}

	public void setIntroduce(String introduce) {
		this.introduce = introduce;
	}

	public String getConnTel() {
		return connTel;
	}

	public void setConnTel(String connTel) {
		this.connTel = connTel;
	}

}
