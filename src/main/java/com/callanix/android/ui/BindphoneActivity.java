/*
 * Binds a phone number on a login screen in two network steps. The user types an 11-character
 * number and taps the get-code button, which posts it with mark NUM. The reply is routed through
 * myhandler to processingData, and success starts a countdown that locks the button. The user then
 * types the code and taps bind, which posts number and code with mark CHECK. On success the tel
 * and token are saved to preferences and the application, the IM kit is initialised, RESULT_OK is
 * returned and the screen closes. Leaving by the back image or the back key broadcasts a message
 * and finishes.
 */
package com.callanix.android.ui;

import android.annotation.SuppressLint;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.os.CountDownTimer;
import android.os.Handler;
import android.os.Message;
import android.text.Editable;
import android.text.TextWatcher;
import android.util.Log;
import android.view.KeyEvent;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.google.gson.Gson;
import com.google.gson.JsonSyntaxException;
import com.loopj.android.http.RequestParams;
import com.yuntongxun.eckitimdemo.core.DemoDataConstance;
import com.yuntongxun.eckitimdemo.core.SDKCoreHelper;
import com.yuntongxun.kitsdk.ECDeviceKit;
import com.callanix.android.BaseActivity;
import com.callanix.android.Constants;
import com.callanix.android.R;
import com.callanix.android.domain.PhoneCheckInfo;
import com.callanix.android.domain.IdentificationInfo;

/**
 * 登陆页面
 */
public class BindphoneActivity extends BaseActivity implements View.OnClickListener, TextWatcher{
     /**
      * Tag under which processingData logs each raw server reply.
      */
     private static final String TAG = BindphoneActivity.class.getSimpleName();

     private ImageView back_img;
     private EditText phone_num;
     private EditText check_num;
     private RelativeLayout phone_num_rl;
     private RelativeLayout check_num_rl;
     private TextView get_checknum;
     private TextView xieYi;
     private Button bind_button;
     /**
      * Rewritten from the phone field on every text change and button click, so it only holds the
      * latest read.
      */
     private String num;
     private String checkNum;
     /**
      * Null until the first successful code request; onDestroy cancels it so ticks stop touching
      * views after the screen is gone.
      */
     private TimeCount time;
     /**
      * NUM and CHECK are passed to postForData, and processingData switches on the mark from
      * getNetMark to tell which of the two replies arrived.
      */
     private static final int NUM = 0;
     private static final int CHECK = 1;
     
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        setContentView(R.layout.activity_bindphone);

