package com.yuntongxun.ecsdk.core.meeting;

import com.yuntongxun.ecsdk.ECMeetingManager;
import com.yuntongxun.ecsdk.log.Logger;
import com.yuntongxun.ecsdk.platformtools.StringUtil;

/**
 * Reports a successful member removal with the stored code as a plain result and the removed
 * member. The listener is used without a null check.
 */
final class RemoveMemberSuccessNotifier implements Runnable  {

	final MeetingService owner;
	final ECMeetingManager.OnRemoveMemberFromMeetingListener listener;
	final int code;
	final String member;
	
	RemoveMemberSuccessNotifier(
			MeetingService owner, ECMeetingManager.OnRemoveMemberFromMeetingListener listener, int code, String member) {
		this.owner = owner;
		this.listener = listener;
		this.code = code;
		this.member = member;
	}
	
	@Override
	public final void run() {
		this.listener.onRemoveMemberFromMeeting(StringUtil.buildResult(this.code), member);
		Logger.debug(MeetingService.TAG,  "notify ui success .");
	}
}
