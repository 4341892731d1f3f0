/*
 * Shows a banner of four remote images in an auto-scrolling pager, with a row of dot indicators
 * that marks the image on screen. onCreate runs initView, initPoints and initPoster in that order
 * because the dots and the pager adapter read imgs, pointViews and count, which must exist first.
 * The adapter reports a near-endless page count and maps every page position to an image and a dot
 * with position % count. Auto-scroll runs between onResume and onPause and pauses while a finger
 * is down on the pager.
 */
package com.callanix.android;

import android.app.Activity;
import android.os.Bundle;
import android.support.v4.view.PagerAdapter;
import android.support.v4.view.ViewPager;
import android.util.DisplayMetrics;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.Toast;

import com.lidroid.xutils.BitmapUtils;
import com.callanix.android.widget.AutoScrollViewPager;

import java.util.LinkedList;
import java.util.List;

public class AdActivity extends Activity {

	private AutoScrollViewPager adView;
	/**
	 * Raw pager position last selected, not reduced by count; only initPoints reads it, so at
	 * start dot 0 is white.
	 */
	private int index = 0;
	/**
	 * Must equal both the number of URLs in imgs and the number of dots, because every modulo in
	 * this class uses it and imgs.get(position % count) would throw if imgs were shorter.
	 */
	private int count = 4;
	/**
	 * Passed to setInterval as the auto-scroll interval.
	 */
	private int ad_time = 4000;
	private BitmapUtils uBitmap;
	private List<String> imgs;
	private List<ImageView> pointViews;
	private LinearLayout adPoints;

	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.ad);

		initView();
		initPoints();
		initPoster();

	}

	private void initView() {
		adView = (AutoScrollViewPager) this.findViewById(R.id.ad_view);
		adPoints = (LinearLayout) this.findViewById(R.id.ad_points);
		imgs = new LinkedList<String>();
		pointViews = new LinkedList<ImageView>();

		// Loads images into views and caches them under the app's cache directory; the adapter's
		// instantiateItem relies on it.
		uBitmap = new BitmapUtils(this, this.getCacheDir().getPath(),
				1024, 1024);

		imgs.add("http://img-host.example/_c_fyNaBFJhvjmbbBv9UueKYTefUL7mn5KSDL_oc1VK-58=.jpg");
		imgs.add("http://up.qqjia.com/z/09/tu9880_6.jpg");
		imgs.add("http://img4.duitang.com/uploads/item/201203/27/20120327143439_nAixV.jpeg");
		imgs.add("http://img2.mtime.cn/up/103/1486103/B966D993-9C13-4417-9E6A-F84A85CEC170_o.jpg");
	}

	private void initPoints() {

		final LinearLayout.LayoutParams lp = new LinearLayout.LayoutParams(
				LinearLayout.LayoutParams.WRAP_CONTENT,
				LinearLayout.LayoutParams.WRAP_CONTENT);
		// Margins are raw pixels, and this one params object is shared by every dot.
		lp.setMargins(8, 15, 8, 15);

		for (int i = 0; i < count; i++) {
			ImageView point = new ImageView(this);
			// With index 0 this is true only for i == 0, so the first dot starts white.
			if (i == index % count) {
				point.setBackgroundResource(R.drawable.point_white);
			} else {
				point.setBackgroundResource(R.drawable.point_gray);
			}
			point.setLayoutParams(lp);
			pointViews.add(point);
			adPoints.addView(point);
		}
	}

	private void initPoster() {
		// Banner height is half the screen width, e.g. a 1080 px wide screen gives a 540 px tall
		// banner.
		FrameLayout.LayoutParams params = new FrameLayout.LayoutParams(
				FrameLayout.LayoutParams.FILL_PARENT,
				getScreen(this).widthPixels / 2);

		adView.setLayoutParams(params);
		adView.setAdapter(new PosterPagerAdapter());
		// Starts at page 4 * 500 = 2000; 2000 % 4 is 0, so the first image matches the white dot
		// and there are pages to swipe back to.
		adView.setCurrentItem(count * 500);
		adView.setInterval(ad_time);
		adView.setOnPageChangeListener(new PosterPageChange());
		adView.setSlideBorderMode(AutoScrollViewPager.SLIDE_BORDER_MODE_CYCLE);
		// Down stops auto-scroll and up or move restarts it; returning false lets the pager still
		// handle swipes and the images still receive clicks.
		adView.setOnTouchListener(new View.OnTouchListener() {
			public boolean onTouch(View v, MotionEvent event) {
				switch (event.getAction()) {
				case MotionEvent.ACTION_DOWN:
					adView.stopAutoScroll();
					break;
				case MotionEvent.ACTION_UP:
					adView.startAutoScroll();
					break;
				case MotionEvent.ACTION_MOVE:
					adView.startAutoScroll();
					break;

				default:
					break;
				}
				return false;
			}
		});
	}

	/**
	 * 获取屏幕尺寸
	 */
	public DisplayMetrics getScreen(Activity act) {
		DisplayMetrics dm = new DisplayMetrics();
		act.getWindowManager().getDefaultDisplay().getMetrics(dm);
		return dm;
	}

	/**
	 * Holds the image index 0..count-1 rather than the raw page, so the toast shows which of the
	 * four images was clicked.
	 */
	class PosterClickListener implements View.OnClickListener {

		private int position;

		public PosterClickListener(int position) {
			this.position = position;
		}

		public void onClick(View v) {
			adView.stopAutoScroll();
			Toast.makeText(AdActivity.this, "当前点击的是：" + position, Toast.LENGTH_SHORT).show();
		}

	}

	class PosterPageChange implements ViewPager.OnPageChangeListener {

		public void onPageScrollStateChanged(int state) {

		}

		public void onPageScrolled(int position, float positionOffset,
				int positionOffsetPixels) {
		}

		/**
		 * Clears every dot to gray, then whitens the one for this page, e.g. page 2005 gives 2005
		 * % 4 = 1, the second dot.
		 */
		public void onPageSelected(int position) {
			index = position;
			for (int i = 0; i < count; i++) {
				pointViews.get(i).setBackgroundResource(R.drawable.point_gray);
			}
			pointViews.get(position % count).setBackgroundResource(
					R.drawable.point_white);

		}

	}

	class PosterPagerAdapter extends PagerAdapter {

		/**
		 * Integer.MAX_VALUE makes the banner practically endless; content repeats every count
		 * pages.
		 */
		public int getCount() {
			return Integer.MAX_VALUE;
		}

		public boolean isViewFromObject(View v, Object object) {
			return v == object;
		}

		/**
		 * Builds a fresh ImageView per page; it must be added to the container and returned, since
		 * isViewFromObject and destroyItem identify the page by this view.
		 */
		public Object instantiateItem(ViewGroup container, int position) {
			ImageView imageView = new ImageView(AdActivity.this);
			imageView.setAdjustViewBounds(true);
			imageView.setScaleType(ImageView.ScaleType.CENTER_CROP);
			android.view.ViewGroup.LayoutParams params;
			params = new FrameLayout.LayoutParams(
					android.view.ViewGroup.LayoutParams.FILL_PARENT,
					android.view.ViewGroup.LayoutParams.WRAP_CONTENT);
			imageView.setLayoutParams(params);
			uBitmap.display(imageView, imgs.get(position % count));
			container.addView(imageView);

			imageView.setOnClickListener(new PosterClickListener(position
					% count));

			return imageView;
		}

		public void destroyItem(ViewGroup container, int position, Object object) {
			// Removes the view instantiateItem added, so only the pages the pager keeps alive stay
			// attached.
			container.removeView((View) object);
		}

	}

	protected void onResume() {
		super.onResume();
		// Auto-scroll runs only while the screen is in the foreground.
		adView.startAutoScroll();
	}

	protected void onPause() {
		super.onPause();
		adView.stopAutoScroll();
	}

}
