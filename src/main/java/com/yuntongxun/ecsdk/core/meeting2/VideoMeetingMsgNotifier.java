/*
 * Delivers one video meeting message to the listener held by a MeetingMessageProcessor: when run,
 * it passes the message fixed at construction to onReceiveVideoMeetingMsg, then writes a debug log
 * line.
 */
package com.yuntongxun.ecsdk.core.meeting2;

import com.yuntongxun.ecsdk.log.Logger;
import com.yuntongxun.ecsdk.meeting.video.ECVideoMeetingMsg;

/**
 * 视频会议信息提醒-Runnable
 */
final class VideoMeetingMsgNotifier implements Runnable{
	
	final MeetingMessageProcessor owner;
	final ECVideoMeetingMsg message;
	
	VideoMeetingMsgNotifier(MeetingMessageProcessor processor, ECVideoMeetingMsg msg) {
		this.owner = processor ;
		this.message = msg;
	}

	@Override
	public final void run() {
		owner.meetingListener.onReceiveVideoMeetingMsg(message);
		Logger.d(MeetingMessageProcessor.TAG, "notify receive video meeting msg success.");
	}
}
