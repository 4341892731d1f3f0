/*
 * Reports a refused interphone meeting creation to an OnCreateOrJoinMeetingListener with error
 * code 170012, the same listener type the create and join runnables use.
 */
package com.yuntongxun.ecsdk.core.meeting2;

import com.yuntongxun.ecsdk.ECMeetingManager;
import com.yuntongxun.ecsdk.platformtools.StringUtil;

/**
 * Posted by createInterPhoneMeeting when its arguments are invalid.
 */
final class CreateInterPhoneMeetingFailRunnable implements Runnable {
    final MeetingCoreImpl owner;
    final ECMeetingManager.OnCreateOrJoinMeetingListener listener;

    CreateInterPhoneMeetingFailRunnable(MeetingCoreImpl owner, ECMeetingManager.OnCreateOrJoinMeetingListener listener) {
        this.owner = owner;
        this.listener = listener;
    }

    /**
     * The second argument is always null here; listener is called without a null check.
     */
    @Override
    public final void run() {
        listener.onCreateOrJoinMeeting(StringUtil.buildError(170012, "创建实时对讲参数错误"), null);
    }
}
