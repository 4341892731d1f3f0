/*
 * Builds a typed video meeting message from a JSON notification whose kind is given by a numeric
 * code. After the inherited error check, each code creates its own message subclass, fills the
 * shared fields through parseCommonFields and then reads the "who" address where that kind carries
 * one. Meeting deletion and member removal are also reported through dispatch before the message
 * is returned. An error result, an unknown code or a JSON error yields null.
 */
package com.yuntongxun.ecsdk.core.meeting2;

import com.yuntongxun.ecsdk.ECMeetingManager.ECMeetingType;
import com.yuntongxun.ecsdk.log.Logger;
import com.yuntongxun.ecsdk.meeting.video.ECVideoMeetingDeleteMsg;
import com.yuntongxun.ecsdk.meeting.video.ECVideoMeetingExitMsg;
import com.yuntongxun.ecsdk.meeting.video.ECVideoMeetingJoinMsg;
import com.yuntongxun.ecsdk.meeting.video.ECVideoMeetingMsg;
import com.yuntongxun.ecsdk.meeting.video.ECVideoMeetingRemoveMemberMsg;
import com.yuntongxun.ecsdk.meeting.video.ECVideoMeetingSwitchMsg;
import com.yuntongxun.ecsdk.platformtools.StringUtil;

import org.json.JSONException;
import org.json.JSONObject;

public class VideoMeetingMsgParser extends BaseMeetingMsgParser{
	
	private static final String TAG = ("ECSDK." + VideoMeetingMsgParser.class.getSimpleName());
	
	protected VideoMeetingMsgParser(MeetingMessageProcessor processor){
		super(processor);
	}

	
    public final ECVideoMeetingMsg parseMeetingMsg(int eType, String jsonResult) {
    	ECVideoMeetingMsg msg = null ;
    	
    	if(checkError(jsonResult)) {
    		return msg ;
    	}
    	
        try {
            if (eType == MeetingMessageProcessor.VideoMsgCode.videoMsgFirst) {
            	ECVideoMeetingJoinMsg joinMsg = new ECVideoMeetingJoinMsg();
                JSONObject jsonObj = new JSONObject(jsonResult);
                parseCommonFields(joinMsg, jsonObj);
                if(jsonObj.has("who")) {
                	// Join and exit notices store the single "who" address wrapped in a
                	// one-element array, so consumers read it as a list.
                	joinMsg.setWhos(new String[]{StringUtil.parseWho(jsonObj.getString("who")).address});
                }
                msg = joinMsg;
                
            }else if (eType == MeetingMessageProcessor.VideoMsgCode.videoMsgSecond) {
            	ECVideoMeetingExitMsg exitMsg = new ECVideoMeetingExitMsg();
                JSONObject jsonObj = new JSONObject(jsonResult);
                parseCommonFields(exitMsg, jsonObj);
                if(jsonObj.has("who")) {
                	exitMsg.setWhos(new String[]{StringUtil.parseWho(jsonObj.getString("who")).address});
                }
                msg = exitMsg;
                
            }else if (eType == MeetingMessageProcessor.VideoMsgCode.videoMsgThird) {
            	ECVideoMeetingDeleteMsg deleteMsg = new ECVideoMeetingDeleteMsg();
                JSONObject jsonObj = new JSONObject(jsonResult);
                parseCommonFields(deleteMsg, jsonObj);
                
                // Dispatch runs after parseCommonFields so the meeting number it sends is the
                // parsed one; the fixed "meeting_over" tag stands where the removal branch passes
                // a member address.
                dispatch("meeting_over", deleteMsg.getMeetingNo(), ECMeetingType.MEETING_MULTI_VIDEO);
                msg = deleteMsg;
            }else if (eType == MeetingMessageProcessor.VideoMsgCode.videoMsgFourth) {
            	ECVideoMeetingRemoveMemberMsg removeMsg = new ECVideoMeetingRemoveMemberMsg();
            	
                JSONObject jsonObj = new JSONObject(jsonResult);
                parseCommonFields(removeMsg, jsonObj);
                if(jsonObj.has("who")) {
                	removeMsg.setWho(StringUtil.parseWho(jsonObj.getString("who")).address);
                }
                // The removed member's address is dispatched whether or not "who" was present, so
                // without that key the value passed is whatever getWho returns on a fresh message.
                dispatch(removeMsg.getWho(), removeMsg.getMeetingNo(), ECMeetingType.MEETING_MULTI_VIDEO);
                msg = removeMsg;
            }else if (eType == MeetingMessageProcessor.VideoMsgCode.videoMsgFifth) {
            	ECVideoMeetingSwitchMsg switchMsg = new ECVideoMeetingSwitchMsg();
                JSONObject jsonObj = new JSONObject(jsonResult);
                parseCommonFields(switchMsg, jsonObj);
                
                if(jsonObj.has("who")) {
                	// Switch messages carry one address directly rather than an array.
                	switchMsg.setWho(StringUtil.parseWho(jsonObj.getString("who")).address);
                }
                msg = switchMsg;
            }
        } catch (JSONException e) {
            // msg is assigned last in each branch, so a JSONException leaves it null and the
            // method returns null.
            Logger.printErrStackTrace(TAG, e, "get JSONException");
        }

        return msg;
    }

}
