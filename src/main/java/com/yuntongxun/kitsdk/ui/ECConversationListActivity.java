/*
 * Conversation list screen: the top bar's left button opens contact selection, the right button
 * toggles a one-entry drop-down menu whose entry opens group creation, and a view with id qun_rl
 * opens the group list. The menu helper is created on first use and reused, and while the menu is
 * open the window is dimmed to alpha 0.9; the helper's dismiss listener restores it to 1.
 * getLayoutId supplies the layout resource for this screen.
 */
package com.yuntongxun.kitsdk.ui;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.view.WindowManager;
import android.widget.AdapterView;

import com.yuntongxun.eckitsdk.R;
import com.yuntongxun.kitsdk.ECDeviceKit;
import com.yuntongxun.kitsdk.cons.list.SelectContactActivity;
import com.yuntongxun.kitsdk.fragment.ConversationListFragment;
import com.yuntongxun.kitsdk.ui.chatting.view.OverflowAdapter;
import com.yuntongxun.kitsdk.ui.chatting.view.OverflowHelper;
import com.yuntongxun.kitsdk.ui.group.CreateGroupActivity;

/**
 * <p/>
 * Title:会话列表界面
 * </p>
 */
public class ECConversationListActivity extends ECSuperActivity implements ConversationListFragment.OnUpdateMsgUnreadCountsListener ,View.OnClickListener{

    /**
     * Null until the first right-button press; controlPlusSubMenu creates it.
     */
    private OverflowHelper mOverflowHelper;
    private final AdapterView.OnItemClickListener mOverflowItemCliclListener
                = new AdapterView.OnItemClickListener() {

        @Override
        public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
            // Position 0 is the single "发起群聊" entry set in controlPlusSubMenu; the menu is then
            // closed for any position.
            if (position == 0) {
                // 启动创建群组界面
                startActivity(new Intent(ECConversationListActivity.this,
                        CreateGroupActivity.class));
            } 
            if (mOverflowHelper.isOverflowShowing()) {
                mOverflowHelper.dismiss();
            }
        }
    };

	@Override
    protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// Passes this activity, whose onClick handles the btn_left and btn_right ids.
		getTopBarView().setTopBarToStatus(1,R.drawable.ytx_topbar_con_bt,
                R.drawable.ytx_tabbar_icon_add,R.string.app_conmusicate,this);
	}
	
	/**
	 * Unread-count updates from the fragment are ignored on this screen.
	 */
	@Override
	public void OnUpdateMsgUnreadCounts() {
	}
	

	@Override
	protected int getLayoutId() {
		return R.layout.ytx_layout_conversationlist_activity;
	}

    @Override
    public void onClick(View v) {
        if (v.getId() == R.id.btn_left) {
            // Hides the keyboard before leaving for contact selection.
            hideSoftKeyboard();

			Intent intent = new Intent(this,SelectContactActivity.class);
			startActivity(intent);
        } else if(v.getId() == R.id.btn_right) {
            controlPlusSubMenu();
        }else if(v.getId()==R.id.qun_rl) {
			ECDeviceKit.getIMKitManager().startGroupListActivity();
		}
    }

    /**
     * 弹出发起会话菜单
     */
    private void controlPlusSubMenu() {
        // The dismiss listener is registered once, here, so every later dismissal restores full
        // opacity.
        if (mOverflowHelper == null) {
            mOverflowHelper = new OverflowHelper(this);
            // 菜单关闭时恢复窗口的不透明度
            mOverflowHelper.setOnDismissListener(() -> {
                WindowManager.LayoutParams lp = getWindow().getAttributes();
                lp.alpha = 1f;
                getWindow().setAttributes(lp);
            });
        }

        // Toggle: a second tap on the right button closes an open menu.
        if (mOverflowHelper.isOverflowShowing()) {
            mOverflowHelper.dismiss();
        } else {
            // Items are rebuilt on each show; their index order must match the position check in
            // mOverflowItemCliclListener.
            OverflowAdapter.OverflowItem[] items = new OverflowAdapter.OverflowItem[1];
            items[0] = new OverflowAdapter.OverflowItem("发起群聊");
            mOverflowHelper.setOverflowItems(items);
            mOverflowHelper.setOnOverflowItemClickListener(mOverflowItemCliclListener);
            View view = findViewById(R.id.btn_right);
            mOverflowHelper.showAsDropDown(view);
            // Dims the window while the menu is open; the dismiss listener set above undoes this.
            WindowManager.LayoutParams lp = getWindow().getAttributes();
            lp.alpha = 0.9f;
            getWindow().setAttributes(lp);
        }
    }
}
