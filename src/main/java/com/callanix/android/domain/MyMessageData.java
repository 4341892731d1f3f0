/*
 * Getter-only wrapper with a string status and the MyMessageTarget list that MyMessageAdapter
 * shows.
 */
package com.callanix.android.domain;

import java.util.List;

/**
 * 我的消息列表
 */
public class MyMessageData {
	private String status;
	private List<MyMessageTarget> target;

	public String getStatus() {
		return status;
	}

	public List<MyMessageTarget> getTarget() {
		return target;
	}
}
