package com.yuntongxun.ecsdk.core.meeting;

import com.yuntongxun.ecsdk.ECVoIPCallManager;
import com.yuntongxun.ecsdk.log.Logger;
import com.yuntongxun.ecsdk.platformtools.StringUtil;

/**
 * Reports a failed make-call on run, sending the stored code with a fixed failure message plus the
 * call id and number. The listener is used without a null check.
 */
final  class MakeCallErrorNotifier implements Runnable{

	final NativeVoIPService owner;
	final ECVoIPCallManager.OnMakeCallBackListener listener;
	final int code;
	final String callId;
	final String callNumber;
	
	MakeCallErrorNotifier(NativeVoIPService owner, ECVoIPCallManager.OnMakeCallBackListener listener,
			int code, String callId, String callNumber) {
		super();
		this.owner = owner;
		this.listener = listener;
		this.code = code;
		this.callId = callId;
		this.callNumber = callNumber;
	}

	@Override
	public final void run() {
		this.listener.onMakeCallback(StringUtil.buildError(this.code, "回拨呼叫失败"), this.callId, this.callNumber);
		Logger.debug("ECSDK.NativeVoIPServiceImpl", "notify ui success , callback %s ", this.listener);
	}

}
