/*
 * Keeps local records of multi-party voice and video meeting numbers and parses meeting lists from
 * the server's JSON. Numbers of 30 or more characters are cut to their first 30 characters. The
 * full number, the parsed remainder and the meeting type ordinal are then saved through the
 * meeting storage, which lookupMeetingNo queries. parseMeetings replaces the stored records of one
 * type with those from a fresh list. Other meeting types pass through without a record.
 */
package com.yuntongxun.ecsdk.core.meeting2;

import android.text.TextUtils;

import com.yuntongxun.ecsdk.log.Logger;
import com.yuntongxun.ecsdk.ECMeetingManager.ECMeetingType;
import com.yuntongxun.ecsdk.core.model.MeetingRecord;
import com.yuntongxun.ecsdk.core.storage.StorageManager;
import com.yuntongxun.ecsdk.meeting.ECMeeting;
import com.yuntongxun.ecsdk.platformtools.StringUtil;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * 会议本地缓存
 */
public class MeetingCache {

    private static final String TAG = "ECSDK." + MeetingCache.class.getSimpleName();

    /**
     * 多人会议时截取会议号并保存本地记录
     */
    public static String encodeMeetingNo(ECMeetingType meetingType, String meetingNo) {
        // Only MEETING_MULTI_VOICE and MEETING_MULTI_VIDEO are shortened and stored; any other
        // type, including null, returns the number unchanged.
        if (isMultiMeetingType(meetingType)) {
            MeetingRecord record = toMeetingRecord(meetingNo);
            record.meetingType = meetingType.ordinal();
            // Saved with empty JSON, unlike records written by parseMeeting, which keep the
            // meeting's full JSON.
            record.json = "";
            StorageManager.getInstance().getMeetingStorage().saveRecord(record);

            // Returns the possibly shortened number: a 32-character number comes back as its first
            // 30 characters.
            return record.meetingNo;
        }

        return meetingNo;
    }

    /**
     * 从本地记录查询会议号
     */
    public static String lookupMeetingNo(String meetingNo) {
        return StorageManager.getInstance().getMeetingStorage().lookupMeetingNo(meetingNo);
    }


    /**
     * 解析会议列表
     */
    public static List<ECMeeting> parseMeetings(ECMeetingType meetingType, String response) {
        // An empty or null response yields null. A response that lacks "meetings" or fails to
        // parse yields a list, possibly empty.
        if (TextUtils.isEmpty(response)) {
            return null;
        }

        List<ECMeeting> meetings = new ArrayList<ECMeeting>();
        try {
            JSONObject obj = new JSONObject(response);
            if (obj.has("meetings")) {
                // Records are cleared only when the key exists and before any entry is parsed, so
                // a failure partway through the array leaves this type with only the records saved
                // so far.
                StorageManager.getInstance().getMeetingStorage().clearRecords(meetingType.ordinal());
                JSONArray array = obj.getJSONArray("meetings");
                for (int i = 0; i < array.length(); i++) {
                    JSONObject meetingJson = array.getJSONObject(i);
                    // Each element is re-serialized so parseMeeting can parse it as its own string
                    // and store that JSON in the record.
                    ECMeeting meeting = parseMeeting(meetingType, meetingJson.toString());
                    meetings.add(meeting);
                }
            }
        } catch (JSONException e) {
            e.printStackTrace();
            Logger.error(TAG, "[getMeetings] parser meetings error : " + e.getMessage());
        }
        return meetings;
    }

    /**
     * 判断是否多人会议类型
     */
    private static boolean isMultiMeetingType(ECMeetingType type) {
        return type == ECMeetingType.MEETING_MULTI_VOICE
                || type == ECMeetingType.MEETING_MULTI_VIDEO;
    }

    /**
     * 转换成本地会议记录
     */
    private static MeetingRecord toMeetingRecord(String meetingNo) {
        MeetingRecord record = new MeetingRecord();
        record.originalMeetingNo = meetingNo;
        // Example: a 32-character number keeps characters 0 to 29 as meetingNo, and its last two
        // characters are parsed into suffixValue, with 11 as the default passed to
        // StringUtil.parseInt. Shorter numbers keep every character and get 11.
        if (!StringUtil.isEmpty(meetingNo) && meetingNo.length() >= 30) {
            record.meetingNo = meetingNo.substring(0, 30);
            String suffix = meetingNo.replace(record.meetingNo, "");
            record.suffixValue = StringUtil.parseInt(suffix, 11);
        } else {
            record.meetingNo = meetingNo;
            record.suffixValue = 11;
        }
        return record;
    }

    /**
     * 解析会议信息
     */
    private static ECMeeting parseMeeting(ECMeetingType meetingType, String response) {
        ECMeeting meeting = new ECMeeting();
        // An empty response gives a blank ECMeeting rather than null, so parseMeetings never adds
        // a null entry.
        if (StringUtil.isEmpty(response)) {
            return meeting;
        }
        try {
            JSONObject obj = new JSONObject(response);
            MeetingRecord record = null;
            if (obj.has("meetingid")) {
                String id = obj.getString("meetingid");
                if (isMultiMeetingType(meetingType)) {
                    // Multi-party meetings expose only the shortened number; the full id stays in
                    // the record.
                    record = toMeetingRecord(id);
                    meeting.setMeetingNo(record.meetingNo);
                } else {
                    meeting.setMeetingNo(id);
                }
            }
            if (obj.has("name")) {
                meeting.setMeetingName(obj.getString("name"));
            }
            if (obj.has("creator")) {
                String creator = obj.getString("creator");
                meeting.setCreator(StringUtil.parseWho(creator).address);
            }
            if (obj.has("square")) {
                meeting.setSquare(obj.getInt("square"));
            }
            if (obj.has("validate")) {
                // Only the value 2 marks the meeting as validated; any other number gives false.
                meeting.setValidate(obj.getInt("validate") == 2);
            }
            if (obj.has("keywords")) {
                meeting.setKeywords(obj.getString("keywords"));
            }
            if (obj.has("joined")) {
                meeting.setJoined(obj.getInt("joined"));
            }

            // The record is saved only after every field has been read. A JSONException on any
            // field skips the save but still returns the partly filled meeting.
            if (record != null) {
                record.meetingType = meetingType.ordinal();
                record.json = response;
                StorageManager.getInstance().getMeetingStorage().saveRecord(record);
            }

        } catch (JSONException e) {
            e.printStackTrace();
        }
        return meeting;
    }

}
