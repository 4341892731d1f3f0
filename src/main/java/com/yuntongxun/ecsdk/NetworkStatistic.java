package com.yuntongxun.ecsdk;

/**
 * Traffic of a call: its duration in seconds and the bytes sent and received over mobile data and
 * over wifi.
 */
public class NetworkStatistic {
	/**
	 * Total traffic adds both links. For example, bytes sent equal mobileTxBytes + wifiTxBytes.
	 */
	private long duration;
	private long mobileTxBytes;
	private long mobileRxBytes;
	private long wifiTxBytes;
	private long wifiRxBytes;

	public long getDuration() {
		return duration;
	}

	public void setDuration(long duration) {
		this.duration = duration;
	}

	public long getMobileTxBytes() {
		return mobileTxBytes;
	}

	public void setMobileTxBytes(long mobileTxBytes) {
		this.mobileTxBytes = mobileTxBytes;
	}

	public long getMobileRxBytes() {
		return mobileRxBytes;
	}

	public void setMobileRxBytes(long mobileRxBytes) {
		this.mobileRxBytes = mobileRxBytes;
	}

	public long getWifiTxBytes() {
		return wifiTxBytes;
	}

	public void setWifiTxBytes(long wifiTxBytes) {
		this.wifiTxBytes = wifiTxBytes;
	}

	public long getWifiRxBytes() {
		return wifiRxBytes;
	}

	public void setWifiRxBytes(long wifiRxBytes) {
		this.wifiRxBytes = wifiRxBytes;
	}
}
