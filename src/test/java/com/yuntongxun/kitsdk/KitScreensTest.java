/*
 * Robolectric tests that log an IM user in with a phone number, join or create groups through the
 * IM calls, then build the kit's screens and check what they list or which activity a click
 * starts. Each test logs in with its own number, so the groups it joins or creates belong to that
 * user only. The helpers wait on asynchronous results with waitFor: join waits until the join
 * callback runs, listed waits until a list gets its adapter, and next reads the activity a click
 * started.
 */
package com.yuntongxun.kitsdk;

import static com.callanix.android.TestSupport.toastIs;
import static com.callanix.android.TestSupport.waitFor;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.ListFragment;
import android.content.Intent;
import android.widget.EditText;
import android.widget.ListAdapter;
import android.widget.ListView;
import android.widget.PopupWindow;

import com.callanix.server.ApiServer;
import com.yuntongxun.eckitimdemo.core.SDKCoreHelper;
import com.yuntongxun.eckitsdk.R;
import com.yuntongxun.ecsdk.ECDevice;
import com.yuntongxun.kitsdk.cons.list.SelectContactActivity;
import com.yuntongxun.kitsdk.ui.ECConversationListActivity;
import com.yuntongxun.kitsdk.ui.group.CreateGroupActivity;
import com.yuntongxun.kitsdk.ui.group.GroupListActivity;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

/** The kit's conversation list, its three actions, and the screens they open, through the IM stand-in. */
@RunWith(RobolectricTestRunner.class)
public class KitScreensTest {

	@Before
	public void startServer() throws Exception {
		// The IM group calls these tests make go over HTTP, so the shared server is obtained
		// before each test.
		ApiServer.shared();
	}

	/** Logs the IM user in as FindGroupActivity does. */
	private static void imUser(String tel) {
		ECDeviceKit.init(tel, RuntimeEnvironment.getApplication(), SDKCoreHelper.getInstance());
	}

	private static void join(String groupId) {
		// A one-element array lets the lambda set the flag, since a captured local must be
		// effectively final; the flag is set whatever error the callback reports.
		boolean[] done = {false};
		ECDevice.getECGroupManager().joinGroup(groupId, "", (error, id) -> done[0] = true);
		waitFor(() -> done[0]);
	}

	private static List<Object> rows(ListAdapter adapter) {
		List<Object> rows = new ArrayList<Object>();
		for (int i = 0; i < adapter.getCount(); i++) {
			rows.add(adapter.getItem(i));
		}
		return rows;
	}

	private static List<Object> listed(Activity activity, int listId) {
		ListView list = (ListView) activity.findViewById(listId);
		// The screen may fill its list only after its query answers, so reading the rows waits
		// until an adapter is set.
		waitFor(() -> list.getAdapter() != null);
		return rows(list.getAdapter());
	}

	private static String next(Activity activity) {
		// Robolectric removes the intent it returns from its queue, so each call sees the next
		// activity started; with none started this throws a NullPointerException.
		return shadowOf(activity).getNextStartedActivity().getComponent().getClassName();
	}

	@Test
	public void listShowsTheGroupsJoined() {
		imUser("13900000011");
		join("g8003");
		ECConversationListActivity list = Robolectric.buildActivity(ECConversationListActivity.class).setup().get();
		ListFragment conversations = (ListFragment) list.getFragmentManager().findFragmentByTag("conversations");
		waitFor(() -> conversations.getListAdapter() != null);
		// The adapter items compare equal to the group names, so the list holds exactly the one
		// group joined above.
		assertEquals(Arrays.asList("黄岛建筑工友"), rows(conversations.getListAdapter()));
	}

	@Test
	public void topBarButtonsAndGroupRowOpenTheirScreens() {
		imUser("13900000012");
		ECConversationListActivity list = Robolectric.buildActivity(ECConversationListActivity.class).setup().get();
		list.findViewById(R.id.btn_left).performClick();
		assertEquals(SelectContactActivity.class.getName(), next(list));

		list.findViewById(R.id.btn_right).performClick();
		PopupWindow menu = shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow();
		// Opening the top-right menu dims the window to 0.9 alpha; picking its first item must
		// close the menu and restore alpha 1.
		assertEquals(0.9f, list.getWindow().getAttributes().alpha, 0);
		((ListView) menu.getContentView()).performItemClick(null, 0, 0);
		assertEquals(CreateGroupActivity.class.getName(), next(list));
		assertFalse(menu.isShowing());
		assertEquals(1f, list.getWindow().getAttributes().alpha, 0);

		list.findViewById(R.id.qun_rl).performClick();
		Intent groups = shadowOf(list).getNextStartedActivity();
		assertEquals(GroupListActivity.class.getName(), groups.getComponent().getClassName());
		// Masking keeps only the new-task bit, so other flags on the intent don't matter: flags
		// 0x10000000|0x4000 masked give 0x10000000.
		assertEquals(Intent.FLAG_ACTIVITY_NEW_TASK, groups.getFlags() & Intent.FLAG_ACTIVITY_NEW_TASK);
	}

	@Test
	public void contactsAreTheOtherMembersOfOnesGroups() {
		imUser("13900000013");
		join("g8004");
		join("g8005");
		Activity contacts = Robolectric.buildActivity(SelectContactActivity.class).setup().get();
		// The user's own number is left out, and the members of both groups come back in this
		// order.
		assertEquals(Arrays.asList("13800000104", "13800000105"), listed(contacts, R.id.contact_list));
	}

	@Test
	public void createdGroupIsListedInMyGroups() {
		imUser("13900000014");
		CreateGroupActivity create = Robolectric.buildActivity(CreateGroupActivity.class).setup().get();
		create.findViewById(R.id.create).performClick();
		toastIs("群组名称不能为空");
		// With an empty name a toast is shown and the screen stays open; only a successful
		// creation finishes it.
		assertFalse(create.isFinishing());

		((EditText) create.findViewById(R.id.group_name)).setText("崂山泥瓦群");
		((EditText) create.findViewById(R.id.group_notice)).setText("泥瓦工拼活。");
		create.findViewById(R.id.create).performClick();
		// The screen finishes only after the create call answers, so the test waits for that
		// before opening the group list.
		waitFor(create::isFinishing);
		Activity groups = Robolectric.buildActivity(GroupListActivity.class).setup().get();
		assertEquals(Arrays.asList("崂山泥瓦群"), listed(groups, R.id.group_list));
	}
}
