/*
 * Shows a paged list of groups fetched from Constants.URL_FINDGROUP, and opening a row starts
 * GroupInfoActivity with that item's gNO as the "id" extra. onCreate sets up the IM kit and
 * requests page 0. The scroll listener requests the next page once the last row has been seen and
 * scrolling stops. handler parses each reply with Gson, and the shared isFoot flag decides the
 * next step: it either replaces mData and builds a new adapter, or appends the page to mData and
 * refreshes the adapter it already has. toAdapter clears isFoot after an append.
 */
package com.callanix.android.ui;

import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.util.Log;
import android.view.View;
import android.widget.AbsListView;
import android.widget.AdapterView;
import android.widget.ListView;
import android.widget.TextView;
import android.widget.Toast;

import com.google.gson.Gson;
import com.google.gson.JsonSyntaxException;
import com.loopj.android.http.RequestParams;
import com.yuntongxun.eckitimdemo.core.DemoDataConstance;
import com.yuntongxun.eckitimdemo.core.SDKCoreHelper;
import com.yuntongxun.eckitimdemo.customrovider.CustomUIAndActionManager;
import com.yuntongxun.kitsdk.ECDeviceKit;
import com.callanix.android.BaseActivity;
import com.callanix.android.Constants;
import com.callanix.android.R;
import com.callanix.android.adapter.FindGroupAdapter;
import com.callanix.android.domain.FindGroupData;
import com.callanix.android.domain.FindGroupTarget;

import java.util.List;

