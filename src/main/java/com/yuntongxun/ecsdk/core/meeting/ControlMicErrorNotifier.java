/*
 * Runnable that reports a failed control-mic request. On run it hands the listener an error built
 * from the stored code and a fixed message, with null in place of the meeting number. A null
 * listener makes run throw NullPointerException.
 */
package com.yuntongxun.ecsdk.core.meeting;

import com.yuntongxun.ecsdk.ECMeetingManager;
import com.yuntongxun.ecsdk.log.Logger;
import com.yuntongxun.ecsdk.platformtools.StringUtil;

final  class ControlMicErrorNotifier implements Runnable  {

	final MeetingService owner;
	final ECMeetingManager.OnControlMicInInterPhoneListener listener;
	final int code;

	ControlMicErrorNotifier(MeetingService owner,
			ECMeetingManager.OnControlMicInInterPhoneListener listener, int code) {
		this.owner = owner;
		this.listener = listener;
		this.code = code;
	}

	@Override
	public final void run() {
		this.listener.onControlMicState(
				StringUtil.buildError(this.code, "实时对讲抢麦请求失败"), null);
		Logger.debug(MeetingService.TAG, "notify ui success , callback %s ", listener);
	}

}
