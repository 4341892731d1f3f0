/*
 * A ListView whose fast-scroll index stays visible outside search mode and is hidden during
 * search.
 */
package com.callanix.android.widget;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.ListView;

/**
 * 带A-Z索引的列表: 适配器实现SectionIndexer, 非搜索模式下常显快速滚动索引
 */
public class ContactListViewImpl extends ListView {
	public ContactListViewImpl(Context context, AttributeSet attrs) {
		super(context, attrs);
	}

	public void setInSearchMode(boolean inSearchMode) {
		setFastScrollAlwaysVisible(!inSearchMode);
	}
}
