/*
 * Runnable that tells a self-video listener its frame changed. It passes the stored publish flag
 * first and an error built from the stored code second.
 */
package com.yuntongxun.ecsdk.core.meeting;

import com.yuntongxun.ecsdk.ECMeetingManager;
import com.yuntongxun.ecsdk.log.Logger;
import com.yuntongxun.ecsdk.platformtools.StringUtil;

final class SelfVideoFrameChangedNotifier implements Runnable
{
  SelfVideoFrameChangedNotifier(MeetingService service, ECMeetingManager.OnSelfVideoFrameChangedListener listener, boolean isPublish, int error)
  {
    this.service = service;
    this.listener = listener;
    // The constructor takes isPublish before error, but the two are stored and delivered
    // independently, so swapping the arguments cannot be caught by the types.
    this.isPublish = isPublish;
    this.errorCode = error;
  }

  @Override
public final void run()
  {
    this.listener.onSelfVideoFrameChanged(this.isPublish, StringUtil.buildError(this.errorCode));
    Logger.debug(MeetingService.TAG, "notify ui success ");
  }

  final MeetingService service;
  final ECMeetingManager.OnSelfVideoFrameChangedListener listener;
  final boolean isPublish;
  final int errorCode;
}
