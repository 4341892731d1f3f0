/*
 * Runs a first-launch guide, which is skipped when the "isfirst" flag in the "config" preferences
 * is already false; in that case the activity jumps straight to TabMain. Otherwise initView
 * inflates five pages, each with its own background, and feeds them to a ViewPager through
 * viewpagerAdapter, which serves the prebuilt views from viewLists. Tapping the skip text on the
 * first four pages, or the confirm text on the last page, saves "isfirst" as false and then opens
 * TabMain. initListener has to run after initView, because it uses the view fields that the loop
 * in initView fills in.
 */
package com.callanix.android;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.support.v4.view.PagerAdapter;
import android.support.v4.view.ViewPager;
import android.support.v4.view.ViewPager.OnPageChangeListener;
import android.view.LayoutInflater;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.TextView;
import android.widget.LinearLayout;

import java.util.ArrayList;
import java.util.List;

public class GuidePageActivity extends Activity {
	private ViewPager viewPager = null;
	private List<View> viewLists = new ArrayList<View>();
	/**
	 * Reassigned for every inflated page, so once initView has finished it refers to the fifth
	 * page's confirm text, which is the view initListener attaches its handler to.
	 */
	private TextView guide_sure;
	private Button insertBtn = null;
	/**
	 * Also reassigned for every page, so after the loop it refers to the fifth page's skip text,
	 * which case 4 made invisible.
	 */
	private TextView intentH;
	/**
	 * Must agree with the cases 0 to 4 of the switch in initView; a page with a higher index would
	 * match no case and keep the layout's defaults.
	 */
	private int pageSize = 5;
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		/*引导页只在第一次启动时显示*/
		if (!getSharedPreferences("config", Context.MODE_PRIVATE).getBoolean("isfirst", true)) {
			startActivity(new Intent(this, TabMain.class));
			finish();
			return;
		}
		setContentView(R.layout.guide_page_layout);
		
