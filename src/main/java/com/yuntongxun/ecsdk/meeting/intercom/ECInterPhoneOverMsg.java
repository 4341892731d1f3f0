package com.yuntongxun.ecsdk.meeting.intercom;

/**
 * Code 204: the meeting is over.
 */
public class ECInterPhoneOverMsg extends ECInterPhoneMeetingMsg {
}
