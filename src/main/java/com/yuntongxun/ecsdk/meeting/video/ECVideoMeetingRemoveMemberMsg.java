/*
 * who names the one member removed; it stays null until setWho is called.
 */
package com.yuntongxun.ecsdk.meeting.video;

/**
 * Code 604: a member was removed.
 */
public class ECVideoMeetingRemoveMemberMsg extends ECVideoMeetingMsg {
	private String who;

	public String getWho() {
		return who;
	}

	public void setWho(String who) {
		this.who = who;
	}
}
