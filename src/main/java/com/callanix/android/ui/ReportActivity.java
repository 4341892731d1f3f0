/*
 * Shows a report form for one item whose id arrives as the int extra "jId". The user ticks any of
 * four options and may type a reason, and the form posts them to Constants.URL_JOB_REPORT. Each
 * option TextView flips its own boolean and check icon in onClick, and the submit button calls
 * setData. setData builds RequestParams from those booleans and the reason and hands them, with
 * the Handler, to postForData. The reply comes back through the Handler: message 1 runs
 * netSuccess, which parses it with Gson, shows the server message and closes the screen, while any
 * other message runs netFailure.
 */
package com.callanix.android.ui;

import android.content.Intent;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import com.callanix.android.utils.StringUtils;
import com.google.gson.Gson;
import com.loopj.android.http.RequestParams;
import com.callanix.android.BaseActivity;
import com.callanix.android.Constants;
import com.callanix.android.R;
import com.callanix.android.domain.IdentificationInfo;

/**
 * 举报界面
 * 
 */

public class ReportActivity extends BaseActivity implements View.OnClickListener {

	private EditText reason_et;
	private Button submit_btn;
	private ImageView back_iv;
	private TextView contact_tv,daiyu_tv,phone_tv,man_tv;
	/**
	 * Id of the reported item, read once from the "jId" extra in initView. It is 0 when the extra
	 * is absent, and it is sent as "jId" with every report.
	 */
	private int infoId;
	//初始化四个选择项状态
	private boolean choice1=false,choice2=false,choice3=false,choice4=false;
	/**
	 * Receives the outcome of postForData: what 1 goes to netSuccess, and 2 or any other value
	 * goes to netFailure. Being built as a field with the default constructor, it binds to the
	 * looper of the thread creating the activity, so both callbacks run on the UI thread, where
	 * Toast and finish may be called.
	 */
	private Handler handler = new Handler() {
		public void handleMessage(android.os.Message msg) {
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
		};
	};
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_report);
		initView();

	}

	/**
	 * Must run after setContentView, since findViewById looks the views up in that layout.
	 * Registers this activity as the click listener for the four option TextViews and the submit
	 * button; back_iv gets no listener here.
	 */
	private void initView() {
		reason_et = (EditText) findViewById(R.id.reason_et);
		submit_btn = (Button) findViewById(R.id.submit_btn);
		back_iv = (ImageView) findViewById(R.id.back_iv);
		contact_tv = (TextView) findViewById(R.id.contact_tv);
		daiyu_tv = (TextView) findViewById(R.id.daiyu_tv);
		phone_tv = (TextView) findViewById(R.id.phone_tv);
		man_tv = (TextView) findViewById(R.id.man_tv);
		daiyu_tv.setOnClickListener(this);
		phone_tv.setOnClickListener(this);
		man_tv.setOnClickListener(this);
		submit_btn.setOnClickListener(this);
		contact_tv.setOnClickListener(this);
		Intent intent = getIntent();
		infoId = intent.getIntExtra("jId", 0);
	}

	//点击事件的处理，包括选择与提交，其中对复选框需要做处理
	@Override
	public void onClick(View v) {
		// Each option TextView toggles one flag: contact_tv drives choice1, daiyu_tv choice2,
		// phone_tv choice3 and man_tv choice4. A selected option shows duihao_ at its left and an
		// unselected one shows duihaokuang.
		switch (v.getId()) {
		case R.id.phone_tv:
			if (choice3) {
				// setCompoundDrawables draws with the drawable's own bounds, so they are set to
				// its minimum size first; without this the icon would keep empty bounds and not
				// appear. The same applies to every toggle below.
				Drawable nav_up=getResources().getDrawable(R.drawable.duihaokuang);  
				nav_up.setBounds(0, 0, nav_up.getMinimumWidth(), nav_up.getMinimumHeight());
				phone_tv.setCompoundDrawables(nav_up, null, null, null);
				choice3=false;
			}else {
				Drawable nav_up=getResources().getDrawable(R.drawable.duihao_);  
				nav_up.setBounds(0, 0, nav_up.getMinimumWidth(), nav_up.getMinimumHeight());
				phone_tv.setCompoundDrawables(nav_up, null, null, null);
				choice3=true;
			}
			break;
		case R.id.contact_tv:
			if (choice1) {
				Drawable nav_up=getResources().getDrawable(R.drawable.duihaokuang);  
				nav_up.setBounds(0, 0, nav_up.getMinimumWidth(), nav_up.getMinimumHeight());
				contact_tv.setCompoundDrawables(nav_up, null, null, null); 
				choice1=false;
			}else {
				Drawable nav_up=getResources().getDrawable(R.drawable.duihao_);  
				nav_up.setBounds(0, 0, nav_up.getMinimumWidth(), nav_up.getMinimumHeight());
				contact_tv.setCompoundDrawables(nav_up, null, null, null); 
				choice1=true;
			}
			break;
		case R.id.daiyu_tv:
			if (choice2) {
				Drawable nav_up=getResources().getDrawable(R.drawable.duihaokuang);  
				nav_up.setBounds(0, 0, nav_up.getMinimumWidth(), nav_up.getMinimumHeight());
				daiyu_tv.setCompoundDrawables(nav_up, null, null, null); 
				choice2=false;
			}else {
				Drawable nav_up=getResources().getDrawable(R.drawable.duihao_);  
				nav_up.setBounds(0, 0, nav_up.getMinimumWidth(), nav_up.getMinimumHeight());
				daiyu_tv.setCompoundDrawables(nav_up, null, null, null); 
				choice2=true;
			}
			break;
		case R.id.man_tv:
			if (choice4) {
				Drawable nav_up=getResources().getDrawable(R.drawable.duihaokuang);  
				nav_up.setBounds(0, 0, nav_up.getMinimumWidth(), nav_up.getMinimumHeight());
				man_tv.setCompoundDrawables(nav_up, null, null, null);
				choice4=false;
			}else {
				Drawable nav_up=getResources().getDrawable(R.drawable.duihao_);  
				nav_up.setBounds(0, 0, nav_up.getMinimumWidth(), nav_up.getMinimumHeight());
				man_tv.setCompoundDrawables(nav_up, null, null, null);
				choice4=true;
			}
			break;
		case R.id.submit_btn:
			setData();
			break;

		default:
			break;
		}
	}

	/**
	 * 设置请求数据，需要对情况做判断：选择了哪些问题，是否填内容框，则问题与添加内容的组合会有十多种选择
	 */
	private void setData() {

		// Trimmed so that a reason made only of whitespace counts as empty.
		String reason = reason_et.getText().toString().trim();
		// Submitting needs a non-empty reason or at least one ticked option. Otherwise only the
		// toast below is shown and nothing is posted.
		if (!StringUtils.isEmpty(reason)
				|| choice1||choice2||choice3||choice4) {
			
			RequestParams params = new RequestParams();
			params.put("tel", mApplication.getTel());
			params.put("token", mApplication.getToken());
			// cityId is read from the launching intent on each submit, with 370200 used when that
			// extra is missing.
			params.put("cityId", getIntent().getIntExtra("cityId", 370200));
			// The fifteen branches cover every non-empty set of ticked options. Each sends as
			// contentUp the labels of the ticked options, in order from choice1 to choice4, joined
			// with ";", and adds contentDown only when the reason is non-empty. For example,
			// choice1 and choice3 with an empty reason send the first and third labels joined by
			// ";" and no contentDown. Exactly one branch posts, always with mark 1, which
			// netSuccess checks.
			if (choice1&&!choice2&&!choice3&&!choice4) {
				String contentUp = "联系电话不正确";
				params.put("contentUp", contentUp);
				params.put("jId", infoId);
				if (!StringUtils.isEmpty(reason)) {
					params.put("contentDown", reason);
				}
				postForData(handler, Constants.URL_JOB_REPORT, params, 1);
			}else if (choice2&&!choice1&&!choice3&&!choice4) {
				String contentUp = "待遇与描述不符";
				params.put("contentUp", contentUp);
				params.put("jId", infoId);
				if (!StringUtils.isEmpty(reason)) {
					params.put("contentDown", reason);
				}
				postForData(handler, Constants.URL_JOB_REPORT, params, 1);
			}else if (choice3&&!choice1&&!choice2&&!choice4) {
				String contentUp = "岗位与描述不符";
				params.put("contentUp", contentUp);
				params.put("jId", infoId);
				if (!StringUtils.isEmpty(reason)) {
					params.put("contentDown", reason);
				}
				postForData(handler, Constants.URL_JOB_REPORT, params, 1);
			}else if (choice4&&!choice2&&!choice3&&!choice1) {
				String contentUp = "该岗位已经招满";
				params.put("contentUp", contentUp);
				params.put("jId", infoId);
				if (!StringUtils.isEmpty(reason)) {
					params.put("contentDown", reason);
				}
				postForData(handler, Constants.URL_JOB_REPORT, params, 1);
				
			}else if (choice1&&choice2&&!choice3&&!choice4) {
				String contentUp = "联系电话不正确;待遇与描述不符";
				params.put("contentUp", contentUp);
				params.put("jId", infoId);
				if (!StringUtils.isEmpty(reason)) {
					params.put("contentDown", reason);
				}
				postForData(handler, Constants.URL_JOB_REPORT, params, 1);
			}else if (choice1&&choice3&&!choice2&&!choice4) {
				String contentUp = "联系电话不正确;岗位与描述不符";
				params.put("contentUp", contentUp);
				params.put("jId", infoId);
				if (!StringUtils.isEmpty(reason)) {
					params.put("contentDown", reason);
				}
				postForData(handler, Constants.URL_JOB_REPORT, params, 1);
			}else if (choice1&&choice4&&!choice3&&!choice2) {
				String contentUp = "联系电话不正确;该岗位已经招满";
				params.put("contentUp", contentUp);
				params.put("jId", infoId);
				if (!StringUtils.isEmpty(reason)) {
					params.put("contentDown", reason);
				}
				postForData(handler, Constants.URL_JOB_REPORT, params, 1);
			}else if (choice2&&choice3&&!choice1&&!choice4) {
				String contentUp = "待遇与描述不符;岗位与描述不符";
				params.put("contentUp", contentUp);
				params.put("jId", infoId);
				if (!StringUtils.isEmpty(reason)) {
					params.put("contentDown", reason);
				}
				postForData(handler, Constants.URL_JOB_REPORT, params, 1);
			}else if (choice2&&choice4&&!choice3&&!choice1) {
				String contentUp = "待遇与描述不符;该岗位已经招满";
				params.put("contentUp", contentUp);
				params.put("jId", infoId);
				if (!StringUtils.isEmpty(reason)) {
					params.put("contentDown", reason);
				}
				postForData(handler, Constants.URL_JOB_REPORT, params, 1);
			}else if (choice3&&choice4&&!choice1&&!choice2) {
				String contentUp = "岗位与描述不符;该岗位已经招满";
				params.put("contentUp", contentUp);
				params.put("jId", infoId);
				if (!StringUtils.isEmpty(reason)) {
					params.put("contentDown", reason);
				}
				postForData(handler, Constants.URL_JOB_REPORT, params, 1);
			}else if (choice1&&choice3&&choice4&&!choice2) {
				String contentUp = "联系电话不正确;岗位与描述不符;该岗位已经招满";
				params.put("contentUp", contentUp);
				params.put("jId", infoId);
				if (!StringUtils.isEmpty(reason)) {
					params.put("contentDown", reason);
				}
				postForData(handler, Constants.URL_JOB_REPORT, params, 1);
			}else if (choice1&&choice2&&choice4&&!choice3) {
				String contentUp = "联系电话不正确;待遇与描述不符;该岗位已经招满";
				params.put("contentUp", contentUp);
				params.put("jId", infoId);
				if (!StringUtils.isEmpty(reason)) {
					params.put("contentDown", reason);
				}
				postForData(handler, Constants.URL_JOB_REPORT, params, 1);
			}else if (choice2&&choice3&&choice4&&!choice1) {
				String contentUp = "待遇与描述不符;岗位与描述不符;该岗位已经招满";
				params.put("contentUp", contentUp);
				params.put("jId", infoId);
				if (!StringUtils.isEmpty(reason)) {
					params.put("contentDown", reason);
				}
				postForData(handler, Constants.URL_JOB_REPORT, params, 1);
			}else if (choice1&&choice2&&choice3&&!choice4) {
				String contentUp = "联系电话不正确;待遇与描述不符;岗位与描述不符";
				params.put("contentUp", contentUp);
				params.put("jId", infoId);
				if (!StringUtils.isEmpty(reason)) {
					params.put("contentDown", reason);
				}
				postForData(handler, Constants.URL_JOB_REPORT, params, 1);
			}else if (choice1&&choice2&&choice3&&choice4) {
				String contentUp = "联系电话不正确;待遇与描述不符;岗位与描述不符;该岗位已经招满";
				params.put("contentUp", contentUp);
				params.put("jId", infoId);
				if (!StringUtils.isEmpty(reason)) {
					params.put("contentDown", reason);
				}
				postForData(handler, Constants.URL_JOB_REPORT, params, 1);
			}else if (!StringUtils.isEmpty(reason)) {
				params.put("contentDown", reason);
				params.put("jId", infoId);
				postForData(handler, Constants.URL_JOB_REPORT, params, 1);
			}
		}else {
			Toast.makeText(ReportActivity.this, "请填写原因", Toast.LENGTH_SHORT)
					.show();
		}
	}
	
	protected void netSuccess() {
		String result = getResultStr();
		// Every pair of adjacent double quotes in the reply, such as an empty JSON string value,
		// becomes the literal null before parsing, so Gson leaves those fields null.
		result = result.replaceAll("\"\"", "null");
		Gson gson = new Gson();
		// Only mark 1, the one setData posts with, is handled; other marks do nothing.
		switch (getNetMark()) {
		case 1:// 举报界面
			try {
				IdentificationInfo reportData = gson.fromJson(result, IdentificationInfo.class);
				// Whether or not the status equals "0010", the server message is shown and the
				// screen closes.
				if (reportData.getStatus().equals("0010")) {
					Toast.makeText(ReportActivity.this, reportData.getMsg(),
							Toast.LENGTH_SHORT).show();
					finish();
				}else {
					Toast.makeText(ReportActivity.this, reportData.getMsg(),
							Toast.LENGTH_SHORT).show();
					finish();
				}
			} catch (Exception e) {
				e.printStackTrace();
				Toast.makeText(this, "后台数据异常", Toast.LENGTH_SHORT).show();
			}

			break;
		default:
			break;
		}
	}
	

	/**
	 * Called for any Handler message other than 1; the form and its selections are kept.
	 */
	protected void netFailure() {
		Toast.makeText(this, "网络异常，请稍后再试", Toast.LENGTH_SHORT).show();
	}

	/**
	 * Closes the screen without posting anything.
	 */
	public void back(View v) {
		finish();
	}

}
