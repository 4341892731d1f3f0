/*
 * Stand-in for the Baidu location SDK's LocationClientOption (a device; not served by any registry):
 * the setters the app calls. The stand-in reports Android's own coordinates whatever the options.
 */
package com.baidu.location;

public class LocationClientOption {
	private String coorType;
	private boolean needAddress;

	public void setCoorType(String coorType) {
		this.coorType = coorType;
	}

	public void setIsNeedAddress(boolean needAddress) {
		this.needAddress = needAddress;
	}
}
