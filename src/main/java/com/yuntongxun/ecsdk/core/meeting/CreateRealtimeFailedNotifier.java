/*
 * Runnable that reports a failed realtime intercom creation to a create-or-join listener. It
 * combines the caller's error code with a fixed message and logs the listener once the callback
 * returns.
 */
package com.yuntongxun.ecsdk.core.meeting;

import com.yuntongxun.ecsdk.ECMeetingManager;
import com.yuntongxun.ecsdk.log.Logger;
import com.yuntongxun.ecsdk.platformtools.StringUtil;

final class CreateRealtimeFailedNotifier implements Runnable {
	CreateRealtimeFailedNotifier(MeetingService service, ECMeetingManager.OnCreateOrJoinMeetingListener listener,
			int error) {
		this.service = service;
		this.listener = listener;
		this.errorCode = error;
	}

	@Override
	public final void run() {
		// The meeting number is always null here, so listeners must rely on the error alone.
		this.listener.onCreateOrJoinMeeting(StringUtil.buildErrorWithMessage(this.errorCode, "创建实时对讲失败"), null);
		Logger.debug(MeetingService.TAG, "notify ui success , callback %s ", this.listener);
	}

	final MeetingService service;
	final ECMeetingManager.OnCreateOrJoinMeetingListener listener;
	final int errorCode;
}
