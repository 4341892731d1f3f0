package com.yuntongxun.ecsdk.platformtools;

import android.text.TextUtils;

import com.yuntongxun.ecsdk.ECError;
import com.yuntongxun.ecsdk.core.meeting2.BaseMeetingMsgParser;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Locale;
import java.util.regex.Pattern;

public final class StringUtil {

	public static boolean isEmpty(String text) {
		return text == null || text.length() == 0;
	}

	public static boolean isNullOrEmpty(String text) { return isEmpty(text); }

	public static String nullToEmpty(String text) {
		return text == null ? "" : text;
	}

	public static String nullAsEmpty(String text) { return nullToEmpty(text); }

	public static boolean isArrayEmpty(Object[] array) {
		return array == null || array.length == 0;
	}

	/**
	 * A null array gives "null", as it is only logged.
	 */
	public static String join(String[] array, String separator) {
		return array == null ? "null" : TextUtils.join(separator, array);
	}

	/**
	 * Null for a null or empty text.
	 */
	public static String[] split(String text, String separator) {
		// Pattern.quote makes the separator literal, so "." or "|" split as text. Trailing empty
		// pieces are dropped: "a,b,," gives [a, b].
		return isEmpty(text) ? null : text.split(Pattern.quote(separator));
	}

	public static int parseInt(String text, int defaultValue) {
		try {
			// A null text, an empty one or one beyond int range, such as "2147483648", throws
			// NumberFormatException and gives the default.
			return Integer.parseInt(text);
		} catch (NumberFormatException e) {
			return defaultValue;
		}
	}

	/**
	 * A server time "yyyy-MM-dd HH:mm:ss" in ms, 0 when it can't be read.
	 */
	public static long parseTime(String time) {
		try {
			// Read in the device's default time zone. A null time throws NullPointerException,
			// which is caught, so it also gives 0.
			return new SimpleDateFormat("yyyy-MM-dd HH:mm:ss", Locale.US).parse(time).getTime();
		} catch (ParseException | NullPointerException e) {
			return 0;
		}
	}

	/**
	 * The value held between 1 and max, for the server's 1-based enum values.
	 */
	public static int clamp(int max, int value) {
		// clamp(5, 0) gives 1 and clamp(5, 9) gives 5. A max below 1 always gives 1.
		return Math.max(1, Math.min(max, value));
	}

	/**
	 * A member as the server names it: a phone number (digits only) or a VoIP account.
	 */
	public static BaseMeetingMsgParser.WhoInfo parseWho(String who) {
		BaseMeetingMsgParser.WhoInfo info = new BaseMeetingMsgParser.WhoInfo(nullToEmpty(who).trim());
		// The whole address must be digits, so "" and "+8613800000000" are not mobile.
		info.isMobile = info.address.matches("\\d+");
		return info;
	}

	public static ECError buildError(int code) {
		return new ECError(code);
	}

	public static ECError buildError(int code, String message) {
		return new ECError(code, message);
	}

	public static ECError buildErrorWithMessage(int code, String message) { return buildError(code, message); }

	public static ECError buildErrorWithMsg(int code, String message) { return buildError(code, message); }

	public static ECError buildResult(int code) { return buildError(code); }
}