        initView(savedInstanceState);
    }

    private void initView(Bundle savedInstanceState) {
        back_img = (ImageView) findViewById(R.id.user_bindphone_back_img);
        phone_num = (EditText) findViewById(R.id.user_bind_phone_num);
        check_num = (EditText) findViewById(R.id.user_bind_check_num);
        phone_num_rl = (RelativeLayout) findViewById(R.id.user_bind_phone_num_rl);
        check_num_rl = (RelativeLayout) findViewById(R.id.user_bind_check_num_rl);
        get_checknum = (TextView) findViewById(R.id.user_bind_getchecknum);
        bind_button = (Button) findViewById(R.id.user_bind_button);
        phone_num_rl.setOnClickListener(this);
        check_num_rl.setOnClickListener(this);
        xieYi= (TextView)findViewById(R.id.xieyi);

        back_img.setOnClickListener(this);
        get_checknum.setOnClickListener(this);
        bind_button.setOnClickListener(this);
        xieYi.setOnClickListener(this);

        // Starts disabled; onTextChanged enables it once the code field holds non-blank text.
        bind_button.setEnabled(false);
        // Both fields share this one listener, so an edit in either re-evaluates both buttons.
        check_num.addTextChangedListener(this);
        phone_num.addTextChangedListener(this);
    }


    @Override
    public void beforeTextChanged(CharSequence s, int start, int count, int after) {

    }

    @Override
    public void onTextChanged(CharSequence s, int start, int before, int count) {
        // Both fields are re-read trimmed. While the code is blank, bind stays disabled and the
        // get-code button is clickable only for an 11-character number, e.g. "13800000000". Once a
        // code is typed, bind is enabled and the get-code button is left as it was.
        checkNum = check_num.getText().toString().trim();
        num=phone_num.getText().toString().trim();
        if(checkNum.isEmpty()){
            bind_button.setEnabled(false);
            bind_button.setBackgroundResource(R.drawable.blue_rectangle_press);
            if(!isPhoneNum(num)){
                get_checknum.setClickable(false);
                get_checknum.setBackgroundResource(R.drawable.blue_rectangle_press);
            }else{
                get_checknum.setClickable(true);
                get_checknum.setBackgroundResource(R.drawable.blue_rectangle);
               
            }
        }else{
            bind_button.setEnabled(true);
            bind_button.setBackgroundResource(R.drawable.blue_rectangle);
        }
    }


    @Override
    public void afterTextChanged(Editable s) {

    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.user_bindphone_back_img:
                // Hides the keyboard, sends the same broadcast as onKeyDown, then closes without
                // setting a result.
                closeInput();
                //告诉首页改变颜色状态
                Intent intentHome = new Intent();
                intentHome.setAction("com.work.android.msg");
                intentHome.putExtra("msg",1);
                sendBroadcast(intentHome);
                finish();
                break;
            case R.id.user_bind_phone_num_rl:
                phone_num.requestFocus();
                openInput();
                break;
            case R.id.user_bind_getchecknum:
                // Read without trim here, so any spaces count toward the 11-character length
                // check.
                num=phone_num.getText().toString();
                if (!num.isEmpty()&&isPhoneNum(num)) {
                    Toast.makeText(this, "正在获取验证码，请稍后",Toast.LENGTH_SHORT).show();
                    // Posts only the tel parameter; the reply comes back through myhandler as what
                    // 1 with mark NUM.
                    postForData(myhandler, Constants.URL_SEND_SMS, getNumParams(num),NUM);
                } else{
                    Toast.makeText(this, "请输入正确的手机号",Toast.LENGTH_LONG).show();
                }
                break;
            case R.id.user_bind_check_num_rl:
                check_num.requestFocus();
                openInput();
                break;
            case R.id.user_bind_button:
                // Only emptiness is checked here; the server decides whether the code matches the
                // number.
                num=phone_num.getText().toString();
                checkNum= check_num.getText().toString();
                if (!num.isEmpty()&&!checkNum.isEmpty()) {
                    // Sends tel and chkNo together; the reply is handled under CHECK in
                    // processingData.
                    postForData(myhandler, Constants.URL_CHECK_SMS,getCheckNumParams(num,checkNum),CHECK);
                } else{
                    Toast.makeText(this, "请输入手机号和验证码",Toast.LENGTH_LONG).show();
                }
                break;
            case R.id.xieyi:
                //跳转注册协议
                Intent intent = new Intent(this, UserAboutActivity.class);
                intent.putExtra("title","相关协议");
                intent.putExtra("links","http://www.workapp.example/wap/yhxy.htm");
                startActivity(intent);
                break;
            default:
                break;
        }
    }
    /**
     * Handler用于更新UI
     */
    @SuppressLint("HandlerLeak")
    private Handler myhandler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            switch (msg.what) {
                case 1:
                    // processingData compares this mark with NUM and CHECK, the marks given to
                    // postForData.
                    int netmark = getNetMark();// 获取当前联网标记
                    String result = getResultStr();// 获取字符串解析结果
                    processingData(netmark, result);
                    break;
                case 2:
                    Toast.makeText(getApplicationContext(), msg.getData().getString("error"), Toast.LENGTH_SHORT).show();
                    break;
                case 3:
                    Toast.makeText(getApplicationContext(), msg.getData().getString("failure"), Toast.LENGTH_SHORT).show();
                    break;
            }
        }

    };

    /**
     * 获取手机号的请求参数
     */
    private RequestParams getNumParams(String num) {
        RequestParams params = new RequestParams();
        params.put("tel", num);
        return params;
    }
