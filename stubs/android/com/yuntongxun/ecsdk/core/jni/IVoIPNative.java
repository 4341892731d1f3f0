/*
 * Stand-in for the VoIP part of the SDK's native engine, which can't be had here. Calls, the
 * call user data and the mute, loudspeaker and codec settings are kept in memory; call events
 * go to onVoIPServiceCallback(what, callId, msg, reason) on the engine's thread (see
 * NativeInterface). A call to a meeting number joins the meeting (IMeetingNativeInterface); any
 * other callee answers at once; a call that fails is kept, as any other, until it is released.
 * callIn is the remote side: somebody calls the user.
 */
package com.yuntongxun.ecsdk.core.jni;

import android.content.Context;
import android.os.SystemClock;

import com.yuntongxun.ecsdk.CameraInfo;

import org.json.JSONException;
import org.json.JSONObject;

import java.util.HashMap;
import java.util.HashSet;
import java.util.Map;
import java.util.Set;
import java.util.UUID;

public class IVoIPNative {

	static final class Call {
		final boolean incoming;
		final String userData;
		String meeting;
		long answeredAt = -1;

		Call(boolean incoming, String userData) {
			this.incoming = incoming;
			this.userData = userData;
		}
	}

	private static Object callback;
	private static String callbackMethod;
	private static final Map<String, Call> calls = new HashMap<String, Call>();
	private static final Set<Integer> disabledCodecs = new HashSet<Integer>();
	private static String userData = "";
	private static boolean mute;
	private static boolean loudSpeaker;

	public static synchronized void setVoIPCallBackParams(Object target, String method, String signature) {
		callback = target;
		callbackMethod = method;
	}

	private static void event(int what, String callId, String msg, int reason) {
		NativeInterface.callBack(callback, callbackMethod, what, callId, msg, reason);
	}

	public static void setAudioContext(Context context) {
	}

	public static void setDtxEnabled(boolean enabled) {
	}

	public static void setVideoBitRates(int rates) {
	}

	/**
	 * Always returns 0 here and changes no setting, where the SDK's engine applies the audio
	 * setting it is given.
	 */
	public static int setAudioConfigEnabled(int type, boolean enabled, int mode) {
		return 0;
	}

	/**
	 * Does nothing in this stub, so no video is drawn in either view; the SDK's engine renders the
	 * local and remote video into them.
	 */
	public static void setVideoView(Object local, Object remote) {
	}

	public static void selectCamera(int cameraIndex, int capabilityIndex, int fps, int rotate, boolean force) {
	}

	public static void enableRingBackTone(String callId) {
	}

	public static CameraInfo[] getCameraInfo() {
		return new CameraInfo[0];
	}

	/**
	 * A meeting number is digits only and at least 20 long.
	 */
	public static synchronized String makeCall(int callType, String to) {
		if (NativeInterface.account == null || to == null || to.isEmpty()) {
			return "";
		}
		String callId = UUID.randomUUID().toString();
		Call call = new Call(false, null);
		calls.put(callId, call);
		event(10, callId, "", 0);
		if (to.matches("\\d{20,}")) {
			int reason = IMeetingNativeInterface.join(to, userData("confpwd"));
			if (reason != IMeetingNativeInterface.OK) {
				event(1, callId, "", reason);
				return callId;
			}
			call.meeting = to;
		} else {
			event(3, callId, "", 0);
		}
		call.answeredAt = SystemClock.elapsedRealtime();
		event(4, callId, "", 0);
		return callId;
	}

	/**
	 * Somebody calls the user; userData is what the caller sends with the call.
	 */
	public static synchronized String callIn(String caller, int callType, String userData) {
		String callId = UUID.randomUUID().toString();
		calls.put(callId, new Call(true, userData));
		event(callType == 1 ? 9 : 2, callId, caller, 0);
		return callId;
	}

	public static synchronized int acceptCall(String callId, int callType) {
		Call call = calls.get(callId);
		if (call == null || !call.incoming || call.answeredAt >= 0) {
			return NativeInterface.NOT_FOUND;
		}
		call.answeredAt = SystemClock.elapsedRealtime();
		event(4, callId, "", 0);
		return 0;
	}

