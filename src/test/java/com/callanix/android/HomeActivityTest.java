/*
 * Robolectric tests for the home job list against the shared ApiServer. They cover the popup
 * filters, choosing and searching a city, paging by pull up and reloading by pull down, list
 * requests that fail, an empty class list, a closed service, and the single fallback to 青岛. setUp
 * grants fine location, and home() places the device before building the activity. Tests that
 * reroute a path or change server data restore it in finally, because ApiServer.shared() is one
 * instance used by every test.
 */
package com.callanix.android;

import static com.callanix.android.TestSupport.locate;
import static com.callanix.android.TestSupport.next;
import static com.callanix.android.TestSupport.text;
import static com.callanix.android.TestSupport.toastIs;
import static com.callanix.android.TestSupport.waitFor;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.net.ConnectivityManager;
import android.os.AsyncTask;
import android.view.View;
import android.widget.EditText;
import android.widget.ListAdapter;
import android.widget.ListView;
import android.widget.TextView;

import com.callanix.android.domain.HomeTarget;
import com.callanix.android.ui.CityListActivity;
import com.callanix.android.ui.JobDetailActivity;
import com.callanix.server.ApiServer;
import com.callanix.server.JobApi;
import com.handmark.pulltorefresh.library.PullToRefreshBase.OnRefreshListener2;
import com.handmark.pulltorefresh.library.PullToRefreshListView;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;
import org.robolectric.util.ReflectionHelpers;

import java.io.IOException;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.List;
import java.util.concurrent.atomic.AtomicInteger;
import java.util.concurrent.atomic.AtomicReference;

@RunWith(RobolectricTestRunner.class)
public class HomeActivityTest {
	/**
	 * Path of the job list request. The failure tests reroute it and then restore
	 * server.jobs::workList.
	 */
	private static final String LIST = "/work_api/1.0/1.0.30/get_work_list.php";
	private ApiServer server;

