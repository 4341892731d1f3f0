/*
 * Runnable that reports a failed member invitation. It gives the invite listener an error built
 * from the caller's code and a fixed message, with a null meeting number, then logs the listener.
 */
package com.yuntongxun.ecsdk.core.meeting;

import com.yuntongxun.ecsdk.ECMeetingManager;
import com.yuntongxun.ecsdk.log.Logger;
import com.yuntongxun.ecsdk.platformtools.StringUtil;

final class InviteMembersFailedNotifier implements Runnable {
	InviteMembersFailedNotifier(MeetingService service, ECMeetingManager.OnInviteMembersJoinToVoiceMeetingListener listener,
			int error) {
		this.service = service;
		this.listener = listener;
		this.errorCode = error;
	}

	@Override
	public final void run() {
		// The second argument is always null, unlike the success path, which passes the meeting
		// number.
		this.listener.onInviteMembersJoinToChatroom(StringUtil.buildErrorWithMessage(this.errorCode, "邀请成员加入会议失败"), null);
		Logger.debug(MeetingService.TAG, "notify ui success , callback %s ", this.listener);
	}

	final MeetingService service;
	final ECMeetingManager.OnInviteMembersJoinToVoiceMeetingListener listener;
	final int errorCode;
}
