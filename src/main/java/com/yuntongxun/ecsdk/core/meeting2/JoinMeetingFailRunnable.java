/*
 * Reports a refused join with error code 170012 through onCreateOrJoinMeeting, the callback that
 * create requests also answer on.
 */
package com.yuntongxun.ecsdk.core.meeting2;

import com.yuntongxun.ecsdk.ECMeetingManager;
import com.yuntongxun.ecsdk.platformtools.StringUtil;

/**
 * Posted by joinMeetingByType when its arguments are invalid.
 */
final class JoinMeetingFailRunnable implements Runnable {
    final MeetingCoreImpl owner;
    final ECMeetingManager.OnCreateOrJoinMeetingListener listener;

    JoinMeetingFailRunnable(MeetingCoreImpl owner, ECMeetingManager.OnCreateOrJoinMeetingListener listener) {
        this.owner = owner;
        this.listener = listener;
    }

    /**
     * Passes null as the second argument; listener must not be null.
     */
    @Override
    public final void run() {
        listener.onCreateOrJoinMeeting(StringUtil.buildError(170012, "加入会议参数错误"), null);
    }
}
