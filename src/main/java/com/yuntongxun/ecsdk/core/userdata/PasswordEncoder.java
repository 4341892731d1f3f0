/*
 * Holds per-user call data (nickname, phone and encrypted meeting password) in a static map and
 * pushes the whole set to the native VoIP layer as user data of type 2 after each change. Setters
 * reject empty values, put into the map and flush; clearCache empties only the map, and
 * resetUserData clears only the native side.
 */
package com.yuntongxun.ecsdk.core.userdata;

import com.yuntongxun.ecsdk.log.Logger;
import com.yuntongxun.ecsdk.core.jni.IVoIPNative;
import com.yuntongxun.ecsdk.platformtools.CryptoUtil;
import com.yuntongxun.ecsdk.platformtools.StringUtil;

import java.util.HashMap;
import java.util.Map;
import java.util.Map.Entry;

public class PasswordEncoder {
	
	private static final String TAG = ("ECSDK." + PasswordEncoder.class.getSimpleName());
	
	private static Map<String , String> userDataMap = new HashMap<String, String>();
	
	public static void flushUserData () {
		StringBuilder builder = new StringBuilder();
		for (Entry<String, String> entry : userDataMap.entrySet()) {
			// Entries are written as key=value; in HashMap iteration order, for example
			// nickname=x;tel=y; with the order unspecified.
			builder.append(entry.getKey())
					.append("=")
					.append(entry.getValue())
					.append(";");
		}
		PasswordEncoder.pushUserData(builder.toString());
	}
	
	/**
	 * 昵称统一调用此接口设置
	 */
	public static void setNickname(String nickname) {
		if(StringUtil.isEmpty(nickname)) {
			Logger.e(TAG, "setUsername error , name %s" , nickname );
			return ;
		}
		
		putUserData("nickname" ,nickname);
	}

	private static void putUserData(String key, String value) {
		if(StringUtil.isEmpty(key) || StringUtil.isEmpty(value)) {
			Logger.e(TAG, "setUserData error , key %s , value %s" , key , value );
			return ;
		}
		
		userDataMap.put(key, value);
		// Flushing after every put re-sends all cached keys, so setting tel keeps an earlier
		// nickname in the pushed string.
		flushUserData();
	}
	
	/**
	 * 重置通话用户数据
	 */
	public static void resetUserData() {
		// The map is left intact, so the next put re-sends every cached entry.
		PasswordEncoder.pushUserData("");
	}
	
	/**
	 * 设置当前用户电话
	 */
	public static void setTel(String mobile) {
		if(StringUtil.isEmpty(mobile)) {
			Logger.e(TAG, "setUserPhone error , mobile %s" , mobile );
			return ;
		}
		
		putUserData("tel" ,mobile);
	}
	
	public static String getUserData() {
		String userData = IVoIPNative.getUserData(2);
		// the user data may hold the meeting password, so its value is masked in the log
		Logger.d(TAG, "get call UserData[ type = %d , value = %s]", 
				2 , StringUtil.isEmpty(userData) ? userData : "***");
		return userData ;
	}
	
	public static String encryptMeetingPassword(String password) {
		if(StringUtil.isEmpty(password)) {
			Logger.e(TAG, "setMeetingPassword error , password %s" , password );
			// An empty password is returned unchanged and nothing is stored or pushed.
			return password ;
		}
		String encrypted= CryptoUtil.encrypt("YOUR_MEETING_PASSWORD_KEY", password);
		// The encrypted text, not the plain password, is cached under confpwd and pushed with the
		// other entries.
		putUserData("confpwd" ,encrypted);
		return encrypted ;
	}
	
	private static int pushUserData(String userData) {
		// the user data may hold the meeting password, so its value is masked in the log
		Logger.d(TAG, "set call UserData[ type = %d , value = %s]", 
				2 , StringUtil.isEmpty(userData) ? userData : "***");
		return IVoIPNative.setUserData(2 , userData);
	}
	
	public static void clearCache() {
		if(userDataMap != null){
			userDataMap.clear();
		}
	}

}
