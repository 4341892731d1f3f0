/*
 * Getter-only reply that carries just an int status and a msg string.
 */
package com.callanix.android.domain;

/**
 * app_controller.php 的返回: 服务是否开放
 */
public class ControllerData {
	private int status;
	private String msg;

	public int getStatus() {
		return status;
	}

	public String getMsg() {
		return msg;
	}
}
