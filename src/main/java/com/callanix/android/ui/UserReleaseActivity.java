/*
 * Shows the signed-in user's own posted items as a paged list, where a long-press deletes an item
 * and the row's switch icon toggles its state. Every request goes out through postForData with
 * tel, token and a mark, and replies come back on myhandler, which hands the body to
 * processingData to be parsed with Gson according to that mark. Scrolling to the bottom raises
 * page and sets isFoot, so the next list reply is appended to mData and rebound to the existing
 * adapter instead of replacing it. A successful delete or status change, or any OK result from
 * another screen, clears mData and reloads page 0. The back key finishes with RESULT_OK.
 */
package com.callanix.android.ui;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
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
import com.callanix.android.domain.ReleaseStatusData;
import com.callanix.android.domain.UserReleaseData;
import com.callanix.android.domain.UserReleaseTarget;

import java.util.List;

@SuppressLint("HandlerLeak")
public class UserReleaseActivity extends BaseActivity {
	private static final String TAG = UserReleaseActivity.class.getSimpleName();
	private TextView user_collect_title;
	private ListView list;// 列表控件
	private TextView nodata;// 页面没数据的显示
	/**
	 * Holds every row loaded so far. A first-page reply replaces it, and a later page is added to
	 * it in place. The adapter and the click listeners all index into this list by position.
	 */
	private List<UserReleaseTarget> mData;// 数据
	private UserCollectAdapter adapter;// 适配器
	private ImageView back_img;// 返回按钮

	private static final int USER_COLLECT = 0;// 获取用户发布列表
	private static final int DELETE = 1;// 用户删除
	private static final int STATUS = 2;// 用户发布状态
	/**
	 * Set by onScroll whenever the last row is on screen. While it is true, a list reply is
	 * appended, and toAdapter clears it again after rebinding.
	 */
	private boolean isFoot = false;// 标记是否到底部

	/**
	 * Zero-based page index sent as the "page" parameter. It goes up by one on each bottom scroll
	 * and goes back to 0 whenever the list is reloaded.
	 */
	private int page = 0;// 表示从第几页开始读取
	/**
	 * Shared by every getView call, which reassigns it from a new or recycled row before touching
	 * any of its views.
	 */
	private ViewHolder holder = null;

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
		// The last argument is the mark that processingData later switches on to choose how to
		// parse the reply.
		postForData(myhandler, Constants.URL_USER_RELEASE, collectParams(page), USER_COLLECT);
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

