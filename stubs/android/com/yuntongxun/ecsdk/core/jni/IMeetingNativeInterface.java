/*
 * Stand-in for the meeting part of the SDK's native engine and its meeting server, which can't be
 * had here. Meetings and their members are kept in memory; each request is answered through
 * onMeetingServiceCallback(event, info, reason, serial) on the engine's thread (see
 * NativeInterface), with reason 200 for success. The members of a meeting are its creator, whom
 * it invited and who called in; a meeting is joined by a call to its number (IVoIPNative).
 * Each change is pushed to the members as the server would, as event 9 with the message's code in
 * place of the serial and its JSON as info: a member joins, exits or is removed, the meeting is
 * deleted, an interphone invite (to the one invited), the mic grabbed or released, a member's video
 * published or not. This engine has one account, so a push goes out only when the logged-in
 * account is one of those told.
 */
package com.yuntongxun.ecsdk.core.jni;

import android.view.View;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import java.text.SimpleDateFormat;
import java.util.Collection;
import java.util.Collections;
import java.util.Date;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.Locale;
import java.util.Map;

public class IMeetingNativeInterface {
	static final int OK = 200;
	static final int WRONG_PASSWORD = 403;
	static final int MIC_TAKEN = 409;
	/** Meeting types as the SDK numbers them. */
	static final int VOICE = 1;
	static final int VIDEO = 2;
	static final int INTERPHONE = 3;
	/** Members' states, 1-based: in the meeting, left it, invited and not joined yet. */
	static final int ONLINE = 1;
	static final int OFFLINE = 2;
	static final int INVITED = 3;
	/**
	 * Codes of the pushed messages by meeting type, 0 for none: a member joined, exited, was removed,
	 * the meeting was deleted, the mic grabbed, released, a member's video published or not.
	 */
	private static final int[][] CODES = {{301, 302, 304, 303, 0, 0, 0}, {601, 602, 604, 603, 0, 0, 605},
			{202, 203, 0, 204, 205, 206, 0}};
	private static final int JOINED = 0, EXITED = 1, REMOVED = 2, DELETED = 3, MIC_GRABBED = 4, MIC_RELEASED = 5,
			VIDEO_CHANGED = 6;
	private static final int INVITE = 201;

	static final class Member {
		int online = INVITED;
		boolean published;
		View view;
	}

	static final class Meeting {
		final int type;
		final String number;
		String name, password, keywords, creator, micHolder;
		int square;
		boolean autoClose, autoDelete;
		final Map<String, Member> members = new LinkedHashMap<String, Member>();

		Meeting(int type, String number) {
			this.type = type;
			this.number = number;
		}
	}

	private static Object callback;
	private static String callbackMethod;
	private static final Map<String, Meeting> meetings = new LinkedHashMap<String, Meeting>();
	private static int numbers;

	public static synchronized int setMeetingCallBackParams(Object target, String method, String signature) {
		callback = target;
		callbackMethod = method;
		return 0;
	}

	/**
	 * Files the request and answers it with the event.
	 */
	private static String answer(int event, String info, int reason) {
		int serial = NativeInterface.nextSerial();
		NativeInterface.callBack(callback, callbackMethod, event, info, reason, serial);
		return NativeInterface.accepted(serial);
	}

	/**
	 * Pushes the message of the code about the meeting, with the given fields (name, value, ...),
	 * when the logged-in account is among those told.
	 */
	private static void push(Meeting meeting, Collection<String> told, int code, Object... fields) {
		if (code == 0 || !told.contains(NativeInterface.account)) {
			return;
		}
		try {
			JSONObject json = new JSONObject().put(meeting.type == VOICE ? "chatroomid"
					: meeting.type == VIDEO ? "roomId" : "interphoneid", meeting.number);
			for (int i = 0; i < fields.length; i += 2) {
				json.put((String) fields[i], fields[i + 1]);
			}
			NativeInterface.callBack(callback, callbackMethod, 9, json.toString(), OK, code);
		} catch (JSONException e) {
			throw new IllegalStateException(e);
		}
	}

