/*
 * Keeps the given whos array itself; callers sharing it see each other's changes.
 */
package com.yuntongxun.ecsdk.meeting.voice;

/**
 * Code 302: members left.
 */
public class ECVoiceMeetingExitMsg extends ECVoiceMeetingMsg {
	private String[] whos;

	public String[] getWhos() {
		return whos;
	}

	public void setWhos(String[] whos) {
		this.whos = whos;
	}
}
