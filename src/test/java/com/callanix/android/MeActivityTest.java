/*
 * Drives MeActivity through Robolectric in two states. With no login it must toast and start
 * BindphoneActivity. After TestSupport.login and seeding the shared server's user record, a fresh
 * instance shows the loaded name and phone, and each entry row must start its own screen. The
 * second test hands back a cancelled login result across a pause, stop and restart, and checks
 * that nothing is started again.
 */
package com.callanix.android;

import static com.callanix.android.TestSupport.login;
import static com.callanix.android.TestSupport.next;
import static com.callanix.android.TestSupport.server;
import static com.callanix.android.TestSupport.text;
import static com.callanix.android.TestSupport.waitFor;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.widget.TextView;

import com.callanix.android.ui.BindphoneActivity;
import com.callanix.android.ui.ConnectionActivity;
import com.callanix.android.ui.FeedbackActivity;
import com.callanix.android.ui.MyMessageActivity;
import com.callanix.android.ui.SettingActivity;
import com.callanix.android.ui.TabReleaseActivity;
import com.callanix.android.ui.TabRenzhengActivity;
import com.callanix.android.ui.UserAboutActivity;
import com.callanix.android.ui.UserCollectActivity;
import com.callanix.android.ui.UserInfoActivity;
import com.callanix.server.MeApi;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowToast;

import java.util.HashMap;

@RunWith(RobolectricTestRunner.class)
public class MeActivityTest {

	@Test
	public void loggedOutOpensLoginLoggedInShowsTheProfileAndOpensEachEntry() {
		MeActivity me = Robolectric.buildActivity(MeActivity.class).setup().get();
		// The first instance is built before any login, so the toast and the queued
		// BindphoneActivity start happen during setup.
		assertEquals("尚未登陆，请绑定手机", ShadowToast.getTextOfLatestToast());
		next(me, BindphoneActivity.class);

		String tel = "13900000001";
		login(tel);
		MeApi.User user = server().me.user(tel);
		// The server record is changed before the second MeActivity is built, so the reply this
		// instance requests carries the name and authStaId 3.
		user.resume = new HashMap<String, Object>();
		user.resume.put("name", "刘师傅");
		user.authStaId = 3;
		me = Robolectric.buildActivity(MeActivity.class).setup().get();
		TextView name = (TextView) me.findViewById(R.id.me_name_tv);
		// The name arrives with a server reply on the main looper, so waitFor idles it until the
		// TextView shows the name; the phone is checked only after that.
		waitFor(() -> "刘师傅".equals(name.getText().toString()));
		assertEquals(tel, text(me, R.id.me_phone_tv));

		// entries and screens are parallel arrays. next() pops started intents in order, so one
		// extra start would shift every later comparison.
		int[] entries = {R.id.me_fabu_ll, R.id.me_collect_ll, R.id.me_group_ll, R.id.userinfo_rl, R.id.me_fankui_rl, R.id.me_our_rl, R.id.me_set_rl};
		Class<?>[] screens = {TabReleaseActivity.class, UserCollectActivity.class, MyMessageActivity.class, UserInfoActivity.class,
				FeedbackActivity.class, UserAboutActivity.class, SettingActivity.class};
		for (int i = 0; i < entries.length; i++) {
			me.findViewById(entries[i]).performClick();
			next(me, screens[i]);
		}
		me.findViewById(R.id.me_shenfen_rl).performClick();
		// 0 is only the getIntExtra default, so reading 3 proves the identity row copied the
		// seeded authStaId into the authSta extra.
		assertEquals(3, next(me, TabRenzhengActivity.class).getIntExtra("authSta", 0));

		SettingActivity setting = Robolectric.buildActivity(SettingActivity.class).setup().get();
		setting.findViewById(R.id.connection_rl).performClick();
		next(setting, ConnectionActivity.class);
	}

	@Test
	public void backFromTheLoginScreenDoesNotReopenIt() {
		ActivityController<MeActivity> controller = Robolectric.buildActivity(MeActivity.class).setup();
		MeActivity me = controller.get();
		Intent bind = next(me, BindphoneActivity.class);
		// Pausing and stopping before the RESULT_CANCELED arrives, then restarting and resuming,
		// repeats a return from the login screen; assertNull checks the resume queues no new
		// start.
		controller.pause().stop();
		shadowOf(me).receiveResult(bind, Activity.RESULT_CANCELED, null);
		controller.restart().resume();
		assertNull(shadowOf(me).getNextStartedActivity());
	}
}
