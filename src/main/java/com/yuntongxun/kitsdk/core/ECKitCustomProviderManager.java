/*
 * Keeps one static chat-panel extension provider. A second set replaces the first, and any reader
 * must handle null.
 */
package com.yuntongxun.kitsdk.core;

import com.yuntongxun.kitsdk.custom.provider.chat.ECCustomChatPlusExtendProvider;

/**
 * 应用注册的自定义扩展 (见 CustomUIAndActionManager.initCustomUI), 没有注册时为 null
 */
public class ECKitCustomProviderManager {
	private static ECCustomChatPlusExtendProvider sChatPlusExtendProvider;

	public static ECCustomChatPlusExtendProvider getCustomChatPlusExtendProvider() {
		return sChatPlusExtendProvider;
	}

	public static void setCustomChatPlusExtendProvider(ECCustomChatPlusExtendProvider provider) {
		sChatPlusExtendProvider = provider;
	}
}
