package com.yuntongxun.ecsdk.core.config;

/**
 * The name and key of the application the SDK serves, sent with its uploads.
 */
public final class ConfigAccess {
	private static String prefsName;
	private static String prefsKey;

	/**
	 * Both stay null until this is called; a later call replaces both.
	 */
	public static void setPrefs(String appName, String appKey) {
		prefsName = appName;
		prefsKey = appKey;
	}

	public static String getPrefsName() {
		return prefsName;
	}

	public static String getPrefsKey() {
		return prefsKey;
	}
}
