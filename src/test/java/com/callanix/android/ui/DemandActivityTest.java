/*
 * Tests posting from DemandActivity: the job form LookWorkerActivity with its pickers, date popups
 * and checks, the search-for-work form LookWorkActivity, and the redirect for a logged-out user.
 * The server object is shared across tests, so demand() seeds one earlier job for TEL only once,
 * and the form takes its contact default from that job. Picker screens are built from the intent
 * the form started, and their result intent is handed back through receiveResult.
 */
package com.callanix.android.ui;

import static com.callanix.android.TestSupport.locate;
import static com.callanix.android.TestSupport.login;
import static com.callanix.android.TestSupport.next;
import static com.callanix.android.TestSupport.text;
import static com.callanix.android.TestSupport.waitFor;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.view.View;
import android.widget.DatePicker;
import android.widget.EditText;
import android.widget.ListView;

import com.callanix.android.HomeActivity;
import com.callanix.android.R;
import com.callanix.android.domain.HomeTarget;
import com.callanix.server.ApiServer;
import com.callanix.server.JobApi;
import com.handmark.pulltorefresh.library.PullToRefreshListView;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;

import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Date;
import java.util.List;

@RunWith(RobolectricTestRunner.class)
public class DemandActivityTest {
	private static final String TEL = "13800000021";
	/**
	 * One city id serves both the seeded job and the city the pickers return, so the address list
	 * and the posted job belong to the same city.
	 */
	private static final int HANGZHOU = 330100;
	private ApiServer server;

	@Before
	public void setUp() throws Exception {
		server = ApiServer.shared();
	}

	/** The chooser of a logged-in user whose earlier job in Hangzhou gives the form's contact and an address. */
	private DemandActivity demand() {
		login(TEL);
		// noneMatch keeps the seed to one job per run, because the shared server keeps its jobs
		// between tests.
		if (server.jobs.jobs.stream().noneMatch(job -> TEL.equals(job.userTel))) {
			JobApi.Job earlier = new JobApi.Job();
			earlier.cityId = HANGZHOU;
			earlier.jTitle = "杭州工地招瓦工";
			earlier.jAddress = "杭州市西湖区文三路90号";
			earlier.lat = 30.28f;
			earlier.lng = 120.13f;
			earlier.jCall = "李经理";
			earlier.userTel = TEL;
			server.jobs.add(earlier);
		}
		return Robolectric.buildActivity(DemandActivity.class).setup().get();
	}

	/** The job form as the chooser opens it, once its defaults have loaded. */
	private LookWorkerActivity form(DemandActivity demand) {
		// findworker is called directly with a null View instead of a click, and the intent it
		// starts is replayed into a new LookWorkerActivity.
		demand.findworker(null);
		LookWorkerActivity form = Robolectric.buildActivity(LookWorkerActivity.class, next(demand, LookWorkerActivity.class)).setup().get();
		// The contact field is filled from a server reply, so waiting for the seeded jCall makes
		// sure all defaults are in place before a test touches the form.
		waitFor(() -> text(form, R.id.contact_et).equals("李经理"));
		return form;
	}

	private static void type(Activity activity, int id, String text) {
		((EditText) activity.findViewById(id)).setText(text);
	}

	/** Taps the row that opens a picker, taps the given rows there and hands its result back. */
	private static void pick(Activity form, int row, int... positions) {
		form.findViewById(row).performClick();
		Intent intent = next(form, OfficSelectionInforActivity.class);
		OfficSelectionInforActivity picker = Robolectric.buildActivity(OfficSelectionInforActivity.class, intent).setup().get();
		ListView list = (ListView) picker.findViewById(R.id.lv_postselein_list);
		for (int position : positions) {
			// The list can be replaced after a tap, so each position waits for an adapter with
			// more than that many rows. For example, pick(form, R.id.post_rl, 0, 0) taps row 0,
			// waits again, then taps row 0 of whatever list is shown.
			waitFor(() -> list.getAdapter() != null && list.getAdapter().getCount() > position);
			list.performItemClick(null, position, 0);
		}
		shadowOf(form).receiveResult(intent, Activity.RESULT_OK, shadowOf(picker).getResultIntent());
	}

	/** Confirms the date picker the row opens, on its first day. */
	private static void date(Activity form, int row) {
		form.findViewById(row).performClick();
		// The date picker opens in a PopupWindow, and the latest one is taken, so this must run
		// right after the row's click.
		shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow().getContentView()
				.findViewById(R.id.date_picker_sure).performClick();
	}

