/*
 * Checks how the app starts and routes between screens. GuidePageActivity's five-page pager must
 * lead to TabMain, and a later start must skip the pages. TabMain's tabs must react both to taps
 * and to broadcasts on com.work.android.msg. AdActivity's carousel must auto-scroll with its dots
 * following. Each step idles the main looper so posted work and broadcasts arrive before the
 * assertions.
 */
package com.callanix.android;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.os.Looper;
import android.support.v4.view.ViewPager;
import android.view.KeyEvent;
import android.view.MotionEvent;
import android.view.View;
import android.widget.LinearLayout;

import com.callanix.android.ui.BindphoneActivity;
import com.callanix.android.ui.DemandActivity;
import com.callanix.server.ApiServer;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowLooper;

import java.util.concurrent.TimeUnit;

@RunWith(RobolectricTestRunner.class)
public class StartTest {

	@Test
	public void firstStartShowsTheGuideWhoseLastPageLeadsToTheTabsAndLaterStartsSkipIt() {
		GuidePageActivity guide = Robolectric.buildActivity(GuidePageActivity.class).setup().get();
		ViewPager pager = (ViewPager) guide.findViewById(R.id.viewPager);
		assertEquals(5, pager.getAdapter().getCount());
		// Index 4 is the last of the five pages. The pager may keep neighbouring pages as
		// children, so only the sure button that is visible gets clicked.
		pager.setCurrentItem(4);
		shadowOf(Looper.getMainLooper()).idle();
		for (int i = 0; i < pager.getChildCount(); i++) {
			View sure = pager.getChildAt(i).findViewById(R.id.guide_sure);
			if (sure.getVisibility() == View.VISIBLE) {
				sure.performClick();
			}
		}
		assertEquals(TabMain.class.getName(), shadowOf(guide).getNextStartedActivity().getComponent().getClassName());
		assertTrue(guide.isFinishing());

		// This second build comes after the first one finished the guide. It must start TabMain at
		// once and finish without any page being clicked.
		GuidePageActivity again = Robolectric.buildActivity(GuidePageActivity.class).setup().get();
		assertEquals(TabMain.class.getName(), shadowOf(again).getNextStartedActivity().getComponent().getClassName());
		assertTrue(again.isFinishing());
	}

	@Test
	public void eachBroadcastSwitchesTheTabItsSenderExpects() throws Exception {
		// The shared server is fetched first so it exists before TabMain and its hosted activities
		// send requests; the result is not used.
		ApiServer.shared();
		TabMain main = Robolectric.buildActivity(TabMain.class).setup().get();
		assertEquals("tab_home", main.getTabHost().getCurrentTabTag());
		main.findViewById(R.id.main_tab_publish).performClick();
		assertEquals(DemandActivity.class.getName(), shadowOf(main).getNextStartedActivity().getComponent().getClassName());

		// 6: the home page's search icon opens the find tab
		HomeActivity home = Robolectric.buildActivity(HomeActivity.class).create().get();
		home.findViewById(R.id.home_search).performClick();
		shadowOf(Looper.getMainLooper()).idle();
		assertEquals("tab_find", main.getTabHost().getCurrentTabTag());

		// 1: leaving the login without logging in goes back to the home tab
		main.findViewById(R.id.main_tab_me).performClick();
		assertEquals("tab_me", main.getTabHost().getCurrentTabTag());
		// The back key goes straight to onKeyDown on a separately built BindphoneActivity, and
		// main must move from tab_me back to tab_home.
		BindphoneActivity login = Robolectric.buildActivity(BindphoneActivity.class).setup().get();
		login.onKeyDown(KeyEvent.KEYCODE_BACK, new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK));
		shadowOf(Looper.getMainLooper()).idle();
		assertEquals("tab_home", main.getTabHost().getCurrentTabTag());

		// 4 (service closed) and 5 (job published) also show the home tab
		for (int msg : new int[] {4, 5}) {
			main.findViewById(R.id.main_tab_find).performClick();
			main.sendBroadcast(new Intent("com.work.android.msg").putExtra("msg", msg));
			shadowOf(Looper.getMainLooper()).idle();
			assertEquals("tab_home", main.getTabHost().getCurrentTabTag());
		}
	}

	@Test
	public void carouselScrollsAndItsDotsFollow() {
		AdActivity ad = Robolectric.buildActivity(AdActivity.class).setup().get();
		ViewPager pager = (ViewPager) ad.findViewById(R.id.ad_view);
		LinearLayout dots = (LinearLayout) ad.findViewById(R.id.ad_points);
		// The carousel starts at item 2000 with dot 0 white. After 4000 ms of looper time it must
		// be one item further on, at 2001, with dot 1 white.
		assertEquals(2000, pager.getCurrentItem());
		assertDot(dots, 0);
		ShadowLooper.idleMainLooper(4000, TimeUnit.MILLISECONDS);
		assertEquals(2001, pager.getCurrentItem());
		assertDot(dots, 1);
		// A DOWN event with no UP must hold the carousel still: 8000 more ms of looper time leave
		// it at 2001.
		ad.findViewById(R.id.ad_view).dispatchTouchEvent(MotionEvent.obtain(0, 0, MotionEvent.ACTION_DOWN, 10, 10, 0));
		ShadowLooper.idleMainLooper(8000, TimeUnit.MILLISECONDS);
		assertEquals(2001, pager.getCurrentItem());
	}

	/**
	 * Each dot's background is identified by the resource it was created from: point_white at
	 * index white, point_gray at every other index.
	 */
	private static void assertDot(LinearLayout dots, int white) {
		for (int i = 0; i < dots.getChildCount(); i++) {
			int res = shadowOf(dots.getChildAt(i).getBackground()).getCreatedFromResId();
			assertEquals(i == white ? R.drawable.point_white : R.drawable.point_gray, res);
		}
	}
}