	@Before
	public void setUp() throws Exception {
		server = ApiServer.shared();
		// Granting location lets HomeActivity use the position set by locate; for example, 36.3,
		// 120.4 shows 青岛.
		shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.ACCESS_FINE_LOCATION);
	}

	/** Home started with the device at lat/lng; returns when the list holds that many rows. */
	private HomeActivity home(double lat, double lng, int rows) {
		locate(lat, lng);
		HomeActivity home = Robolectric.buildActivity(HomeActivity.class).setup().get();
		// Waits for an exact count, so a caller passing 0 returns at once even if rows arrive
		// later.
		waitFor(() -> rows(home).size() == rows);
		return home;
	}

	private static PullToRefreshListView pullList(HomeActivity home) {
		return (PullToRefreshListView) home.findViewById(R.id.home_pull_list);
	}

	/** Titles of the rows shown. */
	private static List<String> rows(HomeActivity home) {
		ListAdapter adapter = pullList(home).getRefreshableView().getAdapter();
		List<String> titles = new ArrayList<String>();
		// The adapter is null before the first load, which gives an empty list.
		for (int i = 0; adapter != null && i < adapter.getCount(); i++) {
			// Only HomeTarget items count as rows; items of any other type are skipped.
			if (adapter.getItem(i) instanceof HomeTarget) {
				titles.add(((HomeTarget) adapter.getItem(i)).getjTitle());
			}
		}
		return titles;
	}

	/** Taps the trigger and waits for the server's items in the list of the popup it opens. */
	private static ListView popupList(View trigger, int listId) {
		trigger.performClick();
		ListView list = (ListView) popup().findViewById(listId);
		ListAdapter old = list.getAdapter();
		// Keeps the old adapter and waits for a different one, which marks the server reply
		// arriving; this relies on the popup setting a new adapter rather than updating the old
		// one.
		waitFor(() -> list.getAdapter() != old);
		return list;
	}

	private static View popup() {
		// Robolectric records the last PopupWindow shown, so this returns whichever popup opened
		// most recently.
		return shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow().getContentView();
	}

	/** A pull as the list's touch handling does it: refreshing state, then its listener. */
	private static void pull(HomeActivity home, boolean up) {
		PullToRefreshListView list = pullList(home);
		list.setRefreshing(false);
		// The listener is a private field of the list, so it is read by reflection under that
		// exact field name.
		OnRefreshListener2<ListView> listener = ReflectionHelpers.getField(list, "mOnRefreshListener2");
		// Pull up loads the next page and appends it; pull down reloads the first page, as the
		// paging tests show with 13 and 10 rows.
		if (up) {
			listener.onPullUpToRefresh(list);
		} else {
			listener.onPullDownToRefresh(list);
		}
	}

	@Test
	public void eachFilterNarrowsTheListAndARowOpensItsJob() {
		// Qingdao's position shows four jobs.
		HomeActivity home = home(36.3, 120.4, 4);
		assertEquals("青岛", text(home, R.id.home_district_text));
		assertEquals(Arrays.asList("快递分拣夜班", "海鲜酒楼招服务员", "电子厂招普工", "装修公司招木工"), rows(home));

		home.findViewById(R.id.home_more_rl).performClick();
		View more = popup();
		// Selecting pop_more_renzheng and confirming removes one of the four jobs.
		more.findViewById(R.id.pop_more_renzheng).performClick();
		more.findViewById(R.id.pop_more_sure).performClick();
		waitFor(() -> rows(home).equals(Arrays.asList("快递分拣夜班", "海鲜酒楼招服务员", "装修公司招木工")));

		home.findViewById(R.id.home_more_rl).performClick();
		more = popup();
		// Item 1 of pop_jiesuan_list sets the label to 日结, and confirming leaves two jobs.
		popupList(more.findViewById(R.id.pop_more_select_rl), R.id.pop_jiesuan_list).performItemClick(null, 1, 0);
		assertEquals("日结", ((TextView) more.findViewById(R.id.pop_more_select_txt)).getText().toString());
		more.findViewById(R.id.pop_more_sure).performClick();
		waitFor(() -> rows(home).equals(Arrays.asList("快递分拣夜班", "装修公司招木工")));

		// popupList waits for pop_job_2_list to be filled. The next steps pick first-level item 0,
		// then second-level item 1, which narrows the list to one job and sets the label to 木工.
		ListView jobs = popupList(home.findViewById(R.id.home_job_rl), R.id.pop_job_2_list);
		((ListView) popup().findViewById(R.id.pop_job_1_list)).performItemClick(null, 0, 0);
		jobs.performItemClick(null, 1, 0);
		waitFor(() -> rows(home).equals(Arrays.asList("装修公司招木工")));
		assertEquals("木工", text(home, R.id.home_job_txt));

		// Position 0 is not a job row here, since rows() counts one job and position 1 opens it.
		pullList(home).getRefreshableView().performItemClick(null, 1, 0);
		Intent detail = next(home, JobDetailActivity.class);
		// The detail gets the shown city's id and an infoId that the server maps back to the
		// tapped job's title.
		assertEquals(370200, detail.getIntExtra("cityId", 0));
		assertEquals("装修公司招木工", server.jobs.find(detail.getIntExtra("infoId", 0)).jTitle);
	}

	@Test
	public void pagingEndsCleanlyAndAFilterStartsAFreshList() {
		// Adds 13 jobs in city 510100 with alternating salId: even n from 0 to 12 gives 7 jobs
		// with salId 2, and odd n gives 6 with salId 3.
		for (int n = 0; n < 13; n++) {
			JobApi.Job job = new JobApi.Job();
			job.cityId = 510100;
			job.smallId = 402;
			job.salId = n % 2 == 0 ? 2 : 3;
			job.jTitle = "仓库搬运" + n;
			server.jobs.add(job);
		}
		// Pages hold 10 rows, so the first load shows 10 of the 13.
		HomeActivity home = home(30.6, 104.1, 10);
		assertEquals("成都", text(home, R.id.home_district_text));
		// Pull up appends the remaining 3 rows.
		pull(home, true);
		waitFor(() -> rows(home).size() == 13);
		// A further pull up has nothing to load; it must show the no-more-data toast and still end
		// the refreshing state.
		pull(home, true);
		toastIs("没有更多数据");
		assertFalse(pullList(home).isRefreshing());

		// Salary item 1 matches the 7 jobs with salId 2, and the filter replaces the 13 rows
		// instead of appending to them.
		popupList(home.findViewById(R.id.home_salary_rl), R.id.pop_salary_list).performItemClick(null, 1, 0);
		waitFor(() -> rows(home).size() == 7);
		assertEquals("100-200元/天", text(home, R.id.home_salary_txt));

		// Item 3 matches none of these jobs and shows the no-data toast.
		popupList(home.findViewById(R.id.home_salary_rl), R.id.pop_salary_list).performItemClick(null, 3, 0);
		toastIs("暂无数据");
		// Clears the toast, so the next check sees the one raised by the pull down and not the one
		// left from the filter.
		ShadowToast.reset();
		pull(home, false);
		toastIs("暂无数据");
		assertFalse(pullList(home).isRefreshing());
	}

	@Test
	public void chosenCityReplacesTheList() {
		HomeActivity home = home(36.3, 120.4, 4);
		// Tapping the city label starts CityListActivity; that Intent is reused to build the city
		// screen.
		home.findViewById(R.id.home_district_text).performClick();
		Intent intent = shadowOf(home).getNextStartedActivity();
		CityListActivity cities = Robolectric.buildActivity(CityListActivity.class, intent).setup().get();
		ListView list = (ListView) cities.findViewById(R.id.listview);
		waitFor(() -> list.getAdapter().getCount() > 1);
		// Row 0 names the current city. The loop then finds 济南 by its text instead of by a fixed
		// position.
		assertEquals("当前城市：青岛", ((TextView) list.getAdapter().getView(0, null, list)).getText().toString());
		int jinan = 1;
		while (!"济南".equals(((TextView) list.getAdapter().getView(jinan, null, list)).getText().toString())) {
			jinan++;
		}
		list.performItemClick(null, jinan, 0);
		Intent chosen = shadowOf(cities).getResultIntent();
		// The result carries the chosen city's id.
		assertEquals(370100, chosen.getIntExtra("cityId", 0));
		// Feeding the result back to home reloads the list with that city's three jobs and updates
		// the label.
		shadowOf(home).receiveResult(intent, Activity.RESULT_OK, chosen);
		waitFor(() -> rows(home).equals(Arrays.asList("饭店招厨师", "食品厂招普工", "工地招木工")));
		assertEquals("济南", text(home, R.id.home_district_text));

		// A second city screen filters by the typed text "bei" down to one row, whose result
		// carries the name in the location extra.
		CityListActivity search = Robolectric.buildActivity(CityListActivity.class, intent).setup().get();
		ListView found = (ListView) search.findViewById(R.id.listview);
		waitFor(() -> found.getAdapter().getCount() > 1);
		((EditText) search.findViewById(R.id.input_search_query)).setText("bei");
		// Typing starts the search, so the test waits for the count to drop to 1.
		waitFor(() -> found.getAdapter().getCount() == 1);
		found.performItemClick(null, 0, 0);
		// The search result is read from the location extra.
		assertEquals("北京", shadowOf(search).getResultIntent().getStringExtra("location"));
	}

	@Test
	public void failedLoadsEndTheirRefreshAndAPullUpAfterThemShowsItsPage() {
		// Adds 12 jobs in city 120100. With 10 per page, page 2 holds 2 rows: the pull up after
		// the failures shows just those 2, pull down then reloads page 1 with 10, and the last
		// pull up appends page 2 to reach 12.
		for (int n = 0; n < 12; n++) {
			JobApi.Job job = new JobApi.Job();
			job.cityId = 120100;
			job.jTitle = "码头理货" + n;
			server.jobs.add(job);
		}
		// fault decides each reply. An IOException is thrown as a failed request, null returns the
		// real list, and any other value is returned in place of it.
		AtomicReference<Object> fault = new AtomicReference<Object>(new IOException("server down"));
		server.route(LIST, req -> {
			if (fault.get() instanceof IOException) {
				throw (IOException) fault.get();
			}
			return fault.get() == null ? server.jobs.workList(req) : fault.get();
		});
		try {
			// Expects 0 rows, so home() returns at once, before the failed load has reported.
			HomeActivity home = home(39.13, 117.2, 0);
			toastIs("连接有点慢。。。");
			// Resetting makes the next toastIs see only the toast of the pull that follows.
			ShadowToast.reset();
			pull(home, false);
			toastIs("连接有点慢。。。");
			// A failed reload must still end the refreshing state.
			assertFalse(pullList(home).isRefreshing());
			fault.set(null);
			pull(home, true);
			waitFor(() -> rows(home).size() == 2);

			pull(home, false);
			waitFor(() -> rows(home).size() == 10);
			// a failed request, a reply other than 200, an unreadable reply, an empty one, no network
			IOException offline = new IOException("offline");
			// Each failure goes through a pull up. The test waits for any toast, then checks
			// refreshing has ended, and the failure is named in the assert message.
			for (Object failure : Arrays.asList(new IOException("server down"), 202, "<html></html>", "", offline)) {
				fault.set(failure);
				// For the last case the network is also reported absent, and the toast check after
				// the loop expects the network-failure text.
				if (failure == offline) {
					shadowOf((ConnectivityManager) home.getSystemService(Context.CONNECTIVITY_SERVICE)).setActiveNetworkInfo(null);
				}
				ShadowToast.reset();
				pull(home, true);
				waitFor(() -> ShadowToast.getLatestToast() != null);
				assertFalse(String.valueOf(failure), pullList(home).isRefreshing());
			}
			toastIs("网络连接失败，请检查网络设置");
			// Clearing fault is enough for the next pull up to add page 2 and reach 12 rows.
			fault.set(null);
			pull(home, true);
			waitFor(() -> rows(home).size() == 12);
		} finally {
			// Puts the list route back, even when an assert failed, because the server is shared.
			server.route(LIST, server.jobs::workList);
		}
	}

	@Test
	public void emptyJobClassesAreToldAsNoData() {
		String classes = "/work_api/1.0/1.0.30/get_big_small_class.php";
		// Answers the class request with the same code as the restored route but an empty list.
		server.route(classes, req -> ApiServer.reply("0010", "", Collections.emptyList()));
		try {
			HomeActivity home = home(36.3, 120.4, 4);
			home.findViewById(R.id.home_job_rl).performClick();
			// An empty class list shows the empty-data toast and leaves the four jobs as they
			// were.
			toastIs("获取数据为空");
			assertEquals(4, rows(home).size());
		} finally {
			server.route(classes, req -> ApiServer.reply("0010", "", server.data.get("jobClasses")));
		}
	}

	@Test
	public void aNewSearchKeepsTheShownCitiesUntilItsOwnAreShown() throws Exception {
		CityListActivity search = Robolectric.buildActivity(CityListActivity.class).setup().get();
		ListView found = (ListView) search.findViewById(R.id.listview);
		waitFor(() -> found.getAdapter().getCount() > 1);
		EditText box = (EditText) search.findViewById(R.id.input_search_query);
		// "jin" matches 4 cities.
		box.setText("jin");
		waitFor(() -> found.getAdapter().getCount() == 4);
		// Typing "jina" starts a new search task, which the next line reads by reflection and
		// waits on.
		box.setText("jina");
		((AsyncTask<?, ?, ?>) ReflectionHelpers.getField(search, "curSearchTask")).get();
		// After the task's background work ends, the list still shows the 4 "jin" rows rather than
		// an empty list. Only then does it change to the new search's single row.
		assertEquals(4, found.getAdapter().getCount());
		waitFor(() -> found.getAdapter().getCount() == 1);
		found.performItemClick(null, 0, 0);
		assertEquals("济南", shadowOf(search).getResultIntent().getStringExtra("location"));
	}

	@Test
	public void closedServiceDisablesTheControlsWithItsMessage() {
		// A closed message on the server makes home show it as a toast and turn off its five
		// controls; finally clears it for the other tests.
		server.jobs.closedMessage = "系统维护中，请稍后再试";
		try {
			HomeActivity home = Robolectric.buildActivity(HomeActivity.class).setup().get();
			toastIs("系统维护中，请稍后再试");
			// Each of these controls must be unclickable.
			for (int id : new int[] {R.id.home_district_text, R.id.home_search, R.id.home_job_rl, R.id.home_salary_rl, R.id.home_more_rl}) {
				assertFalse(home.findViewById(id).isClickable());
			}
		} finally {
			server.jobs.closedMessage = null;
		}
	}

	@Test
	public void failedListFallsBackToQingdaoOnceWithoutLooping() {
		AtomicInteger calls = new AtomicInteger();
		// Every list request is counted and fails.
		server.route(LIST, req -> {
			calls.incrementAndGet();
			throw new IOException("server down");
		});
		try {
			HomeActivity home = Robolectric.buildActivity(HomeActivity.class).setup().get();
			toastIs("连接有点慢。。。");
			// Waits 1.5 s of real time so any repeated request would have time to happen.
			long end = System.currentTimeMillis() + 1500;
			waitFor(() -> System.currentTimeMillis() > end);
			// Exactly one request, so the failure falls back to 青岛 without requesting again in a
			// loop.
			assertEquals(1, calls.get());
			assertEquals("青岛", text(home, R.id.home_district_text));
		} finally {
			server.route(LIST, server.jobs::workList);
		}
	}
}
