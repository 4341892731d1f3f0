/*
 * Reacts to meeting state messages by exiting the meeting held by the service, but only when the
 * incoming number is non-empty and equals the service's current meetingNo. Messages for any other
 * or empty number are just logged. The comparison is exact, case-sensitive string equality.
 */
package com.yuntongxun.ecsdk.core.meeting;

import com.yuntongxun.ecsdk.ECMeetingManager;
import com.yuntongxun.ecsdk.log.Logger;
import com.yuntongxun.ecsdk.core.meeting2.MeetingMessageProcessor;
import com.yuntongxun.ecsdk.platformtools.StringUtil;

final class MeetingOverListener implements MeetingMessageProcessor.MeetingMsgListener {

	final MeetingService	meeting;
	
	MeetingOverListener(MeetingService meeting) {
		this.meeting = meeting;
	}

	@Override
	public final void onMeetingStateChanged(String meetingNumber, ECMeetingManager.ECMeetingType type) {
		if (!StringUtil.isNullOrEmpty(meetingNumber)
				&& meetingNumber.equals(meeting.meetingNo)) {
			meeting.exitMeeting(type);
			Logger.debug(MeetingService.TAG, "meeting over meetingNo %s , type %s",
					meetingNumber, type);
		} else {
			Logger.debug(MeetingService.TAG,
					"meeting over error meetingNo %s , mInnerMeetingNumber %s",
					meetingNumber, meeting.meetingNo);
		}
	}

}
