/*
 * Shows a paged job list for one city and lets the user narrow it with job-class, salary and more
 * filters chosen in drop-down popups. Startup runs as a chain: a controller request, then a
 * location fix, then a location post that yields the city, then the first list page. Each request
 * goes out through postForData with a mark constant, and the shared handler routes replies to
 * processingData by that mark. Filter state (cityId, smallId, salId, chkTypeId, isRenzheng) lives
 * in fields that homeParams reads on every list request, so any filter change only needs
 * setData(0). Pull-down reloads page 0 and replaces mData; pull-up fetches the next page and
 * appends it.
 */
package com.callanix.android;

import android.annotation.SuppressLint;
import android.content.Intent;
import android.content.SharedPreferences;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.location.LocationManager;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.format.DateUtils;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.ViewGroup.LayoutParams;
import android.widget.AdapterView;
import android.widget.AdapterView.OnItemClickListener;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.PopupWindow;
import android.widget.PopupWindow.OnDismissListener;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.baidu.location.BDLocation;
import com.google.gson.Gson;
import com.google.gson.JsonSyntaxException;
import com.handmark.pulltorefresh.library.ILoadingLayout;
import com.handmark.pulltorefresh.library.PullToRefreshBase;
import com.handmark.pulltorefresh.library.PullToRefreshBase.Mode;
import com.handmark.pulltorefresh.library.PullToRefreshBase.OnRefreshListener2;
import com.handmark.pulltorefresh.library.PullToRefreshListView;
import com.loopj.android.http.RequestParams;
import com.callanix.android.adapter.HomeAdapter;
import com.callanix.android.adapter.JiesuanAdapter;
import com.callanix.android.adapter.JobFirstAdapter;
import com.callanix.android.adapter.JobSecondAdapter;
import com.callanix.android.adapter.SalaryAdapter;
import com.callanix.android.domain.ControllerData;
import com.callanix.android.domain.HomeInfo;
import com.callanix.android.domain.HomeLocationInfo;
import com.callanix.android.domain.HomeTarget;
import com.callanix.android.domain.JiesuanInfo;
import com.callanix.android.domain.JobInfo;
import com.callanix.android.domain.SalaryInfo;
import com.callanix.android.domain.TheTitleData;
import com.callanix.android.domain.TheTitleTarget;
import com.callanix.android.ui.CityListActivity;
import com.callanix.android.ui.InvestigationActivity;
import com.callanix.android.ui.JobDetailActivity;

import java.util.ArrayList;
import java.util.List;

/**
 * Activity that owns the list, the four filter popups and all request state; it is itself the
 * click listener for the header controls and for the buttons inside the more popup.
 */
@SuppressLint("HandlerLeak")
public class HomeActivity extends BaseActivity implements OnClickListener {

private static final String TAG = HomeActivity.class.getSimpleName();
	
	/**
	 * Marks passed to postForData and read back with getNetMark() to tell which request a reply
	 * belongs to; processingData switches on them.
	 */
	private static final int GET_JOB = 0,GET_SALARY = 1,GET_JIESUAN = 2,
							POST_LOCATION = 3,GET_HOME = 4,GET_CON = 5,
								GET_TITLE = 6;
	
	/**
	 * Filter switch toggled in the more popup; homeParams sends it as authStaId 1 or 0.
	 */
	private boolean	isRenzheng = false;
	/**
	 * Rows shown by the list adapter; a first-page load replaces the whole list and a pull-up
	 * appends to it.
	 */
	private List<HomeTarget> mData = new ArrayList<HomeTarget>();

	private LinearLayout home_select_ll;
	private RelativeLayout job_rl,salary_rl,more_rl,nodata_rl;
	private TextView job_txt,salary_txt,more_txt,home_district_text;
	private ImageView job_img,salary_img,more_img,home_search;
	private PullToRefreshListView pullList;
	
	private PopupWindow jobPop,salaryPop,morePop,jiesuanPop;
	private ListView bigClassList,smallClassList,salaryList,jiesuanList;
	private JobFirstAdapter bigClassAdapter;
	private JobSecondAdapter smallClassAdapter;
	private SalaryAdapter salaryAdapter;
	private JiesuanAdapter jiesuanAdapter;
	private HomeAdapter adapter;
	private ImageView more_renzheng;
	private RelativeLayout more_select_rl;
	private TextView more_select_txt,pop_more_select_txt;
	private Button more_sure,jiesuanSure;
	
	private JobInfo jobInfo;
	private SalaryInfo salaryInfo;
	private JiesuanInfo jiesuanInfo;
	/**
	 * Label of the chosen chkType option, written into the more popup's selector text when that
	 * popup is built.
	 */
	private String jiesuanStr = "不限";
	/**
	 * Current city filter sent with every list request; it starts at the same fallback value used
	 * when location fails, and is changed by location replies and by the city list result.
	 */
	private int cityId = 370200;
	/**
	 * Filter ids sent by homeParams; each stays 0 until the user picks an option.
	 */
	private int smallId,chkTypeId,salId;
	private String smallStr,salaryStr,cityName;
	/**
	 * Float copies of the last location fix, posted by locationParams.
	 */
	private float lat = 0,lng = 0;
	
