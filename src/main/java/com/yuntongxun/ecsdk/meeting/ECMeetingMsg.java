/*
 * Base of the meeting message types: the sender, receiver and meeting number kept here are shared
 * by the intercom, video and voice subclasses, which add their own fields.
 */
package com.yuntongxun.ecsdk.meeting;

/**
 * A message the server pushes about a meeting.
 */
public class ECMeetingMsg {
	private String sender;
	private String receiver;
	private String meetingNo;

	public String getSender() {
		return sender;
	}

	public void setSender(String sender) {
		this.sender = sender;
	}

	public String getReceiver() {
		return receiver;
	}

	public void setReceiver(String receiver) {
		this.receiver = receiver;
	}

	public String getMeetingNo() {
		return meetingNo;
	}

	public void setMeetingNo(String meetingNo) {
		this.meetingNo = meetingNo;
	}
}
