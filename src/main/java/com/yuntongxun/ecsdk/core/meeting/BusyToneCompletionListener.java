/*
 * When the busy tone finishes playing, releases the service's current call by its call id; if the
 * service holds no call info, only the log line is written.
 */
package com.yuntongxun.ecsdk.core.meeting;

import com.yuntongxun.ecsdk.log.Logger;
import com.yuntongxun.ecsdk.core.media.sound.StockSoundManager;

final class BusyToneCompletionListener implements StockSoundManager.StockSoundListener {
	
	final NativeVoIPService	service;
	
	BusyToneCompletionListener(NativeVoIPService service) {
		this.service = service;
	}

	@Override
	public final void onCompletion() {
		Logger.info("ECSDK.NativeVoIPServiceImpl", "MediaManager.StockSound.BUSY onCompletion.");
		if(service.callInfo != null) {
			service.onCallReleased(service.callInfo.callId);
		}
		
	}

}
