/*
 * Reports a rejected mic request in an interphone meeting to its listener with error code 170012.
 */
package com.yuntongxun.ecsdk.core.meeting2;

import com.yuntongxun.ecsdk.ECMeetingManager;
import com.yuntongxun.ecsdk.platformtools.StringUtil;

/**
 * Posted by controlMicInInterPhoneMeeting when its arguments are invalid.
 */
final class ControlMicFailRunnable implements Runnable {
    final MeetingCoreImpl owner;
    final ECMeetingManager.OnControlMicInInterPhoneListener listener;

    ControlMicFailRunnable(MeetingCoreImpl owner, ECMeetingManager.OnControlMicInInterPhoneListener listener) {
        this.owner = owner;
        this.listener = listener;
    }

    /**
     * Passes null as the second argument; run calls listener without a check, so it must be
     * non-null.
     */
    @Override
    public final void run() {
        listener.onControlMicState(StringUtil.buildError(170012, "实时对讲抢麦参数错误"), null);
    }
}
