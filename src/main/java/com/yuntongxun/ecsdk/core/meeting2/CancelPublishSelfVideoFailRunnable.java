/*
 * Reports a rejected cancel of the user's own video to its listener, with error code 170012 and
 * the fixed message.
 */
package com.yuntongxun.ecsdk.core.meeting2;

import com.yuntongxun.ecsdk.ECMeetingManager;
import com.yuntongxun.ecsdk.platformtools.StringUtil;

/**
 * Posted by cancelPublishSelfVideoFrameInVideoMeeting when its arguments are invalid.
 */
final class CancelPublishSelfVideoFailRunnable implements Runnable {
    final MeetingCoreImpl owner;
    final ECMeetingManager.OnSelfVideoFrameChangedListener listener;

    CancelPublishSelfVideoFailRunnable(MeetingCoreImpl owner, ECMeetingManager.OnSelfVideoFrameChangedListener listener) {
        this.owner = owner;
        this.listener = listener;
    }

    /**
     * Passes false as the first argument where PublishSelfVideoFailRunnable passes true; run calls
     * listener without a check, so it must be non-null.
     */
    @Override
    public final void run() {
        listener.onSelfVideoFrameChanged(false, StringUtil.buildError(170012, "取消发布视频参数错误"));
    }
}
