package com.yuntongxun.ecsdk.core.session;

/**
 * Tells who places the calls of a session.
 */
public interface SessionProvider {
	/**
	 * The account that calls.
	 */
	String getCaller();

	/**
	 * The account the session is known by in its meeting.
	 */
	String getCallId();
}
