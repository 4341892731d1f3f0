/*
 * Tests BindphoneActivity against the shared ApiServer. A code is requested, then read back from
 * the server's stored codes and typed in. The tests check what a good login leaves in
 * BaseApplication, SharedPreferences and DemoDataConstance, which inputs are refused and with
 * which toast, and which page the terms link opens.
 */
package com.callanix.android.ui;

import static com.callanix.android.TestSupport.click;
import static com.callanix.android.TestSupport.next;
import static com.callanix.android.TestSupport.text;
import static com.callanix.android.TestSupport.toastIs;
import static com.callanix.android.TestSupport.waitFor;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.webkit.WebView;
import android.widget.EditText;

import com.callanix.android.BaseApplication;
import com.callanix.android.Constants;
import com.callanix.android.R;
import com.callanix.server.ApiServer;
import com.yuntongxun.eckitimdemo.core.DemoDataConstance;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;

@RunWith(RobolectricTestRunner.class)
public class BindphoneActivityTest {
	private ApiServer server;
	private BindphoneActivity activity;

	@Before
	public void setUp() throws Exception {
		server = ApiServer.shared();
		// Every test gets a fresh activity but the same server object, so the codes and tokens of
		// earlier tests stay in it; each test therefore uses its own phone number.
		activity = Robolectric.buildActivity(BindphoneActivity.class).setup().get();
	}

	private void type(int id, String text) {
		((EditText) activity.findViewById(id)).setText(text);
	}

	/** Asks for a code and waits until the server has sent it. */
	private String askCode(String tel) {
		type(R.id.user_bind_phone_num, tel);
		click(activity, R.id.user_bind_getchecknum);
		// The server holds the code only once the send request has been handled, so the toast is
		// awaited before reading server.login.codes.
		toastIs("验证码已发送，请注意查收");
		return server.login.codes.get(tel);
	}

	@Test
	public void rightCodeLogsInOnThisScreenAndOnTheNextStart() {
		String tel = "13800000001";
		type(R.id.user_bind_check_num, askCode(tel));
		click(activity, R.id.user_bind_button);
		// Login finishes asynchronously, and the activity finishing shows the reply has been
		// handled, so every assertion below sees the final state.
		waitFor(activity::isFinishing);
		BaseApplication app = (BaseApplication) activity.getApplication();
		String token = server.tokens.get(tel);
		assertEquals("登录成功", ShadowToast.getTextOfLatestToast());
		assertEquals(Activity.RESULT_OK, shadowOf(activity).getResultCode());
		assertTrue(app.isLogin());
		assertEquals(tel, app.getTel());
		assertEquals(token, app.getToken());
		assertEquals(tel, DemoDataConstance.USERID);
		assertEquals(token, activity.getSharedPreferences(Constants.WORK_TOKEN, Context.MODE_PRIVATE).getString("token", ""));

		// The in-memory login is cleared and a new BindphoneActivity is only created. The asserts
		// show that creation alone restores the login flag and token from what the first login
		// stored.
		app.setLogin(false);
		app.setTel("");
		app.setToken("");
		Robolectric.buildActivity(BindphoneActivity.class).create();
		assertTrue(app.isLogin());
		assertEquals(token, app.getToken());
	}

	@Test
	public void emptyOrShortPhoneAndWrongCodeAreRefused() {
		click(activity, R.id.user_bind_getchecknum);
		assertEquals("请输入正确的手机号", ShadowToast.getTextOfLatestToast());
		type(R.id.user_bind_phone_num, "1380000");
		// Resetting drops the earlier toast, so the next check sees the toast from this click and
		// not the one left by the empty number.
		ShadowToast.reset();
		click(activity, R.id.user_bind_getchecknum);
		assertEquals("请输入正确的手机号", ShadowToast.getTextOfLatestToast());
		// The login button with a short phone and no code answers with a different message from
		// the code button.
		click(activity, R.id.user_bind_button);
		assertEquals("请输入手机号和验证码", ShadowToast.getTextOfLatestToast());

		String code = askCode("13800000002");
		// Whatever code the server made, the typed one differs from it: 0000, or 1111 when 0000 is
		// the real code.
		type(R.id.user_bind_check_num, code.equals("0000") ? "1111" : "0000");
		click(activity, R.id.user_bind_button);
		toastIs("验证码错误");
		assertFalse(activity.isFinishing());
		assertFalse(((BaseApplication) activity.getApplication()).isLogin());
		assertEquals("", activity.getSharedPreferences(Constants.WORK_TOKEN, Context.MODE_PRIVATE).getString("token", ""));
	}

	@Test
	public void termsLinkShowsThePageWithItsTitle() {
		click(activity, R.id.xieyi);
		Intent intent = next(activity, UserAboutActivity.class);
		// The started intent is replayed into a new UserAboutActivity, so the title and the loaded
		// URL come from the extras the terms link set.
		UserAboutActivity about = Robolectric.buildActivity(UserAboutActivity.class, intent).setup().get();
		assertEquals("相关协议", text(about, R.id.title_tv));
		assertEquals("http://www.workapp.example/wap/yhxy.htm", shadowOf((WebView) about.findViewById(R.id.about_wv)).getLastLoadedUrl());
	}
}
