package com.yuntongxun.ecsdk.meeting.voice;

/**
 * Code 305: a member's rights to listen and speak changed.
 */
public class ECVoiceMeetingMemberForbidOpt extends ECVoiceMeetingMsg {
	private String member;
	/**
	 * The member's new rights; 1 allows.
	 */
	private ForbidOptions forbid;

	public String getMember() {
		return member;
	}

	public void setMember(String member) {
		this.member = member;
	}

	public ForbidOptions getForbid() {
		return forbid;
	}

	public void setForbid(ForbidOptions forbid) {
		this.forbid = forbid;
	}
}
