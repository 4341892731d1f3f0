package com.yuntongxun.ecsdk.meeting;

/**
 * A member of a video meeting, with the address its video is published at.
 */
public class ECVideoMeetingMember extends ECMeetingMember {
	private String number;
	/**
	 * ip and port say where the member's video is published; publish tells whether it publishes.
	 */
	private String ip;
	private int port;
	private boolean publish;

	public String getNumber() {
		return number;
	}

	public void setNumber(String number) {
		this.number = number;
	}

	public String getIp() {
		return ip;
	}

	public void setIp(String ip) {
		this.ip = ip;
	}

	public int getPort() {
		return port;
	}

	public void setPort(int port) {
		this.port = port;
	}

	public boolean isPublish() {
		return publish;
	}

	public void setIsPublish(boolean publish) {
		this.publish = publish;
	}
}
