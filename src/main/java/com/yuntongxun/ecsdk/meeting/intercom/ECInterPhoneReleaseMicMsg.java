package com.yuntongxun.ecsdk.meeting.intercom;

/**
 * Code 206: a member released the mic.
 */
public class ECInterPhoneReleaseMicMsg extends ECInterPhoneMeetingMsg {
	/**
	 * The member who released the mic.
	 */
	private String who;

	public String getWho() {
		return who;
	}

	public void setWho(String who) {
		this.who = who;
	}
}
