package com.yuntongxun.ecsdk.core;

import android.content.Context;

import com.yuntongxun.ecsdk.ECMeetingManager;
import com.yuntongxun.ecsdk.core.jni.NativeInterface;
import com.yuntongxun.ecsdk.core.media.sound.StockSoundManager;
import com.yuntongxun.ecsdk.core.meeting.MeetingService;
import com.yuntongxun.ecsdk.core.meeting.NativeVoIPService;
import com.yuntongxun.ecsdk.core.meeting2.MeetingCoreImpl;

/**
 * The SDK core of the logged-in account: the call sounds, the VoIP service and the meeting
 * service, joined so that meeting calls run through the VoIP service and their events reach the
 * meeting service first.
 */
public final class CoreManager {
	/**
	 * This is null until init runs, and each init replaces it with a new core.
	 */
	private static CoreManager instance;
	private final String account;
	/**
	 * One set of call sounds is created for each core, that is, for each account init.
	 */
	private final StockSoundManager callEngine = new StockSoundManager();
	private NativeVoIPService voIPService;
	private MeetingService meetingService;

	private CoreManager(String account) {
		this.account = account;
	}

	/**
	 * Logs the account in to the native engine and builds the services. The instance is set
	 * first, as the VoIP service takes its call sounds from it.
	 */
	public static CoreManager init(Context context, String account) {
		CoreManager coreManager = new CoreManager(account);
		// The instance is assigned before login, so getInstance returns this core even if a later
		// step throws.
		instance = coreManager;
		// Login comes before the services are built.
		NativeInterface.login(account);
		coreManager.voIPService = NativeVoIPService.create(context);
		coreManager.meetingService = MeetingService.create(context);
		// Both services exist before they are linked. The meeting service places its calls through
		// the VoIP service.
		coreManager.meetingService.setCallService(coreManager.voIPService);
		// The VoIP service reports call state to the meeting service, which sees meeting call
		// events first.
		coreManager.voIPService.setStateController(coreManager.meetingService);
		return coreManager;
	}

	public static CoreManager getInstance() {
		return instance;
	}

	public String getAccount() {
		return account;
	}

	public StockSoundManager getCallEngine() {
		return callEngine;
	}

	public NativeVoIPService getVoIPService() {
		return voIPService;
	}

	public MeetingService getMeetingService() {
		return meetingService;
	}

	public ECMeetingManager getMeetingManager() {
		// This core is passed to MeetingCoreImpl on every call.
		return MeetingCoreImpl.getInstance(this);
	}
}
