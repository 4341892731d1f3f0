/*
 * Robolectric tests for the find screens. They check the two tabs, and that the worker and group
 * lists page and open the tapped row. They check that worker detail dials the worker and group
 * detail shows the group. They also check that joining works only once, including for a login made
 * through the phone-binding screen after the group tab was built. Shared steps such as waiting,
 * paging, login and toast checks come from TestSupport.
 */
package com.callanix.android;

import static com.callanix.android.TestSupport.click;
import static com.callanix.android.TestSupport.login;
import static com.callanix.android.TestSupport.next;
import static com.callanix.android.TestSupport.nextPage;
import static com.callanix.android.TestSupport.server;
import static com.callanix.android.TestSupport.text;
import static com.callanix.android.TestSupport.toastIs;
import static com.callanix.android.TestSupport.waitFor;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.widget.EditText;
import android.widget.ListView;

import com.callanix.android.ui.BindphoneActivity;
import com.callanix.android.ui.FindGroupActivity;
import com.callanix.android.ui.FindWorkerActivity;
import com.callanix.android.ui.GroupInfoActivity;
import com.callanix.android.ui.WorkerInfoActivity;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;

/** Find: the two tabs, recommended workers (list, detail, hire) and IM groups (list, detail, join). */
@RunWith(RobolectricTestRunner.class)
public class FindActivityTest {
	/**
	 * Calls TestSupport.server() before every test; the same helper is later read for the login
	 * codes it issued.
	 */
	@Before
	public void startServer() {
		server();
	}

	/** Shows the first page, scrolls to its end (the next page is appended), taps the row and checks what it opens. */
	private static Intent pageAndTap(Activity activity, int row, Class<?> started) {
		// The worker and group screens both use the findworker_lv list, so one helper serves both
		// tests.
		ListView list = (ListView) activity.findViewById(R.id.findworker_lv);
		waitFor(() -> list.getAdapter() != null);
		// The first page holds 10 rows, positions 0 to 9.
		assertEquals(10, list.getAdapter().getCount());
		// After scrolling to the end, the list is expected to hold 11 rows, so the next page adds
		// one row at position 10.
		nextPage(list, 11);
		// Passing 10 taps the single row that paging brought in.
		list.performItemClick(null, row, row);
		// Returns the Intent the tap started, checked against the expected detail class.
		return next(activity, started);
	}

	@Test
	public void radioButtonsSwitchTheTabs() {
		// The screen opens on tab_worker, and each radio button click moves the TabHost to the tab
		// with the matching tag.
		FindActivity find = Robolectric.buildActivity(FindActivity.class).setup().get();
		assertEquals("tab_worker", find.getTabHost().getCurrentTabTag());
		find.findViewById(R.id.tab_group).performClick();
		assertEquals("tab_group", find.getTabHost().getCurrentTabTag());
		find.findViewById(R.id.tab_worker).performClick();
		assertEquals("tab_worker", find.getTabHost().getCurrentTabTag());
	}

	@Test
	public void workerListPagesAndOpensAWorker() {
		Intent detail = pageAndTap(Robolectric.buildActivity(FindWorkerActivity.class).setup().get(), 10, WorkerInfoActivity.class);
		// Row 10, the first row after paging, is worker 111, and its id reaches the detail screen
		// as an int extra.
		assertEquals(111, detail.getIntExtra("id", 0));
	}

	@Test
	public void workerDetailShowsTheWorkerAndHireDialsThem() {
		// Logs in before opening the detail, so the hire button runs with a saved login.
		login("13900000001");
		WorkerInfoActivity info = Robolectric.buildActivity(WorkerInfoActivity.class,
				new Intent().putExtra("id", 102)).setup().get();
		// The detail loads asynchronously, so the test waits for the name before checking the
		// other fields of worker 102.
		waitFor(() -> text(info, R.id.name_tv).equals("李师傅"));
		assertEquals("木工", text(info, R.id.type_tv));
		assertEquals("青岛", text(info, R.id.location_tv));
		assertEquals("200-300元/天", text(info, R.id.salary_tv));
		assertEquals("会做吊顶、木门安装。", text(info, R.id.intro_et));
		// Hire starts ACTION_DIAL with the worker's number, which only opens the dialer and needs
		// no call permission.
		info.findViewById(R.id.release_btn).performClick();
		Intent dial = shadowOf(info).getNextStartedActivity();
		assertEquals(Intent.ACTION_DIAL, dial.getAction());
		assertEquals("tel:13800000102", dial.getDataString());

		// An id the server does not know shows the not-found toast, and hire then starts nothing.
		WorkerInfoActivity unknown = Robolectric.buildActivity(WorkerInfoActivity.class,
				new Intent().putExtra("id", 9999)).setup().get();
		toastIs("该求职者不存在");
		unknown.findViewById(R.id.release_btn).performClick();
		assertNull(shadowOf(unknown).getNextStartedActivity());
	}

