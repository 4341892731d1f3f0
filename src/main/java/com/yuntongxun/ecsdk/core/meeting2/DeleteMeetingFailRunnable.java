/*
 * Tells an OnDeleteMeetingListener that the delete was refused, through onMeetingDismiss with
 * error code 170012.
 */
package com.yuntongxun.ecsdk.core.meeting2;

import com.yuntongxun.ecsdk.ECMeetingManager;
import com.yuntongxun.ecsdk.platformtools.StringUtil;

/**
 * Posted by deleteMultiMeetingByType when its arguments are invalid.
 */
final class DeleteMeetingFailRunnable implements Runnable {
    final MeetingCoreImpl owner;
    final ECMeetingManager.OnDeleteMeetingListener listener;

    DeleteMeetingFailRunnable(MeetingCoreImpl owner, ECMeetingManager.OnDeleteMeetingListener listener) {
        this.owner = owner;
        this.listener = listener;
    }

    /**
     * The second argument is always null; run calls listener unchecked, so it must be set.
     */
    @Override
    public final void run() {
        listener.onMeetingDismiss(StringUtil.buildError(170012, "删除会议参数错误"), null);
    }
}
