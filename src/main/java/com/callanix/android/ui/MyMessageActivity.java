/*
 * Lists the user's messages page by page. Each request posts tel and token from mApplication plus
 * a zero-based page number to Constants.URL_MY_MSG, and the handler parses the reply into
 * MyMessageData. The first load replaces mData and builds the adapter and listeners. Once the
 * scroll listener sees the last row and scrolling stops, it raises page and sets isFoot, and the
 * next reply is appended to mData and handed to the existing adapter. Tapping a row opens
 * UserAboutActivity with a detail link built from that message's rId. nodata is made visible when
 * there is nothing to list or the status is not "0010".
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
import com.callanix.android.BaseActivity;
import com.callanix.android.Constants;
import com.callanix.android.R;
import com.callanix.android.adapter.MyMessageAdapter;
import com.callanix.android.domain.MyMessageData;
import com.callanix.android.domain.MyMessageTarget;

import java.util.List;

public class MyMessageActivity extends BaseActivity {
	private ListView message_lv;
	private MyMessageAdapter adapter;
	private List<MyMessageTarget> mData;
	private TextView nodata;// 没数据了
	/**
	 * Zero-based page index sent as "page". Only the scroll listener raises it, and nothing resets
	 * it.
	 */
	private int page = 0;// 分页
	/**
	 * True while the next reply is a page to append. onScroll sets it, and toAdapter clears it
	 * after an append.
	 */
	private boolean isFoot = false;
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_mymessage);
		initView();
		// The first request asks for page 0 with isFoot false, so its reply replaces the list
		// instead of extending it.
		setData(page);

	}

	private void initView() {
		message_lv = (ListView) findViewById(R.id.message_lv);
		nodata = (TextView) findViewById(R.id.nodata);
	}

	private void setData(int page) {
		// The final argument 1 matches the getNetMark() case that the handler parses.
		postForData(handler, Constants.URL_MY_MSG,
				messageParams(page), 1);

	}

	private RequestParams messageParams(int page) {
		RequestParams params = new RequestParams();
		params.put("tel", mApplication.getTel());
		params.put("token", mApplication.getToken());
		params.put("page", page);
		return params;
	}

	private Handler handler = new Handler() {
		public void handleMessage(android.os.Message msg) {
			super.handleMessage(msg);
			Bundle bundle = null;
			switch (msg.what) {
			// what 1 is a reply to parse; 2 and 3 show the "error" or "failure" string from the
			// message bundle.
			case 1:
				switch (getNetMark()) {
				case 1:
					Gson gson = new Gson();
					// Every pair of adjacent double quotes becomes the literal null, so a field
					// such as "x":"" reaches Gson as "x":null.
					String sInfo = getResultStr().replaceAll("\"\"", "null");
					Log.d("MessageActivity", sInfo);
					MyMessageData messageData;
					try {
						messageData = gson.fromJson(sInfo, MyMessageData.class);
					} catch (JsonSyntaxException e) {
						Toast.makeText(MyMessageActivity.this, "后台数据异常", Toast.LENGTH_SHORT).show();
						break;
					}
					// Gson returns null for a blank body, and a missing status field leaves
					// getStatus null; both cases show a data error instead of failing on equals.
					if (messageData == null || messageData.getStatus() == null) {
						Toast.makeText(MyMessageActivity.this, "后台数据异常", Toast.LENGTH_SHORT).show();
						break;
					}
					// Only status "0010" carries messages; any other status shows the empty view.
					if (messageData.getStatus().equals("0010")) {
						// On an append, for example with 10 rows already loaded and 5 returned,
						// mData grows to 15 and toAdapter passes the same list to the adapter.
						if (isFoot) {// 如果是加载
							List<MyMessageTarget> pageData = messageData
									.getTarget();
							if (pageData != null && pageData.size() > 0) {// 如果有数据
								int size = pageData.size();
								for (int i = 0; i < size; i++) {
									mData.add(pageData.get(i));
								}
								if (mData.size() == 0) {// 数据为空提示
									nodata.setVisibility(View.GONE);
									nodata.setVisibility(View.VISIBLE);
									break;
								}
								toAdapter();
								// 适配器
							} else {// 没有数据更新
								if (mData.size() == 0) {// 数据为空提示
									nodata.setVisibility(View.GONE);
									nodata.setVisibility(View.VISIBLE);
								}
							}
						} else {
							// The first page replaces mData with the reply's list, which can be
							// null and is checked below.
							mData = messageData.getTarget();
							if (mData != null) {
								if (mData.size() == 0) {// 数据为空提示
									nodata.setVisibility(View.GONE);
									nodata.setVisibility(View.VISIBLE);
									break;
								} else {
									nodata.setVisibility(View.VISIBLE);
									nodata.setVisibility(View.GONE);
									toAdapter();
								}
							} else {
								nodata.setVisibility(View.GONE);
								nodata.setVisibility(View.VISIBLE);
							}
						}
					} else {// 显示提示信息 没有数据
						nodata.setVisibility(View.GONE);
						nodata.setVisibility(View.VISIBLE);
					}
				}
				break;
			case 2:
				bundle = msg.getData();
				Toast.makeText(MyMessageActivity.this.getApplicationContext(),
						bundle.getString("error"), Toast.LENGTH_SHORT).show();
				break;
			case 3:
				bundle = msg.getData();
				Toast.makeText(MyMessageActivity.this.getApplicationContext(),
						bundle.getString("failure"), Toast.LENGTH_SHORT).show();
				break;
			default:
				break;
			}
		}
	};

	private void toAdapter() {
		if (isFoot) {/* 如果是加载 */
			// Appends reuse the adapter created on the first load. Clearing isFoot means only the
			// next scroll to the bottom can start another append.
			adapter.setData(mData);
			isFoot = false;
		} else {
			// The adapter and the click and scroll listeners are attached only once a first page
			// with rows has arrived.
			adapter = new MyMessageAdapter(this, mData);
			message_lv.setAdapter(adapter);
			message_lv.setOnItemClickListener(itemListener);
			message_lv.setOnScrollListener(scrollListener);
		}
	}

	AdapterView.OnItemClickListener itemListener = new AdapterView.OnItemClickListener() {

		@Override
		public void onItemClick(AdapterView<?> parent, View view,
				int position, long id) {
			Intent intent = new Intent(MyMessageActivity.this,
					UserAboutActivity.class);
			intent.putExtra("title", "系统消息");
			intent.putExtra("links",
					Constants.URL_MSG_DETAIL
							+ mData.get(position).getrId());
			startActivity(intent);
		}

	};

	public void back(View view) {
		this.finish();
	}

	AbsListView.OnScrollListener scrollListener = new AbsListView.OnScrollListener() {

		private boolean isLast = false;

		@Override
		public void onScrollStateChanged(AbsListView view, int scrollState) {
			// Reaching the bottom starts a load only when scrolling stops. On SCROLL_STATE_IDLE,
			// page goes up by one (0 to 1 the first time) and the next page is requested. isLast
			// is reset so that later idle states do not fetch again until onScroll sees the end.
			if (isLast) {
				if (scrollState == AbsListView.OnScrollListener.SCROLL_STATE_IDLE) {
					page = page + 1;
					// 下拉到空闲时，且最后一个item的数等于数据总数时，进行更新
					setData(page);
					isLast = false;
				}
			}

		}

		@Override
		public void onScroll(AbsListView view, int firstVisibleItem,
				int visibleItemCount, int totalItemCount) {
			// The last visible row is the final item when, for example, 5 (first visible) plus 8
			// (visible count) equals 13 (total). An empty list, with a total of 0, is ignored so
			// that no append starts.
			if (firstVisibleItem + visibleItemCount == totalItemCount) {
				if (totalItemCount > 0) {
					isLast = true;
					isFoot = true;
				}
			}
		}
	};
}
