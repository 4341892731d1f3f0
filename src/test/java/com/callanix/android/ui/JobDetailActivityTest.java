/*
 * Opens the detail screen for a job already seeded on the shared server, found by its title. It
 * checks the shown fields and toggles the collected state before and after login. It files a
 * report with two ticked reasons and typed text, and it opens the map screen. detail() is the
 * common entry, and it returns only after the title view shows the job's title.
 */
package com.callanix.android.ui;

import static com.callanix.android.TestSupport.login;
import static com.callanix.android.TestSupport.next;
import static com.callanix.android.TestSupport.text;
import static com.callanix.android.TestSupport.toastIs;
import static com.callanix.android.TestSupport.waitFor;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.widget.EditText;

import com.baidu.mapapi.map.BaiduMap;
import com.baidu.mapapi.map.MapView;
import com.callanix.android.R;
import com.callanix.server.ApiServer;
import com.callanix.server.JobApi;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;

import java.util.Arrays;
import java.util.Map;

@RunWith(RobolectricTestRunner.class)
public class JobDetailActivityTest {
	private ApiServer server;
	private JobApi.Job job;

	@Before
	public void setUp() throws Exception {
		server = ApiServer.shared();
		// get() throws when no seeded job has this title, so every test fails at setup if the seed
		// data lacks it.
		job = server.jobs.jobs.stream().filter(j -> "海鲜酒楼招服务员".equals(j.jTitle)).findFirst().get();
	}

	/** The detail screen as Home opens it, once the job has loaded. */
	private JobDetailActivity detail() {
		// Opens the screen with the same infoId and cityId extras the home screen sends.
		Intent intent = new Intent(RuntimeEnvironment.getApplication(), JobDetailActivity.class)
				.putExtra("infoId", job.jId).putExtra("cityId", job.cityId);
		JobDetailActivity detail = Robolectric.buildActivity(JobDetailActivity.class, intent).setup().get();
		waitFor(() -> text(detail, R.id.title_tv).equals(job.jTitle));
		return detail;
	}

	@Test
	public void detailShowsTheJobAndCollectsOnlyWhenLoggedIn() {
		JobDetailActivity detail = detail();
		assertEquals("服务员", text(detail, R.id.trades_tv));
		assertEquals("周结", text(detail, R.id.type_tv));
		assertEquals(job.jAddress, text(detail, R.id.address_tv));
		// Without a login the collect button only warns and then starts phone binding, which next
		// confirms.
		detail.findViewById(R.id.collect_btn).performClick();
		assertEquals("尚未登陆，请绑定手机", ShadowToast.getTextOfLatestToast());
		next(detail, BindphoneActivity.class);

		String tel = "13800000003";
		// After login a new detail screen is opened, so the collect state is read again for this
		// user.
		login(tel);
		JobDetailActivity loggedIn = detail();
		loggedIn.findViewById(R.id.collect_btn).performClick();
		toastIs("收藏成功");
		assertEquals("已收藏", text(loggedIn, R.id.collect_btn));
		// The server keys collections by phone number and holds job ids, so one collect leaves
		// exactly this job's id.
		assertEquals(Arrays.asList(job.jId), server.jobs.collections.get(tel));
		assertEquals(Activity.RESULT_OK, shadowOf(loggedIn).getResultCode());
		// A newly opened screen also shows the collected label, so that state is loaded from the
		// server and not carried over from the other screen.
		assertEquals("已收藏", text(detail(), R.id.collect_btn));
		// A second click on the same screen undoes the collect and empties the server list for
		// this user.
		loggedIn.findViewById(R.id.collect_btn).performClick();
		toastIs("已取消收藏");
		assertEquals("收藏", text(loggedIn, R.id.collect_btn));
		assertTrue(server.jobs.collections.get(tel).isEmpty());
	}

	@Test
	public void reportSendsTheTickedReasonsAndText() {
		JobDetailActivity detail = detail();
		detail.findViewById(R.id.report_btn).performClick();
		ReportActivity report = Robolectric.buildActivity(ReportActivity.class, next(detail, ReportActivity.class)).setup().get();
		// Submitting with nothing ticked or typed only raises the ask-for-a-reason toast.
		report.findViewById(R.id.submit_btn).performClick();
		assertEquals("请填写原因", ShadowToast.getTextOfLatestToast());
		// Two reason views are ticked, and the server expects their labels joined with a semicolon
		// in contentUp.
		report.findViewById(R.id.contact_tv).performClick();
		report.findViewById(R.id.man_tv).performClick();
		((EditText) report.findViewById(R.id.reason_et)).setText("电话打不通");
		// The count before submitting gives the index of the new report, so reports left by
		// earlier tests do not matter.
		int before = server.jobs.reports.size();
		report.findViewById(R.id.submit_btn).performClick();
		waitFor(report::isFinishing);
		assertEquals("举报成功，我们会尽快核实处理", ShadowToast.getTextOfLatestToast());
		Map<String, String> sent = server.jobs.reports.get(before);
		assertEquals(String.valueOf(job.jId), sent.get("jId"));
		// cityId is expected as 370200, the seeded job's city, sent as a string.
		assertEquals("370200", sent.get("cityId"));
		assertEquals("联系电话不正确;该岗位已经招满", sent.get("contentUp"));
		assertEquals("电话打不通", sent.get("contentDown"));
	}

	@Test
	public void mapMarksTheJobsPlaceAndClosesWithoutOne() {
		JobDetailActivity detail = detail();
		detail.findViewById(R.id.address_rl).performClick();
		MapDisplayActivity map = Robolectric.buildActivity(MapDisplayActivity.class, next(detail, MapDisplayActivity.class)).setup().get();
		assertEquals(job.jTitle, text(map, R.id.tv_mapdisplay_title));
		BaiduMap baiduMap = ((MapView) map.findViewById(R.id.bmapView)).getMap();
		// Latitude is checked on the first marker and longitude on the map centre, each within
		// 1e-6.
		assertEquals(job.lat, baiduMap.getMarkers().get(0).getPosition().latitude, 1e-6);
		assertEquals(job.lng, baiduMap.getCenter().longitude, 1e-6);

		// Built with no extras, the map screen has no place to show and finishes during setup.
		assertTrue(Robolectric.buildActivity(MapDisplayActivity.class).setup().get().isFinishing());
	}
}