	/**
	 * Pushes the message of the change to the meeting's members.
	 */
	private static void push(Meeting meeting, int change, Object... fields) {
		push(meeting, meeting.members.keySet(), CODES[meeting.type - 1][change], fields);
	}

	/**
	 * Makes the account a member, invited, unless it is one.
	 */
	private static void invite(Meeting meeting, String member) {
		if (!meeting.members.containsKey(member)) {
			meeting.members.put(member, new Member());
			if (meeting.type == INTERPHONE) {
				push(meeting, Collections.singleton(member), INVITE, "from", NativeInterface.account, "datecreated",
						new SimpleDateFormat("yyyy-MM-dd HH:mm:ss", Locale.US).format(new Date()));
			}
		}
	}

	/**
	 * Deletes the meeting, telling its members.
	 */
	private static void delete(Meeting meeting) {
		push(meeting, DELETED);
		meetings.remove(meeting.number);
	}

	/**
	 * A meeting by its number: 30 characters, or 20 for an interphone meeting. A created meeting's
	 * id adds the two digits of its type, so the id finds the meeting too.
	 */
	static Meeting find(String number) {
		if (number == null) {
			return null;
		}
		return meetings.get(number.length() > 30 ? number.substring(0, 30) : number);
	}

	private static Meeting add(int type, String creator) {
		numbers++;
		Meeting meeting = new Meeting(type, type == INTERPHONE ? String.format("9%019d", numbers)
				: String.format("8%029d", numbers));
		meeting.creator = creator;
		meeting.members.put(creator, new Member());
		meetings.put(meeting.number, meeting);
		return meeting;
	}

	public static synchronized String createMultimediaMeeting(int type, String name, String password,
			String keywords, int voiceMod, int square, boolean autoClose, boolean autoDelete) {
		if (NativeInterface.account == null) {
			return NativeInterface.refused(NativeInterface.NOT_LOGGED_IN);
		}
		Meeting meeting = add(type, NativeInterface.account);
		meeting.name = name;
		meeting.password = password;
		meeting.keywords = keywords;
		meeting.square = square;
		meeting.autoClose = autoClose;
		meeting.autoDelete = autoDelete;
		return answer(1, meeting.number + String.format("%02d", type), OK);
	}

	public static synchronized String createInterphoneMeeting(String[] members) {
		if (NativeInterface.account == null) {
			return NativeInterface.refused(NativeInterface.NOT_LOGGED_IN);
		}
		Meeting meeting = add(INTERPHONE, NativeInterface.account);
		for (String member : members) {
			invite(meeting, member);
		}
		return answer(7, meeting.number, OK);
	}

	public static synchronized String dismissMultiMediaMeeting(int type, String number) {
		if (NativeInterface.account == null) {
			return NativeInterface.refused(NativeInterface.NOT_LOGGED_IN);
		}
		Meeting meeting = find(number);
		boolean found = meeting != null && meeting.type == type;
		if (found) {
			delete(meeting);
		}
		return answer(3, number, found ? OK : NativeInterface.NOT_FOUND);
	}

	/**
	 * The meetings of the type whose keywords hold the given ones.
	 */
	public static synchronized String queryMultiMediaMeetings(int type, String keywords) {
		if (NativeInterface.account == null) {
			return NativeInterface.refused(NativeInterface.NOT_LOGGED_IN);
		}
		JSONArray list = new JSONArray();
		try {
			for (Meeting meeting : meetings.values()) {
				if (meeting.type != type || !String.valueOf(meeting.keywords).contains(keywords == null ? "" : keywords)) {
					continue;
				}
				int joined = 0;
				for (Member member : meeting.members.values()) {
					joined += member.online == ONLINE ? 1 : 0;
				}
				list.put(new JSONObject().put("meetingid", meeting.number + String.format("%02d", type))
						.put("name", meeting.name).put("creator", meeting.creator)
						.put("square", meeting.square).put("keywords", meeting.keywords)
						.put("validate", meeting.password == null || meeting.password.isEmpty() ? 1 : 2)
						.put("joined", joined));
			}
			return answer(4, new JSONObject().put("meetings", list).toString(), OK);
		} catch (JSONException e) {
			throw new IllegalStateException(e);
		}
	}

