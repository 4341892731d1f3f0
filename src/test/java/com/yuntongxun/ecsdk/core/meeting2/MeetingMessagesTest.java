/*
 * Feeds server messages into the meeting service as event 9 carrying a message code, and checks
 * what the meeting listener receives. Voice codes 301–305, video codes 601–605 and interphone
 * codes 201–206 each become their own message class, parsed from the JSON. Some messages also act
 * on the running meeting: a delete, or the removal of the logged-in user, ends its call, while
 * removing someone else does not. The last test lets the engine itself produce join, exit and
 * removal messages by logging in as another member and calling into the meeting.
 */
package com.yuntongxun.ecsdk.core.meeting2;

import static com.yuntongxun.ecsdk.ECMeetingManager.ECMeetingType.MEETING_MULTI_VIDEO;
import static com.yuntongxun.ecsdk.ECMeetingManager.ECMeetingType.MEETING_MULTI_VOICE;
import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import com.yuntongxun.ecsdk.ECMeetingManager;
import com.yuntongxun.ecsdk.OnMeetingListener;
import com.yuntongxun.ecsdk.SdkTestCase;
import com.yuntongxun.ecsdk.core.jni.IVoIPNative;
import com.yuntongxun.ecsdk.core.jni.NativeInterface;
import com.yuntongxun.ecsdk.meeting.ECMeetingMsg;
import com.yuntongxun.ecsdk.meeting.intercom.ECInterPhoneInviteMsg;
import com.yuntongxun.ecsdk.meeting.intercom.ECInterPhoneMeetingMsg;
import com.yuntongxun.ecsdk.meeting.video.ECVideoMeetingMsg;
import com.yuntongxun.ecsdk.meeting.video.ECVideoMeetingRemoveMemberMsg;
import com.yuntongxun.ecsdk.meeting.voice.ECVoiceMeetingExitMsg;
import com.yuntongxun.ecsdk.meeting.voice.ECVoiceMeetingJoinMsg;
import com.yuntongxun.ecsdk.meeting.voice.ECVoiceMeetingMemberForbidOpt;
import com.yuntongxun.ecsdk.meeting.voice.ECVoiceMeetingMsg;
import com.yuntongxun.ecsdk.meeting.voice.ECVoiceMeetingRemoveMemberMsg;

import org.junit.Before;
import org.junit.Test;

import java.util.ArrayList;
import java.util.List;

/**
 * Messages the server pushes, as the native engine hands them on: event 9 with the message code.
 */
public class MeetingMessagesTest extends SdkTestCase {

	/**
	 * Filled by the listener, and read by the tests once await() has seen the expected count.
	 */
	private final List<ECMeetingMsg> received = new ArrayList<ECMeetingMsg>();

	private void push(int code, String json) {
		// Event 9 carries the JSON in the second argument and the message code in the last.
		core.getMeetingService().onMeetingServiceCallback(9, json, 0, code);
	}

	@Before
	public void listen() {
		meetings.setOnMeetingListener(new OnMeetingListener() {
			public void onReceiveVoiceMeetingMsg(ECVoiceMeetingMsg msg) { received.add(msg); }
			public void onReceiveVideoMeetingMsg(ECVideoMeetingMsg msg) { received.add(msg); }
			public void onReceiveInterPhoneMeetingMsg(ECInterPhoneMeetingMsg msg) { received.add(msg); }
		});
	}

