package com.yuntongxun.ecsdk.meeting.video;

/**
 * Code 605: the video shown switched to a member.
 */
public class ECVideoMeetingSwitchMsg extends ECVideoMeetingMsg {
	/**
	 * The member whose video is now shown.
	 */
	private String who;

	public String getWho() {
		return who;
	}

	public void setWho(String who) {
		this.who = who;
	}
}
