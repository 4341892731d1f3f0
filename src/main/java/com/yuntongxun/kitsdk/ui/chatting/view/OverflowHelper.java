/*
 * Wraps a focusable PopupWindow whose only content is a ListView. Callers set the items and the
 * click and dismiss listeners, then call showAsDropDown with an anchor view. The same ListView and
 * window are reused, so listeners persist across calls while setOverflowItems builds a new adapter
 * each time.
 */
package com.yuntongxun.kitsdk.ui.chatting.view;

import android.content.Context;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.ListView;
import android.widget.PopupWindow;

/**
 * 标题栏按钮下弹出的菜单
 */
public class OverflowHelper {
	private final Context mContext;
	private final ListView mListView;
	private final PopupWindow mPopupWindow;

	public OverflowHelper(Context context) {
		mContext = context;
		mListView = new ListView(context);
		// The final true makes the window focusable, so it takes key input while it is shown.
		mPopupWindow = new PopupWindow(mListView, ViewGroup.LayoutParams.WRAP_CONTENT,
				ViewGroup.LayoutParams.WRAP_CONTENT, true);
		// Gives the popup a white background behind the list rows.
		mPopupWindow.setBackgroundDrawable(new ColorDrawable(Color.WHITE));
	}

	public boolean isOverflowShowing() {
		return mPopupWindow.isShowing();
	}

	public void dismiss() {
		mPopupWindow.dismiss();
	}

	public void setOverflowItems(OverflowAdapter.OverflowItem[] items) {
		// Replaces the whole adapter, so the rows shown are always the last array passed in.
		mListView.setAdapter(new OverflowAdapter(mContext, items));
	}

	public void setOnOverflowItemClickListener(AdapterView.OnItemClickListener l) {
		mListView.setOnItemClickListener(l);
	}

	public void setOnDismissListener(PopupWindow.OnDismissListener l) {
		mPopupWindow.setOnDismissListener(l);
	}

	/**
	 * Shows the popup below the anchor. If setOverflowItems was not called first, the list has no
	 * adapter and shows no rows.
	 */
	public void showAsDropDown(View anchor) {
		mPopupWindow.showAsDropDown(anchor);
	}
}
