/*
 * Exercises the meeting manager from end to end: creating, listing, joining, exiting and deleting
 * voice, video and interphone meetings, querying and removing members, publishing and showing
 * video, and the paths that refuse a request. Each asynchronous answer becomes a string in
 * results, read back in order with next(), while membersListener() also keeps the member list in a
 * field. Joining places a call through the VoIP service, so voip.getCallId() shows whether the
 * creator is in a call, and awaitCallEnded() waits for that call to end. Requests refused for bad
 * arguments are answered on the UI looper after 500 ms, and the looper is idled to reach that
 * point. The last test hammers RequestRegistry from several threads.
 */
package com.yuntongxun.ecsdk.core.meeting2;

import static com.yuntongxun.ecsdk.ECMeetingManager.ECMeetingType.MEETING_INTERCOM;
import static com.yuntongxun.ecsdk.ECMeetingManager.ECMeetingType.MEETING_MULTI_VIDEO;
import static com.yuntongxun.ecsdk.ECMeetingManager.ECMeetingType.MEETING_MULTI_VOICE;
import static java.util.concurrent.TimeUnit.MILLISECONDS;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;

import android.view.SurfaceView;
import android.view.View;

import com.yuntongxun.ecsdk.ECMeetingManager;
import com.yuntongxun.ecsdk.ECMeetingManager.ECCreateMeetingParams;
import com.yuntongxun.ecsdk.ECVoIPCallManager.CallType;
import com.yuntongxun.ecsdk.SdkTestCase;
import com.yuntongxun.ecsdk.core.CoreManager;
import com.yuntongxun.ecsdk.core.SerialResult;
import com.yuntongxun.ecsdk.core.jni.NativeInterface;
import com.yuntongxun.ecsdk.meeting.ECMeeting;
import com.yuntongxun.ecsdk.meeting.ECMeetingMember;
import com.yuntongxun.ecsdk.meeting.ECVideoMeetingMember;
import com.yuntongxun.ecsdk.meeting.ECVoiceMeetingMember;
import com.yuntongxun.ecsdk.meeting.intercom.ECInterPhoneMeetingMember;

import org.junit.Test;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowLooper;

import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;

public class MeetingCoreImplTest extends SdkTestCase {

	/**
	 * Holds the list from the last members query. The listener writes it, and the test reads it
	 * once next() has returned that query's code.
	 */
	private List<? extends ECMeetingMember> members;

	/**
	 * The list is stored before the code is added, so the field is already set when next() returns
	 * the code.
	 */
	private ECMeetingManager.OnQueryMeetingMembersListener<ECMeetingMember> membersListener() {
		return (error, list) -> {
			members = list;
			results.add(String.valueOf(error.errorCode));
		};
	}

	@Test
	public void createsVoiceMeetingThatTheCreatorJoinsAndExits() {
		createAndJoin(MEETING_MULTI_VOICE);
		// exitMeeting answers true while the creator is in the meeting. Once the call has ended it
		// answers false, since there is nothing left to leave.
		assertTrue(meetings.exitMeeting(MEETING_MULTI_VOICE));
		awaitCallEnded();
		assertFalse(meetings.exitMeeting(MEETING_MULTI_VOICE));
	}

	@Test
	public void joinsListedMeetingByShortNumberWithPasswordThenDeletesIt() {
		ECCreateMeetingParams params = new ECCreateMeetingParams();
		params.setMeetingName("weekly");
		params.setKeywords("weekly");
		params.setMeetingPwd("1234");
		// Without auto-join the create places no call, so the call id stays null below.
		params.setAutoJoin(false);
		meetings.createMultiMeetingByType(params, MEETING_MULTI_VOICE, joined());
		String[] created = next().split(" ");
		assertEquals("200", created[0]);
		// Created this way the number has 32 characters, while createAndJoin, which auto-joins,
		// checks for 30.
		assertEquals(32, created[1].length());
		assertEquals(null, voip.getCallId());

		ECMeeting[] listed = new ECMeeting[1];
		// The keyword matches only this meeting, and listed keeps its entry for the checks below.
		meetings.listAllMultiMeetingsByType("weekly", MEETING_MULTI_VOICE, (error, list) -> {
			listed[0] = list.get(0);
			results.add(error.errorCode + " " + list.size());
		});
		assertEquals("200 1", next());
		// Listed meetings carry the short number: the first 30 of the 32 characters the create
		// returned.
		String shortNo = created[1].substring(0, 30);
		assertEquals(shortNo, listed[0].getMeetingNo());
		assertEquals("alice", listed[0].getCreator());
		assertTrue(listed[0].isValidate());

		// the call goes to the original number that the list left in the cache
		meetings.joinMeetingByType(shortNo, "1234", MEETING_MULTI_VOICE, joined());
		assertEquals("200 " + shortNo, next());
		assertNotNull(voip.getCallId());

		// Deleting the meeting the creator is in also ends the creator's call.
		meetings.deleteMultiMeetingByType(MEETING_MULTI_VOICE, shortNo, (error, meetingNo) -> results.add(error.errorCode + " " + meetingNo));
		assertEquals("200 " + shortNo, next());
		awaitCallEnded();
		// After the delete, the same keyword lists no meetings.
		meetings.listAllMultiMeetingsByType("weekly", MEETING_MULTI_VOICE, (error, list) -> results.add(error.errorCode + " " + list.size()));
		assertEquals("200 0", next());
	}

