/*
 * Delivers one intercom meeting message to the listener held by a MeetingMessageProcessor: when
 * run, it passes the message fixed at construction to onReceiveInterPhoneMeetingMsg, then writes a
 * debug log line.
 */
package com.yuntongxun.ecsdk.core.meeting2;

import com.yuntongxun.ecsdk.log.Logger;
import com.yuntongxun.ecsdk.meeting.intercom.ECInterPhoneMeetingMsg;

final class InterPhoneMeetingMsgNotifier implements Runnable{

    final MeetingMessageProcessor owner;
    final ECInterPhoneMeetingMsg message;

	InterPhoneMeetingMsgNotifier(MeetingMessageProcessor processor ,ECInterPhoneMeetingMsg msg) {
	    owner = processor ;
		message = msg ;
	}

	@Override
	public final void run() {
		owner.meetingListener.onReceiveInterPhoneMeetingMsg(message);
		Logger.d(MeetingMessageProcessor.TAG, "notify receive intercom meeting msg success.");
	}

}
