package com.yuntongxun.ecsdk.core.meeting;

import com.yuntongxun.ecsdk.ECMeetingManager;
import com.yuntongxun.ecsdk.log.Logger;
import com.yuntongxun.ecsdk.platformtools.StringUtil;

/**
 * Delivers an invite result. The code is wrapped by StringUtil.buildError without a fixed message,
 * and the meeting number is passed on unchanged as the second argument.
 */
final class InviteMembersNotifier implements Runnable {
	InviteMembersNotifier(MeetingService service, ECMeetingManager.OnInviteMembersJoinToVoiceMeetingListener listener,
			int error, String meetingNo) {
		this.service = service;
		this.listener = listener;
		this.errorCode = error;
		this.meetingNo = meetingNo;
	}

	@Override
	public final void run() {
		this.listener.onInviteMembersJoinToChatroom(StringUtil.buildError(this.errorCode), this.meetingNo);
		Logger.debug(MeetingService.TAG, "notify ui success .");
	}

	final MeetingService service;
	final ECMeetingManager.OnInviteMembersJoinToVoiceMeetingListener listener;
	final int errorCode;
	final String meetingNo;
}
