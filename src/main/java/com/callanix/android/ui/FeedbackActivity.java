/*
 * Sends the user's feedback text to the server and reports the reply. onClick checks the text and
 * posts it with the stored phone, token and city id. The reply arrives in handler, which parses it
 * and closes the screen when the status is "0010".
 */
package com.callanix.android.ui;

import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.Toast;

import com.callanix.android.utils.StringUtils;
import com.google.gson.Gson;
import com.google.gson.JsonSyntaxException;
import com.loopj.android.http.RequestParams;
import com.callanix.android.BaseActivity;
import com.callanix.android.Constants;
import com.callanix.android.R;
import com.callanix.android.domain.IdentificationInfo;

public class FeedbackActivity extends BaseActivity implements View.OnClickListener{
	private EditText yijian_et;
	private Button release_btn;
	private Handler handler = new Handler(){

		@Override
		public void handleMessage(Message msg) {
			super.handleMessage(msg);
			Gson gson = new Gson();
			switch (msg.what) {
			// what 1 means a reply is in getResultStr(). A JsonSyntaxException is swallowed, so a
			// malformed body reaches the null check below and shows the generic error toast.
			case 1:
				IdentificationInfo feedbackData = null;
				try {
					feedbackData = gson.fromJson(getResultStr(), IdentificationInfo.class);
				} catch (JsonSyntaxException e) {
				}
				if (feedbackData == null || feedbackData.getStatus() == null) {
					Toast.makeText(FeedbackActivity.this, "后台数据异常", Toast.LENGTH_SHORT).show();
				} else if (feedbackData.getStatus().equals("0010")) {
					Toast.makeText(FeedbackActivity.this, feedbackData.getMsg(), Toast.LENGTH_SHORT).show();
					finish();
				} else {
					Toast.makeText(FeedbackActivity.this, feedbackData.getMsg(), Toast.LENGTH_SHORT).show();
				}
				break;
			// what 3 and what 2 carry a message in the Bundle under "failure" and "error", which
			// is shown as is.
			case 3:
				Toast.makeText(getApplicationContext(), 
						msg.getData().getString("failure"), Toast.LENGTH_SHORT).show();
				break;
			case 2:
				Toast.makeText(getApplicationContext(), 
						msg.getData().getString("error"), Toast.LENGTH_SHORT).show();
				break;
				
			default:
				break;
			}
		}
		
	};
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_feedback);
		initView();
	}
	
	private void initView(){
		yijian_et = (EditText)findViewById(R.id.yijian_et);
		release_btn = (Button)findViewById(R.id.release_btn);
		release_btn.setOnClickListener(this);
	}
	
	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.release_btn://发布 
			String content = yijian_et.getText().toString().trim();
			// The text is trimmed first, so whitespace-only input counts as empty and nothing is
			// sent.
			if (StringUtils.isEmpty(content)) {
				Toast.makeText(this, "意见不能为空", Toast.LENGTH_SHORT).show();
			} else {
				RequestParams params = new RequestParams();
				params.put("tel", mApplication.getTel());
				params.put("token", mApplication.getToken());
				params.put("contents", content);
				params.put("cityId", mApplication.getCityid());
				postForData(handler, Constants.URL_FEEDBACK, params, 1);
			}
			
		break;
		}
	}

	/**
	 * Ignores its View argument and only closes the screen, sending nothing.
	 */
	public void back(View view){
		finish();
	}
}
