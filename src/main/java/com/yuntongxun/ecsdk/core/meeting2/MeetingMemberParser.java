/*
 * Turns a JSON member-list payload into meeting member objects for intercom, voice or video
 * meetings. parseMembers walks the "members" array, re-serializes each entry and hands it to the
 * parser for the given meeting type. Each helper fills a fresh member from optional keys, shares
 * parseMemberType for the "type" field, and returns null on a JSON error so that entry is skipped.
 * Null is returned for empty input, a missing "members" key or a malformed top-level document;
 * otherwise a list, possibly empty, is returned.
 */
package com.yuntongxun.ecsdk.core.meeting2;

import com.yuntongxun.ecsdk.ECMeetingManager.ECMeetingType;
import com.yuntongxun.ecsdk.log.Logger;
import com.yuntongxun.ecsdk.meeting.ECMeetingMember;
import com.yuntongxun.ecsdk.meeting.ECMeetingMember.Type;
import com.yuntongxun.ecsdk.meeting.ECVideoMeetingMember;
import com.yuntongxun.ecsdk.meeting.ECVoiceMeetingMember;
import com.yuntongxun.ecsdk.meeting.intercom.ECInterPhoneMeetingMember;
import com.yuntongxun.ecsdk.platformtools.StringUtil;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class MeetingMemberParser {
	
	private static final String TAG = ("ECSDK." + MeetingMemberParser.class.getSimpleName());

	/**
	 * 解析参会人员信息
	 */
	public static List<ECMeetingMember> parseMembers(ECMeetingType type , String result) {
		if(StringUtil.isEmpty(result)) {
			return null ;
		}
		
		try {
			JSONObject jsonObj = new JSONObject(result);
			// A document without "members" yields null rather than an empty list, so callers must
			// tell the two apart.
			if(!jsonObj.has("members")) {
				return null ;
			}
			
			JSONArray jsonArray = jsonObj.getJSONArray("members");
			
			List<ECMeetingMember> members = new ArrayList<ECMeetingMember>();
			
			for(int i =0; i< jsonArray.length(); i++) {
				ECMeetingMember member = null ;
				JSONObject memberJson = jsonArray.getJSONObject(i);
				
				// A meeting type other than these three leaves member null for every entry, so the
				// result is an empty list.
				if(ECMeetingType.MEETING_INTERCOM == type){
				    member = parseInterPhoneMember(memberJson.toString());
				}else if(ECMeetingType.MEETING_MULTI_VOICE == type) {
                    member = parseVoiceMember(memberJson.toString());
                }else if(ECMeetingType.MEETING_MULTI_VIDEO == type) {
                    member = parseVideoMember(memberJson.toString());
                }
				
				if(member != null) {
					members.add(member);
				}
			}
			
			return members ;
			
		} catch (JSONException e) {
			// A JSON error in the outer document or in reading an array entry abandons the whole
			// list and falls through to return null, even if some members were already parsed.
			e.printStackTrace();
		}
		
		return null ;
	}


    /**
     * Voice members are the only kind here that also record whether the parsed participant is a
     * mobile number.
     */
    private static ECVoiceMeetingMember parseVoiceMember(String jsonString) {
        try {
            ECVoiceMeetingMember member = new ECVoiceMeetingMember();

            JSONObject jsonObj = new JSONObject(jsonString);
            if(jsonObj.has("member")) {
                BaseMeetingMsgParser.WhoInfo user = StringUtil.parseWho(jsonObj.getString("member"));
                member.setNumber(user.address);
                member.setIsMobile(user.isMobile);
            }

            parseMemberType(member, jsonObj);

            return member ;
        } catch (JSONException e) {
            Logger.printErrStackTrace(TAG, e, "get JSONException");
        }
        return null ;
    }

    private static void parseMemberType(ECMeetingMember member, JSONObject jsonObj) throws JSONException {
        if(jsonObj.has("type")) {
            int type = jsonObj.getInt("type");
            type = StringUtil.clamp(Type.values().length, type);
            // The clamped value is read as 1-based: a value of 1 selects Type.values()[0], 2 the
            // second constant, and so on. A missing "type" key leaves the member's type as
            // constructed.
            member.setType(Type.values()[type-1]);
        }
    }

    private static ECVideoMeetingMember parseVideoMember(String jsonString) {
        try {
            ECVideoMeetingMember member = new ECVideoMeetingMember();

            JSONObject jsonObj = new JSONObject(jsonString);
            if(jsonObj.has("member")) {
                BaseMeetingMsgParser.WhoInfo user = StringUtil.parseWho(jsonObj.getString("member"));
                member.setNumber(user.address);
            }

            // Expected as two parts joined by ':'. The first part is stored as the IP and the
            // second as the port; a value without the ':' leaves both unset.
            if(jsonObj.has("videoSource")) {
                String[] videoSource = StringUtil.split(jsonObj.getString("videoSource"), ":");
                if (videoSource != null && videoSource.length > 1) {
                    member.setIp(videoSource[0]);
                    member.setPort(StringUtil.parseInt(videoSource[1] , 0));
                }
            }

            if(jsonObj.has("videoState")) {
                // Only the exact string "1" marks the member as publishing video; any other value,
                // such as "0" or "true", sets it to false.
                member.setIsPublish("1".equals(jsonObj.getString("videoState")));
            }

            parseMemberType(member, jsonObj);

            return member ;
        } catch (JSONException e) {
            Logger.printErrStackTrace(TAG, e, "get JSONException");
        }

        return null ;
    }
	
	private static ECInterPhoneMeetingMember parseInterPhoneMember(String jsonString){
		
		try {
			// The empty constructor argument is replaced below only when a "member" key is
			// present.
			ECInterPhoneMeetingMember member = new ECInterPhoneMeetingMember("");

			JSONObject jsonObj = new JSONObject(jsonString);
			if(jsonObj.has("member")) {
				BaseMeetingMsgParser.WhoInfo user = StringUtil.parseWho(jsonObj.getString("member"));
				member.setMember(user.address);
			}
			
			if(jsonObj.has("mic")) {
				int mic = jsonObj.getInt("mic");
				mic = StringUtil.clamp(ECInterPhoneMeetingMember.Mic.values().length, mic);
				// Like the type field, mic and online are read as 1-based indexes into their enums
				// after clamping.
				member.setMic(ECInterPhoneMeetingMember.Mic.values()[mic-1]);
			}
			
			if(jsonObj.has("online")) {
				int online = jsonObj.getInt("online");
				online = StringUtil.clamp(ECInterPhoneMeetingMember.Online.values().length, online);
				member.setOnline(ECInterPhoneMeetingMember.Online.values()[online-1]);
			}
			
			parseMemberType(member, jsonObj);
			
			return member ;
		} catch (JSONException e) {
			Logger.printErrStackTrace(TAG, e, "get JSONException");
		}
		
		return null ;
	} 


}
