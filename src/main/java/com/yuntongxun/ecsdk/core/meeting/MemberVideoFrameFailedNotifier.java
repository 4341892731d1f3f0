/*
 * Runnable that reports a failed change to a member's video frame. It stores the error code,
 * request flag, meeting number and member, and delivers them when run.
 */
package com.yuntongxun.ecsdk.core.meeting;

import com.yuntongxun.ecsdk.platformtools.StringUtil;

final class MemberVideoFrameFailedNotifier implements Runnable
{
  MemberVideoFrameFailedNotifier(MeetingService service, int error, boolean isRequest, String meetingNo, String member)
  {
    this.service = service;
    this.errorCode = error;
    this.isRequest = isRequest;
    this.meetingNo = meetingNo;
    this.member = member;
  }

  @Override
public final void run()
  {
    // The listener is read from the service when run executes, not when the runnable is built, so
    // whichever listener is set at that moment receives the call.
    this.service.memberVideoListener.onMemberVideoFrameChangedFailed(StringUtil.buildError(this.errorCode), this.isRequest, this.meetingNo, this.member);
  }

  final MeetingService service;
  final int errorCode;
  final boolean isRequest;
  final String meetingNo;
  final String member;
}
