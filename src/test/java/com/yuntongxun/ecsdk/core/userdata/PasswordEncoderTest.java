/*
 * Checks the call user data string: user info set on NativeVoIPService appears in it as fields
 * like "nickname=Tom;", a reset leaves an empty string, and an encrypted meeting password is added
 * as a "confpwd=...;" field.
 */
package com.yuntongxun.ecsdk.core.userdata;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertTrue;

import com.yuntongxun.ecsdk.SdkTestCase;
import com.yuntongxun.ecsdk.VoIPCallUserInfo;
import com.yuntongxun.ecsdk.core.meeting.NativeVoIPService;

import org.junit.Test;

public class PasswordEncoderTest extends SdkTestCase {

	@Test
	public void pushesUserInfoAndEncryptedMeetingPasswordAsCallUserData() {
		NativeVoIPService.setUserInfo(new VoIPCallUserInfo("Tom", "13800000000"));
		String userData = PasswordEncoder.getUserData();
		assertTrue(userData, userData.contains("nickname=Tom;") && userData.contains("tel=13800000000;"));

		PasswordEncoder.resetUserData();
		assertEquals("", PasswordEncoder.getUserData());

		String encrypted = PasswordEncoder.encryptMeetingPassword("1234");
		assertNotEquals("1234", encrypted);
		// Encrypting the same password twice gives the same text. The nickname is back after the
		// reset, so the reset clears only the built string, not the user info it is built from.
		assertEquals(encrypted, PasswordEncoder.encryptMeetingPassword("1234"));
		userData = PasswordEncoder.getUserData();
		assertTrue(userData, userData.contains("confpwd=" + encrypted + ";") && userData.contains("nickname=Tom;"));
	}
}
