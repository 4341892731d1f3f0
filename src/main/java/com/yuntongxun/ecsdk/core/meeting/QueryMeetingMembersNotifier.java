/*
 * Runnable that delivers a meeting-member query result. It hands the listener an error built from
 * the stored code along with the stored member list, then logs which listener was called.
 */
package com.yuntongxun.ecsdk.core.meeting;

import com.yuntongxun.ecsdk.ECMeetingManager;
import com.yuntongxun.ecsdk.log.Logger;
import com.yuntongxun.ecsdk.platformtools.StringUtil;

import java.util.List;

final class QueryMeetingMembersNotifier implements Runnable
{
  QueryMeetingMembersNotifier(MeetingService service, ECMeetingManager.OnQueryMeetingMembersListener listener, int error, List retList)
  {
    this.service = service;
    this.listener = listener;
    this.errorCode = error;
    this.members = retList;
  }

  @Override
public final void run()
  {
    // The members list goes through exactly as given, so it may be null or empty when errorCode
    // reports a failure.
    this.listener.onQueryMeetingMembers(StringUtil.buildError(this.errorCode), this.members);
    Logger.debug(MeetingService.TAG, "notify ui success , callback %s ", this.listener);
  }

  final MeetingService service;
  final ECMeetingManager.OnQueryMeetingMembersListener listener;
  final int errorCode;
  final List members;
}
