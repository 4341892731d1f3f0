/*
 * Collects a job-recruitment form, checks it and posts it to the server. onCreate looks up and
 * wires the views, then requests Constants.URL_ISSUE_JOB with net mark 2 so the reply can prefill
 * the contact name. The post type, settlement method, pay level, city and address choices come
 * back through onActivityResult. The start and end dates come from one shared DatePicker popup.
 * Pressing release copies the fields into sendMap, validates them in a fixed order, adds the
 * chosen ids and coordinates, and posts to Constants.URL_LOOK_WORKER with net mark 1. Both replies
 * pass through the shared handler to netSuccess, which branches on the net mark.
 */
package com.callanix.android.ui;

import android.annotation.SuppressLint;
import android.annotation.TargetApi;
import android.content.Context;
import android.content.Intent;
import android.graphics.drawable.ColorDrawable;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.inputmethod.InputMethodManager;
import android.widget.Button;
import android.widget.DatePicker;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.PopupWindow;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.google.gson.Gson;
import com.loopj.android.http.RequestParams;
import com.callanix.android.BaseActivity;
import com.callanix.android.Constants;
import com.callanix.android.R;
import com.callanix.android.domain.IssueJobData;
import com.callanix.android.domain.IdentificationInfo;
import com.callanix.android.utils.StringUtils;
import com.callanix.android.widget.TransparentWhiteDialog;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Date;
import java.util.HashMap;
import java.util.Map;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

//发布招人

public class LookWorkerActivity extends BaseActivity implements View.OnClickListener {

	/**
	 * Date popup shared by the start and end fields; Sure and Cancel set it to null, so
	 * showPopwindow builds a fresh one the next time it opens.
	 */
	private PopupWindow popwindow;
	private RelativeLayout start_time_rl;
	private RelativeLayout end_time_rl;
	private TextView start_time_et;
	private TextView end_time_et;
	/**
	 * Reconfigured by getPickDate or getPickEndDate each time the popup opens; isEndDate decides
	 * which field receives the result.
	 */
	private DatePicker datePicker;
	private Button dateSure;
	private Button dateCancel;
	// 在类里面声明
	private String date;// 日期
	/**
	 * Last date picked in either picker, with a 1-based month, as strings; getPickEndDate opens
	 * the wheel at these values.
	 */
	private String mYear, mMonth, mDay;
	/** 初始化对象 Calendar 为了得到当前系统的时间 **/
	private Calendar cal;

	// 发布
	private Button release_btn;

	private RelativeLayout number_rl;// 点击弹出键盘
	private RelativeLayout Settlement_rl; // 结算方式
	private RelativeLayout Treatment_rl; // 待遇
	private RelativeLayout worklocation_rl; // 工作地点
	private RelativeLayout post_rl; // 岗位种类
	private RelativeLayout location_rl;
	private RelativeLayout contact_rl;
	private RelativeLayout contact_phone_rl;
	private TextView Treatment_et;
	private ImageView location_iv; // 搜索
	private LinearLayout des_ll;

	private EditText numberhint_tv;
	private EditText description_et;
	private EditText contact_et;
	private EditText contact_phone_et;

	// 声明为 全局变量

	private TextView posthint_tv;
	private TextView workpositionhint_tv;
	private TextView locationhint_tv;

	private TextView paymethodhint_tv;
	// 跳转页面选择的岗位等
	private Intent intent;
	/**
	 * 100 means no settlement method has been chosen; prepareParams leaves chkTypeId out and
	 * hasEmptyField rejects the form while it holds this value.
	 */
	private int checktypepos = 100;
	/**
	 * 101 means no pay level has been chosen; onActivityResult stores the picked position plus
	 * one, so a result without listposi gives 100 + 1 = 101 and the field still counts as unset.
	 */
	private int salaryId = 101;

