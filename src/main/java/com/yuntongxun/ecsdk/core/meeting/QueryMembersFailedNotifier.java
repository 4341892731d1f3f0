/*
 * Runnable that reports a failed member query. It calls the listener with an error made from the
 * caller's code and a fixed message, then logs the listener.
 */
package com.yuntongxun.ecsdk.core.meeting;

import com.yuntongxun.ecsdk.ECMeetingManager;
import com.yuntongxun.ecsdk.log.Logger;
import com.yuntongxun.ecsdk.platformtools.StringUtil;

final class QueryMembersFailedNotifier implements Runnable {
	QueryMembersFailedNotifier(MeetingService service, ECMeetingManager.OnQueryMeetingMembersListener listener, int error) {
		this.service = service;
		this.listener = listener;
		this.errorCode = error;
	}

	@Override
	public final void run() {
		// The member list argument is always null on this path.
		this.listener.onQueryMeetingMembers(StringUtil.buildErrorWithMessage(this.errorCode, "查询会议成员失败"), null);
		Logger.debug(MeetingService.TAG, "notify ui success , callback %s ", this.listener);
	}

	final MeetingService service;
	final ECMeetingManager.OnQueryMeetingMembersListener listener;
	final int errorCode;
}