	@Test
	public void invitesQueriesAndRemovesVoiceMembersLeavingTheCallWhenRemovingOneself() {
		String number = createAndJoin(MEETING_MULTI_VOICE);
		// The invite answers with the meeting number, and the query then lists bob after the
		// creator.
		meetings.inviteMembersJoinToVoiceMeeting(number, new String[] {"bob"}, true, (error, meetingNo) -> results.add(error.errorCode + " " + meetingNo));
		assertEquals("200 " + number, next());
		meetings.queryMeetingMembersByType(number, MEETING_MULTI_VOICE, membersListener());
		assertEquals("200", next());
		// The creator is listed first and is typed CREATOR.
		ECVoiceMeetingMember alice = (ECVoiceMeetingMember) members.get(0);
		assertEquals("alice", alice.getNumber());
		assertEquals(ECMeetingMember.Type.CREATOR, alice.getType());
		assertEquals(ECMeetingMember.Type.MEMBER, members.get(1).getType());

		ECMeetingManager.OnRemoveMemberFromMeetingListener removed = (error, member) -> results.add(error.errorCode + " " + member);
		meetings.removeMemberFromMultiMeetingByType(MEETING_MULTI_VOICE, number, "bob", true, removed);
		assertEquals("200 bob", next());
		// Removing another member leaves the creator's call running. Removing oneself, below, ends
		// it.
		assertNotNull(voip.getCallId());
		meetings.removeMemberFromMultiMeetingByType(MEETING_MULTI_VOICE, number, "alice", true, removed);
		assertEquals("200 alice", next());
		awaitCallEnded();
	}

	@Test
	public void publishesSelfVideoAndShowsMemberVideo() {
		String number = createAndJoin(MEETING_MULTI_VIDEO);
		ECMeetingManager.OnSelfVideoFrameChangedListener self = (published, error) -> results.add(published + " " + error.errorCode);
		// Publishing answers true with 200, and the member query then shows alice as publishing.
		meetings.publishSelfVideoFrameInVideoMeeting(number, self);
		assertEquals("true 200", next());
		meetings.queryMeetingMembersByType(number, MEETING_MULTI_VIDEO, membersListener());
		assertEquals("200", next());
		ECVideoMeetingMember alice = (ECVideoMeetingMember) members.get(0);
		assertTrue(alice.isPublish());

		ECMeetingManager.OnMemberVideoFrameChangedListener shown = (error, requested, meetingNo, member) ->
				results.add(error.errorCode + " " + requested + " " + meetingNo + " " + member);
		View view = new SurfaceView(RuntimeEnvironment.getApplication());
		// The request takes the member's ip and port from the query. It returns 0 at once and
		// reports later through the listener, with requested true.
		assertEquals(0, meetings.requestMemberVideoInVideoMeeting(number, "alice", "alice", view, alice.getIp(), alice.getPort(), shown));
		assertEquals("200 true " + number + " alice", next());
		// The reset answers 0 and adds no result, since the next result read belongs to the
		// cancel.
		assertEquals(0, meetings.resetVideoMeetingWindow("alice", new SurfaceView(RuntimeEnvironment.getApplication())));
		assertEquals(0, meetings.cancelRequestMemberVideoInVideoMeeting(number, "alice", "alice", shown));
		assertEquals("200 false " + number + " alice", next());
		meetings.cancelPublishSelfVideoFrameInVideoMeeting(number, self);
		assertEquals("false 200", next());
	}

