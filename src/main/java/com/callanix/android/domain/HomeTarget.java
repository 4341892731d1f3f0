/*
 * Holds one job entry as plain mutable fields: strings for salary, issue, work date, small
 * category, salary text, address, issue time, title and check type, plus jId, authStaId and
 * authStaStr. It has the same fields as WorkInfoModelData, plus salary, jIssue and authStaStr.
 * Getters return the stored values as they are and setters replace them, with no conversion, so
 * any formatting a view needs must already be in the strings.
 */
package com.callanix.android.domain;

public class HomeTarget {
	/**
	 * salary and salStr are separate fields; setting one leaves the other as it was.
	 */
	private String salary;
	/**
	 * jIssue and jIssueTime are likewise separate, with no link between them.
	 */
	private String jIssue;
	private String jWorkDate;
	private String smallStr;
	/**
	 * salStr is shown with fixed prefix lengths by HomeAdapter, so its format matters wherever
	 * it is displayed that way.
	 */
	private String salStr;
	private String jAddress;
	private String jIssueTime;
	private String jTitle;
	private String chkTypeStr;
	/**
	 * jId and authStaId are ints and default to 0 when unset; HomeAdapter treats authStaId 0
	 * as "hide the badge".
	 */
	private int jId;
	private int authStaId;
	/**
	 * Kept apart from authStaId; setting either one does not update the other.
	 */
	private String authStaStr;
	public String getSalary() {
		return salary;
	}
	public void setSalary(String salary) {
		this.salary = salary;
	}
	public String getjIssue() {
		return jIssue;
	}
	public void setjIssue(String jIssue) {
		this.jIssue = jIssue;
	}
	public String getjWorkDate() {
		return jWorkDate;
	}
	public void setjWorkDate(String jWorkDate) {
		this.jWorkDate = jWorkDate;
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
	public String getSmallStr() {
		return smallStr;
	}
	public void setSmallStr(String smallStr) {
		this.smallStr = smallStr;
	}
	public String getjIssueTime() {
		return jIssueTime;
	}
	public void setjIssueTime(String jIssueTime) {
		this.jIssueTime = jIssueTime;
	}
	public String getSalStr() {
		return salStr;
	}
	public void setSalStr(String salStr) {
		this.salStr = salStr;
	}
	public String getjAddress() {
		return jAddress;
	}
	public void setjAddress(String jAddress) {
		this.jAddress = jAddress;
	}
	public String getChkTypeStr() {
		return chkTypeStr;
	}
	public void setChkTypeStr(String chkTypeStr) {
		this.chkTypeStr = chkTypeStr;
	}
	public int getAuthStaId() {
		return authStaId;
	}
	public void setAuthStaId(int authStaId) {
		this.authStaId = authStaId;
	}
	public String getAuthStaStr() {
		return authStaStr;
	}
	public void setAuthStaStr(String authStaStr) {
		this.authStaStr = authStaStr;
	}
	
	

	
	
}
