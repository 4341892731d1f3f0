/*
 * Carries the one member who left as who, null until setWho.
 */
package com.yuntongxun.ecsdk.meeting.intercom;

/**
 * Code 203: a member left.
 */
public class ECInterPhoneExitMsg extends ECInterPhoneMeetingMsg {
	private String who;

	public String getWho() {
		return who;
	}

	public void setWho(String who) {
		this.who = who;
	}
}
