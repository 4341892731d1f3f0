/*
 * Delivers a successful mic-state result to whichever listener type the stored pending callback
 * turns out to be, chosen at run time by instanceof tests. A control-mic listener gets the result
 * and the meeting number. A release-mic listener gets the result alone.
 */
package com.yuntongxun.ecsdk.core.meeting;

import com.yuntongxun.ecsdk.ECMeetingManager;
import com.yuntongxun.ecsdk.log.Logger;
import com.yuntongxun.ecsdk.core.meeting2.PendingCallback;
import com.yuntongxun.ecsdk.platformtools.StringUtil;

final class MicStateNotifier implements Runnable {

	final MeetingService owner;
	final PendingCallback listener;
	final int code;
	final String meetingNo;
	
	MicStateNotifier(
			MeetingService owner, PendingCallback listener, int code, String meetingNo) {
		this.owner = owner;
		this.listener = listener;
		this.code = code;
		this.meetingNo = meetingNo;
	}
	
	@Override
	public final void run() {
		if(this.listener instanceof ECMeetingManager.OnControlMicInInterPhoneListener){
			ECMeetingManager.OnControlMicInInterPhoneListener controlListener = (ECMeetingManager.OnControlMicInInterPhoneListener) listener;
			if(controlListener != null){
				controlListener.onControlMicState(StringUtil.buildResult(this.code), meetingNo);
				Logger.debug(MeetingService.TAG,  "notify ui success .");
			}
		}
		// This is not an else branch, so a callback implementing both interfaces is notified
		// twice, control first. A null callback matches neither test and nothing is sent.
		if(this.listener instanceof ECMeetingManager.OnReleaseMicInInterPhoneListener){
			ECMeetingManager.OnReleaseMicInInterPhoneListener releaseListener = (ECMeetingManager.OnReleaseMicInInterPhoneListener) listener;
			if(releaseListener != null){
				releaseListener.onReleaseMicState(StringUtil.buildResult(this.code));
				Logger.debug(MeetingService.TAG,  "notify ui success .");
			}
		}
	}

}