	@Test
	public void createsInterphoneMeetingAndPassesTheMic() {
		// a create without auto-join before must not keep the interphone's creator out of it
		ECCreateMeetingParams params = new ECCreateMeetingParams();
		params.setAutoJoin(false);
		meetings.createMultiMeetingByType(params, MEETING_MULTI_VOICE, joined());
		assertTrue(next().startsWith("200 "));

		// The interphone meeting joins its creator at once, so a call id exists as soon as the
		// create answers.
		meetings.createInterPhoneMeeting(new String[] {"bob"}, joined());
		String number = next().substring(4);
		assertNotNull(voip.getCallId());
		// Taking the mic marks alice SPEAKING in the query, while bob, only invited, is listed as
		// INVITED.
		meetings.controlMicInInterPhoneMeeting(number, (error, meetingNo) -> results.add(error.errorCode + " " + meetingNo));
		assertEquals("200 " + number, next());
		meetings.queryMeetingMembersByType(number, MEETING_INTERCOM, membersListener());
		assertEquals("200", next());
		ECInterPhoneMeetingMember alice = (ECInterPhoneMeetingMember) members.get(0);
		ECInterPhoneMeetingMember bob = (ECInterPhoneMeetingMember) members.get(1);
		assertEquals(ECInterPhoneMeetingMember.Online.ONLINE, alice.getOnline());
		assertEquals(ECInterPhoneMeetingMember.Mic.SPEAKING, alice.getMic());
		assertEquals(ECInterPhoneMeetingMember.Online.INVITED, bob.getOnline());
		meetings.releaseMicInInterPhoneMeeting(number, error -> results.add(String.valueOf(error.errorCode)));
		assertEquals("200", next());
	}

	@Test
	public void answersBadArgumentsWith170012AfterHalfASecond() {
		// Each request here has a bad argument: null params, an empty number, an empty member
		// array, a null type or a null view. Each is answered with 170012 instead of throwing.
		meetings.createMultiMeetingByType(null, MEETING_MULTI_VOICE, joined());
		meetings.joinMeetingByType("", "1", MEETING_MULTI_VOICE, joined());
		meetings.createInterPhoneMeeting(new String[0], joined());
		meetings.deleteMultiMeetingByType(null, "1", (error, meetingNo) -> results.add(error.errorCode + " " + meetingNo));
		meetings.removeMemberFromMultiMeetingByType(MEETING_MULTI_VOICE, "1", "", true, (error, member) -> results.add(error.errorCode + " " + member));
		meetings.inviteMembersJoinToVoiceMeeting("1", null, true, (error, meetingNo) -> results.add(error.errorCode + " " + meetingNo));
		meetings.queryMeetingMembersByType("", MEETING_MULTI_VOICE, (error, list) -> results.add(error.errorCode + " " + list));
		meetings.listAllMultiMeetingsByType("", null, (error, list) -> results.add(error.errorCode + " " + list));
		meetings.controlMicInInterPhoneMeeting("", (error, meetingNo) -> results.add(error.errorCode + " " + meetingNo));
		meetings.releaseMicInInterPhoneMeeting("", error -> results.add(error.errorCode + " null"));
		meetings.publishSelfVideoFrameInVideoMeeting("", (published, error) -> results.add(error.errorCode + " " + published));
		meetings.cancelPublishSelfVideoFrameInVideoMeeting("", (published, error) -> results.add(error.errorCode + " " + published));
		ECMeetingManager.OnMemberVideoFrameChangedListener video = (error, requested, meetingNo, member) ->
				results.add(error.errorCode + " " + requested + " " + meetingNo + " " + member);
		// The three video calls also return 170012 directly. The two that take a listener report
		// it there as well.
		assertEquals(170012, meetings.requestMemberVideoInVideoMeeting("1", "alice", "bob", null, "1.2.3.4", 1, video));
		assertEquals(170012, meetings.cancelRequestMemberVideoInVideoMeeting("1", "", "bob", video));
		assertEquals(170012, meetings.resetVideoMeetingWindow("bob", null));

		// At 499 ms nothing has been answered yet. One more millisecond delivers every answer at
		// once.
		ShadowLooper.idleMainLooper(499, MILLISECONDS);
		assertEquals(0, results.size());
		ShadowLooper.idleMainLooper(1, MILLISECONDS);
		// The answers come in call order: ten with a null value, then publish and cancel with
		// their flags, then the two video requests with meeting "1" and member bob.
		assertEquals("[170012 null, 170012 null, 170012 null, 170012 null, 170012 null, 170012 null, 170012 null, "
				+ "170012 null, 170012 null, 170012 null, 170012 true, 170012 false, 170012 true 1 bob, 170012 false 1 bob]",
				results.toString());
	}

	@Test
	public void reportsRefusedRequestsWithTheirOwnTexts() {
		// A manager set up with no account refuses each of these requests with 170001 and a
		// message specific to that request.
		meetings = CoreManager.init(RuntimeEnvironment.getApplication(), null).getMeetingManager();
		meetings.listAllMultiMeetingsByType("", MEETING_MULTI_VOICE, (error, list) -> results.add(error.errorCode + " " + error.errorMsg));
		meetings.publishSelfVideoFrameInVideoMeeting("1", (published, error) -> results.add(error.errorCode + " " + error.errorMsg));
		meetings.createInterPhoneMeeting(new String[] {"bob"}, (error, meetingNo) -> results.add(error.errorCode + " " + error.errorMsg));
		// All three refusals have arrived by the time 500 ms have passed.
		ShadowLooper.idleMainLooper(500, MILLISECONDS);
		assertEquals("[170001 查询会议列表失败, 170001 发布视频失败, 170001 创建实时对讲失败]", results.toString());
	}

