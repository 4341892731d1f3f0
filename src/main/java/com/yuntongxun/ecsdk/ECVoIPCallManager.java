package com.yuntongxun.ecsdk;

import com.yuntongxun.ecsdk.core.meeting2.PendingCallback;

/**
 * Types of the VoIP calls that NativeVoIPService places, receives and reports.
 */
public interface ECVoIPCallManager {

	/**
	 * The ordinal is the call type the native engine takes: 0 voice, 1 video.
	 */
	enum CallType {
		/**
		 * The ordinal is the value the engine takes. VOICE must stay 0 and VIDEO 1.
		 */
		VOICE, VIDEO
	}

	enum ECCallDirect {
		EC_OUTGOING, EC_INCOMING
	}

	enum ECCallState {
		ECCALL_PROCEEDING, ECCALL_ALERTING, ECCALL_ANSWERED, ECCALL_FAILED, ECCALL_PAUSED,
		ECCALL_PAUSED_BY_REMOTE, ECCALL_RELEASED
	}

	/**
	 * The two parties of a call-back: the server calls both and joins them.
	 */
	class CallBackEntity {
		public String caller;
		public String called;
		public String callerSerNum;
		public String calledSerNum;
	}

	/**
	 * A call event: who calls whom, in which direction, the state reached and its reason.
	 */
	class VoIPCall {
		public String caller;
		public String callId;
		public String called;
		public CallType callType;
		public ECCallDirect direct;
		public ECCallState callState;
		/**
		 * reason is an int code that goes with callState. It is not an ECError.
		 */
		public int reason;
	}

	interface OnVoIPListener {
		void onCallEvents(VoIPCall voipCall);
	}

	interface OnMakeCallBackListener extends PendingCallback {
		/**
		 * error carries code 200 on success.
		 */
		void onMakeCallback(ECError error, String caller, String called);
	}
}
