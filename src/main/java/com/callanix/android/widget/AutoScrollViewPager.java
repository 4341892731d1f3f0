/*
 * A ViewPager that moves forward one page per interval with a task that reposts itself on the
 * constructing thread's handler. The chain stops by itself when there is no adapter, when there is
 * one page or none, or when the last page is reached outside cycle mode.
 */
package com.callanix.android.widget;

import android.content.Context;
import android.os.Handler;
import android.support.v4.view.PagerAdapter;
import android.support.v4.view.ViewPager;
import android.util.AttributeSet;

/**
 * 自动翻页的ViewPager: startAutoScroll后每隔interval毫秒翻到下一页, stopAutoScroll停止
 */
public class AutoScrollViewPager extends ViewPager {
	/** 到最后一页时停止 */
	public static final int SLIDE_BORDER_MODE_NONE = 0;
	/** 到最后一页时回到第一页 */
	public static final int SLIDE_BORDER_MODE_CYCLE = 1;
	/**
	 * The default is 1.5 seconds. A new value takes effect at the next repost.
	 */
	private long interval = 1500;
	private int slideBorderMode = SLIDE_BORDER_MODE_NONE;
	private final Handler handler = new Handler();
	private final Runnable scrollTask = new Runnable() {
		public void run() {
			if (scrollOnce()) {
				handler.postDelayed(this, interval);
			}
		}
	};

	public AutoScrollViewPager(Context context, AttributeSet attrs) {
		super(context, attrs);
	}

	public void setInterval(long interval) {
		this.interval = interval;
	}

	public void setSlideBorderMode(int slideBorderMode) {
		this.slideBorderMode = slideBorderMode;
	}

	public void startAutoScroll() {
		// Removing the task first keeps repeated starts from running two chains at once.
		handler.removeCallbacks(scrollTask);
		handler.postDelayed(scrollTask, interval);
	}

	public void stopAutoScroll() {
		handler.removeCallbacks(scrollTask);
	}

	private boolean scrollOnce() {
		PagerAdapter adapter = getAdapter();
		if (adapter == null || adapter.getCount() <= 1) {
			// Returning false ends the chain, and only startAutoScroll starts it again.
			return false;
		}
		int next = getCurrentItem() + 1;
		if (next < adapter.getCount()) {
			setCurrentItem(next, true);
		} else if (slideBorderMode == SLIDE_BORDER_MODE_CYCLE) {
			// The jump back to the first page is not animated.
			setCurrentItem(0, false);
		} else {
			return false;
		}
		return true;
	}
}
