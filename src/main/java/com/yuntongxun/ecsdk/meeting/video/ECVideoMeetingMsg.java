package com.yuntongxun.ecsdk.meeting.video;

import com.yuntongxun.ecsdk.meeting.ECMeetingMsg;

/**
 * A message about a video meeting.
 */
public class ECVideoMeetingMsg extends ECMeetingMsg {
}
