/*
 * Holds one user profile as plain mutable fields with no logic. Several values come as an int id
 * with a matching string: natPlaceId with natPlaceStr, workCityId with workCityStr, salId with
 * salStr, and intentId with intenStr. Nothing here keeps a pair in step, so setting an id leaves
 * its string unchanged, and the reverse. Int fields read 0 until set, and string fields read null.
 */
package com.callanix.android.domain;

public class UserInfoTarget {
	private int sexId;
	private String name;// 名字
	/**
	 * Kept as a plain string, with no parsing or format check here.
	 */
	private String birthdate;// 生日
	private String headPhoto;// 头像
	private int natPlaceId; // 省份

	/**
	 * Stored as a string, so leading zeros or a plus sign in a number stay exactly as given.
	 */
	private String connTel;

	private int intentId;
	/**
	 * Free text, with no length limit applied here.
	 */
	private String introduce;

	private int workCityId;

	private int salId;

	private String natPlaceStr;// 省份
	private String workCityStr;
	private String salStr;
	private String intenStr;

	public String getNatPlaceStr() {
		return natPlaceStr;
	}

	public void setNatPlaceStr(String natPlaceStr) {
		this.natPlaceStr = natPlaceStr;
	}

	public String getWorkCityStr() {
		return workCityStr;
	}

	public void setWorkCityStr(String workCityStr) {
		this.workCityStr = workCityStr;
	}

	public String getSalStr() {
		return salStr;
	}

	public void setSalStr(String salStr) {
		this.salStr = salStr;
	}

	public String getIntenStr() {
		return intenStr;
	}

	public void setIntenStr(String intenStr) {
		this.intenStr = intenStr;
	}

	public int getSalId() {
		return salId;
	}

	public void setSalId(int salId) {
		this.salId = salId;
	}

	public String getIntroduce() {
		return introduce;
	}

	public void setIntroduce(String introduce) {
		this.introduce = introduce;
	}

	public int getWorkCityId() {
		return workCityId;
	}

	public void setWorkCityId(int workCityId) {
		this.workCityId = workCityId;
	}

	public int getIntentId() {
		return intentId;
	}

	public void setIntentId(int intentId) {
		this.intentId = intentId;
	}

	public String getConnTel() {
		return connTel;
	}

	public void setConnTel(String connTel) {
		this.connTel = connTel;
	}

	public int getNatPlaceId() {
		return natPlaceId;
	}

	public void setNatPlaceId(int natPlaceId) {
		this.natPlaceId = natPlaceId;
	}

	public String getHeadPhoto() {
		return headPhoto;
	}

	public void setHeadPhoto(String headPhoto) {
		this.headPhoto = headPhoto;
	}

	public int getSexId() {
		return sexId;
	}

	public void setSexId(int sexId) {
		this.sexId = sexId;
	}

	public String getName() {
		return name;
	}

	public void setName(String name) {
		this.name = name;
	}

	public String getBirthdate() {
		return birthdate;
	}

	public void setBirthdate(String birthdate) {
		this.birthdate = birthdate;
	}

}
