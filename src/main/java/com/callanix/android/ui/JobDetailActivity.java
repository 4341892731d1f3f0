/*
 * Shows one job's details from the server and lets the user toggle its collected state, open a
 * report screen, or view the address on a map. onCreate reads the job and city ids from the
 * intent, and initData posts the detail request. Replies reach the handler, which passes them to
 * processingData keyed by the request mark. Collect and map clicks need the detailsModel that an
 * accepted detail reply fills, and do nothing until it exists. Login state, tel and token come
 * from mApplication.
 */
package com.callanix.android.ui;

import android.annotation.SuppressLint;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.View;
import android.widget.Button;
import android.widget.TextView;
import android.widget.Toast;

import com.google.gson.Gson;
import com.loopj.android.http.RequestParams;
import com.callanix.android.BaseActivity;
import com.callanix.android.Constants;
import com.callanix.android.R;
import com.callanix.android.domain.IdentificationInfo;
import com.callanix.android.domain.WorkersDetailsData;
import com.callanix.android.domain.WorkersDetailsModel;

/**
 * 职位详情: 收藏、举报、查看工作地点
 */
@SuppressLint("HandlerLeak")
public class JobDetailActivity extends BaseActivity implements View.OnClickListener {
	/**
	 * Request marks given to postForData and switched on in processingData to tell detail replies
	 * from collect replies.
	 */
	private static final int GET_DETAIL = 1, COLLECT = 2;
	private int infoId;//职位id
	private int cityId;//当前城市id
	private WorkersDetailsModel detailsModel;
	private TextView title_tv, salary_tv, time_tv, trades_tv, type_tv, nums_tv, date_tv, auth_tv, address_tv,
			call_tv, tel_tv, descb_tv;
	private Button collect_btn, report_btn;

