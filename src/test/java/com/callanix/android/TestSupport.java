package com.callanix.android;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.location.Location;
import android.location.LocationManager;
import android.os.Looper;
import android.widget.AbsListView;
import android.widget.ListView;
import android.widget.TextView;

import com.callanix.server.ApiServer;

import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;
import org.robolectric.util.ReflectionHelpers;

import java.io.IOException;
import java.util.function.BooleanSupplier;

/** Shared by the app's tests: the replacement server's replies arrive on the main looper. */
public final class TestSupport {

	private TestSupport() {
	}

	/** Runs the main looper until the condition holds; fails after 10 s. */
	public static void waitFor(BooleanSupplier condition) {
		// Server replies come from another thread. Each round idles the main looper, then sleeps
		// 20 ms to let more replies be posted.
		long end = System.currentTimeMillis() + 10000;
		while (!condition.getAsBoolean()) {
			if (System.currentTimeMillis() > end) {
				throw new AssertionError("timed out waiting");
			}
			shadowOf(Looper.getMainLooper()).idle();
			try {
				Thread.sleep(20);
			} catch (InterruptedException e) {
				// An interrupt becomes a test failure instead of being swallowed.
				throw new AssertionError(e);
			}
		}
	}

	public static ApiServer server() {
		try {
			return ApiServer.shared();
		} catch (IOException e) {
			// The checked IOException from starting the server becomes a test failure, so callers
			// need not declare it.
			throw new AssertionError(e);
		}
	}

	/** Logs tel in as a login leaves it, for the activities created after. */
	public static void login(String tel) {
		// The same token goes into the server's table and into the app's preferences, so the app's
		// requests match what the server expects.
		server().tokens.put(tel, "token-" + tel);
		RuntimeEnvironment.getApplication().getSharedPreferences(Constants.WORK_TOKEN, Context.MODE_PRIVATE).edit()
				.putString("tel", tel).putString("token", "token-" + tel).commit();
	}

	/** Starts the activity and waits until the reply to its first request has been handled. */
	public static <T extends BaseActivity> T open(Class<T> type, Intent intent) {
		T activity = Robolectric.buildActivity(type, intent).setup().get();
		// A non-null result string marks the first reply as handled. The extra idle runs whatever
		// its handling posted.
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
		// This throws if nothing was started, and fails if the started class differs. Each call
		// consumes one started intent.
		assertEquals(started.getName(), intent.getComponent().getClassName());
		return intent;
	}

	public static void toastIs(String text) {
		waitFor(() -> text.equals(ShadowToast.getTextOfLatestToast()));
	}

	/** Scrolls to the end of the list and waits until the next page is appended. */
	public static void nextPage(ListView list, int rows) {
		// The list's own scroll listener is read from its field by name.
		AbsListView.OnScrollListener scroll = ReflectionHelpers.getField(list, "mOnScrollListener");
		// With first = 4 and visible = 6 the last visible index is 9, so this reads as the end
		// only when the count is at most 10.
		scroll.onScroll(list, 4, 6, list.getAdapter().getCount());
		scroll.onScrollStateChanged(list, AbsListView.OnScrollListener.SCROLL_STATE_IDLE);
		// rows is the total after the append, not the number of new rows.
		waitFor(() -> list.getAdapter().getCount() == rows);
	}

	/** Grants the location permission and puts the device's last GPS fix at lat/lng. */
	public static void locate(double lat, double lng) {
		shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.ACCESS_FINE_LOCATION);
		Location fix = new Location(LocationManager.GPS_PROVIDER);
		fix.setLatitude(lat);
		fix.setLongitude(lng);
		// The fix is stamped with the current time.
		fix.setTime(System.currentTimeMillis());
		shadowOf((LocationManager) RuntimeEnvironment.getApplication().getSystemService(Context.LOCATION_SERVICE))
				.setLastKnownLocation(LocationManager.GPS_PROVIDER, fix);
	}
}
