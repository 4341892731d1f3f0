/*
 * Opens the group list screen from the Context that ECDeviceKit.init stored in CCPAppManager.
 */
package com.yuntongxun.kitsdk;

import android.content.Context;
import android.content.Intent;

import com.yuntongxun.kitsdk.core.CCPAppManager;
import com.yuntongxun.kitsdk.ui.group.GroupListActivity;

/**
 * 打开组件的界面; 从 ECDeviceKit.init 记下的应用上下文启动, 故另开任务
 */
public class IMKitManager {

	public void startGroupListActivity() {
		Context context = CCPAppManager.getContext();
		// Needs ECDeviceKit.init to have run first, because the stored Context is null until then.
		context.startActivity(new Intent(context, GroupListActivity.class).addFlags(Intent.FLAG_ACTIVITY_NEW_TASK));
	}
}
