package com.yuntongxun.ecsdk.meeting;

/**
 * A member of a voice meeting: the account or phone number it joined with.
 */
public class ECVoiceMeetingMember extends ECMeetingMember {
	private String number;
	/**
	 * true when the member joined with a phone number rather than an account.
	 */
	private boolean mobile;

	public String getNumber() {
		return number;
	}

	public void setNumber(String number) {
		this.number = number;
	}

	public boolean isMobile() {
		return mobile;
	}

	public void setIsMobile(boolean mobile) {
		this.mobile = mobile;
	}
}
