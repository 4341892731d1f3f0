/*
 * Shows name and notice fields. Tapping create builds an ECGroup from the trimmed text and asks
 * the group manager to create it. The screen closes on success; otherwise it stays open and shows
 * the server's message.
 */
package com.yuntongxun.kitsdk.ui.group;

import android.os.Bundle;
import android.widget.EditText;
import android.widget.Toast;

import com.yuntongxun.ecsdk.ECDevice;
import com.yuntongxun.ecsdk.im.ECGroup;
import com.yuntongxun.eckitsdk.R;
import com.yuntongxun.kitsdk.ui.ECSuperActivity;

/**
 * 创建群组: 填写群名称和公告, 当前 IM 用户成为第一个成员
 */
public class CreateGroupActivity extends ECSuperActivity {

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		getTopBarView().setTopBarToStatus(1, R.drawable.ytx_topbar_back_bt, -1,
				R.string.app_title_create_new_group, v -> finish());
		findViewById(R.id.create).setOnClickListener(v -> createGroup());
	}

	@Override
	protected int getLayoutId() {
		return R.layout.activity_new_group;
	}

	private void createGroup() {
		ECGroup group = new ECGroup();
		// Surrounding spaces are removed, so a name typed as only spaces is sent as empty text.
		group.setName(((EditText) findViewById(R.id.group_name)).getText().toString().trim());
		group.setDeclare(((EditText) findViewById(R.id.group_notice)).getText().toString().trim());
		ECDevice.getECGroupManager().createGroup(group, (error, created) -> {
			// Code 200 shows the success toast and finishes the screen. Any other code keeps the
			// screen open with error.errorMsg, so the user can edit and try again.
			if (error.errorCode == 200) {
				Toast.makeText(this, "创建成功", Toast.LENGTH_SHORT).show();
				finish();
			} else {
				Toast.makeText(this, error.errorMsg, Toast.LENGTH_SHORT).show();
			}
		});
	}
}
