package com.yuntongxun.ecsdk.core.meeting;

import com.yuntongxun.ecsdk.ECVoIPCallManager;
import com.yuntongxun.ecsdk.log.Logger;
import com.yuntongxun.ecsdk.platformtools.StringUtil;

/**
 * Reports make-call success with the stored code as a plain result and no message. The listener is
 * used without a null check.
 */
final  class MakeCallSuccessNotifier implements Runnable {

	final NativeVoIPService owner;
	final ECVoIPCallManager.OnMakeCallBackListener listener;
	final int code;
	final String callId;
	final String callNumber;

	MakeCallSuccessNotifier(NativeVoIPService owner, ECVoIPCallManager.OnMakeCallBackListener listener,
			int code, String callId, String callNumber) {
		this.owner = owner;
		this.listener = listener;
		this.code = code;
		this.callId = callId;
		this.callNumber = callNumber;
	}

	@Override
	public final void run() {
		this.listener.onMakeCallback(StringUtil.buildResult(this.code), this.callId, this.callNumber);
		 Logger.debug("ECSDK.NativeVoIPServiceImpl", "notify ui success ");
	}
}
