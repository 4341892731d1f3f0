/*
 * Runnable that reports a create-or-join failure. It passes the listener an error made from the
 * code given to the constructor plus a fixed message, then logs the listener it called.
 */
package com.yuntongxun.ecsdk.core.meeting;

import com.yuntongxun.ecsdk.ECMeetingManager;
import com.yuntongxun.ecsdk.log.Logger;
import com.yuntongxun.ecsdk.platformtools.StringUtil;

final class CreateOrJoinStateErrorNotifier implements Runnable {
	CreateOrJoinStateErrorNotifier(MeetingService service, ECMeetingManager.OnCreateOrJoinMeetingListener listener,
			int error) {
		this.service = service;
		this.listener = listener;
		this.errorCode = error;
	}

	@Override
	public final void run() {
		// No meeting number is passed: the second argument is always null, whatever the error
		// code.
		this.listener.onCreateOrJoinMeeting(StringUtil.buildErrorWithMessage(this.errorCode, "SDK处于非呼叫空闲状态"), null);
		Logger.debug(MeetingService.TAG, "notify ui success , callback %s ", this.listener);
	}

	final MeetingService service;
	final ECMeetingManager.OnCreateOrJoinMeetingListener listener;
	final int errorCode;
}
