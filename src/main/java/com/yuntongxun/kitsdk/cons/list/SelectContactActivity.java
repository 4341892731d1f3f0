/*
 * Shows the contacts returned by ECDevice.queryContacts as a plain list under a titled top bar
 * whose back button closes the screen.
 */
package com.yuntongxun.kitsdk.cons.list;

import android.os.Bundle;
import android.widget.ArrayAdapter;
import android.widget.ListView;

import com.yuntongxun.ecsdk.ECDevice;
import com.yuntongxun.eckitsdk.R;
import com.yuntongxun.kitsdk.ui.ECSuperActivity;

/**
 * 联系人: 与当前 IM 用户同在某个群组的用户
 */
public class SelectContactActivity extends ECSuperActivity {

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		getTopBarView().setTopBarToStatus(1, R.drawable.ytx_topbar_back_bt, -1, R.string.select_contacts,
				v -> finish());
		ECDevice.queryContacts((error, contacts) -> {
			// Only result code 200 fills the list; any other code leaves it empty and shows the
			// user nothing.
			if (error.errorCode == 200) {
				((ListView) findViewById(R.id.contact_list)).setAdapter(new ArrayAdapter<String>(this,
						android.R.layout.simple_list_item_1, contacts));
			}
		});
	}

	@Override
	protected int getLayoutId() {
		return R.layout.activity_selectcontact;
	}
}
