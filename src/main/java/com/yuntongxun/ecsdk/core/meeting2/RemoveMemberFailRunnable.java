/*
 * Reports a refused member removal with error code 170012 to its
 * OnRemoveMemberFromMeetingListener.
 */
package com.yuntongxun.ecsdk.core.meeting2;

import com.yuntongxun.ecsdk.ECMeetingManager;
import com.yuntongxun.ecsdk.platformtools.StringUtil;

/**
 * Posted by removeMemberFromMultiMeetingByType when its arguments are invalid.
 */
final class RemoveMemberFailRunnable implements Runnable {
    final MeetingCoreImpl owner;
    final ECMeetingManager.OnRemoveMemberFromMeetingListener listener;

    RemoveMemberFailRunnable(MeetingCoreImpl owner, ECMeetingManager.OnRemoveMemberFromMeetingListener listener) {
        this.owner = owner;
        this.listener = listener;
    }

    /**
     * The second argument is always null; run calls listener without a check, so it must be set
     * before the runnable is posted.
     */
    @Override
    public final void run() {
        listener.onRemoveMemberFromMeeting(StringUtil.buildError(170012, "移除会议成员参数错误"), null);
    }
}
