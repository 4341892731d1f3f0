/*
 * Getter-only reply with an int status, msg, and a TheTitleTarget list in target.
 */
package com.callanix.android.domain;

import java.util.List;

/**
 * 首页头条
 */
public class TheTitleData {
	private int status;
	private String msg;
	private List<TheTitleTarget> target;

	public int getStatus() {
		return status;
	}

	public String getMsg() {
		return msg;
	}

	public List<TheTitleTarget> getTarget() {
		return target;
	}
}
