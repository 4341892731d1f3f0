package com.yuntongxun.kitsdk.custom.provider.chat;

import android.content.Context;

/**
 * 聊天面板 "+" 的自定义项: 第 i 个标题配第 i 个图标
 */
public interface ECCustomChatPlusExtendProvider {

	String[] getCustomPlusTitleArray(Context context);

	/**
	 * This must return as many entries as getCustomPlusTitleArray, in the same order.
	 */
	int[] getCustomPlusDrawableArray(Context context);
}