		// On an append, the adapter and its listeners already exist, so only the data is handed
		// over and the flag is cleared. Otherwise a new adapter and all three listeners are
		// installed.
		if (isFoot) {
			adapter.setData(mData);
			isFoot = false;
		} else {
			adapter = new UserCollectAdapter(this, mData);
			list.setAdapter(adapter);
			list.setOnScrollListener(scrollListener);
			list.setOnItemClickListener(itemListener);
			list.setOnItemLongClickListener(new AdapterView.OnItemLongClickListener() {

				@Override
				public boolean onItemLongClick(AdapterView<?> parent, View view,
						final int position, long id) {
					// A fresh parameter set is built for each long-press. The row's jId with flag
					// 2 is posted under the DELETE mark, but only after the dialog's delete button
					// is pressed.
					final RequestParams params = new RequestParams();
					params.put("tel", mApplication.getTel());
					params.put("token", mApplication.getToken());
					final int jId = mData.get(position).getjId();
					mData.get(position).getjStaId();

					params.put("jId", jId);
					params.put("flag", 2);

					// 添加对话框，删除本条记录
					// 创建构造器
					AlertDialog.Builder builder = new AlertDialog.Builder(UserReleaseActivity.this);
					// 设置标题
					builder.setTitle("删除操作");
					// 设置点击取消时回调
					builder.setOnCancelListener(new DialogInterface.OnCancelListener() {

						@Override
						public void onCancel(DialogInterface dialog) {
							dialog.dismiss();
						}
					});
					// 设置显示的文本信息
					builder.setMessage("确定删除该信息吗？");
					// 删除
					builder.setPositiveButton("删除",
							new DialogInterface.OnClickListener() {
								@Override
								public void onClick(DialogInterface dialog,
										int which) {
									postForData(
											myhandler,
											Constants.URL_JOB_STATUS,
											params, DELETE);
								}
							});
					// 设置取消按钮
					builder.setNegativeButton("取消",
							new DialogInterface.OnClickListener() {
								@Override
								public void onClick(DialogInterface dialog,
										int which) {
									// 并没有什么具体操作的回调
									dialog.dismiss();
								}
							});
					// 显示对话框
					builder.show();
					// 返回true表示该事件内部消化掉
					return true;
				}
			});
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
			// Example: with 10 rows, a first visible index of 5 and 5 rows visible, 5 + 5 == 10,
			// so the bottom is reached. The totalItemCount > 0 check keeps an empty list from
			// matching 0 + 0 == 0.
			if ((firstVisibleItem + visibleItemCount) == totalItemCount
					&& totalItemCount > 0) {
				// 判断是否最后一个
				isLast = true;
				// isFoot is not reset when the user scrolls away, so it stays true until toAdapter
				// consumes it on the next append.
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
		UserReleaseData collectInfo;
		ReleaseStatusData deleteData;
		ReleaseStatusData statusData;

		switch (netMark) {
		case USER_COLLECT:

			// 空字符串替换为null
			String sInfo = result.replaceAll("\"\"", "null");
			try {
				collectInfo = gson.fromJson(sInfo, UserReleaseData.class);
			} catch (JsonSyntaxException e1) {
				Toast.makeText(UserReleaseActivity.this, "后台数据异常", Toast.LENGTH_LONG).show();
				break;
			}
			if (collectInfo == null) {
				Toast.makeText(UserReleaseActivity.this, "后台数据异常", Toast.LENGTH_LONG).show();
				break;
			}
			// 获取当前status状态
			String sStatus = collectInfo.getStatus();
			// Only a status of "0010" updates the list. Any other status leaves both the list and
			// the no-data text unchanged.
			if (sStatus.equals("0010")) {
				// 判断获取到的数据是否是追加的,即判断是否到底部获取数据
				if (isFoot) {
					List<UserReleaseTarget> oData = collectInfo.getTarget();

					// A missing or empty next page adds nothing and leaves the adapter untouched.
					if (oData != null && oData.size() > 0) {

						int list_size = oData.size();
						// 进行合并
						for (int i = 0; i < list_size; i++) {
							mData.add(oData.get(i));
						}

						// 到底时显示加载数据
						if (mData.size() != 0) {
							toAdapter();
						}
					}
				} else {
					// 第一次加载页面会进这里
					mData = collectInfo.getTarget();

					if (mData != null && mData.size() != 0) {
						toAdapter();
					}
				}
				// After either branch, the no-data text shows when the current list is null or
				// empty and is hidden otherwise.
				nodata.setVisibility(mData == null || mData.isEmpty() ? View.VISIBLE : View.GONE);
			}
			break;

		case DELETE:
			try {
				deleteData = gson.fromJson(result, ReleaseStatusData.class);
			} catch (JsonSyntaxException e1) {
				Toast.makeText(UserReleaseActivity.this, "后台数据异常", Toast.LENGTH_LONG).show();
				break;
			}
			if (deleteData == null) {
				Toast.makeText(UserReleaseActivity.this, "后台数据异常", Toast.LENGTH_LONG).show();
				break;
			}
			// 获取当前status状态

			String status = deleteData.getStatus();

			// The list is emptied and page 0 is requested again. notifyDataSetChanged shows the
			// empty list until that reply arrives, and then the message from the reply's target is
			// shown.
			if (status.equals("0010")) {
				mData.clear();
				page = 0;
				setData(0);
				adapter.notifyDataSetChanged();
				// 获取信息并且提示
				Toast.makeText(UserReleaseActivity.this,
						deleteData.getTarget().getMessage(), Toast.LENGTH_SHORT).show();

			}

			break;

		case STATUS:
			try {
				statusData = gson.fromJson(result, ReleaseStatusData.class);
			} catch (JsonSyntaxException e1) {
				Toast.makeText(UserReleaseActivity.this, "后台数据异常", Toast.LENGTH_LONG).show();
				break;
			}
			if (statusData == null) {
				Toast.makeText(UserReleaseActivity.this, "后台数据异常", Toast.LENGTH_LONG).show();
				break;
			}
			// 获取当前status状态

			String statu = statusData.getStatus();
			// Does the same reload as after a delete, this time for the reply to the row switch.
			if (statu.equals("0010")) {
				mData.clear();
				page = 0;
				setData(0);
				adapter.notifyDataSetChanged();
				// 获得信息并且提示
				Toast.makeText(UserReleaseActivity.this,
						statusData.getTarget().getMessage(), Toast.LENGTH_SHORT).show();
			}
			break;

		default:
			break;
		}
	}

	private Handler myhandler = new Handler() {
		public void handleMessage(android.os.Message msg) {
			super.handleMessage(msg);
			// what 1 means a response is ready, and it is read back through getNetMark and
			// getResultStr. Values 2 and 3 show the text stored under "error" or "failure" in the
			// message data.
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
			case 5:
				// Inflates a separate copy of the layout and invalidates only that copy, which is
				// never attached to the screen.
				View mGameView = LayoutInflater.from(
						UserReleaseActivity.this).inflate(
						R.layout.user_release, null);
				mGameView.invalidate();
				break;
			}
		}
	};
	AdapterView.OnItemClickListener itemListener = new AdapterView.OnItemClickListener() {

		@Override
		public void onItemClick(AdapterView<?> parent, View view, int position,
				long id) {
			Intent intent = new Intent();
			intent.setClass(UserReleaseActivity.this, JobDetailActivity.class);
			// Passes the row's jId as "infoId". Request code 1 makes the detail screen's result
			// come back through onActivityResult.
			intent.putExtra("infoId", mData.get(position).getjId());
			startActivityForResult(intent, 1);
		}

	};

