/*
 * Tab activity that hosts two child activities, a worker list and a group list, and switches
 * between them from a radio group. The tabs are tagged "tab_worker" and "tab_group". The radio
 * listener maps each button id to its tab tag, and TabHost starts on the first tab added, so the
 * worker list is shown first.
 */
package com.callanix.android;

import android.app.TabActivity;
import android.content.Intent;
import android.os.Bundle;
import android.widget.RadioButton;
import android.widget.RadioGroup;
import android.widget.TabHost;

import com.callanix.android.ui.FindGroupActivity;
import com.callanix.android.ui.FindWorkerActivity;

public class FindActivity extends TabActivity{
	private static final String TAG = FindActivity.class.getSimpleName();
	private TabHost tabHost;
	private RadioGroup main_radio;
	private RadioButton tab_worker;
	private RadioButton tab_group;
	private MsgReceiver myReceiver = null;
	private static final String TabWorker = "tab_worker";
	private static final String TabGroup = "tab_group";
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.find);
		initView();
	}
	private void initView() {
		main_radio = (RadioGroup) findViewById(R.id.main_radio);
		tab_worker = (RadioButton) findViewById(R.id.tab_worker);
		tab_group = (RadioButton) findViewById(R.id.tab_group);

		tabHost = getTabHost();
		// The indicators are the tag strings themselves; visible tab switching goes through the
		// radio buttons. FLAG_ACTIVITY_CLEAR_TOP is set on each child intent.
		tabHost.addTab(tabHost.newTabSpec(TabWorker).setIndicator(TabWorker).setContent(new Intent(this, FindWorkerActivity.class).addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP)));
		tabHost.addTab(tabHost.newTabSpec(TabGroup).setIndicator(TabGroup).setContent(new Intent(this, FindGroupActivity.class).addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP)));

		main_radio.setOnCheckedChangeListener(new RadioGroup.OnCheckedChangeListener() {

			@Override
			public void onCheckedChanged(RadioGroup group, int checkedId) {
				// Checked ids other than the two tab buttons are ignored, so the current tab stays
				// unchanged.
				switch (checkedId){
				case R.id.tab_worker:
					tabHost.setCurrentTabByTag(TabWorker);
					break;
				case R.id.tab_group:
					tabHost.setCurrentTabByTag(TabGroup);
					break;
				}
			}
		});
	}
}
