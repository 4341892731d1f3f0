/*
 * Lists the current user's groups by name under a titled top bar, and the list stays empty unless
 * the query returns 200. The static names() turns ECGroup objects into row text and is also used
 * by ConversationListFragment.
 */
package com.yuntongxun.kitsdk.ui.group;

import android.os.Bundle;
import android.widget.ArrayAdapter;
import android.widget.ListView;

import com.yuntongxun.ecsdk.ECDevice;
import com.yuntongxun.ecsdk.im.ECGroup;
import com.yuntongxun.eckitsdk.R;
import com.yuntongxun.kitsdk.ui.ECSuperActivity;

import java.util.ArrayList;
import java.util.List;

/**
 * 我的群组: 当前 IM 用户所在的群组
 */
public class GroupListActivity extends ECSuperActivity {

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		getTopBarView().setTopBarToStatus(1, R.drawable.ytx_topbar_back_bt, -1, R.string.menu_item_mygroup,
				v -> finish());
		ECDevice.getECGroupManager().queryOwnGroups((error, groups) -> {
			if (error.errorCode == 200) {
				((ListView) findViewById(R.id.group_list)).setAdapter(new ArrayAdapter<String>(this,
						android.R.layout.simple_list_item_1, names(groups)));
			}
		});
	}

	@Override
	protected int getLayoutId() {
		return R.layout.ytx_layout_grouplist_activity;
	}

	/** 各群组的名称 */
	public static List<String> names(List<ECGroup> groups) {
		List<String> names = new ArrayList<String>();
		// groups must be non-null. Order is kept, so row i is group i, and a group without a name
		// adds a null entry.
		for (ECGroup group : groups) {
			names.add(group.getName());
		}
		return names;
	}
}
