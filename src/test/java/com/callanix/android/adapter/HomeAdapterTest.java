/*
 * Calls getView on HomeAdapter and WorkInfoAdapter with job rows parsed from JSON that the test
 * builds. It checks that a recycled row view updates its badge ImageView from the row's authStaId,
 * and that the salary text matches the input exactly for empty, short and long values.
 */
package com.callanix.android.adapter;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.TextView;

import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.callanix.android.R;
import com.callanix.android.domain.HomeInfo;
import com.callanix.android.domain.HomeTarget;
import com.callanix.android.domain.WorkInfoModelData;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.util.List;

@RunWith(RobolectricTestRunner.class)
public class HomeAdapterTest {
	/**
	 * A bare FrameLayout is only the inflation parent for rows and is never attached to a window.
	 */
	private final FrameLayout parent = new FrameLayout(RuntimeEnvironment.getApplication());

	/** Parsed as HomeActivity does: "" becomes null, then Gson. */
	private static List<HomeTarget> jobs(String... rows) {
		// replaceAll works on the whole JSON text, so any field written as "" becomes null, not
		// only salStr; for example, job(1, "") yields "salStr":null.
		String json = "{\"status\":\"0010\",\"target\":[" + String.join(",", rows) + "]}";
		return new Gson().fromJson(json.replaceAll("\"\"", "null"), HomeInfo.class).getTarget();
	}

	/**
	 * authStaId picks the badge: 0 hides it, while 1 and 2 show different drawables, as the tests
	 * below assert.
	 */
	private static String job(int authStaId, String salStr) {
		return "{\"jId\":1,\"jTitle\":\"普工\",\"authStaId\":" + authStaId + ",\"salStr\":\"" + salStr + "\"}";
	}

	@Test
	public void recycledRowShowsTheBadgeOfItsJob() {
		HomeAdapter adapter = new HomeAdapter(parent.getContext(), jobs(job(0, "100-200元/天"), job(1, "100-200元/天"), job(2, "100-200元/天")));
		// A null convertView makes the adapter inflate a row. That same row is then passed back
		// for positions 1 and 2, and assertEquals(row, ...) proves it is reused, so badge always
		// refers to the live ImageView.
		View row = adapter.getView(0, null, parent);
		ImageView badge = (ImageView) row.findViewById(R.id.home_item_renzheng_img);
		assertEquals(View.INVISIBLE, badge.getVisibility());
		assertEquals(row, adapter.getView(1, row, parent));
		assertEquals(View.VISIBLE, badge.getVisibility());
		assertEquals(R.drawable.gerenrenzheng, shadowOf(badge.getDrawable()).getCreatedFromResId());
		adapter.getView(2, row, parent);
		assertEquals(View.VISIBLE, badge.getVisibility());
		assertEquals(R.drawable.qiyerenzheng, shadowOf(badge.getDrawable()).getCreatedFromResId());
	}

	@Test
	public void emptyOrShortSalaryIsShownPlainAndLongOneSplitWhole() {
		String[] salaries = {"", "50-1", "100元/天", "50-100元/天", "100-200元/天"};
		HomeAdapter adapter = new HomeAdapter(parent.getContext(), jobs(job(1, salaries[0]), job(1, salaries[1]),
				job(1, salaries[2]), job(1, salaries[3]), job(1, salaries[4])));
		View row = null;
		for (int i = 0; i < salaries.length; i++) {
			// row carries over between passes, so from position 1 on each call recycles the
			// previous row, and the text must be overwritten every time. At position 0 the null
			// salary must show as empty text.
			row = adapter.getView(i, row, parent);
			assertEquals(salaries[i], ((TextView) row.findViewById(R.id.home_item_paynum)).getText().toString());
		}
	}

	@Test
	public void searchRowsShowShortSalariesPlainAndTheBadgeOfTheirJob() {
		String[] salaries = {"", "50-1", "100元", "50-100元/天", "100-200元/天"};
		String json = "[" + job(0, salaries[0]) + "," + job(1, salaries[1]) + "," + job(2, salaries[2]) + ","
				+ job(1, salaries[3]) + "," + job(2, salaries[4]) + "]";
		// This list is parsed straight into WorkInfoModelData with no HomeInfo wrapper, using the
		// same "" to null rewrite.
		List<WorkInfoModelData> jobs = new Gson().fromJson(json.replaceAll("\"\"", "null"),
				new TypeToken<List<WorkInfoModelData>>() {}.getType());
		WorkInfoAdapter adapter = new WorkInfoAdapter(parent.getContext(), jobs);
		View row = null;
		for (int i = 0; i < salaries.length; i++) {
			row = adapter.getView(i, row, parent);
			assertEquals(salaries[i], ((TextView) row.findViewById(R.id.home_item_paynum)).getText().toString());
			// Only row 0, with authStaId 0, expects a hidden badge; the rows with 1 or 2 expect it
			// visible.
			assertEquals(i == 0 ? View.INVISIBLE : View.VISIBLE, row.findViewById(R.id.home_item_renzheng_img).getVisibility());
		}
	}
}
