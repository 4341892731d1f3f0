/*
 * Runnable that reports a busy failure to a create-or-join listener. When run, it passes an error
 * built from the fixed code 175486 and a fixed message, then logs which listener was called.
 */
package com.yuntongxun.ecsdk.core.meeting;

import com.yuntongxun.ecsdk.ECMeetingManager;
import com.yuntongxun.ecsdk.log.Logger;
import com.yuntongxun.ecsdk.platformtools.StringUtil;

final class CreateOrJoinBusyNotifier implements Runnable
{
  CreateOrJoinBusyNotifier(MeetingService service, ECMeetingManager.OnCreateOrJoinMeetingListener listener)
  {
    this.service = service;
    this.listener = listener;
  }

  @Override
public final void run()
  {
    // The meeting number argument is always null, so the listener receives only the error.
    this.listener.onCreateOrJoinMeeting(StringUtil.buildErrorWithMessage(175486, "SDK处于非呼叫空闲状态"), null);
    Logger.debug(MeetingService.TAG, "notify ui success , callback %s ", this.listener);
  }

  final MeetingService service;
  final ECMeetingManager.OnCreateOrJoinMeetingListener listener;
}
