/*
 * A mutable holder for one call's media figures: loss, jitter, round-trip time, and the bytes and
 * packets sent and received. Each value is stored and returned exactly as given, with nothing
 * checked or derived. fractionLost and cumulativeLost are separate fields, and neither is computed
 * here from the other or from the packet counts.
 */
package com.yuntongxun.ecsdk;

/**
 * Media statistics of a call, as the native engine counts them.
 */
public class CallStatisticsInfo {
	private int fractionLost;
	private int cumulativeLost;
	private int extendedMax;
	private int jitterSamples;
	private int rttMs;
	/**
	 * The byte and packet counters are ints, so they top out at 2,147,483,647, about 2 GB of
	 * bytes. The setters accept any value, negatives included.
	 */
	private int bytesSent;
	private int packetsSent;
	private int bytesReceived;
	private int packetsReceived;

	public int getFractionLost() {
		return fractionLost;
	}

	public void setFractionLost(int fractionLost) {
		this.fractionLost = fractionLost;
	}

	public int getCumulativeLost() {
		return cumulativeLost;
	}

	public void setCumulativeLost(int cumulativeLost) {
		this.cumulativeLost = cumulativeLost;
	}

	public int getExtendedMax() {
		return extendedMax;
	}

	public void setExtendedMax(int extendedMax) {
		this.extendedMax = extendedMax;
	}

	public int getJitterSamples() {
		return jitterSamples;
	}

	public void setJitterSamples(int jitterSamples) {
		this.jitterSamples = jitterSamples;
	}

	public int getRttMs() {
		return rttMs;
	}

	public void setRttMs(int rttMs) {
		this.rttMs = rttMs;
	}

	public int getBytesSent() {
		return bytesSent;
	}

	public void setBytesSent(int bytesSent) {
		this.bytesSent = bytesSent;
	}

	public int getPacketsSent() {
		return packetsSent;
	}

	public void setPacketsSent(int packetsSent) {
		this.packetsSent = packetsSent;
	}

	public int getBytesReceived() {
		return bytesReceived;
	}

	public void setBytesReceived(int bytesReceived) {
		this.bytesReceived = bytesReceived;
	}

	public int getPacketsReceived() {
		return packetsReceived;
	}

	public void setPacketsReceived(int packetsReceived) {
		this.packetsReceived = packetsReceived;
	}
}
