/*
 * Holds a chat panel item's title and icon resource, which are fixed at construction, and an id
 * that stays 0 until setId is called.
 */
package com.yuntongxun.kitsdk.ui.chatting.model;

/**
 * 聊天面板的一项: 标题, 图标, 以及内置项的 id (它的标题字符串资源)
 */
public class Capability {
	private final String title;
	private final int resId;
	private int id;

	public Capability(String title, int resId) {
		this.title = title;
		this.resId = resId;
	}

	public String getTitle() {
		return title;
	}

	public int getResId() {
		return resId;
	}

	public int getId() {
		return id;
	}

	public void setId(int id) {
		this.id = id;
	}
}
