/*
 * Shows the collected entries for the tel and token held by mApplication as a paged list, and lets
 * entries be opened or removed. Requests go through postForData, and replies return via myhandler
 * into processingData, keyed by USER_COLLECT or DELETE. mData, page and isFoot are shared by the
 * loaders, the scroll listener and the adapter. Reaching the list's end sets isFoot, so the next
 * page is appended rather than replacing the list. A successful removal resets to page 0 and
 * reloads, as does a RESULT_OK from the detail screen.
 */
package com.callanix.android.ui;

import android.annotation.SuppressLint;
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
import com.callanix.android.domain.IdentificationInfo;
import com.callanix.android.domain.UserCollectInfo;
import com.callanix.android.domain.UserCollectTarget;

import java.util.List;

@SuppressLint("HandlerLeak")
public class UserCollectActivity extends BaseActivity implements View.OnClickListener {
    private static final String TAG = UserCollectActivity.class.getSimpleName();
    private ImageView back_img;
    private ListView list;
    private TextView nodata, user_collect_title;
    /**
     * True after scrolling reached the end. processingData then appends to mData, and toAdapter
     * reuses the adapter instead of building a new one. Only toAdapter clears it.
     */
    private boolean isFoot = false;
    /**
     * Zero-based page index sent with each list request. The scroll listener increments it, and a
     * removal or a RESULT_OK from the detail screen resets it to 0.
     */
    private int page = 0;
    /**
     * The list on screen. The adapter holds this same list object, so items appended here show up
     * once the adapter is notified.
     */
    private List<UserCollectTarget> mData;
    private UserCollectAdapter adapter;

