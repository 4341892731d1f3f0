package com.yuntongxun.ecsdk;

import com.yuntongxun.ecsdk.meeting.intercom.ECInterPhoneMeetingMsg;
import com.yuntongxun.ecsdk.meeting.video.ECVideoMeetingMsg;
import com.yuntongxun.ecsdk.meeting.voice.ECVoiceMeetingMsg;

/**
 * Receives the messages the server pushes about the meetings, on the UI thread.
 */
public interface OnMeetingListener {
	/**
	 * Each meeting type has its own message class and its own method here.
	 */
	void onReceiveVoiceMeetingMsg(ECVoiceMeetingMsg msg);

	void onReceiveVideoMeetingMsg(ECVideoMeetingMsg msg);

	void onReceiveInterPhoneMeetingMsg(ECInterPhoneMeetingMsg msg);
}
