/*
 * Reports a successful make-call on run. The listener receives a plain result built from the
 * stored code, followed by the caller and called numbers exactly as given to the constructor. It
 * logs under the native VoIP service tag and needs a non-null listener.
 */
package com.yuntongxun.ecsdk.core.meeting;

import com.yuntongxun.ecsdk.ECVoIPCallManager;
import com.yuntongxun.ecsdk.log.Logger;
import com.yuntongxun.ecsdk.platformtools.StringUtil;

final  class MakeCallSuccessNotifier implements Runnable {

	final NativeVoIPService owner;
	final ECVoIPCallManager.OnMakeCallBackListener listener;
	final int code;
	final String caller;
	final String called;

	MakeCallSuccessNotifier(NativeVoIPService owner, ECVoIPCallManager.OnMakeCallBackListener listener,
			int code, String caller, String called) {
		this.owner = owner;
		this.listener = listener;
		this.code = code;
		this.caller = caller;
		this.called = called;
	}

	@Override
	public final void run() {
		this.listener.onMakeCallback(StringUtil.buildResult(this.code), this.caller, this.called);
		 Logger.debug("ECSDK.NativeVoIPServiceImpl", "notify ui success ");
	}
}
