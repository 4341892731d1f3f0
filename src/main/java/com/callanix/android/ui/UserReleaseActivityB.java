/*
 * Shows the signed-in user's entries from URL_USER_RELEASEB as a paged, read-only list whose rows
 * open the job detail screen. Requests carry tel, token and page and go out through postForData,
 * and replies reach processingData through myhandler. Scrolling to the last row raises page and
 * sets isFoot, so the next reply is appended to mData rather than replacing it. The reply status
 * is an int, and only 0 fills the list, while any other value hides the list and shows the no-data
 * text. An OK result from the detail screen reloads from page 0.
 */
package com.callanix.android.ui;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.util.Log;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AbsListView;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;
import android.widget.Toast;

import com.google.gson.Gson;
import com.google.gson.JsonSyntaxException;
import com.loopj.android.http.RequestParams;
import com.callanix.android.BaseActivity;
import com.callanix.android.Constants;
import com.callanix.android.R;
import com.callanix.android.domain.UserReleaseDataB;
import com.callanix.android.domain.UserReleaseTargetB;

import java.util.List;

@SuppressLint("HandlerLeak")
public class UserReleaseActivityB extends BaseActivity {
	private static final String TAG = UserReleaseActivityB.class.getSimpleName();
	private TextView user_collect_title;
	private ListView list;// 列表控件
	private TextView nodata;// 页面没数据的显示
	/**
	 * The rows loaded so far. A first-page reply replaces this list, later pages are appended to
	 * it, and item clicks index into it.
	 */
	private List<UserReleaseTargetB> mData;// 数据
	private UserCollectAdapter adapter;// 适配器
	private ImageView back_img;// 返回按钮

	private static final int USER_COLLECT = 0;// 获取用户工作列表
	private static final int DELETE = 1;// 用户删除
	/**
	 * Set whenever the last row is visible. While it is true, the next list reply is merged into
	 * mData, and toAdapter clears the flag.
	 */
	private boolean isFoot = false;// 标记是否到底部

	/**
	 * Zero-based page sent with each request. It is raised on each bottom scroll and reset to 0 on
	 * reload.
	 */
	private int page = 0;// 表示从第几页开始读取

	@Override
	protected void onCreate(Bundle savedInstanceState) {

		super.onCreate(savedInstanceState);

		setContentView(R.layout.user_release);
		initView();
		// 请求从第0页获取数据
		setData(0);
	}

	/** 请求指定页的数据 **/
	private void setData(int page) {
		// USER_COLLECT is the mark processingData checks. No other reply is handled.
		postForData(myhandler, Constants.URL_USER_RELEASEB, collectParams(page), USER_COLLECT);
	}

	private RequestParams collectParams(int page) {
		RequestParams params = new RequestParams();

		params.put("tel", mApplication.getTel());
		params.put("token", mApplication.getToken());
		params.put("page", page);
		return params;
	}

	/** 填充数据 **/
	private void toAdapter() {
		// When appending, the existing adapter only gets the data. Otherwise a new adapter, scroll
		// listener and click listener are installed.
		if (isFoot) {
			adapter.setData(mData);
			isFoot = false;
		} else {
			adapter = new UserCollectAdapter(this, mData);
			list.setAdapter(adapter);
			list.setOnScrollListener(scrollListener);
			list.setOnItemClickListener(itemListener);
		}
	}

	AbsListView.OnScrollListener scrollListener = new AbsListView.OnScrollListener() {
		boolean isLast = false;// 记录是否最后一项

		@Override
		public void onScrollStateChanged(AbsListView view, int scrollState) {
			if (isLast && scrollState == AbsListView.OnScrollListener.SCROLL_STATE_IDLE) {// 判断是否最后一个并且停止滚动时
				page++;// 下一页

				setData(page);
				isLast = false;
			}
		}

		@Override
		public void onScroll(AbsListView view, int firstVisibleItem,
				int visibleItemCount, int totalItemCount) {
			// Example: 8 rows with first visible index 3 and 5 visible gives 3 + 5 == 8, so the
			// bottom is reached. Zero rows never match because of the second check.
			if ((firstVisibleItem + visibleItemCount) == totalItemCount
					&& totalItemCount > 0) {
				// 判断是否最后一个
				isLast = true;
				isFoot = true;
			} else {
				isLast = false;
			}
		}
	};

