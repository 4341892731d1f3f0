package com.yuntongxun.ecsdk.core.meeting;

import com.yuntongxun.ecsdk.ECMeetingManager;
import com.yuntongxun.ecsdk.log.Logger;
import com.yuntongxun.ecsdk.platformtools.StringUtil;

/**
 * Reports a failed member removal with the stored code, a fixed message and the member.
 * The listener is used without a null check.
 */
final  class RemoveMemberErrorNotifier implements Runnable  {

	final MeetingService owner;
	final ECMeetingManager.OnRemoveMemberFromMeetingListener listener;
	final int code;
	final String member;
	
	RemoveMemberErrorNotifier(MeetingService owner,
			ECMeetingManager.OnRemoveMemberFromMeetingListener listener, int code, String member) {
		this.owner = owner;
		this.listener = listener;
		this.code = code;
		this.member = member;
	}

	@Override
	public final void run() {
		this.listener.onRemoveMemberFromMeeting(StringUtil.buildError(this.code, "删除会议成员失败"), this.member);
		Logger.debug(MeetingService.TAG, "notify ui success , callback %s ", listener);
	}
}
