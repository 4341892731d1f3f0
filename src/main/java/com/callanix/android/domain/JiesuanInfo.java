/*
 * Getter-only wrapper with an int status and one JiesuanTarget.
 */
package com.callanix.android.domain;

/**
 * 结算方式列表
 */
public class JiesuanInfo {
	private int status;
	private JiesuanTarget target;

	public int getStatus() {
		return status;
	}

	public JiesuanTarget getTarget() {
		return target;
	}
}
