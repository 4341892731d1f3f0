/*
 * whos keeps the array it is given, so later changes to it show through.
 */
package com.yuntongxun.ecsdk.meeting.video;

/**
 * Code 602: members left.
 */
public class ECVideoMeetingExitMsg extends ECVideoMeetingMsg {
	private String[] whos;

	public String[] getWhos() {
		return whos;
	}

	public void setWhos(String[] whos) {
		this.whos = whos;
	}
}
