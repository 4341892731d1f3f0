/*
 * Reports a rejected publish of the user's own video with error code 170012.
 */
package com.yuntongxun.ecsdk.core.meeting2;

import com.yuntongxun.ecsdk.ECMeetingManager;
import com.yuntongxun.ecsdk.platformtools.StringUtil;

/**
 * Posted by publishSelfVideoFrameInVideoMeeting when its arguments are invalid.
 */
final class PublishSelfVideoFailRunnable implements Runnable {
    final MeetingCoreImpl owner;
    final ECMeetingManager.OnSelfVideoFrameChangedListener listener;

    PublishSelfVideoFailRunnable(MeetingCoreImpl owner, ECMeetingManager.OnSelfVideoFrameChangedListener listener) {
        this.owner = owner;
        this.listener = listener;
    }

    /**
     * True as the first argument tells this apart from CancelPublishSelfVideoFailRunnable, which
     * passes false to the same callback; listener must be non-null.
     */
    @Override
    public final void run() {
        listener.onSelfVideoFrameChanged(true, StringUtil.buildError(170012, "发布视频参数错误"));
    }
}
