/*
 * Success counterpart of the deletion error notifier. On run it passes onMeetingDismiss a plain
 * result built from the stored code, with no message, and the stored meeting number. The listener
 * must not be null.
 */
package com.yuntongxun.ecsdk.core.meeting;

import com.yuntongxun.ecsdk.ECMeetingManager;
import com.yuntongxun.ecsdk.log.Logger;
import com.yuntongxun.ecsdk.platformtools.StringUtil;

final  class DeleteMeetingSuccessNotifier implements Runnable {

	final MeetingService owner;
	final ECMeetingManager.OnDeleteMeetingListener listener;
	final int code;
	final String meetingNo;
	
	DeleteMeetingSuccessNotifier(
			MeetingService owner, ECMeetingManager.OnDeleteMeetingListener listener, int code, String meetingNo) {
		this.owner = owner;
		this.listener = listener;
		this.code = code;
		this.meetingNo = meetingNo;
	}

	@Override
	public final void run() {
		this.listener.onMeetingDismiss(StringUtil.buildResult(this.code), meetingNo);
		Logger.debug(MeetingService.TAG,  "notify ui success .");
	}

}
