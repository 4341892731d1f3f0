/*
 * Answers a refused meeting-list query on its listener with error code 170012.
 */
package com.yuntongxun.ecsdk.core.meeting2;

import com.yuntongxun.ecsdk.ECMeetingManager;
import com.yuntongxun.ecsdk.platformtools.StringUtil;

/**
 * Posted by listAllMultiMeetingsByType when its arguments are invalid.
 */
final class ListMeetingsFailRunnable implements Runnable {
    final MeetingCoreImpl owner;
    final ECMeetingManager.OnListAllMeetingsListener listener;

    ListMeetingsFailRunnable(MeetingCoreImpl owner, ECMeetingManager.OnListAllMeetingsListener listener) {
        this.owner = owner;
        this.listener = listener;
    }

    /**
     * The second argument is always null, so a listener handling this case must not read it;
     * listener itself must be non-null.
     */
    @Override
    public final void run() {
        listener.onListAllMeetings(StringUtil.buildError(170012, "查询会议列表参数错误"), null);
    }
}
