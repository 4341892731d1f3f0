package com.yuntongxun.ecsdk.meeting.video;

/**
 * Code 603: the meeting was deleted.
 */
public class ECVideoMeetingDeleteMsg extends ECVideoMeetingMsg {
}
