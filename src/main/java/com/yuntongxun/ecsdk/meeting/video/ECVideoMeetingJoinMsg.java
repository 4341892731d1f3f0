/*
 * Holds the joined members' array as given; getWhos returns that same array.
 */
package com.yuntongxun.ecsdk.meeting.video;

/**
 * Code 601: members joined.
 */
public class ECVideoMeetingJoinMsg extends ECVideoMeetingMsg {
	private String[] whos;

	public String[] getWhos() {
		return whos;
	}

	public void setWhos(String[] whos) {
		this.whos = whos;
	}
}
