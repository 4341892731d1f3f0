/*
 * Holds a meeting's fields for the caller; each starts as null, 0 or false and changes only
 * through its setter, which stores the value with no checks.
 */
package com.yuntongxun.ecsdk.meeting;

/**
 * A meeting as the meeting list gives it.
 */
public class ECMeeting {
	private String meetingNo;
	private String meetingName;
	private String creator;
	/**
	 * square and joined are plain ints and validate a boolean, stored as given; nothing here
	 * limits their range.
	 */
	private int square;
	private boolean validate;
	private String keywords;
	private int joined;

	public String getMeetingNo() {
		return meetingNo;
	}

	public void setMeetingNo(String meetingNo) {
		this.meetingNo = meetingNo;
	}

	public String getMeetingName() {
		return meetingName;
	}

	public void setMeetingName(String meetingName) {
		this.meetingName = meetingName;
	}

	public String getCreator() {
		return creator;
	}

	public void setCreator(String creator) {
		this.creator = creator;
	}

	public int getSquare() {
		return square;
	}

	public void setSquare(int square) {
		this.square = square;
	}

	public boolean isValidate() {
		return validate;
	}

	public void setValidate(boolean validate) {
		this.validate = validate;
	}

	public String getKeywords() {
		return keywords;
	}

	public void setKeywords(String keywords) {
		this.keywords = keywords;
	}

	public int getJoined() {
		return joined;
	}

	public void setJoined(int joined) {
		this.joined = joined;
	}
}
