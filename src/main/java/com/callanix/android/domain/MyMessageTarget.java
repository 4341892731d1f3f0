/*
 * Getter-only message; MyMessageAdapter displays rTitle and rTime, and rId is carried alongside
 * them.
 */
package com.callanix.android.domain;

/**
 * 一条消息: id、标题、时间
 */
public class MyMessageTarget {
	private int rId;
	private String rTitle;
	private String rTime;

	public int getrId() {
		return rId;
	}

	public String getrTitle() {
		return rTitle;
	}

	public String getrTime() {
		return rTime;
	}
}
