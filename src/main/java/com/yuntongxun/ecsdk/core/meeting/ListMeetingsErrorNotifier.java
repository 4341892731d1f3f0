/*
 * On run, reports a failed meeting-list query to the listener as an error built from the stored
 * code and a fixed message, with null as the second argument. A null listener makes run throw
 * NullPointerException.
 */
package com.yuntongxun.ecsdk.core.meeting;

import com.yuntongxun.ecsdk.ECMeetingManager;
import com.yuntongxun.ecsdk.log.Logger;
import com.yuntongxun.ecsdk.platformtools.StringUtil;

final class ListMeetingsErrorNotifier implements Runnable {

	final MeetingService owner;
	final ECMeetingManager.OnListAllMeetingsListener listener;
	final int code;

	ListMeetingsErrorNotifier(MeetingService owner,
			ECMeetingManager.OnListAllMeetingsListener listener, int code) {
		this.owner = owner;
		this.listener = listener;
		this.code = code;
	}

	@Override
	public final void run() {
		this.listener.onListAllMeetings(StringUtil.buildError(this.code, "查询会议列表失败"), null);
		Logger.debug(MeetingService.TAG, "notify ui success , callback %s ", listener);
	}
}
