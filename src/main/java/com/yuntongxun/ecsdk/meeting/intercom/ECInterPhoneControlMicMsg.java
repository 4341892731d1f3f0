package com.yuntongxun.ecsdk.meeting.intercom;

/**
 * Code 205: a member took the mic.
 */
public class ECInterPhoneControlMicMsg extends ECInterPhoneMeetingMsg {
	/**
	 * The member who took the mic.
	 */
	private String who;

	public String getWho() {
		return who;
	}

	public void setWho(String who) {
		this.who = who;
	}
}