	public static synchronized String queryMeetingMembers(int type, String number) {
		if (NativeInterface.account == null) {
			return NativeInterface.refused(NativeInterface.NOT_LOGGED_IN);
		}
		Meeting meeting = find(number);
		if (meeting == null || meeting.type != type) {
			return answer(2, "", NativeInterface.NOT_FOUND);
		}
		JSONArray list = new JSONArray();
		try {
			int port = 7000;
			for (Map.Entry<String, Member> entry : meeting.members.entrySet()) {
				Member member = entry.getValue();
				JSONObject json = new JSONObject().put("member", entry.getKey())
						.put("type", entry.getKey().equals(meeting.creator) ? 1 : 2);
				if (type == VIDEO) {
					json.put("videoSource", "127.0.0.1:" + port++).put("videoState", member.published ? "1" : "0");
				} else if (type == INTERPHONE) {
					json.put("mic", entry.getKey().equals(meeting.micHolder) ? 1 : 2).put("online", member.online);
				}
				list.put(json);
			}
			return answer(2, new JSONObject().put("members", list).toString(), OK);
		} catch (JSONException e) {
			throw new IllegalStateException(e);
		}
	}

	public static synchronized String deleteMemberMultiMediaMeeting(int type, String number, String member,
			boolean notify) {
		if (NativeInterface.account == null) {
			return NativeInterface.refused(NativeInterface.NOT_LOGGED_IN);
		}
		Meeting meeting = find(number);
		boolean found = meeting != null && meeting.type == type && meeting.members.containsKey(member);
		if (found) {
			push(meeting, REMOVED, "who", member);
			meeting.members.remove(member);
		}
		return answer(6, member, found ? OK : NativeInterface.NOT_FOUND);
	}

	public static synchronized String inviteJoinVoiceMultiMediaMeeting(String number, boolean confirm,
			String[] members, boolean b1, boolean b2, String userData) {
		if (NativeInterface.account == null) {
			return NativeInterface.refused(NativeInterface.NOT_LOGGED_IN);
		}
		Meeting meeting = find(number);
		if (meeting != null) {
			for (String member : members) {
				invite(meeting, member);
			}
		}
		return answer(5, number, meeting != null ? OK : NativeInterface.NOT_FOUND);
	}

	/**
	 * Grabs the mic when nobody else holds it, or releases it when the user holds it.
	 */
	public static synchronized String controlInterphoneMic(boolean grab, String number) {
		if (NativeInterface.account == null) {
			return NativeInterface.refused(NativeInterface.NOT_LOGGED_IN);
		}
		Meeting meeting = find(number);
		String self = NativeInterface.account;
		Member member = meeting == null ? null : meeting.members.get(self);
		if (member == null || member.online != ONLINE) {
			return answer(8, number, NativeInterface.NOT_FOUND);
		}
		boolean held = self.equals(meeting.micHolder);
		if (grab ? meeting.micHolder != null && !held : !held) {
			return answer(8, number, MIC_TAKEN);
		}
		meeting.micHolder = grab ? self : null;
		push(meeting, grab ? MIC_GRABBED : MIC_RELEASED, "who", self);
		return answer(8, number, OK);
	}

