package com.callanix.android.ui;

import static com.callanix.android.TestSupport.waitFor;
import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Looper;
import android.widget.TextView;

import com.callanix.android.BaseActivity;
import com.callanix.android.Constants;
import com.callanix.server.ApiServer;

import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;

import java.io.IOException;

/** Shared by the tests of the Me tab's screens. */
public final class MeSupport {

	private MeSupport() {
	}

	public static ApiServer server() {
		try {
			return ApiServer.shared();
		} catch (IOException e) {
			throw new AssertionError(e);
		}
	}

	/** Logs tel in as a login leaves it, for the activities created after. */
	public static void login(String tel) {
		server().tokens.put(tel, "token-" + tel);
		RuntimeEnvironment.getApplication().getSharedPreferences(Constants.WORK_TOKEN, Context.MODE_PRIVATE).edit()
				.putString("tel", tel).putString("token", "token-" + tel).commit();
	}

	/** Starts the activity and waits until the reply to its first request has been handled. */
	public static <T extends BaseActivity> T open(Class<T> type, Intent intent) {
		T activity = Robolectric.buildActivity(type, intent).setup().get();
		waitFor(() -> activity.getResultStr() != null);
		shadowOf(Looper.getMainLooper()).idle();
		return activity;
	}

	public static <T extends BaseActivity> T open(Class<T> type) {
		return open(type, new Intent(RuntimeEnvironment.getApplication(), type));
	}

	public static String text(Activity activity, int id) {
		return ((TextView) activity.findViewById(id)).getText().toString();
	}

	public static void click(Activity activity, int id) {
		activity.findViewById(id).performClick();
	}

	public static Intent next(Activity activity, Class<?> started) {
		Intent intent = shadowOf(activity).getNextStartedActivity();
		assertEquals(started.getName(), intent.getComponent().getClassName());
		return intent;
	}

	public static void toastIs(String text) {
		waitFor(() -> text.equals(ShadowToast.getTextOfLatestToast()));
	}
}
