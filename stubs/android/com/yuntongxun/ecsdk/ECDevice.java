/*
 * Stand-in for the IM cloud's face (the cloud can't be had here): the login only records the IM user, and
 * the group manager asks the replacement server's /im/ endpoints (stubs/server, FindApi) over HTTP.
 */
package com.yuntongxun.ecsdk;

public class ECDevice {
	private static final ECGroupManager groupManager = new ECGroupManager();
	static String userId;

	/** Logs in to the IM cloud as userId (the app's user: the phone number). */
	public static void login(String userId) {
		ECDevice.userId = userId;
	}

	public static ECGroupManager getECGroupManager() {
		return groupManager;
	}
}
