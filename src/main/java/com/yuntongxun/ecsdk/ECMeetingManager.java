package com.yuntongxun.ecsdk;

import android.view.View;

import com.yuntongxun.ecsdk.core.meeting2.PendingCallback;
import com.yuntongxun.ecsdk.meeting.ECMeeting;
import com.yuntongxun.ecsdk.meeting.ECMeetingMember;

import java.util.List;

/**
 * Meetings: multi-party voice and video meetings and interphone (real-time intercom) meetings.
 * Results reach the listeners on the UI thread.
 */
public interface ECMeetingManager {

	/**
	 * The native engine takes ordinal() + 1: 1 voice, 2 video, 3 interphone.
	 */
	enum ECMeetingType {
		/**
		 * The ordinal + 1 is sent to the engine. Reordering or inserting constants changes the
		 * type the engine receives.
		 */
		MEETING_MULTI_VOICE, MEETING_MULTI_VIDEO, MEETING_INTERCOM
	}

	/**
	 * What a new multi-party meeting is made with. By default the creator joins it at once.
	 */
	class ECCreateMeetingParams {

		/**
		 * The tones the members hear when somebody joins or leaves; ordinal() + 1 goes to the
		 * native engine.
		 */
		public enum VoiceMode {
			/**
			 * TONE_AND_MUSIC sends 1, TONE_ONLY sends 2 and SILENT sends 3. Keep the order.
			 */
			TONE_AND_MUSIC, TONE_ONLY, SILENT
		}

		private String meetingName;
		private String meetingPwd;
		private String keywords;
		/**
		 * square is left at 0 unless it is set.
		 */
		private int square;
		/**
		 * autoJoin is true by default. autoDelete and autoClose are false by default, and the
		 * voice mode starts at TONE_AND_MUSIC.
		 */
		private boolean autoJoin = true;
		private boolean autoDelete;
		private boolean autoClose;
		private VoiceMode voiceMod = VoiceMode.TONE_AND_MUSIC;

		public String getMeetingName() {
			return meetingName;
		}

		public void setMeetingName(String meetingName) {
			this.meetingName = meetingName;
		}

		public String getMeetingPwd() {
			return meetingPwd;
		}

		public void setMeetingPwd(String meetingPwd) {
			this.meetingPwd = meetingPwd;
		}

		public String getKeywords() {
			return keywords;
		}

		public void setKeywords(String keywords) {
			this.keywords = keywords;
		}

		/**
		 * How many members the meeting holds.
		 */
		public int getSquare() {
			return square;
		}

		public void setSquare(int square) {
			this.square = square;
		}

		public boolean isAutoJoin() {
			return autoJoin;
		}

		public void setAutoJoin(boolean autoJoin) {
			this.autoJoin = autoJoin;
		}

		/**
		 * Whether the meeting is deleted when its creator leaves.
		 */
		public boolean isAutoDelete() {
			return autoDelete;
		}

		public void setAutoDelete(boolean autoDelete) {
			this.autoDelete = autoDelete;
		}

		/**
		 * Whether the meeting is closed when its last member leaves.
		 */
		public boolean isAutoClose() {
			return autoClose;
		}

		public void setAutoClose(boolean autoClose) {
			this.autoClose = autoClose;
		}

		public VoiceMode getVoiceMod() {
			return voiceMod;
		}

		public void setVoiceMod(VoiceMode voiceMod) {
			this.voiceMod = voiceMod;
		}
	}

	interface OnCreateOrJoinMeetingListener extends PendingCallback {
		/**
		 * reason carries code 200 on success. meetingNo names the meeting that was created or
		 * joined.
		 */
		void onCreateOrJoinMeeting(ECError reason, String meetingNo);
	}

	interface OnDeleteMeetingListener extends PendingCallback {
		void onMeetingDismiss(ECError reason, String meetingNo);
	}

	interface OnRemoveMemberFromMeetingListener extends PendingCallback {
		void onRemoveMemberFromMeeting(ECError reason, String member);
	}

	interface OnInviteMembersJoinToVoiceMeetingListener extends PendingCallback {
		/**
		 * The chatroom name of this method is what the voice meeting invite listener must
		 * implement.
		 */
		void onInviteMembersJoinToChatroom(ECError reason, String meetingNo);
	}

	interface OnQueryMeetingMembersListener<T extends ECMeetingMember> extends PendingCallback {
		void onQueryMeetingMembers(ECError reason, List<T> members);
	}

