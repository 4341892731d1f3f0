package com.yuntongxun.ecsdk.meeting;

/**
 * A member of a meeting.
 */
public class ECMeetingMember {
	/**
	 * The member's role; the server numbers it from 1.
	 */
	public enum Type {
		/**
		 * The order matches the server's numbering: ordinal plus one, so CREATOR must stay first.
		 */
		CREATOR, MEMBER
	}

	private Type type;

	public Type getType() {
		return type;
	}

	public void setType(Type type) {
		this.type = type;
	}
}
