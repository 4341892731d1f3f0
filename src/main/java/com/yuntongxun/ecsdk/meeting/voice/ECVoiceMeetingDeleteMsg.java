package com.yuntongxun.ecsdk.meeting.voice;

/**
 * Code 303: the meeting was deleted.
 */
public class ECVoiceMeetingDeleteMsg extends ECVoiceMeetingMsg {
}