	public static synchronized String obtainVideo(boolean open, String number) {
		if (NativeInterface.account == null) {
			return NativeInterface.refused(NativeInterface.NOT_LOGGED_IN);
		}
		Meeting meeting = find(number);
		Member member = meeting == null ? null : meeting.members.get(NativeInterface.account);
		boolean found = member != null && member.online == ONLINE;
		if (found) {
			member.published = open;
			push(meeting, VIDEO_CHANGED, "who", NativeInterface.account);
		}
		return answer(open ? 16 : 17, number, found ? OK : NativeInterface.NOT_FOUND);
	}

	public static void setVideoMeetingAddr(String ip) {
	}

	/**
	 * Shows the member's published video in view; the result comes as event 18.
	 */
	public static synchronized int requestMemberVideo(String number, String password, String member, View view,
			int port, HashMap<String, Object> params) {
		Meeting meeting = find(number);
		Member shown = meeting == null ? null : meeting.members.get(member);
		boolean found = shown != null && shown.published;
		if (found) {
			shown.view = view;
		}
		return memberVideo(18, number, member, found);
	}

	public static synchronized int stopMemberVideo(String number, String password, String member,
			HashMap<String, Object> params) {
		Meeting meeting = find(number);
		Member shown = meeting == null ? null : meeting.members.get(member);
		boolean found = shown != null && shown.view != null;
		if (found) {
			shown.view = null;
		}
		return memberVideo(19, number, member, found);
	}

	private static int memberVideo(int event, String number, String member, boolean found) {
		if (NativeInterface.account == null) {
			return NativeInterface.NOT_LOGGED_IN;
		}
		try {
			String info = new JSONObject().put("meetingId", number).put("sip", member).toString();
			NativeInterface.callBack(callback, callbackMethod, event, info, found ? OK : NativeInterface.NOT_FOUND, 0);
		} catch (JSONException e) {
			throw new IllegalStateException(e);
		}
		return 0;
	}

	/**
	 * Moves a shown member video to another view.
	 */
	public static synchronized int resetVideoMeetingWindow(String account, View view) {
		for (Meeting meeting : meetings.values()) {
			Member member = meeting.members.get(account);
			if (member != null && member.view != null) {
				member.view = view;
				return 0;
			}
		}
		return NativeInterface.NOT_FOUND;
	}

	/**
	 * Stops showing the members' videos, as the user left the meeting.
	 */
	public static synchronized int releaseVideoConference() {
		for (Meeting meeting : meetings.values()) {
			for (Member member : meeting.members.values()) {
				member.view = null;
			}
		}
		return 0;
	}

	/**
	 * The user calls in to the meeting: it needs the meeting's password, when it has one.
	 */
	static synchronized int join(String number, String password) {
		Meeting meeting = find(number);
		if (meeting == null) {
			return NativeInterface.NOT_FOUND;
		}
		if (meeting.password != null && !meeting.password.isEmpty() && !meeting.password.equals(password)) {
			return WRONG_PASSWORD;
		}
		Member member = meeting.members.get(NativeInterface.account);
		if (member == null) {
			member = new Member();
			meeting.members.put(NativeInterface.account, member);
		}
		member.online = ONLINE;
		push(meeting, JOINED, "who", NativeInterface.account);
		return OK;
	}

	/**
	 * The user's call to the meeting ended. A meeting made to be deleted with its creator, or closed
	 * with its last member, goes.
	 */
	static synchronized void leave(String number) {
		Meeting meeting = find(number);
		Member member = meeting == null ? null : meeting.members.get(NativeInterface.account);
		if (member == null) {
			return;
		}
		member.online = OFFLINE;
		member.published = false;
		push(meeting, EXITED, "who", NativeInterface.account);
		if (NativeInterface.account.equals(meeting.micHolder)) {
			meeting.micHolder = null;
			push(meeting, MIC_RELEASED, "who", NativeInterface.account);
		}
		boolean empty = true;
		for (Member other : meeting.members.values()) {
			empty &= other.online != ONLINE;
		}
		if (meeting.autoDelete && NativeInterface.account.equals(meeting.creator) || meeting.autoClose && empty) {
			delete(meeting);
		}
	}
}
