/*
 * Turns voice-meeting push payloads into typed message objects, choosing the type by the action
 * code from MeetingMessageProcessor.VoiceMsgCode. Each branch rejects empty content, fills the
 * common fields, and reads the participant through StringUtil.parseWho, keeping both address and
 * mobile flag. Delete and member-removal messages also go through dispatch, which lets the
 * processor's callback report a state change for the meeting.
 */
package com.yuntongxun.ecsdk.core.meeting2;

import com.yuntongxun.ecsdk.ECMeetingManager;
import com.yuntongxun.ecsdk.log.Logger;
import com.yuntongxun.ecsdk.meeting.voice.ECVoiceMeetingDeleteMsg;
import com.yuntongxun.ecsdk.meeting.voice.ECVoiceMeetingExitMsg;
import com.yuntongxun.ecsdk.meeting.voice.ECVoiceMeetingJoinMsg;
import com.yuntongxun.ecsdk.meeting.voice.ECVoiceMeetingMemberForbidOpt;
import com.yuntongxun.ecsdk.meeting.voice.ECVoiceMeetingMsg;
import com.yuntongxun.ecsdk.meeting.voice.ECVoiceMeetingRemoveMemberMsg;
import com.yuntongxun.ecsdk.platformtools.StringUtil;

import org.json.JSONException;
import org.json.JSONObject;

public class VoiceMeetingMsgParser extends BaseMeetingMsgParser {
	private static final String logTag = "ECSDK." + VoiceMeetingMsgParser.class.getSimpleName();

	protected VoiceMeetingMsgParser(MeetingMessageProcessor meetingMessageProcessor) {
		super(meetingMessageProcessor);
	}

	/**
	 * Splits the two-digit forbid value: the units digit gives inListen and the rest gives
	 * inSpeak. For example, 10 yields listen 0 and speak 1, and 123 yields listen 3 and speak 12.
	 */
	private static ECVoiceMeetingMsg.ForbidOptions parseForbidOptions(JSONObject jsonObj)
			throws JSONException {
		// Both flags default to 1 when the JSON has no "forbid" key. A non-integer value throws
		// JSONException to the caller.
		ECVoiceMeetingMsg.ForbidOptions forbidOpts = new ECVoiceMeetingMsg.ForbidOptions(1, 1);
		if (jsonObj.has("forbid")) {
			// units digit holds the listen flag, tens digit the speak flag
			int inSpeak = jsonObj.getInt("forbid");

			int inListen = inSpeak % 10;

			inSpeak /= 10;
			forbidOpts.inListen = inListen;
			forbidOpts.inSpeak = inSpeak;
		}
		return forbidOpts;
	}

	/**
	 * Returns null for an unknown action, for empty content, or on any JSON error. Each branch
	 * assigns msg only after its parsing finishes, so a failed parse never returns a half-filled
	 * object.
	 */
	public final ECVoiceMeetingMsg parseMessage(int action, String content) {
		ECVoiceMeetingMsg msg = null;
		JSONObject jsonObj;
		try {
			// Join: the single parsed participant is wrapped in a one-element array. The forbid
			// options are parsed only when the key is present.
			if (action == MeetingMessageProcessor.VoiceMsgCode.voiceMsgFirst) {
				if (!checkError(content)) {
					ECVoiceMeetingJoinMsg joinMsg = new ECVoiceMeetingJoinMsg();
					jsonObj = new JSONObject(content);
					parseCommonFields(joinMsg, jsonObj);
					if (jsonObj.has("who")) {
						WhoInfo who = StringUtil.parseWho(jsonObj.getString("who"));
						joinMsg.setWhos(new String[] { who.address });
						joinMsg.setIsMobile(who.isMobile);
					}
					if (jsonObj.has("forbid")) {
						joinMsg.setForbid(parseForbidOptions(jsonObj));
					}
					msg = joinMsg;
				}
			} else if (action == MeetingMessageProcessor.VoiceMsgCode.voiceMsgSecond) {
				// Exit carries the same participant data as join but no forbid options, and it
				// does not dispatch a state change.
				if (!checkError(content)) {
					ECVoiceMeetingExitMsg exitMsg = new ECVoiceMeetingExitMsg();
					jsonObj = new JSONObject(content);
					parseCommonFields(exitMsg, jsonObj);
					if (jsonObj.has("who")) {
						WhoInfo who = StringUtil.parseWho(jsonObj.getString("who"));
						exitMsg.setWhos(new String[] { who.address });
						exitMsg.setIsMobile(who.isMobile);
					}
					msg = exitMsg;
				}
			} else if (action == MeetingMessageProcessor.VoiceMsgCode.voiceMsgThird) {
				// Delete dispatches with "meeting_over", so the callback fires for any delete once
				// a processor exists.
				ECVoiceMeetingDeleteMsg deleteMsg = null;
				if (!checkError(content)) {
					deleteMsg = new ECVoiceMeetingDeleteMsg();
					parseCommonFields(deleteMsg, new JSONObject(content));
				}
				if (deleteMsg != null) {
					dispatch("meeting_over", deleteMsg.getMeetingNo(), ECMeetingManager.ECMeetingType.MEETING_MULTI_VOICE);
				}
				msg = deleteMsg;
			} else if (action == MeetingMessageProcessor.VoiceMsgCode.voiceMsgFourth) {
				// Removal dispatches with the removed member's address, so the callback fires only
				// when the own account is removed.
				ECVoiceMeetingRemoveMemberMsg removeMsg = null;
				if (!checkError(content)) {
					removeMsg = new ECVoiceMeetingRemoveMemberMsg();
					jsonObj = new JSONObject(content);
					parseCommonFields(removeMsg, jsonObj);
					if (jsonObj.has("who")) {
						WhoInfo who = StringUtil.parseWho(jsonObj.getString("who"));
						removeMsg.setWho(who.address);
						removeMsg.setIsMobile(who.isMobile);
					}
				}
				if (removeMsg != null) {
					dispatch(removeMsg.getWho(), removeMsg.getMeetingNo(), ECMeetingManager.ECMeetingType.MEETING_MULTI_VOICE);
				}
				msg = removeMsg;
			} else if (action == MeetingMessageProcessor.VoiceMsgCode.voiceMsgFifth) {
				// Forbid updates read the participant from "member" rather than "who". A payload
				// that has only "who" leaves the member unset.
				if (!checkError(content)) {
					ECVoiceMeetingMemberForbidOpt forbidOpt = new ECVoiceMeetingMemberForbidOpt();
					jsonObj = new JSONObject(content);
					parseCommonFields(forbidOpt, jsonObj);
					if (jsonObj.has("member")) {
						WhoInfo who = StringUtil.parseWho(jsonObj.getString("member"));
						forbidOpt.setMember(who.address);
						forbidOpt.setIsMobile(who.isMobile);
					}
					if (jsonObj.has("forbid")) {
						forbidOpt.setForbid(parseForbidOptions(jsonObj));
					}
					msg = forbidOpt;
				}
			}
		} catch (JSONException pe) {
			// Any JSONException, including a non-integer forbid value, is logged, and the method
			// returns null.
			Logger.exception(logTag, pe, "get JSONException");
		}
		return msg;
	}
}
