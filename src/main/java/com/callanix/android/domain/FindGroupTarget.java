/*
 * Getter-only group entry; gImg, gName and gNO are all strings.
 */
package com.callanix.android.domain;

/**
 * 推荐班组: 群头像、群名、群号
 */
public class FindGroupTarget {
	private String gImg;
	private String gName;
	private String gNO;

	public String getgImg() {
		return gImg;
	}

	public String getgName() {
		return gName;
	}

	public String getgNO() {
		return gNO;
	}
}
