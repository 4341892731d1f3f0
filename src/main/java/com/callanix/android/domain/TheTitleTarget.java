/*
 * Holds two strings, headLnTl and headLnUrl, which are stored and returned unchanged through
 * getters and setters.
 */
package com.callanix.android.domain;

public class TheTitleTarget {
	private String headLnTl;
	private String headLnUrl;

	public String getHeadLnTl() {
		return headLnTl;
	}

	public void setHeadLnTl(String headLnTl) {
		this.headLnTl = headLnTl;
	}

	public String getHeadLnUrl() {
		return headLnUrl;
	}

	public void setHeadLnUrl(String headLnUrl) {
		this.headLnUrl = headLnUrl;
	}

}
