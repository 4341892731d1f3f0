/*
 * who names the one removed member and stays null until setWho.
 */
package com.yuntongxun.ecsdk.meeting.voice;

/**
 * Code 304: a member was removed.
 */
public class ECVoiceMeetingRemoveMemberMsg extends ECVoiceMeetingMsg {
	private String who;

	public String getWho() {
		return who;
	}

	public void setWho(String who) {
		this.who = who;
	}
}
