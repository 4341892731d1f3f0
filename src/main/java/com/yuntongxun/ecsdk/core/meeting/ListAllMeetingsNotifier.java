/*
 * Runnable that delivers a list-all-meetings result. When run, it hands the listener an error
 * object built from the stored code together with the stored meeting list.
 */
package com.yuntongxun.ecsdk.core.meeting;

import com.yuntongxun.ecsdk.ECMeetingManager;
import com.yuntongxun.ecsdk.log.Logger;
import com.yuntongxun.ecsdk.platformtools.StringUtil;

import java.util.List;

final class ListAllMeetingsNotifier implements Runnable {
	ListAllMeetingsNotifier(MeetingService service, ECMeetingManager.OnListAllMeetingsListener listener,
			int error, List retList) {
		this.service = service;
		this.listener = listener;
		this.errorCode = error;
		// The list reference is kept as given and is passed on unchanged even when errorCode
		// reports a failure.
		this.meetings = retList;
	}

	@Override
	public final void run() {
		this.listener.onListAllMeetings(StringUtil.buildError(this.errorCode), this.meetings);
		Logger.debug(MeetingService.TAG, "notify ui success ");
	}

	final MeetingService service;
	final ECMeetingManager.OnListAllMeetingsListener listener;
	final int errorCode;
	final List meetings;
}
