package com.yuntongxun.ecsdk.meeting.voice;

import com.yuntongxun.ecsdk.meeting.ECMeetingMsg;

/**
 * A message about a voice meeting; mobile tells whether the member is on a phone number.
 */
public class ECVoiceMeetingMsg extends ECMeetingMsg {
	/**
	 * A member's rights to listen and to speak; 1, the default, allows.
	 */
	public static class ForbidOptions {
		/**
		 * The constructor takes speak first, then listen. Swapping the arguments swaps the rights.
		 */
		public int inSpeak;
		public int inListen;

		public ForbidOptions(int inSpeak, int inListen) {
			this.inSpeak = inSpeak;
			this.inListen = inListen;
		}
	}

	private boolean mobile;

	public boolean isMobile() {
		return mobile;
	}

	public void setIsMobile(boolean mobile) {
		this.mobile = mobile;
	}
}
