package com.callanix.android.widget;

/**
 * 通讯录式列表的一项
 */
public interface ContactItemInterface {
	/** 显示的名称 */
	String getDisplayInfo();

	/** 城市id */
	int getDisplayCityId();

	/** A-Z索引用的拼音 */
	String getItemForIndex();
}
