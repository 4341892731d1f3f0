/*
 * A settings screen whose only wired row opens ConnectionActivity, while back closes the screen.
 */
package com.callanix.android.ui;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;

import com.callanix.android.BaseActivity;
import com.callanix.android.R;

/**
 * 设置
 */
public class SettingActivity extends BaseActivity implements View.OnClickListener {

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_setting);
		// This activity is the listener only for connection_rl, so none of the views set up here
		// reach the default branch.
		findViewById(R.id.connection_rl).setOnClickListener(this);
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.connection_rl:// 联系我们
			startActivity(new Intent(this, ConnectionActivity.class));
			break;
		default:
			break;
		}
	}

	public void back(View view) {
		finish();
	}
}
