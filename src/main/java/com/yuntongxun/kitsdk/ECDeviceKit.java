package com.yuntongxun.kitsdk;

import android.content.Context;

import com.yuntongxun.kitsdk.core.CCPAppManager;

/**
 * IM 组件入口: init 记下当前用户和应用上下文, 再通知监听者 (由它登录 IM 云)
 */
public class ECDeviceKit {

	/** init 完成后被调用 */
	public interface OnInitListener {
		void onInitialized();
	}

	private static final IMKitManager imKitManager = new IMKitManager();
	private static String userId;

	public static void init(String userId, Context context, OnInitListener listener) {
		ECDeviceKit.userId = userId;
		CCPAppManager.setContext(context);
		// Called at once on the caller's thread, after userId and the context are stored. A null
		// listener throws here.
		listener.onInitialized();
	}

	/** 当前 IM 用户 */
	public static String getUserId() {
		return userId;
	}

	public static IMKitManager getIMKitManager() {
		return imKitManager;
	}
}
