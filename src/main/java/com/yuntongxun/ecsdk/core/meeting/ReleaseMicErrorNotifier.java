/*
 * On run, reports a failed release-mic request by passing the listener an error built from the
 * stored code and a fixed message. Unlike the control-mic error path, no meeting number argument
 * is passed. The listener must be non-null.
 */
package com.yuntongxun.ecsdk.core.meeting;

import com.yuntongxun.ecsdk.ECMeetingManager;
import com.yuntongxun.ecsdk.log.Logger;
import com.yuntongxun.ecsdk.platformtools.StringUtil;

final  class ReleaseMicErrorNotifier implements Runnable {

	final MeetingService owner;
	final ECMeetingManager.OnReleaseMicInInterPhoneListener listener;
	final int code;

	ReleaseMicErrorNotifier(
			MeetingService owner, ECMeetingManager.OnReleaseMicInInterPhoneListener listener, int code) {
		this.owner = owner;
		this.listener = listener;
		this.code = code;
	}

	@Override
	public final void run() {
		this.listener.onReleaseMicState(
				StringUtil.buildError(this.code, "实时对讲放麦失败"));
		Logger.debug(MeetingService.TAG, "notify ui success , callback %s ", listener);
	}

}