	private Gson gson;
	private boolean isQualified = false;
	/**
	 * Form values keyed by request parameter name; the map lives as long as the activity, so keys
	 * from an earlier release attempt stay until they are overwritten.
	 */
	private Map<String, String> sendMap;
	private String address;
	/**
	 * Filled from the SelectPositionActivity result (request 6); they stay 0.0 until an address is
	 * picked and are sent as they are.
	 */
	private double lat, lng;
	/**
	 * Replaced in initShowView by the application's city id and later by the PlaceListActivity
	 * result.
	 */
	private int cityId = 370200;
	private int bigId;
	private int smallId;
	private String cityName;
	/**
	 * Message of the first check that failed in hasEmptyField; release shows it.
	 */
	private String emptyMsg;
	/**
	 * Set before the popup opens so that Sure writes into the end field instead of the start
	 * field.
	 */
	private boolean isEndDate = false;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_lookworker);
		// Created before the views are wired, since every later step of the form writes into it.
		sendMap = new HashMap<String, String>();
		initClickView();
		initShowView();
		initData();
	}

	/**
	 * The reply is used only under net mark 2: on status "0010" it fills contact_et with jCall,
	 * and on "1015" it sends the user to BindphoneActivity.
	 */
	private void initData() {
		gson = new Gson();
		RequestParams params = new RequestParams();
		params.put("tel", mApplication.getTel());
		params.put("token", mApplication.getToken());
		postForData(handler, Constants.URL_ISSUE_JOB, params, 2);
	}

	private void initClickView() {
		start_time_rl = (RelativeLayout) findViewById(R.id.start_time_rl);
		start_time_rl.setOnClickListener(this);
		end_time_rl = (RelativeLayout) findViewById(R.id.end_time_rl);
		end_time_rl.setOnClickListener(this);
		location_rl = (RelativeLayout) findViewById(R.id.location_rl);
		location_rl.setOnClickListener(this);
		location_iv = (ImageView) findViewById(R.id.location_iv);
		location_iv.setOnClickListener(this);
		post_rl = (RelativeLayout) findViewById(R.id.post_rl);
		post_rl.setOnClickListener(this);
		number_rl = (RelativeLayout) findViewById(R.id.number_rl);
		number_rl.setOnClickListener(this);
		Settlement_rl = (RelativeLayout) findViewById(R.id.Settlement_rl);
		Settlement_rl.setOnClickListener(this);
		worklocation_rl = (RelativeLayout) findViewById(R.id.worklocation_rl);
		worklocation_rl.setOnClickListener(this);
		Treatment_rl = (RelativeLayout) findViewById(R.id.Treatment_rl);
		Treatment_rl.setOnClickListener(this);
		des_ll = (LinearLayout) findViewById(R.id.des_ll);
		des_ll.setOnClickListener(this);
		contact_rl = (RelativeLayout) findViewById(R.id.contact_rl);
		contact_rl.setOnClickListener(this);
		contact_phone_rl = (RelativeLayout) findViewById(R.id.contact_phone_rl);
		contact_phone_rl.setOnClickListener(this);

		contact_et = (EditText) findViewById(R.id.contact_et);
		contact_et.setOnClickListener(this);
		contact_phone_et = (EditText) findViewById(R.id.contact_phone_et);
		contact_phone_et.setOnClickListener(this);

		release_btn = (Button) findViewById(R.id.release_btn);
		release_btn.setOnClickListener(this);

		// One Intent serves the post type, settlement and pay pickers; onClick overwrites
		// OfficSelect before each launch to match the request code that onActivityResult reads.
		intent = new Intent(this, OfficSelectionInforActivity.class);
		intent.putExtra("Redupperpart", true);
	}

	private void initShowView() {

		posthint_tv = (TextView) findViewById(R.id.posthint_tv);
		numberhint_tv = (EditText) findViewById(R.id.numberhint_tv);
		paymethodhint_tv = (TextView) findViewById(R.id.paymethodhint_tv);
		workpositionhint_tv = (TextView) findViewById(R.id.workpositionhint_tv);
		// The shown city name and cityId both start from the application's stored city;
		// location_iv refuses to search until cityName is non-empty.
		workpositionhint_tv.setText(mApplication.getCityname());
		cityName = mApplication.getCityname();
		cityId = mApplication.getCityid();
		locationhint_tv = (TextView) findViewById(R.id.locationhint_tv);

		description_et = (EditText) findViewById(R.id.description_et);
		Treatment_et = (TextView) findViewById(R.id.Treatment_et);
		start_time_et = (TextView) findViewById(R.id.start_time_et);
		end_time_et = (TextView) findViewById(R.id.end_time_et);

		// Starts at the current time; onDateChanged moves it with the wheel, so after a pick the
		// start picker reopens on that picked date.
		cal = Calendar.getInstance();
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.release_btn:
			release();
			break;
		case R.id.contact_rl:
			// Making the field focusable in touch mode before requestFocus lets a tap anywhere on
			// the row start typing; showSoftInput then raises the keyboard. The number, address
			// and description rows repeat the same steps.
			contact_et.setFocusable(true);
			contact_et.setFocusableInTouchMode(true);
			contact_et.requestFocus();
			InputMethodManager inputManager_con = (InputMethodManager) getSystemService(Context.INPUT_METHOD_SERVICE);
			inputManager_con.showSoftInput(contact_et, 0);
			break;
		case R.id.contact_phone_rl:
			contact_phone_et.setFocusable(true);
			contact_phone_et.setFocusableInTouchMode(true);
			contact_phone_et.requestFocus();
			InputMethodManager inputManager_conp = (InputMethodManager) getSystemService(Context.INPUT_METHOD_SERVICE);
			inputManager_conp.showSoftInput(contact_phone_et, 0);
			break;
		case R.id.post_rl:
			// Request codes 1, 2 and 4 all open the same selection screen, and the OfficSelect
			// extra tells it which list to show.
			intent.putExtra("OfficSelect", 1);
			startActivityForResult(intent, 1);
			break;
		case R.id.number_rl:
			numberhint_tv.setFocusable(true);
			numberhint_tv.setFocusableInTouchMode(true);
			numberhint_tv.requestFocus();
			InputMethodManager inputManager_num = (InputMethodManager) getSystemService(Context.INPUT_METHOD_SERVICE);
			inputManager_num.showSoftInput(numberhint_tv, 0);
			break;
		case R.id.Treatment_rl:
			intent.putExtra("OfficSelect", 4);
			startActivityForResult(intent, 4);
			break;
		case R.id.Settlement_rl:
			intent.putExtra("OfficSelect", 2);
			startActivityForResult(intent, 2);
			break;
		case R.id.worklocation_rl:
			Intent intentPlace = new Intent(LookWorkerActivity.this,
					PlaceListActivity.class);
			startActivityForResult(intentPlace, 3);
			break;
		case R.id.location_rl:
			locationhint_tv.setFocusable(true);
			locationhint_tv.setFocusableInTouchMode(true);
			locationhint_tv.requestFocus();
			InputMethodManager inputManager_conpl = (InputMethodManager) getSystemService(Context.INPUT_METHOD_SERVICE);
			inputManager_conpl.showSoftInput(locationhint_tv, 0);
			break;
		case R.id.location_iv:
			// The address search works within one city and returns through request 6 with the
			// address and its coordinates.
			if (cityName == null || cityName.isEmpty()) {
				Toast.makeText(getApplicationContext(), "请先选择城市", Toast.LENGTH_SHORT)
						.show();
				break;
			}
			Intent intentLoc = new Intent(LookWorkerActivity.this,
					SelectPositionActivity.class);
			intentLoc.putExtra("cityName", cityName);
			startActivityForResult(intentLoc, 6);
			break;
		case R.id.start_time_rl:
			// isEndDate must be set here, because the Sure button reads it only later.
			isEndDate = false;
			closeInput();
			showPopwindow();
			// Called after showPopwindow because datePicker exists only once the popup view has
			// been inflated.
			getPickDate();
			break;
		case R.id.end_time_rl:
			isEndDate = true;
			closeInput();
			// 结束时间需在开始时间选择之后设置
			if (TextUtils.isEmpty(start_time_et.getText().toString())) {
				Toast.makeText(getApplicationContext(), "请先选择开始时间",
						Toast.LENGTH_SHORT).show();
				break;
			}
			showPopwindow();
			getPickEndDate();
			break;
		case R.id.des_ll:
			description_et.setFocusable(true);
			description_et.setFocusableInTouchMode(true);
			description_et.requestFocus();
			InputMethodManager inputManager_des = (InputMethodManager) getSystemService(Context.INPUT_METHOD_SERVICE);
			inputManager_des.showSoftInput(description_et, 0);
			break;
		case R.id.date_picker_cancel:
			// Nulling the popup forces a fresh inflate next time; a touch outside dismisses it
			// without nulling, and that same popup is then reused.
			popwindow.dismiss();
			popwindow = null;
			break;
		case R.id.date_picker_sure:
			popwindow.dismiss();
			popwindow = null;
			// date changes only in getPickDate and onDateChanged, so Sure on an untouched picker
			// writes the date the picker opened on.
			if (isEndDate) {
				end_time_et.setText(date);
			} else {
				start_time_et.setText(date);
			}
			break;
		default:
			break;
		}
	}

	/** 显示popwindiw */
	private void showPopwindow() {
		// Built lazily so that both date fields share one popup layout and one set of button
		// listeners.
		if (popwindow == null) {
			View view = LayoutInflater.from(getApplicationContext()).inflate(
					R.layout.data_picker_dialog, null);
			datePicker = (DatePicker) view.findViewById(R.id.date_picker);
			dateSure = (Button) view.findViewById(R.id.date_picker_sure);
			dateCancel = (Button) view.findViewById(R.id.date_picker_cancel);
			dateCancel.setOnClickListener(this);
			dateSure.setOnClickListener(this);

			popwindow = new PopupWindow(view, ViewGroup.LayoutParams.MATCH_PARENT,
					ViewGroup.LayoutParams.WRAP_CONTENT);
			// A transparent background, outside touch and focus together let a tap outside the
			// popup close it.
			popwindow.setBackgroundDrawable(new ColorDrawable(0x00000000));
			popwindow.setOutsideTouchable(true);
			popwindow.setFocusable(true);
		}
		// start_time_rl only provides the window; the gravity puts the popup at the bottom, 20 px
		// up from the edge.
		popwindow.showAtLocation(start_time_rl, Gravity.BOTTOM | Gravity.CENTER_HORIZONTAL, 0, 20);
	}

	/** 开始时间 选择 */
	@SuppressLint("NewApi")
	@TargetApi(Build.VERSION_CODES.HONEYCOMB)
	private void getPickDate() {

		/** 通过今天的日期为变量赋值 **/
		date = new StringBuilder().append(cal.get(Calendar.YEAR)).append("-")
				.append((cal.get(Calendar.MONTH) + 1)).append("-")
				.append(cal.get(Calendar.DAY_OF_MONTH)).toString();

		// The month is kept 1-based for display and turned back with - 1 for DatePicker.init; for
		// example, Calendar month index 2 becomes "3", with no zero padding.
		mYear = String.valueOf(cal.get(Calendar.YEAR));
		mMonth = String.valueOf(cal.get(Calendar.MONTH) + 1);
		mDay = String.valueOf(cal.get(Calendar.DAY_OF_MONTH));

		/*** 限制开始时间只能选择今天及之后的 **/
		SimpleDateFormat sDateFormat = new SimpleDateFormat("yyyy-MM-dd");
		// Formatting now and parsing it back drops the time of day, so the minimum is today's
		// midnight and today itself stays selectable.
		String today = sDateFormat.format(new java.util.Date());
		try {
			long millionSeconds = sDateFormat.parse(today).getTime();
			datePicker.setMinDate(millionSeconds);
		} catch (ParseException e) {
			e.printStackTrace();
		}

		// The listener keeps cal, the m fields and date in step with the wheel, so Sure can read
		// date without querying the picker.
		datePicker.init(Integer.valueOf(mYear),
				Integer.valueOf(mMonth) - 1, Integer.valueOf(mDay),
				new DatePicker.OnDateChangedListener() {

					@Override
					public void onDateChanged(DatePicker view, int year,
							int month, int day) {
						cal.set(year, month, day);
						mYear = String.valueOf(year);
						mMonth = String.valueOf(month + 1);
						mDay = String.valueOf(day);
						date = new StringBuilder().append(mYear).append("-")
								.append(mMonth).append("-").append(mDay)
								.toString();
					}
				});
	}

	/** 结束时间 设置 */
	@SuppressLint("NewApi")
	private void getPickEndDate() {
		// 限制结束时间只能选择开始时间之后二十天之内
		SimpleDateFormat sdf = new SimpleDateFormat("yyyy-MM-dd");
		try {
			// SimpleDateFormat still reads the unpadded "yyyy-M-d" text that the pickers build; a
			// failed parse only prints the stack trace and leaves the limits unset here.
			long millionSeconds = sdf.parse(start_time_et.getText().toString()).getTime();
			datePicker.setMinDate(millionSeconds);
			// 1728000000 ms is 20 × 86,400,000, that is twenty days after the start's midnight; it
			// fits in an int, and the sum is computed as a long.
			datePicker.setMaxDate(1728000000 + millionSeconds);
		} catch (ParseException e) {
			e.printStackTrace();
		}
		// Opens at the m fields, which hold the start date when the end picker is reached right
		// after the start was chosen.
		datePicker.init(Integer.valueOf(mYear),
				Integer.valueOf(mMonth) - 1, Integer.valueOf(mDay),
				new DatePicker.OnDateChangedListener() {

					@Override
					public void onDateChanged(DatePicker view, int year,
							int month, int day) {
						cal.set(year, month, day);
						mYear = String.valueOf(year);
						mMonth = String.valueOf(month + 1);
						mDay = String.valueOf(day);
						date = new StringBuilder().append(mYear).append("-")
								.append(mMonth).append("-").append(mDay)
								.toString();
					}
				});
	}

	// 发布信息
	private void release() {
		// packageData must run first, because hasEmptyField and sendData both read the values it
		// copies into sendMap.
		packageData();

		if (hasEmptyField()) {
			Toast.makeText(LookWorkerActivity.this, emptyMsg, Toast.LENGTH_SHORT).show();
		} else {
			sendData();
		}
	}

	/**
	 * Adds the session and choice fields, copies every sendMap entry into the request, then adds
	 * cityId and smallId as ints and posts with net mark 1.
	 */
	private void sendData() {
		prepareParams();
		RequestParams params = new RequestParams();
		for (Map.Entry<String, String> entry : sendMap.entrySet()) {
			params.put(entry.getKey(), entry.getValue());
		}
		params.put("cityId", cityId);
		params.put("smallId", smallId);
		postForData(handler, Constants.URL_LOOK_WORKER, params, 1);
	}

	@SuppressLint("NewApi")
	@TargetApi(Build.VERSION_CODES.GINGERBREAD)
	private void prepareParams() {
		// The sentinel checks keep unset choices out of the request; hasEmptyField has already
		// rejected both cases before this point.
		if (checktypepos != 100) {
			sendMap.put("chkTypeId", String.valueOf(checktypepos));// 结算数据
		}
		if (salaryId != 101) {
			sendMap.put("jSalary", String.valueOf(salaryId));// 薪资要求
		}
		// The same tel and token pair that initData sends.
		sendMap.put("tel", mApplication.getTel());
		sendMap.put("token", mApplication.getToken());
		// Sent even when no address was searched, in which case both coordinates are 0.0.
		sendMap.put("lat", String.valueOf(lat));
		sendMap.put("lng", String.valueOf(lng));
	}

	private void packageData() {

		// Values are trimmed, so a field holding only spaces counts as empty in hasEmptyField.
		String jobName = posthint_tv.getText().toString().trim();
		String number = numberhint_tv.getText().toString().trim();
		String description = description_et.getText().toString().trim();
		String contact = contact_et.getText().toString().trim();
		String contactPhone = contact_phone_et.getText().toString().trim();
		String locationhint = locationhint_tv.getText().toString().trim();

		String jBeginDate = start_time_et.getText().toString().trim();
		String jEndDate = end_time_et.getText().toString().trim();

		sendMap.put("smallName", jobName);
		sendMap.put("jNums", number);
		sendMap.put("jDescb", description);
		sendMap.put("jCall", contact);
		sendMap.put("jTel", contactPhone);
		sendMap.put("jAddress", locationhint);

		sendMap.put("jBeginDate", jBeginDate);
		sendMap.put("jEndDate", jEndDate);
	}

	private boolean hasEmptyField() {
		boolean isEmpty = false;
		// The checks run in form order and stop at the first failure, so each attempt shows one
		// message; isPhoneNum is reached only with a non-empty jTel.
		if (StringUtils.isEmpty(sendMap.get("smallName"))) {// 岗位种类
			emptyMsg = "岗位种类不能为空";
			isEmpty = true;
		} else if (StringUtils.isEmpty(sendMap.get("jNums"))) {// 招聘人数
			emptyMsg = "招聘人数不能为空";
			isEmpty = true;
		} else if (StringUtils.isEmpty(sendMap.get("jAddress"))) {// 详细地址
			emptyMsg = "详细地址不能为空";
			isEmpty = true;
		} else if (StringUtils.isEmpty(sendMap.get("jDescb"))) {// 职位描述
			emptyMsg = "职位描述不能为空";
			isEmpty = true;
		} else if (StringUtils.isEmpty(sendMap.get("jCall"))) {// 联系人
			emptyMsg = "联系人不能为空";
			isEmpty = true;
		} else if (StringUtils.isEmpty(sendMap.get("jTel"))) {// 联系电话
			emptyMsg = "联系电话不能为空";
			isEmpty = true;
		} else if (!isPhoneNum(sendMap.get("jTel"))) {
			emptyMsg = "请输入正确的电话号码";
			isEmpty = true;
		} else if (StringUtils.isEmpty(sendMap.get("jBeginDate"))) {// 开始时间
			emptyMsg = "开始时间不能为空";
			isEmpty = true;
		} else if (StringUtils.isEmpty(sendMap.get("jEndDate"))) {// 结束时间
			emptyMsg = "结束时间不能为空";
			isEmpty = true;
		} else if (checktypepos == 100) {// 结算方式
			emptyMsg = "结算方式不能为空";
			isEmpty = true;
		} else if (salaryId == 101) {// 薪资要求
			emptyMsg = "薪资要求不能为空";
			isEmpty = true;
		}
		return isEmpty;
	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		// A cancelled picker leaves the earlier choice untouched.
		if (resultCode == RESULT_OK) {
			switch (requestCode) {
			case 1: // 岗位种类
				// bigId is only stored; smallId is what sendData posts.
				bigId = data.getIntExtra("bigId", 0);
				smallId = data.getIntExtra("smallId", 0);
				posthint_tv.setText(data.getStringExtra("SeleInfo"));
				break;
			case 2: // 结算方式
				// A missing listposi falls back to the 100 sentinel, so the settlement method
				// stays unset.
				checktypepos = data.getIntExtra("listposi", 100);
				paymethodhint_tv.setText(data.getStringExtra("SeleInfo"));
				break;
			case 3:// 工作地点
				cityName = data.getStringExtra("smallStr");
				cityId = data.getIntExtra("smallId", 370200);
				workpositionhint_tv.setText(cityName);
				break;
			case 4: // 待遇要求
				// For example, position 0 is stored as 1, and a missing position gives 101, the
				// unset sentinel.
				salaryId = data.getIntExtra("listposi", 100) + 1;
				Treatment_et.setText(data.getStringExtra("SeleInfo"));
				break;
			case 6:// 选择地址
				address = data.getStringExtra("SeleAddress");
				locationhint_tv.setText(address);
				// The extras named Lnx and Lny fill lat and lng in that order.
				lat = data.getDoubleExtra("SeleAddressLnx", 0);
				lng = data.getDoubleExtra("SeleAddressLny", 0);
				break;
			default:
				break;
			}
		}
	}

	protected void netSuccess() {
		// Replacing each pair of adjacent quotes turns empty JSON strings into null before Gson
		// reads them, e.g. "msg":"" becomes "msg":null.
		String result = getResultStr().replaceAll("\"\"", "null");
		System.out.println(result);
		// The mark tells which request answered: 1 for the post, 2 for the prefill.
		switch (getNetMark()) {
		case 1:
			try {
				IdentificationInfo commonData = gson.fromJson(result, IdentificationInfo.class);
				// A missing status throws inside the try and ends in the generic error toast; on
				// "0010" a broadcast with msg 5 goes out, RESULT_OK returns to the caller and the
				// screen closes.
				if (commonData.getStatus().equals("0010")) {
					Toast.makeText(LookWorkerActivity.this, "发布成功", Toast.LENGTH_SHORT).show();
					Intent data = new Intent("com.work.android.msg");
					data.putExtra("msg", 5);
					sendBroadcast(data);
					Intent intent = new Intent();
					this.setResult(RESULT_OK, intent);
					finish();
				} else {
					Toast.makeText(LookWorkerActivity.this, commonData.getMsg(), Toast.LENGTH_SHORT).show();
				}
			} catch (Exception e) {
				e.printStackTrace();
				Toast.makeText(LookWorkerActivity.this, "后台数据异常", Toast.LENGTH_SHORT).show();
			}
			break;
		case 2:
			IssueJobData issueJob  = null;
			try {
				issueJob = gson.fromJson(result, IssueJobData.class);
			} catch (Exception e) {
				e.printStackTrace();
			}
			// A parse failure leaves issueJob null and shows the generic error; statuses other
			// than the two handled below do nothing.
			if(issueJob == null){
				Toast.makeText(LookWorkerActivity.this, "后台数据异常", Toast.LENGTH_SHORT).show();
				break;
			}
			if (issueJob.getStatus().equals("0010")) {
				contact_et.setText(issueJob.getTarget().getjCall());
			} else if (issueJob.getStatus().equals("1015")) {
				Toast.makeText(getApplicationContext(), "尚未登陆，请绑定手机", Toast.LENGTH_SHORT).show();
				Intent intent = new Intent(LookWorkerActivity.this, BindphoneActivity.class);
				startActivity(intent);
				finish();
			}
			break;
		}
	}

	/**
	 * A non-cancelable dialog: confirming opens UserIdentificationActivity with userflag 0 and
	 * keeps this screen, while cancelling closes this screen as well.
	 */
	private void tipsCertification() {// 当前操作需要认证的弹框提示
		final TransparentWhiteDialog dialog = new TransparentWhiteDialog(this);
		dialog.setTitle("提示");
		dialog.setMessage("当前操作需要认证");
		dialog.setPositiveStr("认证");
		dialog.setNegativeStr("取消");
		dialog.setClicklistener(new TransparentWhiteDialog.ClickListenerInterface() {
			@Override
			public void doConfirm() {
				dialog.dismiss();
				Intent intentCer = new Intent(LookWorkerActivity.this,
						UserIdentificationActivity.class);
				intentCer.putExtra("userflag", 0);
				startActivity(intentCer);
			}

			@Override
			public void doCancel() {
				dialog.dismiss();
				finish();
			}
		});
		dialog.setCanceledOnTouchOutside(false);
		dialog.setCancelable(false);
		dialog.show();
	}

	protected void netFailure() {
		Toast.makeText(this, "网络异常，请稍后再试", Toast.LENGTH_SHORT).show();
	}

	public void back(View view) {
		finish();
	}

	/**
	 * what 1 goes to netSuccess; every other value, 2 included, goes to netFailure.
	 */
	private Handler handler = new Handler() {

		@Override
		public void handleMessage(Message msg) {
			super.handleMessage(msg);
			switch (msg.what) {
			case 1:
				netSuccess();
				break;
			case 2:
				netFailure();
				break;
			default:
				netFailure();
				break;
			}
		}
	};

	@Override
	public boolean onTouchEvent(MotionEvent event) {
		// A press that no child view consumed closes the keyboard; the event is still passed to
		// the superclass.
		if (event.getAction() == MotionEvent.ACTION_DOWN) { // 点击事件
			closeInput();
		}
		return super.onTouchEvent(event);
	}

	// 判断手机号码是否合理
	private boolean isPhoneNum(String number) {
		// matches() needs the whole string to fit one alternative: 4 or 8 followed by 8–9 digits,
		// a 0-led area code with an optional hyphen and 7–8 digits, or 11 digits starting with 1
		// and then 3–9.
		Pattern p = Pattern
				.compile("^[4,8][0-9]{8,9}|(^0[0-9]{2,3}-?[0-9]{7,8})|(^1[3-9]{1}[0-9]{9})$");
		Matcher m = p.matcher(number);
		return m.matches();
	}
}