		// The order matters: initListener dereferences guide_sure and intentH, which stay null
		// until initView assigns them.
		initView();
		initListener();
	}

	private void initView(){
		viewPager = (ViewPager) findViewById(R.id.viewPager);
		for (int i = 0; i < pageSize; i++) {
			// Inflated with no parent; the view is attached to the pager only later, in
			// instantiateItem.
			View view = LayoutInflater.from(this).inflate(R.layout.page, null);
			LinearLayout layout = (LinearLayout) view
					.findViewById(R.id.linearLayout);
			intentH = (TextView) view.findViewById(R.id.intentH_iv);
			guide_sure = (TextView)view.findViewById(R.id.guide_sure);
			// Cases 0 to 3 each give the page's skip text the same handler and differ only in
			// background; case 4 swaps the skip text for the confirm text.
			switch (i) {
			case 0:
				intentH.setOnClickListener(new OnClickListener() {						
					@Override
					public void onClick(View v) {
						System.out.println("test");
						SharedPreferences prefs = GuidePageActivity.this.getSharedPreferences("config",Context.MODE_PRIVATE);
    					SharedPreferences.Editor editor = prefs.edit();
    					// commit writes synchronously, so the flag is stored before TabMain
    					// starts, and the next launch takes the early exit in onCreate.
    					editor.putBoolean("isfirst", false);
    					editor.commit();
						Intent intent = new Intent();
						intent.setClass(GuidePageActivity.this, TabMain.class);
						startActivity(intent);
						finish();
					}
				});
				layout.setBackgroundResource(R.drawable.guide1);
				break;
			case 1:
				intentH.setOnClickListener(new OnClickListener() {						
					@Override
					public void onClick(View v) {
						System.out.println("test");
						SharedPreferences prefs = GuidePageActivity.this.getSharedPreferences("config",Context.MODE_PRIVATE);
    					SharedPreferences.Editor editor = prefs.edit();
    					editor.putBoolean("isfirst", false);
    					editor.commit();
						Intent intent = new Intent();
						intent.setClass(GuidePageActivity.this, TabMain.class);
						startActivity(intent);
						finish();
					}
				});
				layout.setBackgroundResource(R.drawable.guide2);
				break;
			case 2:
				intentH.setOnClickListener(new OnClickListener() {						
					@Override
					public void onClick(View v) {
						System.out.println("test");
						SharedPreferences prefs = GuidePageActivity.this.getSharedPreferences("config",Context.MODE_PRIVATE);
    					SharedPreferences.Editor editor = prefs.edit();
    					editor.putBoolean("isfirst", false);
    					editor.commit();
						Intent intent = new Intent();
						intent.setClass(GuidePageActivity.this, TabMain.class);
						startActivity(intent);
						finish();
					}
				});
				layout.setBackgroundResource(R.drawable.guide3);
				break;

			case 3:
				intentH.setOnClickListener(new OnClickListener() {						
					@Override
					public void onClick(View v) {
						System.out.println("test");
						SharedPreferences prefs = GuidePageActivity.this.getSharedPreferences("config",Context.MODE_PRIVATE);
    					SharedPreferences.Editor editor = prefs.edit();
    					editor.putBoolean("isfirst", false);
    					editor.commit();
						Intent intent = new Intent();
						intent.setClass(GuidePageActivity.this, TabMain.class);
						startActivity(intent);
						finish();
					}
				});
				layout.setBackgroundResource(R.drawable.guide4);
				break;
			case 4:
				intentH.setVisibility(View.INVISIBLE);
				guide_sure.setVisibility(View.VISIBLE);
				layout.setBackgroundResource(R.drawable.guide5);
				break;
			}
			viewLists.add(view);
			// Runs once per loop pass, and each time the adapter's count has grown by one; after
			// the fifth pass the pager shows all five pages.
			viewPager.setAdapter(viewpagerAdapter);
		}
	}

	private void initListener() {
		// All three callbacks are empty, so page changes trigger no action.
		viewPager.setOnPageChangeListener(new OnPageChangeListener() {
			@Override
			public void onPageSelected(int position) {
			}

			@Override
			public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {
			}

			@Override
			public void onPageScrollStateChanged(int state) {
			}
		});
		
		 // Takes effect only on the last page, since guide_sure refers to that page's view here.
		 guide_sure.setOnClickListener(new OnClickListener() {						
				@Override
				public void onClick(View v) {
					SharedPreferences prefs = GuidePageActivity.this.getSharedPreferences("config",Context.MODE_PRIVATE);
					SharedPreferences.Editor editor = prefs.edit();
					editor.putBoolean("isfirst", false);
					editor.commit();
					Intent intent = new Intent();
					intent.setClass(GuidePageActivity.this, TabMain.class);
					startActivity(intent);
					finish();
				}
			});
		 // Replaces the listener set in the switch on the last page's skip text, a view that is
		 // already invisible.
		 intentH.setOnClickListener(new OnClickListener() {						
				@Override
				public void onClick(View v) {
					System.out.println("test");
					SharedPreferences prefs = GuidePageActivity.this.getSharedPreferences("config",Context.MODE_PRIVATE);
					SharedPreferences.Editor editor = prefs.edit();
					editor.putBoolean("isfirst", false);
					editor.commit();
					Intent intent = new Intent();
					intent.setClass(GuidePageActivity.this, TabMain.class);
					startActivity(intent);
					finish();
				}
			});
	}
	// 适配器
	@SuppressWarnings("deprecation")
	PagerAdapter viewpagerAdapter = new PagerAdapter() {

		@Override
		public boolean isViewFromObject(View view, Object object) {
			// Keys are the page views themselves, so comparing identity is enough.
			return view == object;
		}

		@Override
		public int getCount() {
			return viewLists.size();
		}

		@Override
		public void destroyItem(ViewGroup container, int position, Object object) {
			// Detaches the prebuilt view without discarding it, so it can be added back when the
			// user pages back to it.
			container.removeView(viewLists.get(position));
		}

		@Override
		public Object instantiateItem(ViewGroup container, int position) {
			// Re-adds the same stored instance each time and returns it as the page key that
			// isViewFromObject checks.
			container.addView(viewLists.get(position));
			return viewLists.get(position);
		}

	};

}
