/*
 * Keeps one application-wide Context in a static field, which is null until setContext is called.
 */
package com.yuntongxun.kitsdk.core;

import android.content.Context;

/**
 * 组件记下的应用上下文 (ECDeviceKit.init 时传入), 供组件的界面和面板使用
 */
public class CCPAppManager {
	private static Context sContext;

	public static Context getContext() {
		return sContext;
	}

	public static void setContext(Context context) {
		sContext = context;
	}
}