public class FindGroupActivity extends BaseActivity {
	private FindGroupAdapter adapter;
	private ListView findworker_lv;
	private List<FindGroupTarget> mData;
	private TextView nodata;
	/**
	 * Zero-based page index sent with each request; only the scroll listener moves it on, by one
	 * per load-more.
	 */
	private int page = 0;
	/**
	 * Set by onScroll when the last row is in view and cleared by toAdapter after an append; while
	 * it is true, handler appends a reply to mData instead of replacing the list.
	 */
	private boolean isFoot = false;
	AdapterView.OnItemClickListener itemListener = new AdapterView.OnItemClickListener() {

		@Override
		public void onItemClick(AdapterView<?> parent, View view,
				int position, long id) {
			Intent intent = new Intent(FindGroupActivity.this,GroupInfoActivity.class);
			// position indexes mData directly, which works because the adapter is built on that
			// same list object.
			intent.putExtra("id", mData.get(position).getgNO());
			startActivity(intent);
		}
	};
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_findworker);
		//IM相关
		ECDeviceKit.init(DemoDataConstance.USERID, getApplicationContext(),
				SDKCoreHelper.getInstance());
		// The IM kit and its custom UI are set up before the first list request goes out.
		CustomUIAndActionManager.initCustomUI();
		initView();
		// Only the first page is requested here; every later page comes from scrollListener.
		setData(0);
	}

	private void initView() {
		findworker_lv = (ListView) findViewById(R.id.findworker_lv);
		nodata = (TextView) findViewById(R.id.nodata);
		// Installing this listener is what makes load-more work; the item click listener is
		// attached later, when the first adapter is created.
		findworker_lv.setOnScrollListener(scrollListener);
	}
	/**
	 * 推荐群组列表
	 */
	private void setData(int page) {
		postForData(
				handler,
				Constants.URL_FINDGROUP,
				findGroupParams(page), 1);
	}

	/**
	 * Each request sends the stored tel, token and cityId plus the page index, so the third
	 * load-more sends page=3.
	 */
	private RequestParams findGroupParams(int page) {
		RequestParams params = new RequestParams();
		params.put("tel", mApplication.getTel());
		params.put("token", mApplication.getToken());
		params.put("page", page);
		params.put("cityId", mApplication.getCityid());
		return params;
	}

	
	AbsListView.OnScrollListener scrollListener = new AbsListView.OnScrollListener() {
		// Set by onScroll and cleared only after a load-more has been started.
		boolean isLast = false;

		@Override
		public void onScrollStateChanged(AbsListView view, int scrollState) {
			// Waiting for SCROLL_STATE_IDLE sends one request when scrolling stops, not one for
			// every onScroll callback.
			if (isLast && scrollState == AbsListView.OnScrollListener.SCROLL_STATE_IDLE) {
				page = page + 1;
				setData(page);
				isLast = false;
			}
		}

		@Override
		public void onScroll(AbsListView view, int firstVisibleItem,
				int visibleItemCount, int totalItemCount) {
			// True when the visible window ends at the last item, e.g. first 8 + visible 5 ==
			// total 13; the totalItemCount > 0 check stops an empty list from counting as reaching
			// the end.
			if ((firstVisibleItem + visibleItemCount) == totalItemCount
					&& totalItemCount > 0) {
				isLast = true;
				isFoot = true;
			}
		}
	};


	private Handler handler = new Handler() {

		@Override
		public void handleMessage(Message msg) {
			super.handleMessage(msg);
			switch (msg.what) {
			case 1:
				// Only net mark 1 is processed; any other value leaves the list unchanged.
				switch (getNetMark()) {
				case 1:
					Gson gson = new Gson();
					// Every pair of adjacent double quotes is turned into null, so {"a":""}
					// becomes {"a":null} and empty strings parse as null fields.
					String sInfo=getResultStr().replaceAll("\"\"", "null");
					Log.d("FindWorkerActivity", sInfo);// 调试用
					FindGroupData findGroupData;
					try {
						// A malformed body throws JsonSyntaxException and an empty body gives
						// null; both show the same toast and stop.
						findGroupData = gson.fromJson(sInfo, FindGroupData.class);
					} catch (JsonSyntaxException e) {
						Toast.makeText(FindGroupActivity.this, "后台数据异常", Toast.LENGTH_LONG).show();
						return;
					}
					if (findGroupData == null) {
						Toast.makeText(FindGroupActivity.this, "后台数据异常", Toast.LENGTH_LONG).show();
						return;
					}else{
						// Only status "0010" fills the list; any other status hides the list and
						// shows the nodata view.
						if (findGroupData.getStatus().equals("0010")) {
							if (isFoot) {
								List<FindGroupTarget> pageData = findGroupData.getTarget();
								// An empty or missing page keeps the current list and shows nodata
								// only if mData is still empty.
								if (pageData != null&&pageData.size()>0) {
									int list_size = pageData.size();
									for (int i = 0; i < list_size; i++) {
										mData.add(pageData.get(i));
									}
									if (mData.size() == 0) {
										findworker_lv.setVisibility(View.GONE);
										nodata.setVisibility(View.VISIBLE);
									}else{
										toAdapter();
									}
								}else{
									if (mData.size() == 0) {
										findworker_lv.setVisibility(View.GONE);
										nodata.setVisibility(View.VISIBLE);
									}
								}
							}else{
								// A fresh reply replaces mData with the parsed list, so later
								// appends go into the same list object the adapter holds.
								mData = findGroupData.getTarget();
								if (mData !=null) {
									if (mData.size()==0) {
										findworker_lv.setVisibility(View.GONE);
										nodata.setVisibility(View.VISIBLE);
									}else{
										findworker_lv.setVisibility(View.VISIBLE);
										nodata.setVisibility(View.GONE);
										toAdapter();
									}
								}else{
									findworker_lv.setVisibility(View.GONE);
									nodata.setVisibility(View.VISIBLE);
								}
							}
						}else{
							findworker_lv.setVisibility(View.GONE);
							nodata.setVisibility(View.VISIBLE);
						}
					}
					break;
				default:
					break;
				}
				break;
			// Messages 2 and 3 take their toast text from the "error" and "failure" bundle keys.
			case 2:
				Toast.makeText(getApplicationContext(),
						msg.getData().getString("error"), Toast.LENGTH_SHORT)
						.show();
				break;
			case 3:
				Toast.makeText(getApplicationContext(),
						msg.getData().getString("failure"), Toast.LENGTH_SHORT)
						.show();
				break;
			default:
				break;
			}
		}

	};

	/**
	 * For an append it passes the grown list to the existing adapter and clears isFoot, so the
	 * next plain reply rebuilds the list. Otherwise it creates the adapter, attaches it and
	 * connects item clicks.
	 */
	private void toAdapter() {
		if (isFoot) {
			adapter.setData(mData);
			isFoot = false;
		}else{
			adapter = new FindGroupAdapter(this, mData);
			findworker_lv.setAdapter(adapter);
			findworker_lv.setOnItemClickListener(itemListener);
		}
	}
}
