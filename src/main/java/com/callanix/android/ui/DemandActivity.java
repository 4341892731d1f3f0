/*
 * Hub screen that sends a logged-in user to either the worker search or the job search, and closes
 * itself once either one reports success. A user who is not logged in is sent to phone binding
 * instead.
 */
package com.callanix.android.ui;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.Toast;

import com.callanix.android.BaseActivity;
import com.callanix.android.MsgReceiver;
import com.callanix.android.R;

public class DemandActivity extends BaseActivity{
	private MsgReceiver myReceiver = null;
	 
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_demand);
	}

	@Override
	protected void onStart() {
		super.onStart();
		// Checked in onStart, so it runs each time the screen becomes visible, not only when it is
		// created.
		if (!mApplication.isLogin()) {
			Toast.makeText(getApplicationContext(), "尚未登陆，请绑定手机", Toast.LENGTH_SHORT).show();
			Intent intent = new Intent(this, BindphoneActivity.class);
			startActivity(intent);
			finish();
		}
	}
	
	/**
	 * 找工人
	 */
	public void findworker(View view) {
		Intent intent = new Intent(this, LookWorkerActivity.class);
		startActivityForResult(intent, 1);
	}
	
	/**
	 * 找工作
	 */
	public void findwork(View view) {
		Intent intent = new Intent(this, LookWorkActivity.class);
		startActivityForResult(intent, 2);
	}
	
	/**
	 * 返回
	 */
	public void finish(View v) {
		finish();
	}
	
	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		// Request codes 1 and 2 come from findworker and findwork. RESULT_OK from either one
		// closes this screen as well, and any other result leaves it open.
		if (resultCode == RESULT_OK) {
			switch (requestCode) {
			case 1:
				finish();
				break;

			case 2:
				finish();
				break;
				
			default:
				break;
			}
		}
	}
}