	public static synchronized int rejectCall(String callId, int reason) {
		Call call = calls.get(callId);
		if (call == null || !call.incoming || call.answeredAt >= 0) {
			return NativeInterface.NOT_FOUND;
		}
		calls.remove(callId);
		event(7, callId, "", reason);
		return 0;
	}

	public static synchronized int releaseCall(String callId, int reason) {
		Call call = calls.remove(callId);
		if (call == null) {
			return NativeInterface.NOT_FOUND;
		}
		if (call.meeting != null) {
			IMeetingNativeInterface.leave(call.meeting);
		}
		event(7, callId, "", reason);
		return 0;
	}

	/**
	 * The server calls both parties; the result comes as event 14 under the request's serial.
	 */
	public static String makeCallBack(String caller, String called, String callerSerNum, String calledSerNum,
			String userData, int flag) {
		if (NativeInterface.account == null) {
			return NativeInterface.refused(NativeInterface.NOT_LOGGED_IN);
		}
		int serial = NativeInterface.nextSerial();
		boolean complete = !caller.isEmpty() && !called.isEmpty();
		event(14, "", String.valueOf(serial), complete ? IMeetingNativeInterface.OK : NativeInterface.NOT_FOUND);
		return NativeInterface.accepted(serial);
	}

	public static synchronized int setMute(boolean on) {
		mute = on;
		return 0;
	}

	public static synchronized boolean getMuteStatus() {
		return mute;
	}

	public static synchronized int enableLoudsSpeaker(boolean on) {
		loudSpeaker = on;
		return 0;
	}

	public static synchronized boolean getLoudsSpeakerStatus() {
		return loudSpeaker;
	}

	public static synchronized int setCodecEnabled(int codec, boolean enabled) {
		if (enabled) {
			disabledCodecs.remove(codec);
		} else {
			disabledCodecs.add(codec);
		}
		return 0;
	}

	public static synchronized boolean getCodecEnabled(int codec) {
		return !disabledCodecs.contains(codec);
	}

	/**
	 * Counted from the time the call was answered: a 160-byte voice packet each 20 ms each way,
	 * none lost on this line. "" for a call that isn't talking.
	 */
	public static synchronized String getCallStatistics(String callId, boolean isCallId) {
		long millis = talkMillis(callId);
		if (millis < 0) {
			return "";
		}
		long packets = millis / 20;
		try {
			return new JSONObject().put("fractionLost", 0).put("cumulativeLost", 0).put("extendedMax", packets)
					.put("jitterSamples", 0).put("rttMs", 0).put("bytesSent", packets * 160)
					.put("packetsSent", packets).put("bytesReceived", packets * 160)
					.put("packetsReceived", packets).toString();
		} catch (JSONException e) {
			throw new IllegalStateException(e);
		}
	}

	/**
	 * The traffic of the call so far, all of it over wifi.
	 */
	public static synchronized String getNetworkStatistic(String callId) {
		long millis = talkMillis(callId);
		if (millis < 0) {
			return "";
		}
		try {
			return new JSONObject().put("duration", millis / 1000).put("mobileTx", 0).put("mobileRx", 0)
					.put("wifiTx", millis / 20 * 160).put("wifiRx", millis / 20 * 160).toString();
		} catch (JSONException e) {
			throw new IllegalStateException(e);
		}
	}

	private static long talkMillis(String callId) {
		Call call = calls.get(callId);
		return call == null || call.answeredAt < 0 ? -1 : SystemClock.elapsedRealtime() - call.answeredAt;
	}

	public static synchronized int setUserData(int type, String data) {
		userData = data;
		return 0;
	}

	/**
	 * While a call rings in, the caller's data; else the user's own.
	 */
	public static synchronized String getUserData(int type) {
		for (Call call : calls.values()) {
			if (call.incoming && call.answeredAt < 0) {
				return call.userData;
			}
		}
		return userData;
	}

	private static String userData(String key) {
		for (String pair : userData.split(";")) {
			if (pair.startsWith(key + "=")) {
				return pair.substring(key.length() + 1);
			}
		}
		return null;
	}
}
