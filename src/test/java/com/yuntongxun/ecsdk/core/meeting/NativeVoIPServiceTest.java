/*
 * Drives NativeVoIPService through outgoing, incoming, rejected and call-back calls, and checks
 * the order of the events its listener gets. Each event is recorded as its state and reason, and
 * next() reads the events back one by one. The service refuses a call placed within two seconds of
 * the one before, so waitCallGuard() sits between calls that must succeed. Other tests check that
 * a release which gets its answer leaves no pending timeout behind to end a later call.
 */
package com.yuntongxun.ecsdk.core.meeting;

import static com.yuntongxun.ecsdk.ECMeetingManager.ECMeetingType.MEETING_MULTI_VOICE;
import static java.util.concurrent.TimeUnit.SECONDS;
import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.app.PendingIntent;
import android.content.Intent;
import android.os.Looper;

import com.yuntongxun.ecsdk.ECMeetingManager;
import com.yuntongxun.ecsdk.ECVoIPCallManager;
import com.yuntongxun.ecsdk.ECVoIPCallManager.CallType;
import com.yuntongxun.ecsdk.SdkTestCase;
import com.yuntongxun.ecsdk.core.jni.IVoIPNative;

import org.junit.Before;
import org.junit.Test;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowLooper;

import java.time.Duration;
import java.util.List;

public class NativeVoIPServiceTest extends SdkTestCase {

	@Before
	public void listen() {
		voip.setVoIPListener(call -> results.add(call.callState + " " + call.reason));
	}

	/**
	 * An answered outgoing call reports these three states in this order, each with reason 200,
	 * and can be released only after that.
	 */
	private void awaitTalking() {
		assertEquals("ECCALL_PROCEEDING 200", next());
		assertEquals("ECCALL_ALERTING 200", next());
		assertEquals("ECCALL_ANSWERED 200", next());
	}

	@Test
	public void makesAndReleasesCallRefusingWhileBusyAndTooSoon() {
		String callId = voip.makeCall(CallType.VOICE, "bob");
		awaitTalking();
		// A second call while one is talking gets no id, and its failure reaches the listener with
		// reason 175486.
		assertNull(voip.makeCall(CallType.VOICE, "carol"));
		assertEquals("ECCALL_FAILED 175486", next());

		voip.releaseCall(callId);
		assertEquals("ECCALL_RELEASED 200", next());
		// the release came, so its timeout is no longer waiting
		assertEquals(Duration.ZERO, shadowOf(Looper.getMainLooper()).getNextScheduledTaskTime());
		// A call placed straight after the release is still refused, because the two-second guard
		// has not passed.
		assertNull(voip.makeCall(CallType.VOICE, "bob"));
	}

	@Test
	public void callsAfterAMeetingStillReachTheListener() throws InterruptedException {
		// A meeting call goes through the same service. After the meeting is exited, the ordinary
		// VoIP listener must still get the next call's events.
		createAndJoin(MEETING_MULTI_VOICE);
		meetings.exitMeeting(MEETING_MULTI_VOICE);
		awaitCallEnded();
		waitCallGuard();
		String callId = voip.makeCall(CallType.VOICE, "bob");
		awaitTalking();
		voip.releaseCall(callId);
		assertEquals("ECCALL_RELEASED 200", next());
	}

	@Test
	public void aGoodJoinRightAfterARefusedOneOutlastsTheReleaseTimeout() throws InterruptedException {
		ECMeetingManager.ECCreateMeetingParams params = new ECMeetingManager.ECCreateMeetingParams();
		params.setMeetingPwd("1234");
		params.setAutoJoin(false);
		meetings.createMultiMeetingByType(params, MEETING_MULTI_VOICE, joined());
		// substring(4) drops the "200 " prefix of the recorded result, leaving the meeting number.
		String meetingNo = next().substring(4);
		// The wrong password is refused with 403, and the call placed for this join is released.
		meetings.joinMeetingByType(meetingNo, "4321", MEETING_MULTI_VOICE, joined());
		assertEquals("403 " + meetingNo, next());
		waitCallGuard();
		meetings.joinMeetingByType(meetingNo, "1234", MEETING_MULTI_VOICE, joined());
		assertEquals("200 " + meetingNo, next());
		// the refused call's release was answered, so its timeout must not end this call
		ShadowLooper.idleMainLooper(10, SECONDS);
		// After ten seconds of looper time, any timeout still queued from the refused call has
		// run, and the good call's id must have survived it.
		assertNotNull(voip.getCallId());
	}

	@Test
	public void callsAgainAfterACallThatGotNoId() throws InterruptedException {
		// An empty callee gets no call id and fails with 170009. The next call, placed after the
		// guard, must still go through.
		voip.makeCall(CallType.VOICE, "");
		assertEquals("ECCALL_FAILED 170009", next());
		waitCallGuard();
		voip.makeCall(CallType.VOICE, "bob");
		awaitTalking();
	}

	@Test
	public void dispatchesIncomingCallsToBeAcceptedOrRejected() {
		Application app = RuntimeEnvironment.getApplication();
		// The original intent carries no extras, so the extras checked below come from the
		// service. The mutable flag lets it fill them in.
		voip.setPendingIntent(PendingIntent.getBroadcast(app, 0, new Intent("incoming"), PendingIntent.FLAG_MUTABLE));
		// callIn acts as the engine announcing an incoming call, and it returns the call id that
		// the broadcast must carry.
		String callId = IVoIPNative.callIn("bob", CallType.VOICE.ordinal(), "nickname=Bob;tel=139;");
		List<Intent> sent = shadowOf(app).getBroadcastIntents();
		await(() -> sent.size() == 1);
		Intent intent = sent.get(0);
		assertEquals(CallType.VOICE, intent.getSerializableExtra("com.ccp.phone.call_type"));
		assertEquals(callId, intent.getStringExtra("com.ccp.phone.callId"));
		assertEquals("bob", intent.getStringExtra("com.ccp.phone.caller"));
		// The remote info is split on ';' into key=value entries, and the trailing ';' adds no
		// empty entry.
		assertArrayEquals(new String[] {"nickname=Bob", "tel=139"}, intent.getStringArrayExtra("com.ccp.phone.remote"));

		voip.acceptCall(callId);
		assertEquals("ECCALL_ANSWERED 200", next());
		// Engine event code 6 for the call reaches the listener as ECCALL_PAUSED_BY_REMOTE.
		voip.onVoIPServiceCallback(6, callId, "", 0);
		assertEquals("ECCALL_PAUSED_BY_REMOTE 200", next());
		voip.releaseCall(callId);
		assertEquals("ECCALL_RELEASED 200", next());

		// A null remote info is accepted for the incoming call.
		String videoCallId = IVoIPNative.callIn("carol", CallType.VIDEO.ordinal(), null);
		await(() -> sent.size() == 2);
		assertEquals(CallType.VIDEO, sent.get(1).getSerializableExtra("com.ccp.phone.call_type"));
		// Rejecting an incoming call is reported as ECCALL_RELEASED with 200, the same as
		// releasing an answered one.
		voip.rejectCall(videoCallId, 175603);
		assertEquals("ECCALL_RELEASED 200", next());
	}

	@Test
	public void makesCallBack() {
		ECVoIPCallManager.CallBackEntity entity = new ECVoIPCallManager.CallBackEntity();
		entity.caller = "13800000000";
		entity.called = "13900000000";
		// The call-back listener gets the caller and called numbers back unchanged, with 200.
		voip.makeCallBack(entity, (error, caller, called) -> results.add(error.errorCode + " " + caller + " " + called));
		assertEquals("200 13800000000 13900000000", next());
	}
}
