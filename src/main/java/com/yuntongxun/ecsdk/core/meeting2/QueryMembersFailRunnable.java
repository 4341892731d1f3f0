/*
 * Answers a refused member query on its listener with error code 170012.
 */
package com.yuntongxun.ecsdk.core.meeting2;

import com.yuntongxun.ecsdk.ECMeetingManager;
import com.yuntongxun.ecsdk.platformtools.StringUtil;

/**
 * Posted by queryMeetingMembersByType when its arguments are invalid.
 */
final class QueryMembersFailRunnable implements Runnable {
    final MeetingCoreImpl owner;
    final ECMeetingManager.OnQueryMeetingMembersListener listener;

    QueryMembersFailRunnable(MeetingCoreImpl owner, ECMeetingManager.OnQueryMeetingMembersListener listener) {
        this.owner = owner;
        this.listener = listener;
    }

    /**
     * The second argument is always null here, so a handler must check it; listener itself is
     * called without a null check.
     */
    @Override
    public final void run() {
        listener.onQueryMeetingMembers(StringUtil.buildError(170012, "查询会议成员参数错误"), null);
    }
}