	/**
	 * Posts a what-5 message to myhandler every 500 ms until its thread is interrupted. An
	 * interrupt during sleep sets the flag again, so the loop condition ends the thread.
	 */
	class GameThread implements Runnable {
		public void run() {
			while (!Thread.currentThread().isInterrupted()) {
				Message message = new Message();
				message.what = 5;
				myhandler.sendMessage(message);
				try {
					Thread.sleep(500);
				} catch (InterruptedException e) {
					Thread.currentThread().interrupt();
				}
			}
		}
	}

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
		// The back key is consumed after setting RESULT_OK and finishing. Every other key goes to
		// the default handling.
		return keyCode == KeyEvent.KEYCODE_BACK || super.onKeyDown(keyCode, event);
	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		// Any OK result, whatever its request code, resets to page 0 and reloads the whole list.
		if (resultCode == Activity.RESULT_OK) {
			page = 0;
			mData.clear();
			setData(page);
		}
	}

	public class UserCollectAdapter extends BaseAdapter {
		private Context context;
		private List<UserReleaseTarget> mData;

		public UserCollectAdapter(Context context, List<UserReleaseTarget> data) {
			this.context = context;
			// Keeps the caller's list itself, so rows added to the activity's mData appear once
			// notifyDataSetChanged runs.
			this.mData = data;

		}

		public void setData(List<UserReleaseTarget> data) {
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
		public View getView(final int position, View convertView,
				ViewGroup parent) {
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

			// jStaId decides the switch icon: 0 shows opent and 1 shows closet.
			final int jStatus = mData.get(position).getjStaId();
			holder.jTitle.setText(mData.get(position).getjTitle());
			holder.jTime.setText(mData.get(position).getjIssueTime());
			// Built once per bind and captured by the click listener below, which adds jId and
			// flag only when the icon is tapped.
			final RequestParams params = new RequestParams();
			params.put("tel", mApplication.getTel());
			params.put("token", mApplication.getToken());

			if (jStatus == 0) {
				holder.switch_iv.setBackgroundResource(R.drawable.opent);
			} else if (jStatus == 1) {
				holder.switch_iv.setBackgroundResource(R.drawable.closet);
			}
			holder.switch_iv.setOnClickListener(new View.OnClickListener() {

				@Override
				public void onClick(View v) {
					int flag = mData.get(position).getjStaId();
					int jId = mData.get(position).getjId();

					// A tap sends the opposite state. A jStaId of 0 posts flag 1, and any other
					// value posts flag 0, both under the STATUS mark, so the reply reloads the
					// list.
					if (flag == 0) {
						params.put("jId", jId);
						params.put("flag", 1);
						postForData(
								myhandler,
								Constants.URL_JOB_STATUS,
								params, STATUS);

					} else {
						params.put("jId", jId);
						params.put("flag", 0);
						postForData(
								myhandler,
								Constants.URL_JOB_STATUS,
								params, STATUS);
					}

				}
			});

			return convertView;
		}
	}

	static class ViewHolder {

		TextView jTitle;

		TextView jTime;
		ImageView switch_iv;

	}

	/**
	 * Finishes without setting a result, unlike the back key.
	 */
	public void back(View v) {
		finish();
	}
}