	/** 处理数据 **/
	private void processingData(int netMark, String result) {
		Log.d(TAG, result);
		Gson gson = new Gson();
		UserReleaseDataB collectInfo;

		switch (netMark) {
		case USER_COLLECT:

			// 空字符串替换为null
			String sInfo = result.replaceAll("\"\"", "null");
			try {
				collectInfo = gson.fromJson(sInfo, UserReleaseDataB.class);
			} catch (JsonSyntaxException e1) {
				Toast.makeText(UserReleaseActivityB.this, "后台数据异常", Toast.LENGTH_LONG).show();
				break;
			}
			if (collectInfo == null) {
				Toast.makeText(UserReleaseActivityB.this, "后台数据异常", Toast.LENGTH_LONG).show();
				break;
			}
			// 获取当前status状态
			int sStatus = collectInfo.getStatus();
			if (sStatus == 0) {
				// 判断获取到的数据是否是追加的,即判断是否到底部获取数据
				if (isFoot) {
					List<UserReleaseTargetB> oData = collectInfo.getTarget();

					// An empty next page shows the no-data text only when nothing was loaded
					// before. Otherwise the current list stays as it is.
					if (oData == null || oData.size() <= 0) {
						if (mData.size() == 0) {
							list.setVisibility(View.GONE);
							// 显示无数据提示
							nodata.setVisibility(View.VISIBLE);
						}
					} else {

						int list_size = oData.size();
						// 进行合并
						for (int i = 0; i < list_size; i++) {
							mData.add(oData.get(i));
						}

						// 到底时显示加载数据
						if (mData.size() == 0) {
							list.setVisibility(View.GONE);
							// 显示无数据提示
							nodata.setVisibility(View.VISIBLE);

						} else {
							toAdapter();
						}
					}
				} else {
					// 第一次加载页面会进这里
					mData = collectInfo.getTarget();

					// A null or empty first page hides the list and shows the no-data text. A
					// non-empty page makes the list visible again, undoing an earlier empty reply,
					// before binding.
					if (mData == null) {
						// 假如要加载的数据为null
						list.setVisibility(View.GONE);
						// 显示无数据提示
						nodata.setVisibility(View.VISIBLE);
					} else if (mData.size() == 0) {
						// 数据为空,显示无数据页面
						list.setVisibility(View.GONE);
						nodata.setVisibility(View.VISIBLE);
					} else {
						list.setVisibility(View.VISIBLE);
						// 隐藏无数据提示
						nodata.setVisibility(View.GONE);
						toAdapter();
					}
				}
			} else {
				// Any non-zero status hides the list and shows the no-data text.
				list.setVisibility(View.GONE);
				// 显示无数据提示
				nodata.setVisibility(View.VISIBLE);
			}
			break;

		default:
			break;
		}
	}

	private Handler myhandler = new Handler() {
		public void handleMessage(android.os.Message msg) {
			super.handleMessage(msg);
			// what 1 passes the reply to processingData. Values 2 and 3 show the text stored under
			// "error" or "failure".
			switch (msg.what) {

			case 1:
				processingData(getNetMark(), getResultStr());
				break;
			case 2:// 错误提醒
				Toast.makeText(getApplicationContext(),
						msg.getData().getString("error"), Toast.LENGTH_SHORT)
						.show();
				break;
			case 3:// 错误提醒
				Toast.makeText(getApplicationContext(),
						msg.getData().getString("failure"), Toast.LENGTH_SHORT)
						.show();
				break;
			}
		}
	};
	AdapterView.OnItemClickListener itemListener = new AdapterView.OnItemClickListener() {

		@Override
		public void onItemClick(AdapterView<?> parent, View view, int position,
				long id) {
			Intent intent= new Intent();
			intent.setClass(UserReleaseActivityB.this,
					JobDetailActivity.class);
			// The row's jId goes to the detail screen as "infoId". Its OK result returns through
			// onActivityResult.
			intent.putExtra("infoId", mData.get(position).getjId());
			startActivityForResult(intent, 1);
		}
		
	};

	private void initView() {
		list = (ListView) findViewById(R.id.user_collect_list);
		nodata = (TextView) findViewById(R.id.nodata);
	}

	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		if (keyCode == KeyEvent.KEYCODE_BACK) {
			Intent intent = new Intent();
			setResult(Activity.RESULT_OK, intent);
			finish();
		}
		// The back key is consumed after setting RESULT_OK and finishing. Other keys get the
		// default handling.
		return keyCode == KeyEvent.KEYCODE_BACK || super.onKeyDown(keyCode, event);
	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		// Any OK result resets page to 0, empties the list and requests the first page again.
		if (resultCode == Activity.RESULT_OK) {
			page = 0;
			mData.clear();
			setData(page);
		}
	}

	public void back(View v) {
		finish();
	}

	public class UserCollectAdapter extends BaseAdapter {
		private Context context;
		private List<UserReleaseTargetB> mData;

		/**
		 * Stores the caller's list, so rows appended to the activity's mData show after
		 * notifyDataSetChanged.
		 */
		public UserCollectAdapter(Context context, List<UserReleaseTargetB> data) {
			this.context = context;
			this.mData = data;

		}

		public void setData(List<UserReleaseTargetB> data) {
			this.mData = data;
			notifyDataSetChanged();
		}

		@Override
		public int getCount() {
			return mData.size();
		}

		@Override
		public Object getItem(int position) {
			return mData.get(position);
		}

		@Override
		public long getItemId(int position) {
			return position;
		}

		@Override
		public View getView(int position, View convertView, ViewGroup parent) {
			// The holder comes from a newly inflated row or from the tag of a recycled one.
			ViewHolder holder = null;
			if (convertView == null) {
				convertView = LayoutInflater.from(context).inflate(
						R.layout.user_release_item, null);
				holder = new ViewHolder();
				holder.jTitle = (TextView) convertView
						.findViewById(R.id.home_item_title);

				holder.jTime = (TextView) convertView
						.findViewById(R.id.home_item_time_tv);
				holder.switch_iv = (ImageView) convertView
						.findViewById(R.id.switch_iv);

				convertView.setTag(holder);

			} else {
				holder = (ViewHolder) convertView.getTag();
			}
			// The switch icon is hidden on every row, because this list offers no toggle. The time
			// text comes from getjTime.
			holder.switch_iv.setVisibility(View.GONE);
			holder.jTitle.setText(mData.get(position).getjTitle());

			holder.jTime.setText(mData.get(position).getjTime());

			return convertView;
		}
	}

	static class ViewHolder {

		TextView jTitle;

		TextView jTime;
		ImageView switch_iv;
	}

}
