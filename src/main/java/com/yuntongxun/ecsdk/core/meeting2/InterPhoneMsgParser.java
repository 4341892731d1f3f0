/*
 * Turns intercom push payloads into typed message objects, choosing the type by the action code
 * from MeetingMessageProcessor.InterPhoneMsgCode. Each branch rejects empty content through
 * checkError, fills the common fields from the JSON, and adds the participant address via
 * StringUtil.parseWho. Exit and over messages also go through dispatch so the processor's callback
 * learns of a state change. Unknown action codes and empty content both yield null.
 */
package com.yuntongxun.ecsdk.core.meeting2;

import com.yuntongxun.ecsdk.ECMeetingManager;
import com.yuntongxun.ecsdk.log.Logger;
import com.yuntongxun.ecsdk.meeting.intercom.ECInterPhoneControlMicMsg;
import com.yuntongxun.ecsdk.meeting.intercom.ECInterPhoneExitMsg;
import com.yuntongxun.ecsdk.meeting.intercom.ECInterPhoneInviteMsg;
import com.yuntongxun.ecsdk.meeting.intercom.ECInterPhoneJoinMsg;
import com.yuntongxun.ecsdk.meeting.intercom.ECInterPhoneMeetingMsg;
import com.yuntongxun.ecsdk.meeting.intercom.ECInterPhoneOverMsg;
import com.yuntongxun.ecsdk.meeting.intercom.ECInterPhoneReleaseMicMsg;
import com.yuntongxun.ecsdk.platformtools.StringUtil;

import org.json.JSONException;
import org.json.JSONObject;

public final class InterPhoneMsgParser extends BaseMeetingMsgParser {
	protected InterPhoneMsgParser(MeetingMessageProcessor meetingMessageProcessor) {
		super(meetingMessageProcessor);
	}

	/**
	 * Returns null for empty content. Only the address part of the parsed who value is kept, not
	 * the mobile flag.
	 */
	private static ECInterPhoneExitMsg parseExit(String content) throws JSONException {
		ECInterPhoneExitMsg leaveMsg = null;
		if (!checkError(content)) {
			leaveMsg = new ECInterPhoneExitMsg();
			JSONObject jsonObj = new JSONObject(content);
			parseCommonFields(leaveMsg, jsonObj);
			if (jsonObj.has("who")) {
				leaveMsg.setWho(StringUtil.parseWho(jsonObj.getString("who")).address);
			}
		}
		return leaveMsg;
	}

	/**
	 * Returns the parsed message, or null when the action is unknown or the content is empty. JSON
	 * errors are logged rather than thrown.
	 */
	public final ECInterPhoneMeetingMsg parseMessage(int action, String content) {
		ECInterPhoneMeetingMsg msg = null;
		try {
			JSONObject jsonObj;
			// Invite: the inviter comes from "from" and the time from "datecreated". Each is set
			// only when its key exists.
			if (action == MeetingMessageProcessor.InterPhoneMsgCode.interPhoneMsgFirst) {
				if (!checkError(content)) {
					msg = new ECInterPhoneInviteMsg();
					jsonObj = new JSONObject(content);
					parseCommonFields(msg, jsonObj);
					if (jsonObj.has("from")) {
						((ECInterPhoneInviteMsg) msg).setFrom(StringUtil.parseWho(jsonObj.getString("from")).address);
					}
					if (jsonObj.has("datecreated")) {
						((ECInterPhoneInviteMsg) msg).setTime(StringUtil.parseTime(jsonObj.getString("datecreated")));
					}
				}
			} else if (action == MeetingMessageProcessor.InterPhoneMsgCode.interPhoneMsgSecond) {
				if (!checkError(content)) {
					msg = new ECInterPhoneJoinMsg();
					jsonObj = new JSONObject(content);
					parseCommonFields(msg, jsonObj);
					if (jsonObj.has("who")) {
						((ECInterPhoneJoinMsg) msg).setWho(StringUtil.parseWho(jsonObj.getString("who")).address);
					}
				}
			} else if (action == MeetingMessageProcessor.InterPhoneMsgCode.interPhoneMsgThird) {
				// The exit is dispatched with the leaving member's address, so a state change is
				// signalled only when the caller's own account leaves.
				ECInterPhoneExitMsg leaveMsg = parseExit(content);
				if (leaveMsg != null) {
					dispatch(leaveMsg.getWho(), leaveMsg.getMeetingNo(), ECMeetingManager.ECMeetingType.MEETING_INTERCOM);
				}
				// The returned message comes from a second parse of the same content, so it is a
				// separate object from the one handed to dispatch.
				msg = parseExit(content);
			} else if (action == MeetingMessageProcessor.InterPhoneMsgCode.interPhoneMsgFourth) {
				ECInterPhoneOverMsg overMsg = null;
				if (!checkError(content)) {
					overMsg = new ECInterPhoneOverMsg();
					parseCommonFields(overMsg, new JSONObject(content));
				}
				if (overMsg != null) {
					// An over message always passes "meeting_over", so the callback fires whenever
					// a processor exists, whoever sent it.
					dispatch("meeting_over", overMsg.getMeetingNo(), ECMeetingManager.ECMeetingType.MEETING_INTERCOM);
				}
				msg = overMsg;
			} else if (action == MeetingMessageProcessor.InterPhoneMsgCode.interPhoneMsgFifth) {
				if (!checkError(content)) {
					msg = new ECInterPhoneControlMicMsg();
					jsonObj = new JSONObject(content);
					parseCommonFields(msg, jsonObj);
					if (jsonObj.has("who")) {
						((ECInterPhoneControlMicMsg) msg).setWho(StringUtil.parseWho(jsonObj.getString("who")).address);
					}
				}
			} else if (action == MeetingMessageProcessor.InterPhoneMsgCode.interPhoneMsgSixth && !checkError(content)) {
				msg = new ECInterPhoneReleaseMicMsg();
				jsonObj = new JSONObject(content);
				parseCommonFields(msg, jsonObj);
				if (jsonObj.has("who")) {
					((ECInterPhoneReleaseMicMsg) msg).setWho(StringUtil.parseWho(jsonObj.getString("who")).address);
				}
			}
		} catch (JSONException pe) {
			// msg keeps whatever was assigned before the throw. In the invite, join and mic
			// branches the object is created before the JSON is parsed, so invalid JSON returns an
			// object with no fields set. The exit and over branches return null instead.
			Logger.exception("ECSDK.InterPhoneMeetingMsgParser", pe, "get JSONException");
		}
		return msg;
	}
}