	@Test
	public void groupListPagesAndOpensAGroup() {
		Intent detail = pageAndTap(Robolectric.buildActivity(FindGroupActivity.class).setup().get(), 10, GroupInfoActivity.class);
		// Group ids are strings and travel as a String extra, unlike the int worker ids.
		assertEquals("g8011", detail.getStringExtra("id"));
	}

	@Test
	public void groupDetailShowsTheGroupOrTellsTheFailure() {
		GroupInfoActivity info = Robolectric.buildActivity(GroupInfoActivity.class,
				new Intent().putExtra("id", "g8001")).setup().get();
		waitFor(() -> text(info, R.id.name_tv).equals("青岛瓦工群"));
		// type_tv shows 1 for a group the user has not joined; the join tests show it becomes 2
		// after joining.
		assertEquals("1", text(info, R.id.type_tv));
		assertEquals("瓦工师傅交流接活。", text(info, R.id.intro_et));

		// An unknown group id ends in the failure toast instead of filled fields.
		Robolectric.buildActivity(GroupInfoActivity.class, new Intent().putExtra("id", "g0")).setup();
		toastIs("获取群组信息失败");
	}

	@Test
	public void joinAddsTheSavedLoginToTheGroupOnce() {
		// Uses a different number from the other tests, so the first join below is this user's
		// first for g8002.
		login("13900000002");
		// Builds the group tab before opening the detail, the same order a user follows.
		Robolectric.buildActivity(FindGroupActivity.class).setup();
		Intent open = new Intent().putExtra("id", "g8002");
		GroupInfoActivity info = Robolectric.buildActivity(GroupInfoActivity.class, open).setup().get();
		// Waits for the detail to load, shown by type 1, before tapping join.
		waitFor(() -> text(info, R.id.type_tv).equals("1"));
		info.findViewById(R.id.release_btn).performClick();
		// A successful join shows the success toast and finishes the screen.
		waitFor(info::isFinishing);
		assertEquals("申请成功", ShadowToast.getTextOfLatestToast());

		// A fresh screen for the same group now shows type 2, and a second join fails with a toast
		// while the screen stays open, so the user is added once.
		GroupInfoActivity again = Robolectric.buildActivity(GroupInfoActivity.class, open).setup().get();
		waitFor(() -> text(again, R.id.type_tv).equals("2"));
		again.findViewById(R.id.release_btn).performClick();
		toastIs("申请失败");
		assertFalse(again.isFinishing());
	}

	@Test
	public void aLoginMadeWhileTheGroupTabIsOpenJoinsAsThatUser() {
		String tel = "13900000012";
		// The group tab is built before any login exists, so the join below shows the user is
		// taken at join time, not when the tab was created.
		Robolectric.buildActivity(FindGroupActivity.class).setup();
		// Binds the phone through its screen: request a code, type the code the server issued for
		// this number, submit, and wait for the screen to close.
		BindphoneActivity bind = Robolectric.buildActivity(BindphoneActivity.class).setup().get();
		((EditText) bind.findViewById(R.id.user_bind_phone_num)).setText(tel);
		click(bind, R.id.user_bind_getchecknum);
		toastIs("验证码已发送，请注意查收");
		((EditText) bind.findViewById(R.id.user_bind_check_num)).setText(server().login.codes.get(tel));
		// The code comes from server().login.codes, the record of codes sent per number.
		click(bind, R.id.user_bind_button);
		waitFor(bind::isFinishing);

		Intent open = new Intent().putExtra("id", "g8006");
		GroupInfoActivity info = Robolectric.buildActivity(GroupInfoActivity.class, open).setup().get();
		// Join works for the new login, and a fresh screen then shows type 2, so the membership
		// was stored.
		waitFor(() -> text(info, R.id.type_tv).equals("1"));
		info.findViewById(R.id.release_btn).performClick();
		waitFor(info::isFinishing);
		assertEquals("申请成功", ShadowToast.getTextOfLatestToast());
		GroupInfoActivity again = Robolectric.buildActivity(GroupInfoActivity.class, open).setup().get();
		waitFor(() -> text(again, R.id.type_tv).equals("2"));
	}
}
