/*
 * Carries the one member who joined as who, null until setWho.
 */
package com.yuntongxun.ecsdk.meeting.intercom;

/**
 * Code 202: a member joined.
 */
public class ECInterPhoneJoinMsg extends ECInterPhoneMeetingMsg {
	private String who;

	public String getWho() {
		return who;
	}

	public void setWho(String who) {
		this.who = who;
	}
}
