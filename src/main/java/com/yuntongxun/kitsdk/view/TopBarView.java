package com.yuntongxun.kitsdk.view;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.yuntongxun.eckitsdk.R;

/**
 * 组件界面的顶部标题栏: 左按钮 btn_left, 标题 btn_middle, 右按钮 btn_right (见 ytx_ccp_activity)
 */
public class TopBarView extends LinearLayout {

	public TopBarView(Context context, AttributeSet attrs) {
		super(context, attrs);
	}

	/**
	 * @param type 标题栏样式 (现只有 1: 两边为图标按钮)
	 * @param leftIconRes 左按钮图标, -1 不显示
	 * @param rightIconRes 右按钮图标, -1 不显示
	 * @param titleRes 标题
	 * @param l 两个按钮的点击监听
	 */
	public void setTopBarToStatus(int type, int leftIconRes, int rightIconRes, int titleRes, View.OnClickListener l) {
		// Both buttons share one listener, which has to check the view id to tell left from right.
		setButton(R.id.btn_left, leftIconRes, l);
		setButton(R.id.btn_right, rightIconRes, l);
		((TextView) findViewById(R.id.btn_middle)).setText(titleRes);
	}

	private void setButton(int id, int iconRes, View.OnClickListener l) {
		ImageView button = (ImageView) findViewById(id);
		// A hidden button keeps any image and listener it had before.
		if (iconRes == -1) {
			button.setVisibility(GONE);
			return;
		}
		button.setImageResource(iconRes);
		button.setOnClickListener(l);
	}
}
