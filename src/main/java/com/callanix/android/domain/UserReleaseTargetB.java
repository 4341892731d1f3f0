/*
 * Holds one released job record: int status and jId, plus the strings jTitle, jName, tel and
 * jTime. Each is read and replaced through its own getter and setter, with no checks.
 */
package com.callanix.android.domain;

public class UserReleaseTargetB {
	/**
	 * status and jId are ints, so a record whose setters never ran reads 0 for both.
	 */
	private int status;
	private int jId;
	private String jTitle;
	private String jName;
	private String tel;
	private String jTime;
	public String getjTime() {
		return jTime;
	}

	public void setjTime(String jTime) {
		this.jTime = jTime;
	}

	public int getStatus() {
		return status;
	}

	public void setStatus(int status) {
		this.status = status;
	}

	public int getjId() {
		return jId;
	}

	public void setjId(int jId) {
		this.jId = jId;
	}

	public String getjTitle() {
		return jTitle;
	}

	public void setjTitle(String jTitle) {
		this.jTitle = jTitle;
	}

	public String getjName() {
		return jName;
	}

	public void setjName(String jName) {
		this.jName = jName;
	}

	public String getTel() {
		return tel;
	}

	public void setTel(String tel) {
		this.tel = tel;
	}

}