	@Test
	public void deliversEachMessageParsedToTheMeetingListener() {
		// The who number 13800000000 is reported as mobile, while bob in code 305 is not. Forbid
		// 12 gives inSpeak 1 and inListen 2, and 21 gives 2 and 1.
		push(301, "{\"chatroomid\":\"m1\",\"sender\":\"s\",\"who\":\"13800000000\",\"forbid\":12}");
		for (int code = 302; code <= 304; code++) {
			push(code, "{\"chatroomid\":\"m1\",\"who\":\"bob\"}");
		}
		push(305, "{\"chatroomid\":\"m1\",\"member\":\"bob\",\"forbid\":21}");
		for (int code = 601; code <= 605; code++) {
			push(code, "{\"roomId\":\"v1\",\"who\":\"bob\"}");
		}
		push(201, "{\"interphoneid\":\"i1\",\"from\":\"bob\",\"datecreated\":\"2024-01-02 03:04:05\"}");
		for (int code = 202; code <= 206; code++) {
			push(code, "{\"interphoneid\":\"i1\",\"who\":\"bob\"}");
		}
		// 16 messages: 5 voice, 5 video and 6 interphone.
		await(() -> received.size() == 16);
		StringBuilder names = new StringBuilder();
		for (ECMeetingMsg msg : received) {
			// Dropping "Meeting" from each class name keeps the expected text short. The order
			// shows that messages are delivered in the order they were pushed.
			names.append(msg.getClass().getSimpleName().replace("Meeting", "")).append(' ').append(msg.getMeetingNo()).append(',');
		}
		assertEquals("ECVoiceJoinMsg m1,ECVoiceExitMsg m1,ECVoiceDeleteMsg m1,ECVoiceRemoveMemberMsg m1,ECVoiceMemberForbidOpt m1,"
				+ "ECVideoJoinMsg v1,ECVideoExitMsg v1,ECVideoDeleteMsg v1,ECVideoRemoveMemberMsg v1,ECVideoSwitchMsg v1,"
				+ "ECInterPhoneInviteMsg i1,ECInterPhoneJoinMsg i1,ECInterPhoneExitMsg i1,ECInterPhoneOverMsg i1,"
				+ "ECInterPhoneControlMicMsg i1,ECInterPhoneReleaseMicMsg i1,", names.toString());

		ECVoiceMeetingJoinMsg join = (ECVoiceMeetingJoinMsg) received.get(0);
		assertArrayEquals(new String[] {"13800000000"}, join.getWhos());
		assertTrue(join.isMobile());
		assertEquals("1 2", join.getForbid().inSpeak + " " + join.getForbid().inListen);
		ECVoiceMeetingMemberForbidOpt forbid = (ECVoiceMeetingMemberForbidOpt) received.get(4);
		assertEquals("bob false 2 1", forbid.getMember() + " " + forbid.isMobile() + " " + forbid.getForbid().inSpeak + " " + forbid.getForbid().inListen);
		assertEquals("bob", ((ECVideoMeetingRemoveMemberMsg) received.get(8)).getWho());
		ECInterPhoneInviteMsg invite = (ECInterPhoneInviteMsg) received.get(10);
		assertEquals("bob", invite.getFrom());
		// The datecreated text is parsed into a positive time.
		assertTrue(invite.getTime() > 0);
	}

	@Test
	public void meetingOverAndRemovalOfOneselfEndTheRunningMeeting() throws InterruptedException {
		String voice = createAndJoin(MEETING_MULTI_VOICE);
		// A delete message (303) for the meeting the creator is in ends its call.
		push(303, "{\"chatroomid\":\"" + voice + "\"}");
		awaitCallEnded();

		// The guard wait lets the video meeting's call be placed.
		waitCallGuard();
		String video = createAndJoin(MEETING_MULTI_VIDEO);
		// Removing bob (604) leaves the call up. Only removing alice, the logged-in user, ends it.
		push(604, "{\"roomId\":\"" + video + "\",\"who\":\"bob\"}");
		assertTrue(voip.getCallId() != null);
		push(604, "{\"roomId\":\"" + video + "\",\"who\":\"alice\"}");
		awaitCallEnded();
	}

	@Test
	public void theEngineTellsAMemberWhoJoinsExitsAndIsRemoved() {
		ECMeetingManager.ECCreateMeetingParams params = new ECMeetingManager.ECCreateMeetingParams();
		params.setAutoJoin(false);
		meetings.createMultiMeetingByType(params, MEETING_MULTI_VOICE, joined());
		String number = next().substring(4);
		// bob, logged in to the engine, calls in and hangs up; then alice removes him
		NativeInterface.login("bob");
		// bob's call into the meeting number, released straight away, gives a join message and
		// then an exit message.
		IVoIPNative.releaseCall(IVoIPNative.makeCall(0, number), 0);
		// Logging back in as alice makes the removal come from the creator.
		NativeInterface.login("alice");
		meetings.removeMemberFromMultiMeetingByType(MEETING_MULTI_VOICE, number, "bob", true, null);
		await(() -> received.size() == 3);
		assertArrayEquals(new String[] {"bob"}, ((ECVoiceMeetingJoinMsg) received.get(0)).getWhos());
		assertArrayEquals(new String[] {"bob"}, ((ECVoiceMeetingExitMsg) received.get(1)).getWhos());
		assertEquals("bob", ((ECVoiceMeetingRemoveMemberMsg) received.get(2)).getWho());
		// The removal message carries the 30-character short number, the first 30 characters of
		// the 32 returned by a create without auto-join.
		assertEquals(number.substring(0, 30), received.get(2).getMeetingNo());
	}
}