/**
 * 获取手机号和验证码的请求参数
 */
    private RequestParams getCheckNumParams(String num,String checkNum) {
        RequestParams params = new RequestParams();
        params.put("tel", num);
        params.put("chkNo", checkNum);
        return params;
    }
    private void processingData(int netmark,String result) {
		Log.d(TAG, result);
		Gson gson = new Gson();
		switch (netmark) {
		case NUM:
            // Every pair of adjacent double quotes becomes null, so an empty JSON string value
            // such as {"msg":""} parses as {"msg":null}.
            String sNum = result.replaceAll("\"\"", "null");
           IdentificationInfo phonenumInfo = null;
            try {
                phonenumInfo = gson.fromJson(sNum, IdentificationInfo.class);
            }catch (JsonSyntaxException e){
                Toast.makeText(this, "后台数据异常", Toast.LENGTH_LONG).show();
                return;
            }
            // Gson returns null for blank input, and a reply without status cannot be judged, so
            // both cases stop with the same toast.
            if(phonenumInfo==null || phonenumInfo.getStatus()==null){
                Toast.makeText(this,"后台数据异常",Toast.LENGTH_LONG).show();
                return;
            }
            // Only status "0010" counts as success. A 60000 ms timer ticking every 1000 ms shows
            // whole seconds left by integer division, e.g. 42500 ms shows 42.
            if(phonenumInfo.getStatus().equals("0010")){
                //获取状态成功,有数据,可解析
                time= new TimeCount(60000, 1000);
                time.start();
                Toast.makeText(this,phonenumInfo.getMsg(),Toast.LENGTH_SHORT).show();
            }else{
                Toast.makeText(this,phonenumInfo.getMsg(),Toast.LENGTH_SHORT).show();
            }
			break;
        case CHECK:
            String sCheck = result.replaceAll("\"\"", "null");
            PhoneCheckInfo phoneCheckInfo = null;
            try {
                phoneCheckInfo = gson.fromJson(sCheck, PhoneCheckInfo.class);
            }catch (JsonSyntaxException e){
                Toast.makeText(this, "后台数据异常", Toast.LENGTH_LONG).show();
                return;
            }
            if(phoneCheckInfo==null || phoneCheckInfo.getStatus()==null){
                Toast.makeText(this,"后台数据异常",Toast.LENGTH_LONG).show();
                return;
            }
            if(phoneCheckInfo.getStatus().equals("0010")){
                //获取状态成功,有数据,可解析
                SharedPreferences preferences = getSharedPreferences("workTokenNew", Context.MODE_PRIVATE);
                SharedPreferences.Editor editor = preferences.edit();
                editor.putString("tel", phoneCheckInfo.getTarget().getTel());
                editor.putString("token", phoneCheckInfo.getTarget().getToken());
                editor.commit();
                // The application object gets the same login state, tel and token as preferences,
                // so other screens can read them without reloading.
                mApplication.setLogin(true);
                mApplication.setTel(phoneCheckInfo.getTarget().getTel());
                mApplication.setToken(phoneCheckInfo.getTarget().getToken());

                Intent intent=new Intent();
                // The result carries the typed phone text, while preferences and the application
                // store the tel from the server's reply.
                intent.putExtra("tel",phone_num.getText().toString());
                intent.putExtra("token",phoneCheckInfo.getTarget().getToken());
                setResult(RESULT_OK, intent);
                closeInput();
                Toast.makeText(this,phoneCheckInfo.getMsg(),Toast.LENGTH_SHORT).show();
                // USERID must be assigned before init, because that static field is what is passed
                // in as the IM user id.
                DemoDataConstance.USERID=phoneCheckInfo.getTarget().getTel();
                ECDeviceKit.init(DemoDataConstance.USERID, getApplicationContext(), SDKCoreHelper.getInstance());
                finish();
            }else{
                Toast.makeText(this,phoneCheckInfo.getMsg(),Toast.LENGTH_SHORT).show();
                // Only the message is shown; the entered number and code stay so the user can
                // correct and retry.
                bind_button.setClickable(true);
            }
            break;
		}
	}
    /**
     * Counts down after a code is sent: each tick re-locks the get-code button and shows the
     * seconds left, and the finish restores it with retry text.
     */
    class TimeCount extends CountDownTimer{
        public TimeCount(long millisInFuture, long countDownInterval) {
            super(millisInFuture, countDownInterval);
        }

        @Override
        public void onTick(long millisUntilFinished) {
        	get_checknum.setClickable(false);
        	get_checknum.setBackgroundResource(R.drawable.blue_rectangle_press);
        	get_checknum.setText(millisUntilFinished/1000 + "秒");
        }
        @Override
        public void onFinish() {
        	get_checknum.setText("重新验证");
        	get_checknum.setBackgroundResource(R.drawable.blue_rectangle);
            get_checknum.setClickable(true);
        }
    }

    /**
     * 判断是否是手机号
     */
    private boolean isPhoneNum(String num) {
        // Only counts characters: any 11-character string passes, whatever it contains.
        if (num.length() != 11) {
            return false;
        } else {
            return true;
        }
    }
  
    @Override
    protected void onDestroy() {
        super.onDestroy();
        if (time != null) {
            time.cancel();
        }
    }
    
    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
    	// The first back press (repeat count 0) broadcasts like the back image and finishes, and
    	// returns true to consume the key; repeats and other keys go to the default handling.
    	if ((keyCode == KeyEvent.KEYCODE_BACK) && event.getRepeatCount() == 0) {
	    	// 告诉首页改变颜色状态
			Intent intentHome = new Intent();
			intentHome.setAction("com.work.android.msg");
			intentHome.putExtra("msg",1);
			sendBroadcast(intentHome);
			this.finish();
	    }else{
	    	return super.onKeyDown(keyCode, event);
	    }
		return true;
    }
    
}
