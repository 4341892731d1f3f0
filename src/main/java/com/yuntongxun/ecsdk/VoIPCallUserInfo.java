package com.yuntongxun.ecsdk;

/**
 * Nickname and phone number that go with each call the user makes.
 */
public class VoIPCallUserInfo {
	private final String nickName;
	private final String phoneNumber;

	/**
	 * Both values are fixed once built. Neither is checked, so either may be null.
	 */
	public VoIPCallUserInfo(String nickName, String phoneNumber) {
		this.nickName = nickName;
		this.phoneNumber = phoneNumber;
	}

	public String getNickName() {
		return nickName;
	}

	public String getPhoneNumber() {
		return phoneNumber;
	}
}