	private Handler handler = new Handler() {
		@Override
		public void handleMessage(Message msg) {
			super.handleMessage(msg);
			// Only message 1 is parsed; every other code shows the generic network toast.
			switch (msg.what) {
			case 1:
				processingData(getNetMark(), getResultStr());
				break;
			default:
				Toast.makeText(JobDetailActivity.this, "网络异常，请稍后再试", Toast.LENGTH_SHORT).show();
				break;
			}
		}
	};

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_jobdetail);
		infoId = getIntent().getIntExtra("infoId", 0);
		// Falls back to 370200, the same value BaseApplication holds as its default cityid.
		cityId = getIntent().getIntExtra("cityId", 370200);
		initView();
		initData();
	}

	private void initView() {
		title_tv = (TextView) findViewById(R.id.title_tv);
		salary_tv = (TextView) findViewById(R.id.salary_tv);
		time_tv = (TextView) findViewById(R.id.time_tv);
		trades_tv = (TextView) findViewById(R.id.trades_tv);
		type_tv = (TextView) findViewById(R.id.type_tv);
		nums_tv = (TextView) findViewById(R.id.nums_tv);
		date_tv = (TextView) findViewById(R.id.date_tv);
		auth_tv = (TextView) findViewById(R.id.auth_tv);
		address_tv = (TextView) findViewById(R.id.address_tv);
		call_tv = (TextView) findViewById(R.id.call_tv);
		tel_tv = (TextView) findViewById(R.id.tel_tv);
		descb_tv = (TextView) findViewById(R.id.descb_tv);
		collect_btn = (Button) findViewById(R.id.collect_btn);
		report_btn = (Button) findViewById(R.id.report_btn);
		findViewById(R.id.address_rl).setOnClickListener(this);
		collect_btn.setOnClickListener(this);
		report_btn.setOnClickListener(this);
	}

	private void initData() {
		RequestParams params = new RequestParams();
		// The detail request is also sent without tel and token when the user is not logged in.
		if (mApplication.isLogin()) {
			params.put("tel", mApplication.getTel());
			params.put("token", mApplication.getToken());
		}
		params.put("jId", infoId);
		params.put("cityId", cityId);
		postForData(handler, Constants.URL_JOB_DETAIL, params, GET_DETAIL);
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.collect_btn:
			// Clicks are ignored until details have loaded, because the request needs the current
			// collect flag.
			if (detailsModel == null) {
				break;
			}
			if (!mApplication.isLogin()) {
				Toast.makeText(this, "尚未登陆，请绑定手机", Toast.LENGTH_SHORT).show();
				startActivity(new Intent(this, BindphoneActivity.class));
				break;
			}
			RequestParams params = new RequestParams();
			params.put("tel", mApplication.getTel());
			params.put("token", mApplication.getToken());
			params.put("jId", infoId);
			params.put("flag", detailsModel.getCollect());//已收藏时取消收藏
			postForData(handler, Constants.URL_COLLECT, params, COLLECT);
			break;
		case R.id.report_btn:
			Intent intentReport = new Intent(this, ReportActivity.class);
			intentReport.putExtra("jId", infoId);
			intentReport.putExtra("cityId", cityId);
			startActivity(intentReport);
			break;
		case R.id.address_rl:
			if (detailsModel != null) {
				Intent intentMap = new Intent(this, MapDisplayActivity.class);
				// Passing the model as an extra requires WorkersDetailsModel to be Serializable or
				// Parcelable.
				intentMap.putExtra("adressWorkInfo", detailsModel);
				startActivity(intentMap);
			}
			break;
		default:
			break;
		}
	}

	/**
	 * Parses a reply according to the request mark. Any exception while parsing or reading fields,
	 * including a null status, is caught and shows 后台数据异常.
	 */
	private void processingData(int mark, String reply) {
		Gson gson = new Gson();
		// Turns every "" in the raw JSON into null, for example {"msg":""} into {"msg":null}, so
		// Gson yields null instead of empty strings.
		String result = reply.replaceAll("\"\"", "null");
		try {
			switch (mark) {
			case GET_DETAIL:
				WorkersDetailsData data = gson.fromJson(result, WorkersDetailsData.class);
				// Only status "0010" with a non-null target stores detailsModel and fills the
				// views; any other status toasts the server msg.
				if (data.getStatus().equals("0010") && data.getTarget() != null) {
					detailsModel = data.getTarget();
					showDetail();
				} else {
					Toast.makeText(this, data.getMsg(), Toast.LENGTH_SHORT).show();
				}
				break;
			case COLLECT:
				IdentificationInfo collectData = gson.fromJson(result, IdentificationInfo.class);
				if (collectData.getStatus().equals("0010")) {
					// Flips 0 to 1 or 1 to 0, so the button follows the server without reloading
					// the details.
					detailsModel.setCollect(1 - detailsModel.getCollect());
					showCollect();
					setResult(RESULT_OK);//收藏列表需刷新
				}
				// The server msg is shown whether or not the toggle was accepted.
				Toast.makeText(this, collectData.getMsg(), Toast.LENGTH_SHORT).show();
				break;
			}
		} catch (Exception e) {
			Toast.makeText(this, "后台数据异常", Toast.LENGTH_SHORT).show();
		}
	}

	private void showDetail() {
		title_tv.setText(detailsModel.getjTitle());
		salary_tv.setText(detailsModel.getSalStr());
		time_tv.setText("发布时间：" + detailsModel.getjIssueTime());
		trades_tv.setText(detailsModel.getSmallName());
		type_tv.setText(detailsModel.getChkTypeStr());
		nums_tv.setText(detailsModel.getjNums() + "人");
		date_tv.setText(detailsModel.getjWorkDate());
		auth_tv.setText(detailsModel.getAuthStaStr());
		address_tv.setText(detailsModel.getjAddress());
		call_tv.setText(detailsModel.getjCall());
		tel_tv.setText(detailsModel.getjTel());
		descb_tv.setText(detailsModel.getjDescb());
		showCollect();
	}

	private void showCollect() {
		// Any value other than 1 shows as not collected.
		collect_btn.setText(detailsModel.getCollect() == 1 ? "已收藏" : "收藏");
	}

	/**
	 * A result set by an accepted collect toggle stays in place when the screen finishes here.
	 */
	public void back(View v) {
		finish();
	}
}
