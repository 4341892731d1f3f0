/*
 * Shows the results of a work search as a list that loads more pages when pulled up. onCreate
 * builds the views and then sends the first request, using the search key and city id from the
 * launching intent. dataFromNetwork adds a page number and posts through postForData. The reply
 * reaches handler and then netSuccess, which parses it with Gson, updates the result count and
 * replaces or extends the list. Tapping a row opens the job details, and an OK result from that
 * screen is passed on to this screen's caller.
 */
package com.callanix.android.ui;

import android.annotation.SuppressLint;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.Html;
import android.text.Spanned;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;
import android.widget.Toast;

import com.google.gson.Gson;
import com.handmark.pulltorefresh.library.PullToRefreshBase;
import com.handmark.pulltorefresh.library.PullToRefreshListView;
import com.loopj.android.http.RequestParams;
import com.callanix.android.BaseActivity;
import com.callanix.android.Constants;
import com.callanix.android.R;
import com.callanix.android.adapter.WorkInfoAdapter;
import com.callanix.android.domain.WorkInfoModelData;
import com.callanix.android.domain.WorkSearchResultsData;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Map;
import java.util.Map.Entry;
import java.util.Set;

/*
 * 活动页面
 */
public class WorkSearchResultsActivity extends BaseActivity implements View.OnClickListener {
    /**
     * Request fields kept across calls; key and cityId are set once, and page is overwritten on
     * every request.
     */
    private Map<String, String> requestMap;//上传数据
	private PullToRefreshListView infoListView;//PTR列表
    /**
     * infoModels is the list handed to the adapter and is only changed in place; listModels holds
     * the rows of the latest reply.
     */
    private List<WorkInfoModelData> listModels,infoModels;//动态返回数据
    private WorkInfoAdapter infoAdapter;//适配器
    private Gson gson;//Gson
	/**
	 * Last page successfully appended; it starts at 0 and only grows when a paged reply brings
	 * rows.
	 */
	private int currentPages = 0;//Ptr当前页
	/**
	 * True for a pull-up load that appends rows, false for a load that restarts at page 0 and
	 * replaces the list.
	 */
	private boolean isPage = false;//是否为分页加载
	private ImageView backButton;//返回
	private TextView tv_worksearch_num;//搜索提示
	private String infoNum;
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_worksearchresults);
		// The views must exist before the first request, because the reply handler updates the
		// list and the count view.
		initView();
		queryData();
	}
	@Override
	protected void onStop() {
		super.onStop();

	}
	
	/**
	 * 网络请求数据
	 */
	private void queryData() {
		gson = new Gson();
		requestMap = new HashMap<String, String>();
		isPage = false;
		requestMap.put("key", getIntent().getStringExtra("fingStr"));
		requestMap.put("cityId", getIntent().getStringExtra("CitySelectId"));
		dataFromNetwork();
	}

	
	
	/**
	 * 初始化控件
	 */
	private void initView() {
		backButton = (ImageView) findViewById(R.id.iv_backbutton);
		backButton.setOnClickListener(this);
		tv_worksearch_num=(TextView) findViewById(R.id.tv_worksearch_num);
		infoListView = (PullToRefreshListView) findViewById(R.id.lv_infolist);
		setPTRList();
	}
	
	/**
	 * 初始化PTR列表
	 */
	private void setPTRList() {
		infoModels = new ArrayList<WorkInfoModelData>();
		infoAdapter = new WorkInfoAdapter(WorkSearchResultsActivity.this, infoModels);
		infoListView.setAdapter(infoAdapter);
		// 设置空数据时的提示
		infoListView.setEmptyView(findViewById(R.id.tv_emptyview));
		// 设置模式，只允许从底部上拉
		infoListView.setMode(PullToRefreshBase.Mode.PULL_FROM_END);
		// 设置监听器
		infoListView.setOnRefreshListener(new PullToRefreshBase.OnRefreshListener<ListView>() {
			@Override
			public void onRefresh(PullToRefreshBase<ListView> refreshView) {
				isPage = true;
				dataFromNetwork();
			}
		});
		// 设置点击事件
		infoListView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
			@Override
			public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
				Intent intent = new Intent();
				// The row index runs one ahead of the data list here, so position 1 opens
				// infoModels.get(0).
				intent.putExtra("infoId", infoModels.get(position - 1).getjId());//当前信息ID
				intent.putExtra("cityId",Integer.valueOf(getIntent().getStringExtra("CitySelectId")));//当前选中城市ID
				intent.setClass(WorkSearchResultsActivity.this, JobDetailActivity.class);
				startActivityForResult(intent, 10);
			}
		});
	}
	
	
	@Override
	public void onClick(View view) {
		switch (view.getId()) {
		case R.id.iv_backbutton:
			comeBack();
			break;
		}

	}
	/**
	 * 返回按钮
	 */
	private void comeBack() {
		finish();
	}

	@Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        if(resultCode == RESULT_OK){
        	// Only code 10 is started from this screen; an OK from the detail screen is relayed as
        	// this screen's own result.
        	if(requestCode == 10){
    			setResult(RESULT_OK, new Intent());
        	}else{
        		isPage = false;
        		dataFromNetwork();
        	}
        }
    }
		
	@SuppressLint("NewApi")
	private void dataFromNetwork() {
		if (isPage) {
			// The next page is requested without moving currentPages; only a reply with rows
			// advances it. Example: after page 1 loads, currentPages is 1 and the next pull asks
			// for page 2; if that request fails, the following pull asks for page 2 again.
			requestMap.put("page", String.valueOf(currentPages+1));
		} else {
			currentPages = 0;
			requestMap.put("page", String.valueOf(currentPages));
		}
		// 将值封装
		RequestParams params = new RequestParams();
		Set<Entry<String, String>> set = requestMap.entrySet();
		Iterator<Entry<String, String>> it = set.iterator();
		while (it.hasNext()) {
			Entry<String, String> entry = it.next();
			// Empty values are left out of the request.
			if (!entry.getValue().isEmpty()) {// 不为空时传值
				params.put(entry.getKey(), entry.getValue());
			}
		}
		postForData(handler, Constants.URL_SEARCH_WORK_LIST, params, 1);
	}


	// handler回调
	private Handler handler = new Handler() {
		@Override
		public void handleMessage(Message msg) {
			super.handleMessage(msg);
			switch (msg.what) {
			case 1:// 网络连接成功
				netSuccess();
				break;
			default:// 网络连接失败
				netFailure();
				break;
			}
			// Runs after success and failure alike, so the pull-up indicator always stops.
			infoListView.onRefreshComplete();// ptr结束刷新
		}
	};

	// 网络连接成功
	@SuppressLint("NewApi")
	private void netSuccess() {
		// Turns empty JSON strings into nulls before parsing, e.g. "records":"" becomes
		// "records":null, so empty fields map to null.
		String result = getResultStr().replaceAll("\"\"", "null");//将无值的双引号改为NULL
		switch (getNetMark()) {
		case 1:// 成功返回动态信息
			try {
				WorkSearchResultsData dataModel = gson.fromJson(result, WorkSearchResultsData.class);
				// Only status 0010 changes the screen; any other status leaves the list and the
				// count as they were.
				if (dataModel.getStatus().equals("0010")) {
					 // The count line is set only on a fresh load, and paged loads keep it; a
					 // missing or empty record count is shown as 0.
					 if(!isPage){
						 if(dataModel.getTarget().getRecords()!=null&&!dataModel.getTarget().getRecords().isEmpty()){
							 infoNum=dataModel.getTarget().getRecords();
							 Spanned htmlStr=Html.fromHtml("<font color='#9A9A9A'>一共为您筛选出</font><font color='#BD0808'>"+infoNum+"</font><font color='#9A9A9A'>条数据</font>");
							 tv_worksearch_num.setText(htmlStr); 
						 }else{
							 Spanned htmlStr=Html.fromHtml("<font color='#9A9A9A'>一共为您筛选出</font><font color='#BD0808'>0</font><font color='#9A9A9A'>条数据</font>");
							 tv_worksearch_num.setText(htmlStr); 
						 }
						
					 }
					listModels = dataModel.getTarget().getMessage();
					// A reply without rows empties the list on a fresh load, but on a paged load
					// it keeps the rows and tells the user there is no more.
					if (listModels == null) {
						if(!isPage){
							infoModels.clear();
							infoAdapter.notifyDataSetChanged();
						}else{
							Toast.makeText(this, "没有更多内容", Toast.LENGTH_SHORT).show();
						}
					}else{
						if (isPage) {
							infoModels.addAll(listModels);
							infoAdapter.notifyDataSetChanged();
							currentPages++;
						} else {
							infoModels.clear();
							infoModels.addAll(listModels);
							infoAdapter.notifyDataSetChanged();
						}
					}
				}
			} catch (Exception e) {
				e.printStackTrace();
				Toast.makeText(this, "后台数据异常", Toast.LENGTH_SHORT).show();
			}

			break;
		}
	}
	
	// 网络连接失败
	private void netFailure() {
		Toast.makeText(this, "连接失败请稍后再试", Toast.LENGTH_SHORT).show();
	}
	
}