	private LocationManager lm;
	
	private SharedPreferences sp;
	private double mLatitude = 0,mLongitude = 0;
	
	/**
	 * True while a pull-up page load is in flight; it decides whether a reply appends and whether
	 * a failure rolls page back.
	 */
	private boolean isFoot = false;
	/**
	 * Index of the last page requested; pull-up pre-increments it, so after two pull-ups from a
	 * fresh load it is 2.
	 */
	private int page = 0;
	private boolean firstIs = true;
	private List<HomeTarget> pageData;
	/**
	 * City from the location reply or the fallback, kept apart from cityName and cityId so the
	 * city list is still opened with the located city after the user picks another.
	 */
	private String locatedCityName;
	private int locatedCityId;
	
	private ArrayList<String> titleList;
	private TextView toast_tv;
	private List<TheTitleTarget> theTitleTarget;
	
	/**
	 * Receives replies from postForData: what 1 is a response body to parse, 2 carries an "error"
	 * text, 3 a "failure" text. The code treats getNetMark() as the mark of the request being
	 * answered.
	 */
	private Handler myhandler = new Handler(){
		
		@Override
		public void handleMessage(Message msg) {
			super.handleMessage(msg);
			switch (msg.what) {
			case 1:
				processingData(getNetMark(), getResultStr());
				break;
			case 2:
				// Failed pull-up: step page back so the next pull-up asks for the same page again;
				// e.g. page 3 fails, page becomes 2, and the next pull-up requests 3 again.
				if(getNetMark() == GET_HOME && isFoot){
					page--;//上拉加载失败，下次上拉重新加载这一页
				}
				pullList.onRefreshComplete();
				Toast.makeText(getApplicationContext(), 
						msg.getData().getString("error"), Toast.LENGTH_SHORT).show();
				break;
			case 3:
				// Failures of list and popup requests only stop refreshing and show the text;
				// failures of the controller or location request fall through to the fallback city
				// so the list still loads.
				if(getNetMark() != GET_CON && getNetMark() != POST_LOCATION){
					if(getNetMark() == GET_HOME && isFoot){
						page--;//上拉加载失败，下次上拉重新加载这一页
					}
					pullList.onRefreshComplete();
					Toast.makeText(getApplicationContext(), msg.getData().getString("failure"), Toast.LENGTH_SHORT).show();
					break;
				}
				// 使用默认城市
				home_district_text.setText("青岛");
				cityName = "青岛";
				locatedCityName = "青岛";
				mApplication.setCityname(locatedCityName);
				cityId = 370200;
				locatedCityId = 370200;
				mApplication.setCityid(locatedCityId);
				// Fallback path: first page for the fallback city with the current filters.
				postForData(myhandler, Constants.URL_GET_HOME, 
						homeParams(0), GET_HOME);
				break;
			default:
				break;
			}
		}
	};
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.home);
		initView();
		// Starts the startup chain; the location client is started only once the controller reply
		// reports status 0.
		checkController();
	}
	
	private void checkController(){
		RequestParams params = new RequestParams();
		postForData(myhandler, Constants.URL_CONTROLLER, 
										params, GET_CON);
	}
	
	/**
	 * Registers the callback before starting the client so the first fix reaches listener.
	 */
	private void getLocation() {
		
		setOnMyLocationGetListener(listener);
		initLocation();
		baseLocationClient.start();
	}
	
	/**
	 * Each fix stores the coordinates and posts them; the city and the first list page come from
	 * the POST_LOCATION reply, not from the fix itself.
	 */
	OnMyLocationGetListener listener = new OnMyLocationGetListener() {
		
		@Override
		public void onMyLocationGet(BDLocation location) {
			Log.v(TAG, "load location finished. Latitude:"
				+ location.getLatitude() + " , Longitude:" + location.getLongitude());
			mLatitude = location.getLatitude();
        	mLongitude = location.getLongitude();
        	
			lat = (float) mLatitude;
			lng = (float) mLongitude;
			Log.d(TAG, lat + " " + lng);
			postForData(myhandler, Constants.URL_POST_LOCATION, 
					locationParams(), POST_LOCATION);
		}
	};
	
	private RequestParams locationParams(){
		RequestParams params = new RequestParams();
		params.put("tel", mApplication.getTel());
		params.put("token", mApplication.getToken());
		params.put("lat", lat);
		params.put("lng", lng);
		return params;
	}
	
	/**
	 * Builds list-request parameters from the filter fields; the argument shadows the page field,
	 * so the caller decides which page is sent. Login credentials are added only when logged in.
	 */
	private RequestParams homeParams(int page){
		RequestParams params =new RequestParams();
		if(mApplication.isLogin()){
			params.put("tel", mApplication.getTel());
			params.put("token", mApplication.getToken());
		}
		params.put("cityId", cityId);
		params.put("page", page);
		params.put("smallId", smallId);
		params.put("salId", salId);
		if(isRenzheng){
			params.put("authStaId", 1);
		}else{
			params.put("authStaId", 0);
		}
		params.put("chkTypeId", chkTypeId);
		return params;
	}
	
	/**
	 * Pull-up replies reuse the existing adapter with the grown mData and clear isFoot; every
	 * other case builds a fresh adapter and re-attaches the item listener, which covers the case
	 * where mData has been replaced by a new list object.
	 */
	private void toAdapter(){
		if(isFoot && adapter != null){
			adapter.setData(mData);
			isFoot = false;
		}else{
			adapter = new HomeAdapter(this,mData);
			pullList.setAdapter(adapter);
			pullList.setOnItemClickListener(itemListener);
		}
	}
	
	private void initView() {
		
		pullList = (PullToRefreshListView) findViewById(R.id.home_pull_list);
		// BOTH enables pull-down (reload) and pull-up (next page).
		pullList.setMode(Mode.BOTH);
		ILoadingLayout startLabels = pullList.getLoadingLayoutProxy(true, false);// 设置下拉刷新文本
		startLabels.setPullLabel("下拉刷新...");// 刚下拉时，显示的提示
		startLabels.setRefreshingLabel("正在载入...");// 刷新时
		startLabels.setReleaseLabel("放开以刷新...");// 下拉达到一定距离时，显示的提示
		ILoadingLayout endLabels = pullList.getLoadingLayoutProxy(false, true);// 设置上拉刷新文本
		endLabels.setPullLabel("上拉刷新...");// 刚上拉时，显示的提示
		endLabels.setRefreshingLabel("正在载入...");// 刷新时
		endLabels.setReleaseLabel("放开以刷新...");// 上拉达到一定距离时，显示的提示
		pullList.setOnRefreshListener(new OnRefreshListener2<ListView>() {

			@Override
			public void onPullDownToRefresh(
					PullToRefreshBase<ListView> refreshView) {
				String label = DateUtils.formatDateTime(getApplicationContext(),
						System.currentTimeMillis(),
						DateUtils.FORMAT_SHOW_TIME | DateUtils.FORMAT_SHOW_DATE
								| DateUtils.FORMAT_ABBREV_ALL);
				refreshView.getLoadingLayoutProxy().setLastUpdatedLabel(label);
				// Reset before setData(0) so a later pull-up starts from page 1.
				page = 0;
				isFoot = false;
				setData(0);
			}

			@Override
			public void onPullUpToRefresh(
					PullToRefreshBase<ListView> refreshView) {
				String label = DateUtils.formatDateTime(getApplicationContext(),
						System.currentTimeMillis(),
						DateUtils.FORMAT_SHOW_TIME | DateUtils.FORMAT_SHOW_DATE
								| DateUtils.FORMAT_ABBREV_ALL);
				refreshView.getLoadingLayoutProxy().setLastUpdatedLabel(label);
				// Set before the request so the reply and any failure handler know this is an
				// append; ++page means the request carries the new page number.
				isFoot = true;
				setData(++page);
			}

		});
		
		home_select_ll = (LinearLayout) findViewById(R.id.home_select_ll);
		job_rl = (RelativeLayout) findViewById(R.id.home_job_rl);
		salary_rl = (RelativeLayout) findViewById(R.id.home_salary_rl);
		more_rl = (RelativeLayout) findViewById(R.id.home_more_rl);
		job_txt = (TextView) findViewById(R.id.home_job_txt);
		salary_txt = (TextView) findViewById(R.id.home_salary_txt);
		more_txt = (TextView) findViewById(R.id.home_more_txt);
		job_img = (ImageView) findViewById(R.id.home_job_img);
		salary_img = (ImageView) findViewById(R.id.home_salary_img);
		more_img = (ImageView) findViewById(R.id.home_more_img);
		home_search = (ImageView) findViewById(R.id.home_search);
		home_district_text = (TextView) findViewById(R.id.home_district_text);
		search_type_ll = (LinearLayout) findViewById(R.id.search_type_ll);
		
		search_type_ll.setOnClickListener(this);
		job_rl.setOnClickListener(this);
		salary_rl.setOnClickListener(this);
		more_rl.setOnClickListener(this);
		home_search.setOnClickListener(this);
		home_district_text.setOnClickListener(this);
		
		nodata_rl = (RelativeLayout) findViewById(R.id.nodata_rl);
	}
	
	/**
	 * Page 0 resets the paging state; any other value is sent as given.
	 */
	private void setData(int page){
		if(page == 0){//筛选、城市改变时从第一页重新加载
			this.page = 0;
			isFoot = false;
		}
		postForData(myhandler, Constants.URL_GET_HOME, 
				homeParams(page), GET_HOME);
	}
	
	OnItemClickListener itemListener = new OnItemClickListener() {

		@Override
		public void onItemClick(AdapterView<?> parent, View view, int position,
				long id) {
			Intent intent = new Intent();
			intent.setClass(HomeActivity.this, JobDetailActivity.class);
			// The code treats position 0 as the pull list's header row, so tapping position 3
			// opens mData.get(2).
			intent.putExtra("infoId", mData.get(position - 1).getjId());
			intent.putExtra("cityId", cityId);
			startActivity(intent);
		}
	};
	
	private LinearLayout search_type_ll;
	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.search_type_ll:
			Intent intentSearch = new Intent();
			intentSearch.setClass(HomeActivity.this, InvestigationActivity.class);
			intentSearch.putExtra("a_title", "搜索");
			intentSearch.putExtra("CitySelectId", cityId);
			startActivity(intentSearch);
			break;
		case R.id.home_district_text:
				Intent intentPosition = new Intent();
				intentPosition.setClass(this, CityListActivity.class);
				// Passes the located city, not the currently chosen one.
				intentPosition.putExtra("cityId", locatedCityId);
				intentPosition.putExtra("cityName", locatedCityName);
				// Request code 0 is matched in onActivityResult.
				startActivityForResult(intentPosition, 0);
			break;
		case R.id.home_search:
			// Broadcast with msg 6; its receivers are outside this class.
			Intent intentMsg = new Intent("com.work.android.msg");
			intentMsg.putExtra("msg", 6);
			sendBroadcast(intentMsg);
			break;
		case R.id.home_job_rl:
			showJobPop();
			break;
		case R.id.home_salary_rl:
			showSalaryPop();
			break;
		case R.id.home_more_rl:
			showMorePop();
			break;
		case R.id.pop_more_renzheng:
			// Only flips the flag and the icon; the list reloads when the sure button is pressed.
			if(isRenzheng){
				more_renzheng.setBackgroundResource(R.drawable.closet);
				isRenzheng = false;
			}else{
				more_renzheng.setBackgroundResource(R.drawable.opent);
				isRenzheng = true;
			}
			break;
		case R.id.pop_more_select_rl:
			showJiesuanPop();
			break;
		case R.id.pop_more_sure:
			// Nulling morePop makes the next showMorePop rebuild it, which reads isRenzheng and
			// jiesuanStr into the new views.
			morePop.dismiss();
			morePop = null;
			closeMorePop();
			// Reload page 0 with all current filters.
			setData(0);
			break;
		default:
			break;
		}
	}
	
	@Override
	public boolean onTouchEvent(MotionEvent event) {
		// Touches that reach the activity close the open popup.
		dismissPopupWindow();
		return super.onTouchEvent(event);
	}
	
	@Override
	protected void onDestroy() {
		dismissPopupWindow();
		super.onDestroy();
	}
	/**
	 * 显示招聘PopupWindow
	 */
	private void showJobPop(){
		// Closes whichever popup is showing; the job popup is inflated again only when jobPop is
		// null, and then bigClassList and smallClassList point at the new views.
		dismissPopupWindow();
		if(jobPop == null){
			View view = LayoutInflater.from(getApplicationContext()).inflate(
											R.layout.pop_job, null);
			bigClassList = (ListView) view.findViewById(R.id.pop_job_1_list);
			smallClassList = (ListView) view.findViewById(R.id.pop_job_2_list);
			jobPop = new PopupWindow(view, LayoutParams.MATCH_PARENT,
											LayoutParams.MATCH_PARENT);
			jobPop.setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
			jobPop.setOutsideTouchable(true);
			jobPop.setFocusable(true);
			// Outside touches dismiss the popup through the framework; this restores the tab's
			// text color and arrow in that case.
			jobPop.setOnDismissListener(new OnDismissListener() {
				
				@Override
				public void onDismiss() {
					closeJobPop();
				}
			});
			// The transparent area of the layout acts as a close target.
			View transView = view.findViewById(R.id.trans_view);
			transView.setOnClickListener(new OnClickListener() {
				
				@Override
				public void onClick(View v) {
					if(jobPop != null){
						jobPop.dismiss();
						closeJobPop();
					}
				}
			});
		}
		job_txt.setTextColor(getResources().getColor(R.color.tab_text_blue));
		job_img.setBackgroundResource(R.drawable.home_up_arrow);
		RequestParams params = new RequestParams();
		params.put("flag", 1);
		// Class data is fetched each time the popup opens; the GET_JOB reply fills the two lists.
		postForData(myhandler, Constants.URL_TYPE, 
						params, GET_JOB);
		jobPop.showAsDropDown(home_select_ll, 0, 0);
	}
	
	/**
	 * 关闭PopupWindow
	 */
	private void dismissPopupWindow(){
		// The else-if chain closes at most one popup per call, checked in the order job, salary,
		// more, jiesuan. Each closed reference is set to null so the next show rebuilds it.
		if(jobPop != null && jobPop.isShowing()){
			closeJobPop();
			jobPop.dismiss();
			jobPop = null;
		} else if(salaryPop != null && salaryPop.isShowing()){
			closeSalaryPop();
			salaryPop.dismiss();
			salaryPop = null;
		} else if(morePop != null && morePop.isShowing()){
			closeMorePop();
			morePop.dismiss();
			morePop = null;
		} else if(jiesuanPop != null && jiesuanPop.isShowing()){
			jiesuanPop.dismiss();
			jiesuanPop = null;
		}
	}
	
	/**
	 * 关闭招聘PopupWindow
	 */
	private void closeJobPop(){
		job_txt.setTextColor(getResources().getColor(R.color.home_text_gray));
		job_img.setBackgroundResource(R.drawable.home_down_arrow);
	}
	
	/**
	 * 显示工资PopupWindow
	 */
	private void showSalaryPop(){
		dismissPopupWindow();
		if(salaryPop == null){
			View view = LayoutInflater.from(getApplicationContext()).inflate(
												R.layout.pop_salary, null);
			salaryList = (ListView) view.findViewById(R.id.pop_salary_list);
			salaryPop = new PopupWindow(view, LayoutParams.MATCH_PARENT,
													LayoutParams.MATCH_PARENT);
			salaryPop.setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
			salaryPop.setOutsideTouchable(true);
			salaryPop.setFocusable(true);
			salaryPop.setOnDismissListener(new OnDismissListener() {
				
				@Override
				public void onDismiss() {
					closeSalaryPop();
				}
			});
			View transView = view.findViewById(R.id.trans_view);
			transView.setOnClickListener(new OnClickListener() {
				
				@Override
				public void onClick(View v) {
					if(salaryPop != null){
						salaryPop.dismiss();
						closeSalaryPop();
					}
				}
			});
		}
		salary_txt.setTextColor(getResources().getColor(R.color.tab_text_blue));
		salary_img.setBackgroundResource(R.drawable.home_up_arrow);
		// Salary options are requested on every opening; salaryParams sends no fields.
		postForData(myhandler, Constants.URL_SALARR, 
										salaryParams(), GET_SALARY);
		salaryPop.showAsDropDown(home_select_ll, 0, 0);
	}
	
	/**
	 * 关闭工资PopupWindow
	 */
	private void closeSalaryPop(){
		salary_txt.setTextColor(getResources().getColor(R.color.home_text_gray));
		salary_img.setBackgroundResource(R.drawable.home_down_arrow);
	}
	
	private RequestParams salaryParams(){
		RequestParams params = new RequestParams();
		return params;
	}
	
	/**
	 * 显示更多PopupWindow
	 */
	private void showMorePop(){
		dismissPopupWindow();
		if(morePop == null){
			View view = LayoutInflater.from(getApplicationContext()).inflate(
									R.layout.pop_more, null);
			more_renzheng = (ImageView) view.findViewById(
											R.id.pop_more_renzheng);
			// The icon reflects the current flag because the view is rebuilt whenever morePop was
			// nulled.
			if(isRenzheng){
				more_renzheng.setBackgroundResource(R.drawable.opent);
			} else {
				more_renzheng.setBackgroundResource(R.drawable.closet);
			}
			more_select_rl = (RelativeLayout) view.findViewById(
								R.id.pop_more_select_rl);
			more_select_txt = (TextView) view.findViewById(
									R.id.pop_more_select_txt);
			more_sure = (Button) view.findViewById(R.id.pop_more_sure);
			// Same view id as more_select_txt, so both fields refer to the one text view.
			pop_more_select_txt = (TextView) view.findViewById(R.id.pop_more_select_txt);
			more_renzheng.setOnClickListener(this);
			more_select_rl.setOnClickListener(this);
			more_sure.setOnClickListener(this);
			
			pop_more_select_txt.setText(jiesuanStr);
			
			morePop = new PopupWindow(view, LayoutParams.MATCH_PARENT,
														LayoutParams.MATCH_PARENT);
			morePop.setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
			morePop.setOutsideTouchable(true);
			morePop.setFocusable(true);
			morePop.setOnDismissListener(new OnDismissListener() {
				
				@Override
				public void onDismiss() {
					closeMorePop();
				}
			});
			View transView = view.findViewById(R.id.trans_view);
			transView.setOnClickListener(new OnClickListener() {
				
				@Override
				public void onClick(View v) {
					if(morePop != null){
						morePop.dismiss();
						closeMorePop();
					}
				}
			});
		}
		more_txt.setTextColor(getResources().getColor(R.color.tab_text_blue));
		more_img.setBackgroundResource(R.drawable.home_up_arrow);
		morePop.showAsDropDown(home_select_ll, 0, 0);
	}
	
	/**
	 * 关闭更多PopupWindow
	 */
	private void closeMorePop(){
		more_txt.setTextColor(getResources().getColor(R.color.home_text_gray));
		more_img.setBackgroundResource(R.drawable.home_down_arrow);
	}
	
	private RequestParams jiesuanParams(){
		RequestParams params = new RequestParams();
		params.put("key", "chkTypeArr");
		return params;
	}
	
	/**
	 * Does not call dismissPopupWindow, so it opens over the more popup, which stays showing
	 * beneath it.
	 */
	private void showJiesuanPop(){
		if(jiesuanPop == null){
			View view = LayoutInflater.from(getApplicationContext()).inflate(
									R.layout.pop_jiesuan, null);
			jiesuanList = (ListView) view.findViewById(R.id.pop_jiesuan_list);
			jiesuanSure = (Button) view.findViewById(R.id.pop_jiesuan_sure);
			jiesuanSure.setOnClickListener(this);
			jiesuanPop = new PopupWindow(view, LayoutParams.MATCH_PARENT, 
												LayoutParams.MATCH_PARENT);
			jiesuanPop.setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
			jiesuanPop.setOutsideTouchable(true);
			jiesuanPop.setFocusable(true);
			View transView = view.findViewById(R.id.trans_view);
			transView.setOnClickListener(new OnClickListener() {
				
				@Override
				public void onClick(View v) {
					// Nulls jiesuanPop so the next opening rebuilds the popup and its list.
					if(jiesuanPop != null){
						jiesuanPop.dismiss();
						jiesuanPop = null;
						job_rl.setClickable(true);
						salary_rl.setClickable(true);
					}
				}
			});
			// Same button as jiesuanSure; setting this listener replaces the one set above, so
			// taps on the sure button go here rather than to onClick.
			Button btn = (Button) view.findViewById(R.id.pop_jiesuan_sure);
			btn.setOnClickListener(new OnClickListener() {
				
				@Override
				public void onClick(View v) {
					if(jiesuanPop != null){
						// Unlike the outside-tap path, jiesuanPop is kept, so the same popup is
						// shown next time.
						jiesuanPop.dismiss();
						job_rl.setClickable(true);
						salary_rl.setClickable(true);
					}
				}
			});
		}
		postForData(myhandler, Constants.URL_HOME_SELECT, 
				jiesuanParams(), GET_JIESUAN);
		jiesuanPop.showAsDropDown(home_select_ll, 0, 0);
	}

	/**
	 * 解析返回结果集
	 */
	private void processingData(int mark, String result) {
		
		Log.d(TAG, result);
		Gson gson = new Gson();
		switch(mark){
		case GET_JOB:
			// Turns each empty JSON string into null before parsing, e.g. {"msg":""} becomes
			// {"msg":null}, so empty values reach the domain objects as null.
			String jobStr = result.replaceAll("\"\"", "null");
			Log.d(TAG, jobStr);
			try{
				jobInfo = gson.fromJson(jobStr, JobInfo.class);
			}catch(JsonSyntaxException e){
				Toast.makeText(this, "后台数据异常", Toast.LENGTH_SHORT).show();
				return;
			}
			// Job replies carry a string status compared with equals; any other status leaves the
			// popup lists unchanged.
			if(jobInfo.getStatus().equals("0010")){
				if(jobInfo.getTarget() == null || jobInfo.getTarget().isEmpty()){
					Toast.makeText(this, "获取数据为空", Toast.LENGTH_SHORT).show();
					salary_rl.setClickable(true);
					more_rl.setClickable(true);
					return;
				}
				bigClassAdapter = new JobFirstAdapter(this, jobInfo.getTarget());
				bigClassList.setAdapter(bigClassAdapter);
				// The second list starts with the first class's sub-items, so index 0 must exist,
				// which the empty check above ensures.
				smallClassAdapter = new JobSecondAdapter(this, 
					jobInfo.getTarget().get(0).getSmallArr());
				smallClassList.setAdapter(smallClassAdapter);
				bigClassList.setOnItemClickListener(new OnItemClickListener() {

					@Override
					public void onItemClick(AdapterView<?> parent, View view,
							int position, long id) {
						// Tapping a class swaps in a new adapter for its sub-items;
						// smallClassAdapter is reassigned so the sub-item listener reads the
						// adapter now shown.
						bigClassAdapter.changeSelected(position);
						smallClassAdapter = new JobSecondAdapter(getApplicationContext(), 
								jobInfo.getTarget().get(position).getSmallArr());
						smallClassList.setAdapter(smallClassAdapter);
					}
				});
				smallClassList.setOnItemClickListener(new OnItemClickListener() {

					@Override
					public void onItemClick(AdapterView<?> parent, View view,
							int position, long id) {
						// Picking a sub-item records its text and id, closes the popup, labels the
						// tab and reloads page 0.
						smallStr = smallClassAdapter.getSmallStr(position);
						smallId = smallClassAdapter.getSmallId(position);
						jobPop.dismiss();
						closeJobPop();
						job_txt.setText(smallStr);
						setData(0);
					}
				});
				salary_rl.setClickable(true);
				more_rl.setClickable(true);
			}
			break;
		case GET_SALARY:
			String salStr = result.replaceAll("\"\"", "null");
			Log.d(TAG, salStr);
			try{
				salaryInfo = gson.fromJson(salStr, SalaryInfo.class);
			}catch(JsonSyntaxException e){
				Toast.makeText(this, "后台数据异常", Toast.LENGTH_SHORT).show();
				return;
			}
			// Salary, jiesuan, controller and title replies carry an int status where 0 is handled
			// as success.
			if(salaryInfo.getStatus() == 0){
				if(salaryInfo.getTarget() == null){
					Toast.makeText(this, "获取数据为空", Toast.LENGTH_SHORT).show();
					job_rl.setClickable(true);
					more_rl.setClickable(true);
					return;
				}
				salaryAdapter = new SalaryAdapter(this,
						salaryInfo.getTarget().getSalArr());
				salaryList.setAdapter(salaryAdapter);
				salaryList.setOnItemClickListener(new OnItemClickListener() {

					@Override
					public void onItemClick(AdapterView<?> parent, View view,
							int position, long id) {
						// Reads the chosen option straight from salaryInfo, which holds the latest
						// reply.
						salaryStr = salaryInfo.getTarget().getSalArr()
								.get(position).getStr();
						salId = salaryInfo.getTarget().getSalArr()
								.get(position).getId();
						salaryPop.dismiss();
						closeSalaryPop();
						salary_txt.setText(salaryStr);
						setData(0);
					}
				});
				job_rl.setClickable(true);
				more_rl.setClickable(true);
			}
			break;
			
		case GET_JIESUAN:
			String jieStr = result.replaceAll("\"\"", "null");
			Log.d(TAG, jieStr);
			try{
				jiesuanInfo = gson.fromJson(jieStr, JiesuanInfo.class);
			}catch(JsonSyntaxException e){
				Toast.makeText(this, "后台数据异常", Toast.LENGTH_SHORT).show();
				return;
			}
			if(jiesuanInfo.getStatus() == 0){
				if(jiesuanInfo.getTarget() == null){
					Toast.makeText(this, "获取数据为空", Toast.LENGTH_SHORT).show();
					return;
				}
				jiesuanAdapter = new JiesuanAdapter(this, 
						jiesuanInfo.getTarget().getChkTypeArr());
				jiesuanList.setAdapter(jiesuanAdapter);
				jiesuanList.setOnItemClickListener(new OnItemClickListener() {

					@Override
					public void onItemClick(AdapterView<?> parent, View view,
							int position, long id) {
						// Records the chosen option without reloading; the list is refreshed only
						// when the more popup's sure button calls setData(0).
						jiesuanStr = jiesuanInfo.getTarget().getChkTypeArr()
								.get(position).getStr();
						chkTypeId = jiesuanInfo.getTarget().getChkTypeArr()
								.get(position).getId();
						jiesuanPop.dismiss();
						more_select_txt.setText(jiesuanStr);
						job_rl.setClickable(true);
						salary_rl.setClickable(true);
					}
					
				});
			}
			break;
		case POST_LOCATION:
			String locationStr = result.replaceAll("\"\"", "null");
			Log.d(TAG, locationStr);
			HomeLocationInfo locationInfo;
			try{
				locationInfo = gson.fromJson(locationStr, HomeLocationInfo.class);
			}catch(JsonSyntaxException e){
				Toast.makeText(this, "后台数据异常3", Toast.LENGTH_LONG).show();
				return;
			}
			if(locationInfo == null){
				Toast.makeText(this, "后台数据异常", Toast.LENGTH_LONG).show();
				return;
			}
			// A "0010" reply with a target sets both the current and the located city from it and
			// loads page 0; a "0010" reply without a target loads nothing.
			if(locationInfo.getStatus().equals("0010")){
				if(locationInfo.getTarget() != null){
					cityName = locationInfo.getTarget().getCityName();
					locatedCityName = locationInfo.getTarget().getCityName();
					mApplication.setCityname(locationInfo.getTarget().getCityName());
					home_district_text.setText(locationInfo.getTarget().getCityName());
					cityId = locationInfo.getTarget().getCityId();
					locatedCityId = locationInfo.getTarget().getCityId();
					mApplication.setCityid(locatedCityId);
					postForData(myhandler, Constants.URL_GET_HOME, 
							homeParams(0), GET_HOME);
				}
			}else{
				// Any other status uses the fallback city, shows the server's msg and still loads
				// page 0.
				home_district_text.setText("青岛");
				cityName = "青岛";
				locatedCityName = "青岛";
				cityId = 370200;
				locatedCityId = 370200;//Set Default
				mApplication.setCityname(locatedCityName);
				mApplication.setCityid(locatedCityId);
				Toast.makeText(this, locationInfo.getMsg(), Toast.LENGTH_SHORT).show();
				postForData(myhandler, Constants.URL_GET_HOME, 
						homeParams(0), GET_HOME);
			}
			break;
		case GET_HOME:
			String homeStr = result.replaceAll("\"\"", "null");
			Log.d(TAG, homeStr);
			HomeInfo homeInfo;
			try{
				homeInfo = gson.fromJson(homeStr, HomeInfo.class);
			}catch(JsonSyntaxException e){
				// Parse failure on pull-up: roll the page back so the same page is retried.
				if(isFoot){
					page--;//上拉加载失败，下次上拉重新加载这一页
				}
				pullList.onRefreshComplete();
				Toast.makeText(this, "后台数据异常4", Toast.LENGTH_LONG).show();
				return;
			}
			if(homeInfo == null){
				if(isFoot){
					page--;//上拉加载失败，下次上拉重新加载这一页
				}
				pullList.onRefreshComplete();
				Toast.makeText(this, "后台数据异常", Toast.LENGTH_LONG).show();
				return;
			}
			// Both "0010" and "1018" are handled as successful list replies.
			if(homeInfo.getStatus().equals("0010") || homeInfo
					.getStatus().equals("1018")){
				if(isFoot){
					pageData = homeInfo.getTarget();
					// An empty next page only stops refreshing; page keeps its advanced value.
					if(pageData == null || pageData.size()==0){
						Toast.makeText(this, "没有更多数据", Toast.LENGTH_SHORT).show();
						pullList.onRefreshComplete();
						return;
					}else{
						int list_size = pageData.size();
						for(int i=0;i<list_size;i++){
							mData.add(pageData.get(i));
						}
					}
					// After appending at least one item mData is non-empty, so this branch shows
					// the grown list.
					if(mData.size() == 0){
						pullList.onRefreshComplete();
						Toast.makeText(getApplicationContext(), "暂无更多数据", Toast.LENGTH_SHORT).show();
						return;
					}else{
						pullList.onRefreshComplete();
						toAdapter();
						pullList.setVisibility(View.VISIBLE);
						nodata_rl.setVisibility(View.GONE);
					}
				} else {
					// No rows on a first-page load: clear any old rows and rebuild the adapter so
					// the list shows empty.
					if(homeInfo.getTarget() == null){
						Toast.makeText(getApplicationContext(), "暂无数据", Toast.LENGTH_SHORT).show();
						pullList.onRefreshComplete();
						if(!mData.isEmpty()){
							mData.clear();
							toAdapter();
						}
						return;
					}
					// Replaces the list object; toAdapter then builds a new adapter because isFoot
					// is false here.
					mData = homeInfo.getTarget();
					pullList.onRefreshComplete();
					toAdapter();
					pullList.setVisibility(View.VISIBLE);
					nodata_rl.setVisibility(View.GONE);
				}
			}else{
				// Any other status empties the list and shows the no-data view in its place.
				mData.clear();
				pullList.onRefreshComplete();
				toAdapter();
				pullList.setVisibility(View.GONE);
				nodata_rl.setVisibility(View.VISIBLE);
				Toast.makeText(getApplicationContext(), "暂无更多数据", Toast.LENGTH_SHORT).show();
			}
			break;
		case GET_CON:
			String conStr = result.replaceAll("\"\"", "null");
			Log.i(TAG, conStr);
			ControllerData controller;
			try{
				controller = gson.fromJson(conStr, ControllerData.class);
			}catch(JsonSyntaxException e){
				Toast.makeText(this, "后台数据异常2", Toast.LENGTH_LONG).show();
				return;
			}
		
			// Status 0 continues startup with location; otherwise the header controls are
			// disabled, the server's msg is shown and a broadcast with msg 4 is sent.
			if(controller.getStatus() == 0){
				getLocation();
			} else {
				home_district_text.setClickable(false);
				home_search.setClickable(false);
				job_rl.setClickable(false);
				salary_rl.setClickable(false);
				more_rl.setClickable(false);
				Toast.makeText(this, controller.getMsg(), Toast.LENGTH_LONG).show();
				Intent intentCon = new Intent("com.work.android.msg");
				intentCon.putExtra("msg", 4);
				sendBroadcast(intentCon);
			}
			break;
		case GET_TITLE:
			String titleStr = result.replaceAll("\"\"", "null");
			TheTitleData titleData;
			try{
				titleData = gson.fromJson(titleStr, TheTitleData.class);
			}catch(JsonSyntaxException e){
				Toast.makeText(this, "后台数据异常1", Toast.LENGTH_LONG).show();
				return;
			}
			if(titleData.getStatus() == 0){
				if(titleData.getTarget() == null){
					Toast.makeText(this, "数据暂时为空", Toast.LENGTH_SHORT).show();
					return;
				}
				// Collects each headline title into titleList in reply order.
				theTitleTarget = titleData.getTarget();
				titleList = new ArrayList<String>();
				for(int i=0;i<theTitleTarget.size();i++){
					titleList.add(theTitleTarget.get(i).getHeadLnTl());
				}
			}else{
				Toast.makeText(this, titleData.getMsg(),
							Toast.LENGTH_SHORT).show();
			}
			break;
		}
	}
	
	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		// Only a RESULT_OK reply changes the city; cancelling leaves the filter as it was.
		if(resultCode == RESULT_OK){
			switch (requestCode) {
			case 0:
				String location = data.getStringExtra("location");
				home_district_text.setText(location);
				// A missing cityId extra falls back to the same value used when location fails.
				// Only cityId and the label change; the located city fields keep their values.
				cityId = data.getIntExtra("cityId",370200);
				setData(0);
				break;
			default:
				break;
			}
		}
	}

	@Override
	protected void onStop() {
		
		super.onStop();
	}
	
	@Override
	protected void onResume() {

		super.onResume();
	}
	
	@Override 
	protected void onPause() {
		
		super.onPause();
	}
	
	@Override
	public void setDefaultView() {//断网时同样结束刷新
		super.setDefaultView();
		// Same rollback as the other failure paths, so the failed page is requested again on the
		// next pull-up.
		if(getNetMark() == GET_HOME && isFoot){
			page--;//上拉加载失败，下次上拉重新加载这一页
		}
		pullList.onRefreshComplete();
	}
	
}
