package com.yuntongxun.kitsdk;

import android.content.Context;

/**
 * IM 组件入口: init 记下当前用户和应用上下文, 再通知监听者 (由它登录 IM 云)
 */
public class ECDeviceKit {

	/** init 完成后被调用 */
	public interface OnInitListener {
		void onInitialized();
	}

	private static String userId;
	/** 应用上下文, 供组件的界面使用 */
	private static Context context;

	public static void init(String userId, Context context, OnInitListener listener) {
		ECDeviceKit.userId = userId;
		ECDeviceKit.context = context;
		listener.onInitialized();
	}

	/** 当前 IM 用户 */
	public static String getUserId() {
		return userId;
	}
}
