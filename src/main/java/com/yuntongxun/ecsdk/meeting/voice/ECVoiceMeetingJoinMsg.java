/*
 * All joined members share the one ForbidOptions in forbid, null until set; whos keeps the given
 * array itself.
 */
package com.yuntongxun.ecsdk.meeting.voice;

/**
 * Code 301: members joined.
 */
public class ECVoiceMeetingJoinMsg extends ECVoiceMeetingMsg {
	private String[] whos;
	private ForbidOptions forbid;

	public String[] getWhos() {
		return whos;
	}

	public void setWhos(String[] whos) {
		this.whos = whos;
	}

	public ForbidOptions getForbid() {
		return forbid;
	}

	public void setForbid(ForbidOptions forbid) {
		this.forbid = forbid;
	}
}
