/*
 * Stand-in for the IM cloud's face: a group as the cloud describes it (filled from the replacement
 * server's /im/ replies, or by the app for a new group).
 */
package com.yuntongxun.ecsdk.im;

public class ECGroup {
	private String name;
	private int count;
	private String declare;

	public String getName() {
		return name;
	}

	/** Number of members. */
	public int getCount() {
		return count;
	}

	public String getDeclare() {
		return declare;
	}

	public void setName(String name) {
		this.name = name;
	}

	public void setDeclare(String declare) {
		this.declare = declare;
	}
}
