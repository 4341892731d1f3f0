/*
 * Hosts four tab screens and keeps them in step with a bottom RadioGroup, where checking a button
 * switches the TabHost to the matching tag. A receiver registered in onCreate listens on the
 * "com.work.android.msg" action. It lets other screens change tabs by checking a radio button,
 * which then runs through the same listener; onDestroy unregisters it. The publish button sits
 * outside the tab set and starts DemandActivity directly.
 */
package com.callanix.android;

import android.app.TabActivity;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Bundle;
import android.view.View;
import android.widget.RadioGroup;
import android.widget.TabHost;

import com.callanix.android.ui.DemandActivity;
import com.yuntongxun.eckitimdemo.core.DemoDataConstance;
import com.yuntongxun.eckitimdemo.core.SDKCoreHelper;
import com.yuntongxun.kitsdk.ECDeviceKit;
import com.yuntongxun.kitsdk.ui.ECConversationListActivity;

/**
 * 主界面: 首页、找人、消息、我的, 中间的发布按钮打开发布选择
 */
@SuppressWarnings("deprecation")
public class TabMain extends TabActivity {
	/**
	 * Each tag is both the tab's indicator text and the key for setCurrentTabByTag, so the four
	 * tags must stay distinct.
	 */
	private static final String TabHome = "tab_home";
	private static final String TabFind = "tab_find";
	private static final String TabMsg = "tab_msg";
	private static final String TabMe = "tab_me";
	private TabHost tabHost;
	private RadioGroup main_radio;
	private MsgReceiver myReceiver = null;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.tab_main);
		initView();
		receiveBroadcast();
	}

	private void initView() {
		main_radio = (RadioGroup) findViewById(R.id.main_radio);
		tabHost = getTabHost();
		addTab(TabHome, HomeActivity.class);
		addTab(TabFind, FindActivity.class);
		addTab(TabMsg, ECConversationListActivity.class);
		addTab(TabMe, MeActivity.class);

		main_radio.setOnCheckedChangeListener(new RadioGroup.OnCheckedChangeListener() {

			@Override
			public void onCheckedChanged(RadioGroup group, int checkedId) {
				switch (checkedId) {
				case R.id.main_tab_home:
					tabHost.setCurrentTabByTag(TabHome);
					break;
				case R.id.main_tab_find:
					tabHost.setCurrentTabByTag(TabFind);
					break;
				case R.id.main_tab_msg:
					/*会话列表需要先登录IM*/
					ECDeviceKit.init(DemoDataConstance.USERID, getApplicationContext(), SDKCoreHelper.getInstance());
					tabHost.setCurrentTabByTag(TabMsg);
					break;
				case R.id.main_tab_me:
					tabHost.setCurrentTabByTag(TabMe);
					break;
				}
			}
		});
		/*发布: 发布选择界面, 未登录时它会先打开登录*/
		findViewById(R.id.main_tab_publish).setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				startActivity(new Intent(TabMain.this, DemandActivity.class));
			}
		});
	}

	private void addTab(String tag, Class<?> cls) {
		// Every tab's content intent carries FLAG_ACTIVITY_CLEAR_TOP, and the indicator shows the
		// tag string itself.
		tabHost.addTab(tabHost.newTabSpec(tag).setIndicator(tag).setContent(new Intent(this, cls).addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP)));
	}

	/**
	 * 接收各界面的广播: 1 登录界面未登录返回, 4 服务已关闭, 5 发布了职位 回到首页; 6 首页的找人图标 打开找人
	 */
	private void receiveBroadcast() {
		myReceiver = new MsgReceiver() {
			@Override
			public void onReceive(Context context, Intent intent) {
				super.onReceive(context, intent);
				// An intent without a "msg" extra reads as 0 and falls through to default, which
				// leaves the current tab unchanged.
				switch (intent.getIntExtra("msg", 0)) {
				case 1:
				case 4:
				case 5:
					main_radio.check(R.id.main_tab_home);
					break;
				case 6:
					main_radio.check(R.id.main_tab_find);
					break;
				default:
					break;
				}
			}
		};
		// Registered for the activity's lifetime, so it must be matched by the unregister in
		// onDestroy.
		registerReceiver(myReceiver, new IntentFilter("com.work.android.msg"));
	}

	@Override
	protected void onDestroy() {
		// Setting the field to null after unregistering means a repeated call skips the
		// unregister.
		if (myReceiver != null) {
			unregisterReceiver(myReceiver);
			myReceiver = null;
		}
		super.onDestroy();
	}
}
