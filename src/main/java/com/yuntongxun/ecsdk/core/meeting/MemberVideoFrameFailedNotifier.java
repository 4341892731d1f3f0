package com.yuntongxun.ecsdk.core.meeting;

import com.yuntongxun.ecsdk.platformtools.StringUtil;

/**
 * The service's memberVideoListener is read when run() executes, not when this runnable is built.
 */
final class MemberVideoFrameFailedNotifier implements Runnable
{
  MemberVideoFrameFailedNotifier(MeetingService service, int error, boolean flag, String member, String reason)
  {
    this.service = service;
    this.errorCode = error;
    this.flag = flag;
    this.member = member;
    this.reason = reason;
  }

  @Override
public final void run()
  {
    this.service.memberVideoListener.onMemberVideoFrameChangedFailed(StringUtil.buildError(this.errorCode), this.flag, this.member, this.reason);
  }

  final MeetingService service;
  final int errorCode;
  final boolean flag;
  final String member;
  final String reason;
}
