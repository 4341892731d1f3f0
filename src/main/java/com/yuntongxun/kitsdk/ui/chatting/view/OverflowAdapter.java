/*
 * An ArrayAdapter that shows each overflow item as one simple_list_item_1 row, using the item's
 * toString, which is its title.
 */
package com.yuntongxun.kitsdk.ui.chatting.view;

import android.content.Context;
import android.widget.ArrayAdapter;

/**
 * 弹出菜单的各行, 每行显示一项的标题
 */
public class OverflowAdapter extends ArrayAdapter<OverflowAdapter.OverflowItem> {

	public static class OverflowItem {
		private final String title;

		public OverflowItem(String title) {
			this.title = title;
		}

		/** ArrayAdapter 显示的文字 */
		@Override
		public String toString() {
			return title;
		}
	}

	public OverflowAdapter(Context context, OverflowItem[] items) {
		super(context, android.R.layout.simple_list_item_1, items);
	}
}
