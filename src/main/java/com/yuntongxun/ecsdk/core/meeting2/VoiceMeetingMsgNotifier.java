/*
 * Delivers one voice meeting message to the listener held by a MeetingMessageProcessor: when run,
 * it passes the message fixed at construction to onReceiveVoiceMeetingMsg, then writes a debug log
 * line.
 */
package com.yuntongxun.ecsdk.core.meeting2;

import com.yuntongxun.ecsdk.log.Logger;
import com.yuntongxun.ecsdk.meeting.voice.ECVoiceMeetingMsg;

/**
 * 语音会议信息提醒-Runnable
 */
final class VoiceMeetingMsgNotifier implements Runnable{
	
	final ECVoiceMeetingMsg message;
	final MeetingMessageProcessor owner;
	
	VoiceMeetingMsgNotifier(MeetingMessageProcessor processor, ECVoiceMeetingMsg msg) {
		this.owner = processor ;
		this.message = msg ;
	}

	@Override
	public final void run() {
		owner.meetingListener.onReceiveVoiceMeetingMsg(message);
		Logger.d(MeetingMessageProcessor.TAG, "notify receive voice meeting msg success.");
	}
}
