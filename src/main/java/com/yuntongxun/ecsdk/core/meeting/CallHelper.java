/*
 * Holds three per-instance flags for which call sounds may play, and one static switch that every
 * instance reads, so setSuspended turns all of them off or back on at once.
 */
package com.yuntongxun.ecsdk.core.meeting;

/**
 * Tells NativeVoIPService which call sounds the application lets it play; while suspended it
 * plays none.
 */
public class CallHelper {
	/**
	 * Example: a helper built as (true, false, true) answers true from isOutgoingAllowed until
	 * setSuspended(true), and false from then on.
	 */
	private static boolean suspended;
	private final boolean outgoingAllowed;
	private final boolean incomingAllowed;
	private final boolean busyAllowed;

	public CallHelper(boolean outgoingAllowed, boolean incomingAllowed, boolean busyAllowed) {
		this.outgoingAllowed = outgoingAllowed;
		this.incomingAllowed = incomingAllowed;
		this.busyAllowed = busyAllowed;
	}

	public static void setSuspended(boolean suspend) {
		suspended = suspend;
	}

	public boolean isOutgoingAllowed() {
		return outgoingAllowed && !suspended;
	}

	public boolean isIncomingAllowed() {
		return incomingAllowed && !suspended;
	}

	public boolean isBusyAllowed() {
		return busyAllowed && !suspended;
	}
}
