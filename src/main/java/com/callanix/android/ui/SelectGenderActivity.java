/*
 * Lets the user pick a gender by tapping one of two layouts, returns the choice to the calling
 * activity as result code 2 with an int extra "flag", then closes.
 */
package com.callanix.android.ui;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.RelativeLayout;

import com.callanix.android.BaseActivity;
import com.callanix.android.R;

/**
 * 选择性别界面
 * 
 */

public class SelectGenderActivity extends BaseActivity implements
		View.OnClickListener {

	private RelativeLayout sex_male_rl, sex_female_rl;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_selectgender);
		initView();
	}

	private void initView() {
		sex_male_rl = (RelativeLayout) findViewById(R.id.sex_male_rl);
		sex_female_rl = (RelativeLayout) findViewById(R.id.sex_female_rl);
		sex_female_rl.setOnClickListener(this);
		sex_male_rl.setOnClickListener(this);
	}

	// 点击事件响应
	@Override
	public void onClick(View v) {
		// The male layout returns flag 1 and the female layout flag 2. Both use result code 2, so
		// the caller tells them apart only by the flag.
		switch (v.getId()) {
		case R.id.sex_male_rl:
			//选择不同的性别会把不同的值回传给上一个界面
			Intent intentM = new Intent();
			intentM.putExtra("flag", 1);
			setResult(2, intentM);
			finish();
			break;
		case R.id.sex_female_rl:
			Intent intentF = new Intent();
			intentF.putExtra("flag", 2);
			setResult(2, intentF);
			finish();
			break;

		default:
			break;
		}

	}

	/**
	 * Finishes without setResult, so the caller receives RESULT_CANCELED and no data.
	 */
	public void back(View v) {
		finish();
	}
}
