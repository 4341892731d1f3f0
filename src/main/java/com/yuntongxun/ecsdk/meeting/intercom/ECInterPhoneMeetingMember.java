package com.yuntongxun.ecsdk.meeting.intercom;

import com.yuntongxun.ecsdk.meeting.ECMeetingMember;

/**
 * A member of an interphone meeting: whether it holds the mic and whether it is in the meeting.
 */
public class ECInterPhoneMeetingMember extends ECMeetingMember {
	/**
	 * Numbered from 1 by the server: 1 speaking (holds the mic), 2 listening.
	 */
	public enum Mic {
		/**
		 * The order must follow the server's numbering, ordinal plus one, so SPEAKING stays first.
		 */
		SPEAKING, LISTENING
	}

	/**
	 * Numbered from 1 by the server: 1 in the meeting, 2 left it, 3 invited and not joined yet.
	 */
	public enum Online {
		/**
		 * The order must follow the server's numbering, ordinal plus one.
		 */
		ONLINE, OFFLINE, INVITED
	}

	private String member;
	/**
	 * mic and online stay null until set; the constructor gives only the member.
	 */
	private Mic mic;
	private Online online;

	public ECInterPhoneMeetingMember(String member) {
		this.member = member;
	}

	public String getMember() {
		return member;
	}

	public void setMember(String member) {
		this.member = member;
	}

	public Mic getMic() {
		return mic;
	}

	public void setMic(Mic mic) {
		this.mic = mic;
	}

	public Online getOnline() {
		return online;
	}

	public void setOnline(Online online) {
		this.online = online;
	}
}