	@Test
	public void tellsTheCreatorAndTheJoinerWhenNoCallCanBePlaced() throws InterruptedException {
		meetings.createMultiMeetingByType(new ECCreateMeetingParams(), MEETING_MULTI_VOICE, joined());
		// the call service is unwired before the engine answers
		core.getMeetingService().setCallService(null);
		// Without a call service the create still answers, but with 175486 instead of 200.
		assertTrue(next().startsWith("175486 "));
		// The service is wired back so that later steps can place calls.
		core.getMeetingService().setCallService(voip);

		meetings.createMultiMeetingByType(new ECCreateMeetingParams(), MEETING_MULTI_VOICE, joined());
		// logged out before the engine answers: the meeting is made, but its call gets no id
		NativeInterface.login(null);
		String[] created = next().split(" ");
		// The meeting is created, but its call got no id, so the create reports 170009 along with
		// the number.
		assertEquals("170009", created[0]);
		// Joining that number while still logged out also fails with 170009, answered within 500
		// ms.
		meetings.joinMeetingByType(created[1], "", MEETING_MULTI_VOICE, joined());
		ShadowLooper.idleMainLooper(500, MILLISECONDS);
		assertEquals("170009 " + created[1], next());

		// no meeting is left behind to take the events of the next call
		NativeInterface.login("alice");
		// The guard wait keeps the next call from being refused as placed too soon.
		waitCallGuard();
		voip.setVoIPListener(call -> results.add(String.valueOf(call.callState)));
		voip.makeCall(CallType.VOICE, "bob");
		// PROCEEDING must reach the VoIP listener, which shows that no failed meeting kept hold of
		// the call's events.
		assertEquals("ECCALL_PROCEEDING", next());
	}

	@Test
	public void answersThroughAReleasedManagerWith170012() {
		// After release, the manager the test still holds answers publish requests straight away,
		// without idling the looper, with 170012 and the publish flag echoed.
		MeetingCoreImpl.release();
		meetings.publishSelfVideoFrameInVideoMeeting("1", (published, error) -> results.add(published + " " + error.errorCode));
		meetings.cancelPublishSelfVideoFrameInVideoMeeting("1", (published, error) -> results.add(published + " " + error.errorCode));
		assertEquals("[true 170012, false 170012]", results.toString());
		View view = new SurfaceView(RuntimeEnvironment.getApplication());
		// The video requests also return 170012, even with null listeners.
		assertEquals(170012, meetings.requestMemberVideoInVideoMeeting("1", "alice", "bob", view, "1.2.3.4", 1, null));
		assertEquals(170012, meetings.cancelRequestMemberVideoInVideoMeeting("1", "alice", "bob", null));
	}

	@Test
	public void parsesVideoMembersWhoseSourceHasNoPort() {
		// bob's empty videoSource has no port to read, yet parsing must still reach carol, the
		// second member.
		List<ECMeetingMember> list = MeetingMemberParser.parseMembers(MEETING_MULTI_VIDEO,
				"{\"members\":[{\"member\":\"bob\",\"videoSource\":\"\"},{\"member\":\"carol\",\"videoSource\":\"10.0.0.1\"}]}");
		assertEquals("carol", ((ECVideoMeetingMember) list.get(1)).getNumber());
	}

	@Test
	public void keepsEachRequestThatThreadsRegisterAndTakeAtOnce() throws InterruptedException {
		List<Integer> lost = new CopyOnWriteArrayList<Integer>();
		Thread[] threads = new Thread[4];
		for (int t = 0; t < threads.length; t++) {
			// Each thread starts at (t + 1) << 20: 1048576 for the first, 4194304 for the fourth.
			// Its 20000 serial numbers therefore never meet another thread's.
			int from = (t + 1) << 20;
			threads[t] = new Thread(() -> {
				// A thread stops early as soon as any thread has recorded a loss.
				for (int i = from; i < from + 20000 && lost.isEmpty(); i++) {
					// Each serial number is registered and read back straight away. A null read
					// means another thread's concurrent access dropped the entry.
					RequestRegistry.register(SerialResult.parse("retvalue:0, serialNum:" + i), new RequestRegistry.RequestEntry("1", null));
					if (RequestRegistry.getRequest(i) == null) {
						lost.add(i);
					}
				}
			});
			threads[t].start();
		}
		for (Thread thread : threads) {
			thread.join();
		}
		// An empty list means all 4 × 20000 = 80000 registrations were found.
		assertEquals("[]", lost.toString());
	}
}
