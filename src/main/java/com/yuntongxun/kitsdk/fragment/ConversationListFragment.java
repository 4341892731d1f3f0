/*
 * Each time the fragment resumes, it asks the group manager for the user's groups and shows their
 * names through GroupListActivity.names. After that it notifies the host activity, but only when
 * the host implements OnUpdateMsgUnreadCountsListener.
 */
package com.yuntongxun.kitsdk.fragment;

import android.app.ListFragment;
import android.widget.ArrayAdapter;

import com.yuntongxun.ecsdk.ECDevice;
import com.yuntongxun.kitsdk.ui.group.GroupListActivity;

/**
 * 会话列表: 当前 IM 用户的会话, 即他所在的各群组; 每次回到界面时重新读取
 */
public class ConversationListFragment extends ListFragment {

	/** 宿主界面实现它, 会话 (及其未读数) 更新后被调用 */
	public interface OnUpdateMsgUnreadCountsListener {
		void OnUpdateMsgUnreadCounts();
	}

	@Override
	public void onResume() {
		super.onResume();
		ECDevice.getECGroupManager().queryOwnGroups((error, groups) -> {
			// A non-200 result, or a fragment with no activity (getActivity() is null), returns
			// early and keeps whatever list was shown before.
			if (error.errorCode != 200 || getActivity() == null) {
				return;
			}
			setListAdapter(new ArrayAdapter<String>(getActivity(), android.R.layout.simple_list_item_1,
					GroupListActivity.names(groups)));
			if (getActivity() instanceof OnUpdateMsgUnreadCountsListener) {
				((OnUpdateMsgUnreadCountsListener) getActivity()).OnUpdateMsgUnreadCounts();
			}
		});
	}
}
