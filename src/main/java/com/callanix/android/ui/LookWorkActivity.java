/*
 * Publishes a job-seeking post built from a description, a contact name, a contact phone and an
 * intended city. The city label and id come from the application's stored city first, and a result
 * from PlaceListActivity can replace them. The release button checks the three text fields and
 * then sends them as a form to Constants.URL_LOOK_WORK through postForData, passing the handler
 * and the code 1. The handler sends what 1 to netSuccess, which parses the reply. Any other code
 * goes to netFailure. A status of "0" notifies listeners, returns RESULT_OK to the caller and
 * closes the screen.
 */
package com.callanix.android.ui;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.MotionEvent;
import android.view.View;
import android.view.inputmethod.InputMethodManager;
import android.widget.Button;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.callanix.android.utils.StringUtils;
import com.google.gson.Gson;
import com.loopj.android.http.RequestParams;
import com.callanix.android.BaseActivity;
import com.callanix.android.Constants;
import com.callanix.android.R;
import com.callanix.android.domain.IdentificationInfo;

public class LookWorkActivity extends BaseActivity implements View.OnClickListener{

	private Gson gson;
	private RelativeLayout intention_rl;
	private EditText description_et;
	private EditText contact_et;
	private EditText contact_phone_et;
	private Button release_btn;
	private TextView intention_city_tv;
	/**
	 * This is set only from the picker's result and is used just to fill the label.
	 */
	private String city;
	/**
	 * This starts from the application's city id in initView and is replaced by the picker's
	 * result. It is sent as ci_code, so a post made without picking still carries a city.
	 */
	private int cityId;
	private LinearLayout description_ll;
	private RelativeLayout contact_rl;
	private RelativeLayout contact_phone_rl;
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_lookwork);
		gson = new Gson();
		initView();
	}

	private void initView() {
		intention_rl = (RelativeLayout) findViewById(R.id.intention_rl);
		description_et = (EditText) findViewById(R.id.description_et);
		contact_et = (EditText) findViewById(R.id.contact_et);
		contact_phone_et = (EditText) findViewById(R.id.contact_phone_et);
		release_btn = (Button) findViewById(R.id.release_btn);
		intention_city_tv = (TextView) findViewById(R.id.intention_city_tv);
		intention_city_tv.setText(mApplication.getCityname());
		cityId = mApplication.getCityid();
		description_ll = (LinearLayout) findViewById(R.id.description_ll);
		contact_rl = (RelativeLayout) findViewById(R.id.contact_rl);
		contact_phone_rl = (RelativeLayout) findViewById(R.id.contact_phone_rl);
		intention_rl.setOnClickListener(this);
		release_btn.setOnClickListener(this);
		description_et.setOnClickListener(this);
		description_ll.setOnClickListener(this);
		contact_rl.setOnClickListener(this);
		contact_phone_rl.setOnClickListener(this);
	}

	@Override
	public void onClick(View v) {
		switch(v.getId()){
		case R.id.release_btn:
			// Each field is trimmed first, so input made only of spaces counts as empty. If any of
			// the three is empty, nothing is sent.
			if(StringUtils.isEmpty(description_et.getText().toString().trim()) || StringUtils.isEmpty(contact_et.getText().toString().trim()) || StringUtils.isEmpty(contact_phone_et.getText().toString().trim())){
				Toast.makeText(LookWorkActivity.this, "请输入完整的信息", Toast.LENGTH_SHORT).show();
			}else{
				sendData();
			}
			break;
		case R.id.intention_rl:
			Intent intent = new Intent(LookWorkActivity.this, PlaceListActivity.class);
			// Request code 0 is the case that onActivityResult matches to read the picked city.
			startActivityForResult(intent, 0);
			break;
		case R.id.description_ll:
			description_et.requestFocus();
			openInput();
			break;
		case R.id.contact_rl:
			// requestFocus only succeeds on a focusable view, so focusability is turned on before
			// focus is asked for and the keyboard is shown.
			contact_et.setFocusable(true);
			contact_et.setFocusableInTouchMode(true);
			contact_et.requestFocus();
			InputMethodManager inputManager_con =
	               (InputMethodManager)getSystemService(Context.INPUT_METHOD_SERVICE);
	        inputManager_con.showSoftInput(contact_et,0);
			break;
		case R.id.contact_phone_rl:
			contact_phone_et.setFocusable(true);
			contact_phone_et.setFocusableInTouchMode(true);
			contact_phone_et.requestFocus();
			InputMethodManager inputManager_ph =
	               (InputMethodManager)getSystemService(Context.INPUT_METHOD_SERVICE);
	        inputManager_ph.showSoftInput(contact_phone_et,0);
			break;
		}
	}

	private void sendData() {
		String description = description_et.getText().toString().trim();
		String contact = contact_et.getText().toString().trim();
		String contactPhone = contact_phone_et.getText().toString().trim();
		RequestParams params = new RequestParams();
		params.put("tel", mApplication.getTel());
		params.put("token", mApplication.getToken());
		params.put("ci_code", cityId);
		params.put("message", description);
		params.put("name", contact);
		params.put("phone", contactPhone);
		// The handler treats what 1 as success. Every other code, including 2, is treated as
		// failure.
		postForData(handler, Constants.URL_LOOK_WORK, params, 1);
	}
	
	private Handler handler = new Handler(){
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
	
	protected void netSuccess() {
		String result = getResultStr();
		// empty string values are turned into null before parsing
		result = result.replaceAll("\"\"", "null");
		
		// Any exception thrown while parsing or reading the status lands in the catch below and
		// shows the data-error toast instead.
		try{
			IdentificationInfo commonData = gson.fromJson(result, IdentificationInfo.class);
			String status = commonData.getStatus();
			if(status.equals("0")){
				Toast.makeText(LookWorkActivity.this, "发布成功", Toast.LENGTH_SHORT).show();
				// The broadcast carries msg 5 so that receivers registered for this action learn
				// of the new post. The caller then gets RESULT_OK through setResult.
				Intent broadcast = new Intent("com.work.android.msg");
				broadcast.putExtra("msg", 5);
				sendBroadcast(broadcast);
				setResult(RESULT_OK, new Intent());
				finish();
			}else{
				// When the status is not "0", the server's own message is shown and the screen
				// stays open for another try.
				Toast.makeText(LookWorkActivity.this, commonData.getMsg(), Toast.LENGTH_SHORT).show();
			}
		}catch(Exception e){
			e.printStackTrace();
			Toast.makeText(LookWorkActivity.this, "后台数据异常", Toast.LENGTH_SHORT).show();
		}
	}

	protected void netFailure() {
		Toast.makeText(LookWorkActivity.this, "网络异常，请稍后再试", Toast.LENGTH_SHORT).show();
	}
	
	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		if(resultCode == RESULT_OK){
			switch (requestCode) {
			case 0:
				city = data.getStringExtra("smallStr");
				// If the extra is missing, 370200 is used.
				cityId = data.getIntExtra("smallId", 370200);
				intention_city_tv.setText(city);
				break;

			default:
				break;
			}
		}
	}
	@Override
	public boolean onTouchEvent(MotionEvent event) {
		// This only sees touches that no child view consumed, such as taps on blank space. A press
		// there hides the keyboard.
		if(event.getAction() == MotionEvent.ACTION_DOWN){
			closeInput();
		}
		return super.onTouchEvent(event);
	}
	
	/**
	 * It is public and takes a View, which is the signature a layout's onClick attribute needs.
	 */
	public void back(View view){
		finish();
	}
}
