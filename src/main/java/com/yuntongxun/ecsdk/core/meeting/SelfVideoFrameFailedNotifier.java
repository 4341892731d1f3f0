/*
 * Runnable that reports a failed video publish to a self-video listener. It combines the caller's
 * error code with a fixed message and logs the listener afterwards.
 */
package com.yuntongxun.ecsdk.core.meeting;

import com.yuntongxun.ecsdk.ECMeetingManager;
import com.yuntongxun.ecsdk.log.Logger;
import com.yuntongxun.ecsdk.platformtools.StringUtil;

final class SelfVideoFrameFailedNotifier implements Runnable {
	SelfVideoFrameFailedNotifier(MeetingService service, ECMeetingManager.OnSelfVideoFrameChangedListener listener,
			int error) {
		this.service = service;
		this.listener = listener;
		this.errorCode = error;
	}

	@Override
	public final void run() {
		// The publish flag is always true, so listeners treat this as a publish attempt regardless
		// of what was requested.
		this.listener.onSelfVideoFrameChanged(true, StringUtil.buildErrorWithMessage(this.errorCode, "发布视频失败"));
		Logger.debug(MeetingService.TAG, "notify ui success , callback %s ", this.listener);
	}

	final MeetingService service;
	final ECMeetingManager.OnSelfVideoFrameChangedListener listener;
	final int errorCode;
}