	interface OnListAllMeetingsListener<T extends ECMeeting> extends PendingCallback {
		void onListAllMeetings(ECError reason, List<T> meetings);
	}

	interface OnSelfVideoFrameChangedListener extends PendingCallback {
		/**
		 * Publishing and cancelling share this listener, and isPublish tells which call is being
		 * answered.
		 */
		void onSelfVideoFrameChanged(boolean isPublish, ECError reason);
	}

	interface OnControlMicInInterPhoneListener extends PendingCallback {
		void onControlMicState(ECError reason, String meetingNo);
	}

	interface OnReleaseMicInInterPhoneListener extends PendingCallback {
		void onReleaseMicState(ECError reason);
	}

	/**
	 * Called for a member's video obtained (isRequest true) or closed, whether it succeeded or not.
	 */
	interface OnMemberVideoFrameChangedListener {
		void onMemberVideoFrameChangedFailed(ECError reason, boolean isRequest, String meetingNo,
				String member);
	}

	/**
	 * meetingType selects voice or video. Whether the creator joins at once comes from
	 * params.isAutoJoin().
	 */
	void createMultiMeetingByType(ECCreateMeetingParams params, ECMeetingType meetingType,
			OnCreateOrJoinMeetingListener listener);

	/**
	 * meetingPwd is passed for meetings that were created with a password.
	 */
	void joinMeetingByType(String meetingNo, String meetingPwd, ECMeetingType meetingType,
			OnCreateOrJoinMeetingListener listener);

	void deleteMultiMeetingByType(ECMeetingType meetingType, String meetingNo,
			OnDeleteMeetingListener listener);

	void listAllMultiMeetingsByType(String keywords, ECMeetingType meetingType,
			OnListAllMeetingsListener<? extends ECMeeting> listener);

	/**
	 * The listener is taken as a raw type, so any member type compiles here.
	 */
	void queryMeetingMembersByType(String meetingNo, ECMeetingType meetingType,
			OnQueryMeetingMembersListener listener);

	/**
	 * isNotify tells the removed member why the call ends.
	 */
	void removeMemberFromMultiMeetingByType(ECMeetingType meetingType, String meetingNo,
			String removeMember, boolean isNotify, OnRemoveMemberFromMeetingListener listener);

	/**
	 * autoJoin here applies to this invitation only.
	 */
	void inviteMembersJoinToVoiceMeeting(String meetingNo, String[] members, boolean autoJoin,
			OnInviteMembersJoinToVoiceMeetingListener listener);

	/**
	 * No params object is taken, so this meeting gets no name, password or voice mode.
	 */
	void createInterPhoneMeeting(String[] members, OnCreateOrJoinMeetingListener listener);

	/**
	 * Mic control exists only for interphone meetings. Control asks for the mic, and release below
	 * gives it back.
	 */
	void controlMicInInterPhoneMeeting(String meetingNo, OnControlMicInInterPhoneListener listener);

	void releaseMicInInterPhoneMeeting(String meetingNo, OnReleaseMicInInterPhoneListener listener);

	/**
	 * The result comes through the listener, with isPublish true for this call and false for the
	 * cancel below.
	 */
	void publishSelfVideoFrameInVideoMeeting(String meetingNo,
			OnSelfVideoFrameChangedListener listener);

	void cancelPublishSelfVideoFrameInVideoMeeting(String meetingNo,
			OnSelfVideoFrameChangedListener listener);

	/**
	 * Shows a member's video, published at memberIp:memberPort, in videoView.
	 *
	 * @return 0 when the request went out, else an error code.
	 */
	int requestMemberVideoInVideoMeeting(String meetingNo, String voipAccount, String memberAccount,
			View videoView, String memberIp, int memberPort, OnMemberVideoFrameChangedListener listener);

	/**
	 * The outcome also reaches the listener, with isRequest false.
	 */
	int cancelRequestMemberVideoInVideoMeeting(String meetingNo, String voipAccount,
			String memberAccount, OnMemberVideoFrameChangedListener listener);

	/**
	 * Moves the video of a member whose video is shown into another view.
	 */
	int resetVideoMeetingWindow(String account, View videoWindow);

	/**
	 * Server pushes for all three meeting types reach this one listener.
	 */
	void setOnMeetingListener(OnMeetingListener listener);

	/**
	 * Leaves the running meeting.
	 *
	 * @return false when no meeting call runs.
	 */
	boolean exitMeeting(ECMeetingType meetingType);
}
