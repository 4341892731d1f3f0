package com.yuntongxun.ecsdk.meeting.intercom;

import com.yuntongxun.ecsdk.meeting.ECMeetingMsg;

/**
 * A message about an interphone meeting.
 */
public class ECInterPhoneMeetingMsg extends ECMeetingMsg {
}
