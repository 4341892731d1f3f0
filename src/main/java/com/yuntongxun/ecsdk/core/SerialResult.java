package com.yuntongxun.ecsdk.core;

/**
 * The native engine's answer to a request, "retvalue:CODE, serialNum:N": code 0 means the request
 * went out and its result comes later under serial number N.
 */
public final class SerialResult {
	private int retCode = -1;
	private Integer serialNumber;

	/**
	 * A null or unreadable answer has return code -1.
	 */
	public static SerialResult parse(String text) {
		SerialResult result = new SerialResult();
		if (text != null) {
			// Parts split on commas, each at its first colon. "retvalue:0, serialNum:12" gives
			// code 0 and serial 12. Unknown keys are skipped.
			for (String part : text.split(",")) {
				String[] pair = part.split(":", 2);
				if (pair.length == 2 && "retvalue".equals(pair[0].trim())) {
					result.retCode = parseOr(pair[1], -1);
				} else if (pair.length == 2 && "serialNum".equals(pair[0].trim())) {
					// An unreadable serial number stays null, so isSuccess is false even with code
					// 0.
					result.serialNumber = parseOr(pair[1], null);
				}
			}
		}
		return result;
	}

	public static SerialResult of(String text) { return parse(text); }

	public static SerialResult fromString(String text) { return parse(text); }

	private static Integer parseOr(String text, Integer defaultValue) {
		try {
			return Integer.valueOf(text.trim());
		} catch (NumberFormatException e) {
			return defaultValue;
		}
	}

	public boolean isSuccess() {
		return retCode == 0 && serialNumber != null;
	}

	public int getSerialNumber() {
		// Returns -1 when no serial number was read.
		return serialNumber == null ? -1 : serialNumber;
	}

	public int getRetCode() {
		return retCode;
	}

	public int getErrorCode() { return getRetCode(); }
}
