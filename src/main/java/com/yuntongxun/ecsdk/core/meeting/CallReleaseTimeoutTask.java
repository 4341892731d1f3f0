/*
 * When run, releases the owner's current call through onCallReleased if call info with a non-empty
 * call id still exists; otherwise it only logs an error, so a run after the call info is cleared
 * changes nothing.
 */
package com.yuntongxun.ecsdk.core.meeting;

import com.yuntongxun.ecsdk.log.Logger;
import com.yuntongxun.ecsdk.platformtools.StringUtil;

final class CallReleaseTimeoutTask implements Runnable {

	final NativeVoIPService owner;

	CallReleaseTimeoutTask(NativeVoIPService owner) {
		this.owner = owner;
	}

	@Override
	public final void run() {
		if(this.owner.callInfo != null && !StringUtil.isNullOrEmpty(this.owner.callInfo.callId) ) {
			Logger.warn("ECSDK.NativeVoIPServiceImpl", "onCallRelease delayMillis over 11s .");
			this.owner.onCallReleased(this.owner.callInfo.callId);
		} else {
			Logger.error("ECSDK.NativeVoIPServiceImpl", "onCallRelease delayMillis over 11s error call id null.");
		}
	}

}
