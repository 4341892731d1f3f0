package com.yuntongxun.ecsdk.meeting.intercom;

/**
 * Code 201: the user is invited to an interphone meeting; time is when it was created, in ms.
 */
public class ECInterPhoneInviteMsg extends ECInterPhoneMeetingMsg {
	/**
	 * The account that sent the invitation.
	 */
	private String from;
	private long time;

	public String getFrom() {
		return from;
	}

	public void setFrom(String from) {
		this.from = from;
	}

	public long getTime() {
		return time;
	}

	public void setTime(long time) {
		this.time = time;
	}
}
