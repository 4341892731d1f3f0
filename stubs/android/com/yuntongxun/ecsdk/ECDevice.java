/*
 * Stand-in for the IM cloud's face (the cloud can't be had here): the login only records the IM user; the
 * contacts and the group manager ask the replacement server's /im/ endpoints (stubs/server, FindApi) over HTTP.
 */
package com.yuntongxun.ecsdk;

import com.loopj.android.http.RequestParams;

import java.util.List;

public class ECDevice {

	public interface OnQueryContactsListener {
		void onQueryContactsComplete(ECError error, List<String> contacts);
	}

	private static final ECGroupManager groupManager = new ECGroupManager();
	static String userId;

	/** Logs in to the IM cloud as userId (the app's user: the phone number). */
	public static void login(String userId) {
		ECDevice.userId = userId;
	}

	public static ECGroupManager getECGroupManager() {
		return groupManager;
	}

	/** The IM users that share a group with the logged-in user. */
	public static void queryContacts(final OnQueryContactsListener listener) {
		ECGroupManager.call("contacts", new RequestParams("userId", userId),
				(error, reply) -> listener.onQueryContactsComplete(error, reply == null ? null : reply.contacts));
	}
}
