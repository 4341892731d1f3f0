/*
 * Completion callback for the outgoing-call sound. It only logs the event and, unlike its incoming
 * counterpart, leaves the parent service untouched.
 */
package com.yuntongxun.ecsdk.core.meeting;

import com.yuntongxun.ecsdk.log.Logger;
import com.yuntongxun.ecsdk.core.media.sound.StockSoundManager;

final class OutgoingSoundCompletionListener implements StockSoundManager.StockSoundListener {
	OutgoingSoundCompletionListener(NativeVoIPService service) {
		this.parent = service;
	}

	@Override
	public final void onCompletion() {
		Logger.info("ECSDK.NativeVoIPServiceImpl", "MediaManager.StockSound.OUTGOING onCompletion.");
	}

	final NativeVoIPService parent;
}
