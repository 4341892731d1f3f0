/*
 * Covers the logged-in user's posted jobs and looking-for-work posts. The tab host must switch
 * tags on a click. The switch icon must close recruiting for a job, and a tapped row must open its
 * detail. Deletes by long press and confirm must remove jobs on the server and shrink the list
 * until the no-data view shows. Another test checks that a delete after paging reloads from the
 * first page. A third opens a looking-for-work post's detail and closes the screen through its
 * first inner view.
 */
package com.callanix.android.ui;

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
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.DialogInterface;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ListView;

import com.callanix.android.R;
import com.callanix.server.JobApi;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowAlertDialog;

@RunWith(RobolectricTestRunner.class)
public class UserReleaseActivityTest {

	/**
	 * Builds a job with only a title and a poster number, so the server lists it for that user.
	 */
	private static JobApi.Job job(String title, String tel) {
		JobApi.Job job = new JobApi.Job();
		job.jTitle = title;
		job.userTel = tel;
		return job;
	}

	/**
	 * Long-presses the row, confirms the dialog and idles the main looper so the delete runs. It
	 * then waits until the list holds exactly left rows.
	 */
	private static void delete(ListView list, int row, int left) {
		list.getOnItemLongClickListener().onItemLongClick(list, null, row, row);
		ShadowAlertDialog.getLatestAlertDialog().getButton(DialogInterface.BUTTON_POSITIVE).performClick();
		shadowOf(Looper.getMainLooper()).idle();
		toastIs("删除成功");
		waitFor(() -> list.getAdapter().getCount() == left);
	}

	@Test
	public void myJobsCloseDeleteAndOpenTheDetail() {
		String tel = "13900000007";
		login(tel);
		JobApi.Job first = server().jobs.add(job("招木工", tel)), second = server().jobs.add(job("招瓦工", tel));
		TabReleaseActivity tabs = Robolectric.buildActivity(TabReleaseActivity.class).setup().get();
		// The tab host starts on tab_geren, and clicking main_tab_msg moves it to tab_qiye.
		assertEquals("tab_geren", tabs.getTabHost().getCurrentTabTag());
		click(tabs, R.id.main_tab_msg);
		assertEquals("tab_qiye", tabs.getTabHost().getCurrentTabTag());

		UserReleaseActivity mine = Robolectric.buildActivity(UserReleaseActivity.class).setup().get();
		ListView list = (ListView) mine.findViewById(R.id.user_collect_list);
		waitFor(() -> list.getAdapter() != null && list.getAdapter().getCount() == 2);
		// Row 0 is the job added second. Closing it sets that job's jStaId to 1 on the server
		// while the list keeps both rows.
		list.getAdapter().getView(0, null, list).findViewById(R.id.switch_iv).performClick();
		toastIs("已关闭招聘");
		assertEquals(1, second.jStaId);
		waitFor(() -> list.getAdapter().getCount() == 2);
		// Row 1 is the job added first, so its detail intent carries first's id.
		list.performItemClick(null, 1, 1);
		assertEquals(first.jId, next(mine, JobDetailActivity.class).getIntExtra("infoId", 0));
		// Deleting row 1 leaves one row and removes the job from the server's list.
		delete(list, 1, 1);
		assertFalse(server().jobs.jobs.contains(first));
		delete(list, 0, 0);
		// Once the last job is deleted, the no-data view must become visible.
		waitFor(() -> mine.findViewById(R.id.nodata).getVisibility() == View.VISIBLE);
	}

	@Test
	public void aDeleteAfterPagingStartsThePagesAgain() {
		String tel = "13900000016";
		login(tel);
		for (int n = 0; n < 12; n++) {
			server().jobs.add(job("招小工" + n, tel));
		}
		UserReleaseActivity mine = Robolectric.buildActivity(UserReleaseActivity.class).setup().get();
		ListView list = (ListView) mine.findViewById(R.id.user_collect_list);
		waitFor(() -> list.getAdapter() != null && list.getAdapter().getCount() == 10);
		nextPage(list, 12);
		// With twelve rows on two pages, a delete reloads from page one and shows ten rows. The
		// next page then brings the total to eleven.
		delete(list, 0, 10);
		nextPage(list, 11);
	}

	@Test
	public void myLookingForWorkPostsOpenTheirDetail() {
		String tel = "13900000008";
		login(tel);
		JobApi.Job post = job("找电工的活", tel);
		// The post is added through me.add instead of jobs.add, and it is listed by
		// UserReleaseActivityB.
		server().me.add(post);
		UserReleaseActivityB mine = Robolectric.buildActivity(UserReleaseActivityB.class).setup().get();
		ListView list = (ListView) mine.findViewById(R.id.user_collect_list);
		waitFor(() -> list.getAdapter() != null);
		assertEquals(1, list.getAdapter().getCount());
		list.performItemClick(null, 0, 0);
		JobDetailActivity detail = Robolectric.buildActivity(JobDetailActivity.class, next(mine, JobDetailActivity.class)).setup().get();
		waitFor(() -> text(detail, R.id.title_tv).equals("找电工的活"));

		// Follows the first child down two levels from the content root and clicks that view,
		// which must finish the screen.
		ViewGroup page = (ViewGroup) ((ViewGroup) mine.findViewById(android.R.id.content)).getChildAt(0);
		((ViewGroup) page.getChildAt(0)).getChildAt(0).performClick();
		assertTrue(mine.isFinishing());
	}
}
