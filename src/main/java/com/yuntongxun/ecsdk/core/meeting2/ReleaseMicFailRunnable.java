/*
 * Reports a refused mic release in an interphone meeting with error code 170012.
 */
package com.yuntongxun.ecsdk.core.meeting2;

import com.yuntongxun.ecsdk.ECMeetingManager;
import com.yuntongxun.ecsdk.platformtools.StringUtil;

/**
 * Posted by releaseMicInInterPhoneMeeting when its arguments are invalid.
 */
final class ReleaseMicFailRunnable implements Runnable {
    final MeetingCoreImpl owner;
    final ECMeetingManager.OnReleaseMicInInterPhoneListener listener;

    ReleaseMicFailRunnable(MeetingCoreImpl owner, ECMeetingManager.OnReleaseMicInInterPhoneListener listener) {
        this.owner = owner;
        this.listener = listener;
    }

    /**
     * Unlike the control-mic runnable, onReleaseMicState takes only the error, so no null second
     * argument is sent; listener must be non-null.
     */
    @Override
    public final void run() {
        listener.onReleaseMicState(StringUtil.buildError(170012, "实时对讲放麦参数错误"));
    }
}
