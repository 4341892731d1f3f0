package com.yuntongxun.ecsdk.core.meeting;

import com.yuntongxun.ecsdk.ECVoIPCallManager;
import com.yuntongxun.ecsdk.log.Logger;
import com.yuntongxun.ecsdk.platformtools.StringUtil;

/**
 * Reports a failed make-call on run, sending the stored code with a fixed failure message plus the
 * caller and the called number. The listener is used without a null check.
 */
final  class MakeCallErrorNotifier implements Runnable{

	final NativeVoIPService owner;
	final ECVoIPCallManager.OnMakeCallBackListener listener;
	final int code;
	final String caller;
	final String called;
	
	MakeCallErrorNotifier(NativeVoIPService owner, ECVoIPCallManager.OnMakeCallBackListener listener,
			int code, String caller, String called) {
		super();
		this.owner = owner;
		this.listener = listener;
		this.code = code;
		this.caller = caller;
		this.called = called;
	}

	@Override
	public final void run() {
		this.listener.onMakeCallback(StringUtil.buildError(this.code, "回拨呼叫失败"), this.caller, this.called);
		Logger.debug("ECSDK.NativeVoIPServiceImpl", "notify ui success , callback %s ", this.listener);
	}

}
