/*
 * Base activity that builds a shared frame with a top bar and inflates each subclass's layout into
 * the frame's content area. Subclasses supply getLayoutId and then configure the bar returned by
 * getTopBarView.
 */
package com.yuntongxun.kitsdk.ui;

import android.app.Activity;
import android.os.Bundle;
import android.view.View;
import android.view.ViewGroup;
import android.view.inputmethod.InputMethodManager;

import com.yuntongxun.eckitsdk.R;
import com.yuntongxun.kitsdk.view.TopBarView;

/**
 * 组件界面的基类: 顶部标题栏, 其下是子类 getLayoutId() 给出的界面
 */
public abstract class ECSuperActivity extends Activity {
	private TopBarView mTopBarView;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.ytx_ccp_activity);
		mTopBarView = (TopBarView) findViewById(R.id.common_top_wrapper);
		// getLayoutId is called here, inside super.onCreate, so a subclass must not answer it from
		// fields it sets later in its own onCreate.
		getLayoutInflater().inflate(getLayoutId(), (ViewGroup) findViewById(R.id.ccp_content_fl));
	}

	protected abstract int getLayoutId();

	public TopBarView getTopBarView() {
		return mTopBarView;
	}

	public void hideSoftKeyboard() {
		// With no focused view there is no window token to hide the keyboard from, so nothing is
		// done.
		View focus = getCurrentFocus();
		if (focus != null) {
			((InputMethodManager) getSystemService(INPUT_METHOD_SERVICE))
					.hideSoftInputFromWindow(focus.getWindowToken(), 0);
		}
	}
}
