package com.yuntongxun.ecsdk.core.meeting;

import com.yuntongxun.ecsdk.ECMeetingManager;
import com.yuntongxun.ecsdk.log.Logger;
import com.yuntongxun.ecsdk.platformtools.StringUtil;

/**
 * Delivers a create-or-join result. The code goes through StringUtil.buildError with no fixed
 * message, and the meeting number becomes the listener's second argument.
 */
final class CreateOrJoinMeetingNotifier implements Runnable
{
  CreateOrJoinMeetingNotifier(MeetingService service, ECMeetingManager.OnCreateOrJoinMeetingListener listener, int error, String meetingNo)
  {
    this.service = service;
    this.listener = listener;
    this.errorCode = error;
    this.meetingNo = meetingNo;
  }

  @Override
public final void run()
  {
    this.listener.onCreateOrJoinMeeting(StringUtil.buildError(this.errorCode), this.meetingNo);
    Logger.debug(MeetingService.TAG, "notify ui success .");
  }

  final MeetingService service;
  final ECMeetingManager.OnCreateOrJoinMeetingListener listener;
  final int errorCode;
  final String meetingNo;
}
