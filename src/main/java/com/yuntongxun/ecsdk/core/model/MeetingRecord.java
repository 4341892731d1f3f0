package com.yuntongxun.ecsdk.core.model;

/**
 * A meeting number kept on the device: the short number shown to the user, the original one the
 * call is placed to, the rest of the original as a number, the meeting type's ordinal and the
 * meeting's entry of the meeting list.
 */
public class MeetingRecord {
	public String originalMeetingNo;
	public String meetingNo;
	public String json;
	public int suffixValue;
	/**
	 * Holds an ordinal, so reordering the meeting type enum changes its meaning.
	 */
	public int meetingType;
}
