/*
 * Holds three strings, comName, licNo and licPath, each null until its setter runs; nothing is
 * validated or derived.
 */
package com.callanix.android.domain;

public class EnterpriseTarget {
	private String comName;
	private String licNo;
	private String licPath;

	public String getComName() {
		return comName;
	}

	public void setComName(String comName) {
		this.comName = comName;
	}

	public String getLicNo() {
		return licNo;
	}

	public void setLicNo(String licNo) {
		this.licNo = licNo;
	}

	public String getLicPath() {
		return licPath;
	}

	public void setLicPath(String licPath) {
		this.licPath = licPath;
	}

}
