package com.yuntongxun.ecsdk.core.meeting2;

import com.yuntongxun.ecsdk.ECMeetingManager;
import com.yuntongxun.ecsdk.platformtools.StringUtil;

/**
 * Posted by cancelRequestMemberVideoInVideoMeeting when its arguments are invalid; it carries the meeting number and the
 * member account as given.
 */
final class CancelMemberVideoFailRunnable implements Runnable {
    final MeetingCoreImpl owner;
    final ECMeetingManager.OnMemberVideoFrameChangedListener listener;
    final String meetingNo;
    final String member;

    CancelMemberVideoFailRunnable(MeetingCoreImpl owner, ECMeetingManager.OnMemberVideoFrameChangedListener listener,
            String meetingNo, String member) {
        this.owner = owner;
        this.listener = listener;
        this.meetingNo = meetingNo;
        this.member = member;
    }

    @Override
    public final void run() {
        // Error 170012 marks invalid arguments. false tells the listener this was a cancel, not a
        // request. meetingNo and member go back exactly as the caller passed them.
        listener.onMemberVideoFrameChangedFailed(StringUtil.buildError(170012, "取消请求成员视频参数错误"), false, meetingNo, member);
    }
}
