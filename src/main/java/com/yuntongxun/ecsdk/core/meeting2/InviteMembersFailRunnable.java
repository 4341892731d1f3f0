/*
 * Reports invalid invite arguments: run() calls the listener's onInviteMembersJoinToChatroom with
 * a 170012 error that carries a message, and a null meeting number. MeetingCoreImpl posts it to
 * the UI thread 500 ms later.
 */
package com.yuntongxun.ecsdk.core.meeting2;

import com.yuntongxun.ecsdk.ECMeetingManager;
import com.yuntongxun.ecsdk.platformtools.StringUtil;

final class InviteMembersFailRunnable implements Runnable {
    final MeetingCoreImpl owner;
    final ECMeetingManager.OnInviteMembersJoinToVoiceMeetingListener listener;

    InviteMembersFailRunnable(MeetingCoreImpl owner, ECMeetingManager.OnInviteMembersJoinToVoiceMeetingListener listener) {
        this.owner = owner;
        this.listener = listener;
    }

    @Override
    public final void run() {
        listener.onInviteMembersJoinToChatroom(StringUtil.buildErrorWithMsg(170012, "邀请加入会议参数错误"), null);
    }
}