	/** Taps the row and gives the date picker it opens. */
	private static DatePicker picker(Activity form, int row) {
		form.findViewById(row).performClick();
		return (DatePicker) shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow().getContentView()
				.findViewById(R.id.date_picker);
	}

	@Test
	public void theEndDatePickerOpenedAgainStillStartsAtTheStartDate() {
		LookWorkerActivity form = form(demand());
		date(form, R.id.start_time_rl);
		Calendar later = Calendar.getInstance();
		later.add(Calendar.DAY_OF_MONTH, 5);
		DatePicker end = picker(form, R.id.end_time_rl);
		// The end date is moved 5 days ahead and confirmed. When the end picker opens again, its
		// minimum must still be the start date and not the end date picked before.
		end.updateDate(later.get(Calendar.YEAR), later.get(Calendar.MONTH), later.get(Calendar.DAY_OF_MONTH));
		((View) end.getParent()).findViewById(R.id.date_picker_sure).performClick();
		end = picker(form, R.id.end_time_rl);
		// yyyy-M-d writes no leading zeros, to match the text in start_time_et.
		assertEquals(text(form, R.id.start_time_et), new SimpleDateFormat("yyyy-M-d").format(new Date(end.getMinDate())));
	}

	private void refused(LookWorkerActivity form, String message) {
		// The job count is read before the click, so an unchanged count shows the refused post
		// sent nothing to the server.
		int jobs = server.jobs.jobs.size();
		form.findViewById(R.id.release_btn).performClick();
		assertEquals(message, ShadowToast.getTextOfLatestToast());
		assertEquals(jobs, server.jobs.jobs.size());
		assertFalse(form.isFinishing());
	}

	@Test
	public void chooserSendsALoggedOutUserToLogin() {
		DemandActivity demand = Robolectric.buildActivity(DemandActivity.class).setup().get();
		// Robolectric gives each test a fresh application and fresh preferences, so no login
		// exists here even though other tests log in.
		assertEquals("尚未登陆，请绑定手机", ShadowToast.getTextOfLatestToast());
		next(demand, BindphoneActivity.class);
		assertTrue(demand.isFinishing());
	}

	@Test
	public void aPostedJobShowsInTheHomeListOfItsCity() {
		DemandActivity demand = demand();
		LookWorkerActivity form = form(demand);
		pick(form, R.id.post_rl, 0, 0);
		assertEquals("瓦工", text(form, R.id.posthint_tv));
		pick(form, R.id.Settlement_rl, 2);
		assertEquals("周结", text(form, R.id.paymethodhint_tv));
		pick(form, R.id.Treatment_rl, 1);
		assertEquals("100-200元/天", text(form, R.id.Treatment_et));
		form.findViewById(R.id.worklocation_rl).performClick();
		// The city comes back by hand through smallStr and smallId, without running
		// PlaceListActivity, and the location button passes that name on as cityName.
		shadowOf(form).receiveResult(next(form, PlaceListActivity.class), Activity.RESULT_OK,
				new Intent().putExtra("smallStr", "杭州").putExtra("smallId", HANGZHOU));
		form.findViewById(R.id.location_iv).performClick();
		Intent intent = next(form, SelectPositionActivity.class);
		assertEquals("杭州", intent.getStringExtra("cityName"));
		SelectPositionActivity places = Robolectric.buildActivity(SelectPositionActivity.class, intent).setup().get();
		ListView list = (ListView) places.findViewById(R.id.lv_selectposition_list);
		waitFor(() -> list.getAdapter() != null);
		list.performItemClick(null, 0, 0);
		shadowOf(form).receiveResult(intent, Activity.RESULT_OK, shadowOf(places).getResultIntent());
		assertEquals("杭州市西湖区文三路90号", text(form, R.id.locationhint_tv));
		type(form, R.id.numberhint_tv, "3");
		type(form, R.id.description_et, "砌墙抹灰，管住宿");
		type(form, R.id.contact_phone_et, "13912345699");
		date(form, R.id.start_time_rl);
		date(form, R.id.end_time_rl);
		form.findViewById(R.id.release_btn).performClick();
		waitFor(form::isFinishing);
		assertEquals("发布成功", ShadowToast.getTextOfLatestToast());
		assertEquals(Activity.RESULT_OK, shadowOf(form).getResultCode());
		List<Intent> sent = shadowOf(RuntimeEnvironment.getApplication()).getBroadcastIntents();
		// The last broadcast must carry msg 5, the value StartTest shows switching TabMain to its
		// home tab.
		assertEquals(5, sent.get(sent.size() - 1).getIntExtra("msg", 0));

		// Index 0 must hold the newly posted job, ahead of the seeded one with its different
		// title.
		JobApi.Job job = server.jobs.jobs.get(0);
		assertEquals("招聘瓦工", job.jTitle);
		assertEquals(TEL, job.userTel);
		assertEquals(101, job.smallId);
		assertEquals("周结", job.chkTypeStr);
		assertEquals("100-200元/天", job.salStr);
		assertEquals(3, job.jNums);
		// lat was seeded as the float 30.28f, which widens to about 30.2800007, so the comparison
		// needs the 1e-4 tolerance.
		assertEquals(30.28, job.lat, 1e-4);
		assertEquals("13912345699", job.jTel);

		// The device is placed near the seeded address, so HomeActivity loads the list for the
		// job's city.
		locate(30.27, 120.15);
		HomeActivity home = Robolectric.buildActivity(HomeActivity.class).setup().get();
		ListView rows = ((PullToRefreshListView) home.findViewById(R.id.home_pull_list)).getRefreshableView();
		// Waiting for more than 2 rows makes sure the reply's jobs are in the adapter; position 1
		// must be the new job.
		waitFor(() -> rows.getAdapter() != null && rows.getAdapter().getCount() > 2);
		assertEquals("招聘瓦工", ((HomeTarget) rows.getAdapter().getItem(1)).getjTitle());
	}

