/*
 * Seeds twelve jobs in city 310100 and runs six searches. It checks that the history keeps only
 * the five newest keywords, newest first, in the history preferences. The intent of the last
 * search then opens the results screen, which must page ten rows, then twelve, then report no more
 * content. A tapped row must open the job detail with the city and the job's id. The seeded jobs
 * stay on the shared server after the test.
 */
package com.callanix.android.ui;

import static com.callanix.android.TestSupport.toastIs;
import static com.callanix.android.TestSupport.waitFor;
import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.content.Intent;
import android.widget.EditText;
import android.widget.ListAdapter;
import android.widget.ListView;
import android.widget.TextView;

import com.callanix.android.domain.WorkInfoModelData;
import com.callanix.android.R;
import com.callanix.server.ApiServer;
import com.callanix.server.JobApi;
import com.handmark.pulltorefresh.library.PullToRefreshBase.OnRefreshListener;
import com.handmark.pulltorefresh.library.PullToRefreshListView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.util.ReflectionHelpers;


@RunWith(RobolectricTestRunner.class)
public class InvestigationActivityTest {

	/**
	 * Counts only items that are WorkInfoModelData, so any other items the refreshable list's
	 * adapter holds are not counted as job rows.
	 */
	private static int rows(PullToRefreshListView list) {
		ListAdapter adapter = list.getRefreshableView().getAdapter();
		int rows = 0;
		for (int i = 0; i < adapter.getCount(); i++) {
			rows += adapter.getItem(i) instanceof WorkInfoModelData ? 1 : 0;
		}
		return rows;
	}

	@Test
	public void searchKeepsTheLastFiveKeywordsAndItsResultsPageAndOpenJobsOfTheCity() throws Exception {
		ApiServer server = ApiServer.shared();
		// Twelve jobs is two more than a first page of ten, so a second page of two is needed.
		for (int n = 0; n < 12; n++) {
			JobApi.Job job = new JobApi.Job();
			job.cityId = 310100;
			job.smallId = 402;
			job.jTitle = "港口装卸" + n;
			server.jobs.add(job);
		}
		// The city arrives as the CitySelectId extra, and the detail intent opened at the end must
		// carry the same id.
		Intent fromHome = new Intent(RuntimeEnvironment.getApplication(), InvestigationActivity.class).putExtra("CitySelectId", 310100);
		InvestigationActivity investigation = Robolectric.buildActivity(InvestigationActivity.class, fromHome).setup().get();
		EditText keyword = (EditText) investigation.findViewById(R.id.et_investigation_find);
		TextView search = (TextView) investigation.findViewById(R.id.tv_investigation_cancel);
		for (String word : new String[] {"一", "二", "三", "四", "五", "装卸"}) {
			// Cleared before every search, so after the loop only the last search's started intent
			// is left for getNextStartedActivity.
			shadowOf(investigation).clearNextStartedActivities();
			keyword.setText(word);
			// Each click is made only after the button shows the search label for the text just
			// typed.
			assertEquals("搜索", search.getText().toString());
			search.performClick();
		}
		ListView history = (ListView) investigation.findViewById(R.id.lv_investigation_list);
		// Six searches leave five entries because the first keyword is dropped. The stored JSON
		// array runs from the newest keyword to the oldest.
		assertEquals(5, history.getAdapter().getCount());
		assertEquals("[\"装卸\",\"五\",\"四\",\"三\",\"二\"]",
				investigation.getSharedPreferences("history", Context.MODE_PRIVATE).getString("hislist", ""));

		Intent results = shadowOf(investigation).getNextStartedActivity();
		assertEquals("装卸", results.getStringExtra("fingStr"));
		WorkSearchResultsActivity found = Robolectric.buildActivity(WorkSearchResultsActivity.class, results).setup().get();
		PullToRefreshListView list = (PullToRefreshListView) found.findViewById(R.id.lv_infolist);
		waitFor(() -> rows(list) == 10);
		assertEquals("一共为您筛选出12条数据", ((TextView) found.findViewById(R.id.tv_worksearch_num)).getText().toString());
		// The pull-up listener is read by reflection from the list's mOnRefreshListener field and
		// called directly with a null view.
		OnRefreshListener<?> pullUp = ReflectionHelpers.getField(list, "mOnRefreshListener");
		pullUp.onRefresh(null);
		waitFor(() -> rows(list) == 12);
		// A further request once all twelve rows are shown must add nothing and only toast that
		// there is no more content.
		pullUp.onRefresh(null);
		toastIs("没有更多内容");

		// Position 1 must be the last job added, index 11, as the final assertion checks through
		// the started intent's infoId.
		list.getRefreshableView().performItemClick(null, 1, 0);
		Intent detail = shadowOf(found).getNextStartedActivity();
		assertEquals(JobDetailActivity.class.getName(), detail.getComponent().getClassName());
		assertEquals(310100, detail.getIntExtra("cityId", 0));
		assertEquals("港口装卸11", server.jobs.find(detail.getIntExtra("infoId", 0)).jTitle);
	}
}