    /**
     * Marks passed to postForData so processingData can tell replies apart. DELETE is also the
     * request code used when opening the detail screen.
     */
    private static final int USER_COLLECT = 0;
    private static final int DELETE = 1;

    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.user_collect);
        initView();
        setData(0);
    }

    private void setData(int page) {
        postForData(myhandler, Constants.URL_COLLECT_LIST, collectParams(page), USER_COLLECT);
    }

    private RequestParams collectParams(int page) {
        RequestParams params = new RequestParams();
        params.put("tel", mApplication.getTel());
        params.put("token", mApplication.getToken());
        params.put("page", page);
        return params;
    }

    /**
     * Code 1 routes the stored reply to processingData. Codes 2 and 3 toast the bundle texts
     * stored under "error" and "failure".
     */
    private Handler myhandler = new Handler() {
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            switch (msg.what) {
                case 1:
                    processingData(getNetMark(), getResultStr());
                    break;
                case 2:
                    Toast.makeText(getApplicationContext(),
                            msg.getData().getString("error"), Toast.LENGTH_SHORT).show();
                    break;
                case 3:
                    Toast.makeText(getApplicationContext(),
                            msg.getData().getString("failure"), Toast.LENGTH_SHORT).show();
                    break;
                default:
                    break;
            }
        }
    };

    /**
     * After a scroll-end load, this pushes the grown list into the existing adapter. Otherwise it
     * creates a new adapter and attaches the scroll, tap and long-press listeners to the list.
     */
    private void toAdapter() {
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
                public boolean onItemLongClick(AdapterView<?> parent, View view, int position, long id) {
                    // Params are built at press time with the pressed row's jId. The flag 1 is
                    // added only once the user confirms.
                    final RequestParams params = new RequestParams();
                    params.put("tel", mApplication.getTel());
                    params.put("token", mApplication.getToken());
                    int jId = mData.get(position).getjId();
                    params.put("jId", jId);

                    AlertDialog.Builder builder = new AlertDialog.Builder(UserCollectActivity.this);
                    builder.setTitle("取消收藏");
                    builder.setOnCancelListener(new DialogInterface.OnCancelListener() {

                        @Override
                        public void onCancel(DialogInterface dialog) {
                            dialog.dismiss();
                        }
                    });
                    builder.setMessage("确定取消收藏该信息吗？");

                    builder.setPositiveButton("确定", new DialogInterface.OnClickListener() {
                        @Override
                        public void onClick(DialogInterface dialog, int which) {
                            params.put("flag", 1);
                            postForData(myhandler, Constants.URL_COLLECT, params, DELETE);

                        }

                    });

                    builder.setNegativeButton("取消", new DialogInterface.OnClickListener() {
                        @Override
                        public void onClick(DialogInterface dialog, int which) {
                            dialog.dismiss();
                        }
                    });
                    builder.show();

                    // Returning true consumes the long press, so the row's tap listener does not
                    // also open the detail screen.
                    return true;
                }
            });
        }
    }

    AbsListView.OnScrollListener scrollListener = new AbsListView.OnScrollListener() {
        // Set by onScroll when the last row is visible, and read when scrolling stops.
        boolean isLast = false;

        @Override
        public void onScrollStateChanged(AbsListView view, int scrollState) {
            // Example: first visible 10 plus 5 visible equals 15 total, so onScroll set isLast.
            // Once scrolling goes idle, page goes from 0 to 1 and page 1 is requested. Clearing
            // isLast makes one stop produce one request.
            if (isLast) {
                if (scrollState == AbsListView.OnScrollListener.SCROLL_STATE_IDLE) {
                    page += 1;
                    setData(page);
                    isLast = false;
                }
            }

        }

        @Override
        public void onScroll(AbsListView view, int firstVisibleItem, int visibleItemCount, int totalItemCount) {
            // totalItemCount > 0 keeps an empty list from counting as scrolled to the end. isFoot
            // is not cleared in the else branch, so it stays set until toAdapter consumes it.
            if ((firstVisibleItem + visibleItemCount) == totalItemCount
                    && totalItemCount > 0) {
                isLast = true;
                isFoot = true;
            } else {
                isLast = false;
            }

        }
    };


    private void processingData(int netMark, String resultStr) {
        Log.d(TAG, resultStr);
        Gson gson = new Gson();

        switch (netMark) {

            case USER_COLLECT:
                // Same rewrite as before parsing: each "" becomes null.
                resultStr = resultStr.replaceAll("\"\"", "null");
                Log.d(TAG, resultStr);
                UserCollectInfo collectInfo;
                try {
                    collectInfo = gson.fromJson(resultStr, UserCollectInfo.class);
                    if (collectInfo == null) {
                        Toast.makeText(this, "后台数据异常", Toast.LENGTH_LONG).show();
                        break;
                    }
                    if (collectInfo.getStatus().equals("0010")) {
                        // For a scroll-end load, the new page's items are appended to mData and
                        // earlier pages are kept.
                        if (isFoot) {
                            List<UserCollectTarget> oData = collectInfo.getTarget();
                            if (oData != null && oData.size() > 0) {
                                int list_size = oData.size();
                                for (int i = 0; i < list_size; i++) {
                                    mData.add(oData.get(i));
                                }
                                if (mData.size() == 0) {
                                    Toast.makeText(getApplicationContext(), "暂无更多数据", Toast.LENGTH_SHORT).show();
                                    break;
                                }
                                toAdapter();
                            } else {
                                // An empty page swaps in the no-data view only when nothing has
                                // been loaded at all. Otherwise the current list stays as it is.
                                if (mData.size() == 0) {
                                    list.setVisibility(View.GONE);
                                    nodata.setVisibility(View.VISIBLE);
                                }
                                break;
                            }
                        } else {
                            // For a fresh load, the reply's list replaces mData. A null or empty
                            // list shows the no-data text instead of the list.
                            if (collectInfo.getTarget() == null) {
                                list.setVisibility(View.GONE);
                                nodata.setVisibility(View.VISIBLE);
                                mData = null;
                                break;
                            }
                            mData = collectInfo.getTarget();
                            if (mData != null) {
                                if (mData.size() == 0) {
                                    list.setVisibility(View.GONE);
                                    nodata.setVisibility(View.VISIBLE);
                                    break;
                                }
                                list.setVisibility(View.VISIBLE);
                                nodata.setVisibility(View.GONE);
                                toAdapter();
                            } else {
                                list.setVisibility(View.GONE);
                                nodata.setVisibility(View.VISIBLE);
                            }
                        }

                    } else {
                        // Any status other than "0010" is shown as the no-more-data toast.
                        Toast.makeText(getApplicationContext(), "暂无更多数据", Toast.LENGTH_SHORT).show();
                    }
                } catch (JsonSyntaxException e) {
                    Toast.makeText(this, "后台数据异常", Toast.LENGTH_LONG).show();
                }
                break;
            case DELETE:
                try {

                    String result = resultStr.replaceAll("\"\"", "null");
                    IdentificationInfo collectData = gson.fromJson(result, IdentificationInfo.class);
                    if (collectData == null) {
                        Toast.makeText(this, "后台数据异常", Toast.LENGTH_SHORT).show();
                        break;
                    }
                    // On success the server's message is shown and the list restarts from page 0.
                    // Clearing mData also empties the adapter, because it shares that list.
                    if (collectData.getStatus().equals("0010")) {
                        Toast.makeText(this, collectData.getMsg(), Toast.LENGTH_SHORT).show();
                        mData.clear();
                        page = 0;
                        setData(0);
                        adapter.notifyDataSetChanged();
                    } else {
                        Toast.makeText(this, collectData.getMsg(), Toast.LENGTH_SHORT).show();
                    }
                } catch (Exception e) {
                    // Any exception here, not only a JSON error, ends in the data-error toast.
                    e.printStackTrace();
                    Toast.makeText(this, "后台数据异常", Toast.LENGTH_SHORT).show();
                }
                break;
            default:
                break;
        }

    }

    private void initView() {
        back_img = (ImageView) findViewById(R.id.user_collect_back_img);
        list = (ListView) findViewById(R.id.user_collect_list);
        nodata = (TextView) findViewById(R.id.nodata);
        user_collect_title = (TextView) findViewById(R.id.user_collect_title);
        user_collect_title.setText("已收藏");

        back_img.setOnClickListener(this);
    }

    AdapterView.OnItemClickListener itemListener = new AdapterView.OnItemClickListener() {
        @Override
        public void onItemClick(AdapterView<?> parent, View view, int position,
                                long id) {
            Intent intent = new Intent();
            intent.setClass(UserCollectActivity.this, JobDetailActivity.class);
            // Passes the row's jId as "infoId". The request code is DELETE, but onActivityResult
            // does not check it.
            intent.putExtra("infoId", mData.get(position).getjId());
            startActivityForResult(intent, DELETE);
        }
    };

    @Override
    public void onClick(View v) {
        switch (v.getId()) {

            case R.id.user_collect_back_img:
                // Back sets RESULT_OK with an empty intent before finishing.
                Intent intent = new Intent();
                setResult(RESULT_OK, intent);
                finish();
                break;

            default:
                break;
        }

    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        switch (keyCode) {
            case KeyEvent.KEYCODE_BACK:
                Intent intent = new Intent();
                setResult(RESULT_OK, intent);
                finish();
                break;

            default:
                break;
        }
        // Back is reported as handled after finishing. Other keys go to the default handling.
        return keyCode == KeyEvent.KEYCODE_BACK || super.onKeyDown(keyCode, event);
    }

    /**
     * Adapter over the same list object as the activity's mData. setData swaps in a list and
     * refreshes the rows.
     */
    public class UserCollectAdapter extends BaseAdapter {

        private List<UserCollectTarget> mData;
        private Context context;

        public UserCollectAdapter(Context context, List<UserCollectTarget> mData) {
            this.context = context;
            this.mData = mData;
        }

        public void setData(List<UserCollectTarget> mData) {
            this.mData = mData;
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
            // The row position doubles as the item id.
            return position;
        }

        @Override
        public View getView(int position, View convertView, ViewGroup parent) {
            ViewHolder holder;
            // A row is inflated only when no recycled view is offered. Its two text views are
            // cached in a ViewHolder tag, so recycled rows skip findViewById.
            if (convertView == null) {
                convertView = LayoutInflater.from(context).inflate(R.layout.user_collects_item, null);
                holder = new ViewHolder();
                holder.jTitle = (TextView) convertView.findViewById(R.id.home_item_title);
                holder.jTime = (TextView) convertView.findViewById(R.id.home_item_time_tv);

                convertView.setTag(holder);
            } else {
                holder = (ViewHolder) convertView.getTag();
            }

            holder.jTitle.setText(mData.get(position).getjTitle());
            holder.jTime.setText(mData.get(position).getjIssueTime());

            return convertView;
        }

    }

    static class ViewHolder {
        TextView jTitle;
        TextView jTime;
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Any RESULT_OK from a launched screen, whatever the request code, resets to page 0 and
        // reloads the list.
        if (resultCode == RESULT_OK) {
            page = 0;
            mData.clear();
            setData(page);
        }
    }

}
