/*
 * Base for the meeting push-message parsers. It holds the message processor and shares helpers
 * with subclasses: copying sender, receiver and meeting number from JSON, rejecting empty
 * payloads, and raising a meeting-state callback when a message concerns the own account or ends
 * the meeting.
 */
package com.yuntongxun.ecsdk.core.meeting2;

import com.yuntongxun.ecsdk.ECMeetingManager;
import com.yuntongxun.ecsdk.log.Logger;
import com.yuntongxun.ecsdk.meeting.ECMeetingMsg;
import com.yuntongxun.ecsdk.platformtools.StringUtil;

import org.json.JSONException;
import org.json.JSONObject;

public class BaseMeetingMsgParser {
	private static final String logTag = "ECSDK." + BaseMeetingMsgParser.class.getSimpleName();

	protected MeetingMessageProcessor processor;

	protected BaseMeetingMsgParser(MeetingMessageProcessor meetingMessageProcessor) {
		this.processor = meetingMessageProcessor;
	}

	/**
	 * Only keys that are present get set. The meeting number is taken from the first of
	 * chatroomid, interphoneid and roomId that exists. For example, with both chatroomid "A" and
	 * roomId "B" present, the number is "A".
	 */
	protected static void parseCommonFields(ECMeetingMsg msg, JSONObject jsonObj) throws JSONException {
		if (jsonObj.has("sender")) {
			msg.setSender(jsonObj.getString("sender"));
		}
		if (jsonObj.has("receiver")) {
			msg.setReceiver(jsonObj.getString("receiver"));
		}
		if (jsonObj.has("chatroomid")) {
			msg.setMeetingNo(jsonObj.getString("chatroomid"));
		} else if (jsonObj.has("interphoneid")) {
			msg.setMeetingNo(jsonObj.getString("interphoneid"));
		} else if (jsonObj.has("roomId")) {
			msg.setMeetingNo(jsonObj.getString("roomId"));
		}
	}

	/**
	 * Returns true, meaning "skip", for null or empty content. Parsers then never build a message,
	 * so they return null.
	 */
	protected static boolean checkError(String msg) {
		if (StringUtil.isNullOrEmpty(msg)) {
			Logger.error(logTag, "Meeting push msg error %s", new Object[] { msg });
			return true;
		}
		return false;
	}

	// Notifies a state change when the message concerns the own account or ends the meeting
	protected final void dispatch(String who, String meetingNo, ECMeetingManager.ECMeetingType meetingType) {
		// With no processor nothing happens. A who of "meeting_over" always notifies; any other
		// who notifies only when it equals the processor's account.
		if ((this.processor != null) && ((this.processor.getAccount().equals(who)) || ("meeting_over".equals(who)))) {
			this.processor.msgCallback.onMeetingStateChanged(meetingNo, meetingType);
		}
	}

	/**
	 * Address plus mobile flag for a parsed participant. The constructor always leaves isMobile
	 * true, and both fields are public so callers can change them afterwards.
	 */
	public static final class WhoInfo {
		public String address;
		public boolean isMobile = true;

		public WhoInfo(String addr) {
			this.address = addr;
			this.isMobile = true;
		}
	}
}