	@Test
	public void eachMissingOrWrongFieldStopsThePost() {
		LookWorkerActivity form = form(demand());
		// Each refused() call fills only what the previous message asked for, so the toasts show
		// the order of the checks: kind, count, phone, settlement, salary.
		refused(form, "岗位种类不能为空");
		pick(form, R.id.post_rl, 0, 0);
		refused(form, "招聘人数不能为空");
		type(form, R.id.numberhint_tv, "3");
		type(form, R.id.locationhint_tv, "杭州市西湖区文三路90号");
		type(form, R.id.description_et, "砌墙");
		// A 7-digit phone, with address, description and dates already filled, is the first field
		// left wrong, so the phone message comes next.
		type(form, R.id.contact_phone_et, "1391234");
		date(form, R.id.start_time_rl);
		date(form, R.id.end_time_rl);
		refused(form, "请输入正确的电话号码");
		type(form, R.id.contact_phone_et, "13912345699");
		refused(form, "结算方式不能为空");
		pick(form, R.id.Settlement_rl, 0);
		refused(form, "薪资要求不能为空");
	}

	@Test
	public void aSearchForWorkIsPostedFromTheChooser() {
		DemandActivity demand = demand();
		// findwork is also called with a null View. The intent it starts is kept so a RESULT_OK
		// can be handed back to the chooser at the end.
		demand.findwork(null);
		Intent start = next(demand, LookWorkActivity.class);
		LookWorkActivity look = Robolectric.buildActivity(LookWorkActivity.class, start).setup().get();
		look.findViewById(R.id.release_btn).performClick();
		assertEquals("请输入完整的信息", ShadowToast.getTextOfLatestToast());
		look.findViewById(R.id.intention_rl).performClick();
		shadowOf(look).receiveResult(next(look, PlaceListActivity.class), Activity.RESULT_OK,
				new Intent().putExtra("smallStr", "杭州").putExtra("smallId", HANGZHOU));
		assertEquals("杭州", text(look, R.id.intention_city_tv));
		type(look, R.id.description_et, "会开叉车，找仓库工作");
		type(look, R.id.contact_et, "张三");
		type(look, R.id.contact_phone_et, "13912345698");
		look.findViewById(R.id.release_btn).performClick();
		waitFor(look::isFinishing);
		assertEquals("发布成功", ShadowToast.getTextOfLatestToast());
		assertEquals(Activity.RESULT_OK, shadowOf(look).getResultCode());
		// Search posts are kept in me.workPosts, apart from jobs, and the typed description is
		// stored as jTitle.
		JobApi.Job post = server.me.workPosts.get(0);
		assertEquals(TEL, post.userTel);
		assertEquals(HANGZHOU, post.cityId);
		assertEquals("会开叉车，找仓库工作", post.jTitle);
		assertEquals("13912345698", post.jTel);
		List<Intent> sent = shadowOf(RuntimeEnvironment.getApplication()).getBroadcastIntents();
		assertEquals(5, sent.get(sent.size() - 1).getIntExtra("msg", 0));
		// A RESULT_OK handed back for the LookWorkActivity intent must make the chooser finish as
		// well.
		shadowOf(demand).receiveResult(start, Activity.RESULT_OK, new Intent());
		assertTrue(demand.isFinishing());
	}
}
