/*
 * Reacts to the end of the incoming-call sound. If an incoming call is still pending and the
 * parent service holds call info, it calls NativeVoIPService.onIncomingRingFinished and then
 * handleIncomingCall with the stored call id.
 */
package com.yuntongxun.ecsdk.core.meeting;

import com.yuntongxun.ecsdk.log.Logger;
import com.yuntongxun.ecsdk.core.media.sound.StockSoundManager;

final class IncomingSoundCompletionListener implements StockSoundManager.StockSoundListener {
	IncomingSoundCompletionListener(NativeVoIPService service) {
		this.parent = service;
	}

	@Override
	public final void onCompletion() {
		Logger.info("ECSDK.NativeVoIPServiceImpl", "MediaManager.StockSound.INCOMING onCompletion.");

		// The pending flag is static and shared, while callInfo belongs to this parent. Both are
		// checked so that handleIncomingCall is never reached without a call id.
		if ((NativeVoIPService.pendingIncoming) && (parent.callInfo != null)) {
			NativeVoIPService.onIncomingRingFinished();
			NativeVoIPService.handleIncomingCall(parent, parent.callInfo.callId);
		}
	}

	final NativeVoIPService parent;
}
