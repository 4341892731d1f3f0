/*
 * Shows a group's name, member count and declaration, fetched through the ECSDK group manager with
 * the "id" string extra, and lets the user apply to join the group with the release button. The
 * detail callback fills the views; the join callback shows a toast and closes the page on success.
 * The class also holds a Gson handler that maps a WorkerInfoData reply onto the views; initData
 * feeds it by posting to Constants.URL_WORKERINFO.
 */
package com.callanix.android.ui;

import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import com.google.gson.Gson;
import com.lidroid.xutils.BitmapUtils;
import com.loopj.android.http.RequestParams;
import com.yuntongxun.ecsdk.ECDevice;
import com.yuntongxun.ecsdk.ECError;
import com.yuntongxun.ecsdk.ECGroupManager;
import com.yuntongxun.ecsdk.im.ECGroup;
import com.callanix.android.BaseActivity;
import com.callanix.android.Constants;
import com.callanix.android.R;
import com.callanix.android.domain.WorkerInfoData;

/**
 * 群组信息页
 */
public class GroupInfoActivity extends BaseActivity implements View.OnClickListener{
	private ImageView head_iv;
	private TextView name_tv;
	private TextView type_tv;
	private TextView location_tv;
	private TextView salary_tv;
	private EditText intro_et;
	private Button release_btn;
	/**
	 * Read in initData from the "id" extra as an int, whereas gId reads the same key as a string.
	 */
	private int rsmId;
	private WorkerInfoData commonData;
	//sdk
	private ECGroupManager groupManager;
	/**
	 * Group id used by both the detail request and the join request.
	 */
	private String gId ;
	private String gName;
	private int gCount;
	private String gDescription;


	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_groupinfo);
		initView();
	}

	private void initView() {
		head_iv = (ImageView) findViewById(R.id.head_iv);
		name_tv = (TextView) findViewById(R.id.name_tv);
		type_tv = (TextView) findViewById(R.id.type_tv);
		intro_et = (EditText) findViewById(R.id.intro_et);
		release_btn = (Button) findViewById(R.id.release_btn);
		release_btn.setOnClickListener(this);
		//sdk
		gId = getIntent().getStringExtra("id");
		// gId is read before this, because both SDK calls need it.
		groupManager = ECDevice.getECGroupManager();
		//请求群组信息
		groupManager.getGroupDetail(gId, new ECGroupManager.OnGetGroupDetailListener() {
			@Override
			public void onGetGroupDetailComplete(ECError error, ECGroup group) {
				// A null group shows a failure toast and leaves the views unfilled.
				if (group == null) {
					Toast.makeText(getApplicationContext(), "获取群组信息失败", Toast.LENGTH_SHORT).show();
					return;
				}
				gName = group.getName();
				gCount = group.getCount();
				gDescription = group.getDeclare();
				name_tv.setText(gName);
				// Appending "" turns the count into text; setText with a bare int would be taken
				// as a string resource id.
				type_tv.setText(gCount+"");
				intro_et.setText(gDescription);
			}
		});
	}

	private Handler handler = new Handler() {

		@Override
		public void handleMessage(Message msg) {
			super.handleMessage(msg);
			switch (msg.what) {
			case 1:
				Gson gson = new Gson();
				// Empty JSON strings become null before parsing, e.g. "x":"" turns into "x":null.
				String result=getResultStr().replaceAll("\"\"", "null");
				System.out.println(result);// 网络字符串调试用
				switch (getNetMark()) {
				case 1:
					// Any exception while parsing or filling the views, including a missing
					// target, ends in the data-error toast.
					try {
						commonData = gson.fromJson(result, WorkerInfoData.class);
						// Status "0010" fills the views from the target; any other status shows
						// the server's msg.
						if (commonData.getStatus().equals("0010")) {
							String headPhoto = commonData.getTarget().getHeadImg();
							BitmapUtils bitmapUtils = new BitmapUtils(GroupInfoActivity.this);
							bitmapUtils.display(head_iv, headPhoto);//加载图片
							name_tv.setText(commonData.getTarget().getEeCall());
							type_tv.setText(commonData.getTarget().getSmallName());
							location_tv.setText(commonData.getTarget().getWorkCityStr());
							salary_tv.setText(commonData.getTarget().getSalStr());
							intro_et.setText(commonData.getTarget().getConnTel());
						}else{
							Toast.makeText(GroupInfoActivity.this, commonData.getMsg(), Toast.LENGTH_SHORT).show();
						}
					} catch (Exception e) {
						e.printStackTrace();
						Toast.makeText(GroupInfoActivity.this, "后台数据异常", Toast.LENGTH_SHORT).show();
					}
					break;
				default:
					break;
				}
				break;
			case 2:
				netFailure();
				break;
			// Message 2 and any unknown code both show the network-error toast.
			default:
				netFailure();
				break;
			}
		}
	};

	private void initData() {
		// getIntExtra returns the default 0 when the extra is absent or is not an int.
		rsmId = getIntent().getIntExtra("id", 0);
		RequestParams params = new RequestParams();
		params.put("tel", mApplication.getTel());
		params.put("token", mApplication.getToken());
		params.put("rsmId", rsmId);
		this.postForData(handler,Constants.URL_WORKERINFO,params,1);
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.release_btn:
			//申请加群
			groupManager.joinGroup(gId, "申请加入群组", new ECGroupManager.OnJoinGroupListener() {
				@Override
				public void onJoinGroupComplete(ECError error, String groupId) {
					if (error.errorCode != 200) {
						Toast.makeText(getApplicationContext(), "申请失败", Toast.LENGTH_SHORT).show();
						return;
					}
					Toast.makeText(getApplicationContext(), "申请成功", Toast.LENGTH_SHORT).show();
					finish();
				}
			});
			break;
		default:
			break;
		}
	}

	protected void netFailure() {
		Toast.makeText(this, "网络异常，请稍后再试", Toast.LENGTH_SHORT).show();
	}
	/**
	 * Public with a single View parameter, the signature a layout onClick attribute needs; it only
	 * closes the page.
	 */
	public void back(View view) {
		finish();
	}
}
