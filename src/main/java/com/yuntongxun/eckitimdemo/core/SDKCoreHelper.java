/*
 * An eagerly built singleton listener that logs in to ECDevice with the kit's user id once the kit
 * reports that it has initialized.
 */
package com.yuntongxun.eckitimdemo.core;

import com.yuntongxun.ecsdk.ECDevice;
import com.yuntongxun.kitsdk.ECDeviceKit;

/**
 * IM 组件初始化后, 以组件记下的用户登录 IM 云
 */
public class SDKCoreHelper implements ECDeviceKit.OnInitListener {
	private static final SDKCoreHelper instance = new SDKCoreHelper();

	public static SDKCoreHelper getInstance() {
		return instance;
	}

	@Override
	public void onInitialized() {
		ECDevice.login(ECDeviceKit.getUserId());
	}
}
