/*
 * Places twelve saved job ids straight into the server's collections map for the logged-in user.
 * The saved-jobs list must load ten rows, then twelve after paging. Uncollecting the top row by
 * long press and dialog confirm must shrink the saved list to eleven and reload the list from the
 * first page. The screen must not consume a volume key, and a tapped row must open the detail for
 * the matching id.
 */
package com.callanix.android.ui;

import static com.callanix.android.TestSupport.login;
import static com.callanix.android.TestSupport.next;
import static com.callanix.android.TestSupport.nextPage;
import static com.callanix.android.TestSupport.server;
import static com.callanix.android.TestSupport.toastIs;
import static com.callanix.android.TestSupport.waitFor;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.robolectric.Shadows.shadowOf;

import android.content.DialogInterface;
import android.os.Looper;
import android.view.KeyEvent;
import android.widget.ListView;

import com.callanix.android.R;
import com.callanix.android.domain.UserCollectTarget;
import com.callanix.server.JobApi;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowAlertDialog;

import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;

@RunWith(RobolectricTestRunner.class)
public class UserCollectActivityTest {

	@Test
	public void savedJobsPageUncollectAndOpenTheDetail() {
		String tel = "13900000005";
		login(tel);
		List<Integer> saved = new CopyOnWriteArrayList<Integer>();
		// The test keeps a reference to the same list it gives the server, so server-side removals
		// show up in saved directly.
		server().jobs.collections.put(tel, saved);
		for (int n = 0; n < 12; n++) {
			JobApi.Job job = new JobApi.Job();
			job.jTitle = "收藏的职位" + n;
			// Each id is inserted at index 0, so saved runs from job 11, the newest, down to job
			// 0.
			saved.add(0, server().jobs.add(job).jId);
		}
		UserCollectActivity collect = Robolectric.buildActivity(UserCollectActivity.class).setup().get();
		ListView list = (ListView) collect.findViewById(R.id.user_collect_list);
		waitFor(() -> list.getAdapter() != null && list.getAdapter().getCount() == 10);
		// nextPage must bring the list to twelve rows, the ten already shown plus a second page of
		// two.
		nextPage(list, 12);

		// Row 0 is job 11. Confirming the dialog and idling the main looper runs the uncollect
		// before the toast is checked.
		list.getOnItemLongClickListener().onItemLongClick(list, null, 0, 0);
		ShadowAlertDialog.getLatestAlertDialog().getButton(DialogInterface.BUTTON_POSITIVE).performClick();
		shadowOf(Looper.getMainLooper()).idle();
		toastIs("已取消收藏");
		assertEquals(11, saved.size());
		// After the delete the list starts again from page one: ten rows headed by job 10, then
		// eleven after paging.
		waitFor(() -> list.getAdapter().getCount() == 10 && "收藏的职位10".equals(((UserCollectTarget) list.getAdapter().getItem(0)).getjTitle()));
		nextPage(list, 11);

		// onKeyDown returns false for a volume key, so the screen leaves that key to the system.
		assertFalse(collect.onKeyDown(KeyEvent.KEYCODE_VOLUME_UP, new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_VOLUME_UP)));
		list.performItemClick(null, 3, 3);
		// Row 3 must match saved index 3, which holds when the list order is the same as saved.
		assertEquals((int) saved.get(3), next(collect, JobDetailActivity.class).getIntExtra("infoId", 0));
	}
}
