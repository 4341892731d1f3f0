/*
 * Shows one job seeker's profile and lets the employer phone them. onCreate finds the views, then
 * initData posts the seeker id from the intent together with the stored phone number and token.
 * The reply comes to handler, which parses it into commonData, fills the name, category, place,
 * salary and introduction fields and loads the head photo. The hire button reads the contact
 * number from commonData, so it does nothing until a reply has been parsed.
 */
package com.callanix.android.ui;

import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import com.google.gson.Gson;
import com.lidroid.xutils.BitmapUtils;
import com.loopj.android.http.RequestParams;
import com.callanix.android.BaseActivity;
import com.callanix.android.Constants;
import com.callanix.android.R;
import com.callanix.android.domain.WorkerInfoData;

/**
 *  求职者信息
 */
public class WorkerInfoActivity extends BaseActivity implements View.OnClickListener{

	/**
	 * Last parsed reply; the hire button reads the contact phone from it.
	 */
	private WorkerInfoData commonData;
	private ImageView head_iv;
	private TextView name_tv;//姓名
	private TextView type_tv;//岗位类别
	private TextView location_tv;//工作地点
	private TextView salary_tv;//期望工资
	private TextView intro_et;//自我介绍
	private Button release_btn;//录用按钮
	private int rsmId;//求职者id
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_workerinfo);
		initView();
		initData();
	}

	/**
	 * 初始化控件
	 */
	private void initView() {
		head_iv = (ImageView) findViewById(R.id.head_iv);
		name_tv = (TextView) findViewById(R.id.name_tv);
		type_tv = (TextView) findViewById(R.id.type_tv);
		location_tv = (TextView) findViewById(R.id.location_tv);
		salary_tv = (TextView) findViewById(R.id.salary_tv);
		intro_et = (TextView) findViewById(R.id.intro_et);
		release_btn = (Button) findViewById(R.id.release_btn);
		release_btn.setOnClickListener(this);
	}
	
	
	private void initData() {
		//获取求职者id
		rsmId = getIntent().getIntExtra("id", 0);
		//进行请求
		RequestParams params = new RequestParams();
		params.put("tel", mApplication.getTel());
		params.put("token", mApplication.getToken());
		params.put("rsmId", rsmId);
		// Mark 1 tags this request so the handler can recognise its reply through getNetMark.
		postForData(handler, Constants.URL_WORKERINFO, params, 1);
		
	}

	@Override
	public void onClick(View view) {
		switch (view.getId()) {
		case R.id.release_btn:
			// Before a reply arrives, or if parsing has failed, there is no number to dial, so the
			// tap is ignored.
			if (commonData == null || commonData.getTarget() == null) {
				break;
			}
			//录用按钮，拨打电话 
			Intent intent = new Intent(Intent.ACTION_DIAL, Uri.parse("tel:"
					+ commonData.getTarget().getConnTel()));
			startActivity(intent);
			break;

		default:
			break;
		}
		
	}
	
	
	private Handler handler = new Handler() {

		public void handleMessage(Message msg) {
			super.handleMessage(msg);
			switch (msg.what) {
			case 1:// 网络请求正确返回
				Gson gson = new Gson();
				// Empty JSON strings become null before parsing, so blank fields reach the views
				// as null.
				String result = getResultStr().replaceAll("\"\"", "null");		
				System.out.println(result);
				switch (getNetMark()) {
				case 1:// 求职者信息
					try {
						commonData = gson.fromJson(result,WorkerInfoData.class);
						// Only status 0010 fills the views; any other status shows the server's
						// msg text instead.
						if (commonData.getStatus().equals("0010")) {
							
							//返回正确后处理
							String headPhoto = commonData.getTarget().getHeadImg();
							//个人头像
							BitmapUtils bitmapUtils = new BitmapUtils(WorkerInfoActivity.this);
							// The head photo is loaded from the URL in the reply into head_iv.
							bitmapUtils.display(head_iv, headPhoto);
							
							
							name_tv.setText(commonData.getTarget().getEeCall());
							type_tv.setText(commonData.getTarget().getSmallName());
							location_tv.setText(commonData.getTarget().getWorkCityStr());
							salary_tv.setText(commonData.getTarget().getSalStr());
							intro_et.setText(commonData.getTarget().getIntroduce());
							
						} else {
							Toast.makeText(WorkerInfoActivity.this, commonData.getMsg(), Toast.LENGTH_SHORT).show();
						}

					} catch (Exception e) {
						e.printStackTrace();
						Toast.makeText(WorkerInfoActivity.this, "后台数据异常", Toast.LENGTH_SHORT).show();
					}
					
					break;

				}
				break;

			// Request errors (what 2) and any other message code get the same failure toast.
			case 2:// 网络请求异常返回
				netFailure();
				break;
			default:
				netFailure();
				break;
			}
		};
	};
	
    protected void netFailure() {
		Toast.makeText(this, "网络异常，请稍后再试", Toast.LENGTH_SHORT).show();
	}
    
    public void back(View view) {
		finish();
	}
}
