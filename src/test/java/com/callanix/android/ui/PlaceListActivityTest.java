/*
 * Walks the two-level place picker. Choosing a province puts its name in the title and fills the
 * same list with that province's cities. Choosing a city ends the screen with RESULT_OK, the city
 * name as smallStr and its code as smallId.
 */
package com.callanix.android.ui;

import static com.callanix.android.TestSupport.waitFor;
import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.widget.ListView;
import android.widget.TextView;

import com.callanix.android.R;
import com.callanix.server.ApiServer;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class PlaceListActivityTest {

	@Test
	public void provinceThenCityReturnsTheCity() throws Exception {
		// Called only so the shared server exists before the screen requests its data.
		ApiServer.shared();
		PlaceListActivity place = Robolectric.buildActivity(PlaceListActivity.class).setup().get();
		ListView list = (ListView) place.findViewById(R.id.pop_job_2_list);
		waitFor(() -> list.getAdapter() != null);
		assertEquals("山东", list.getAdapter().getItem(0));
		// After the province is chosen, row 1 of the same list must hold the city.
		list.performItemClick(null, 0, 0);
		assertEquals("山东", ((TextView) place.findViewById(R.id.title_tv)).getText().toString());
		assertEquals("济南", list.getAdapter().getItem(1));
		list.performItemClick(null, 1, 1);
		// These result extras are the ones UserInfoActivityTest builds by hand for its place
		// pickers.
		assertEquals(Activity.RESULT_OK, shadowOf(place).getResultCode());
		assertEquals("济南", shadowOf(place).getResultIntent().getStringExtra("smallStr"));
		assertEquals(370100, shadowOf(place).getResultIntent().getIntExtra("smallId", 0));
	}
}
