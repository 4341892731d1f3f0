/*
 * Shows the "me" screen: name, phone and avatar of the logged-in worker, along with entry rows
 * that lead to related screens. Whenever the screen becomes visible, getLoadInfo either posts a
 * GET_INFO request or sends the user to the phone-binding screen, and toBind keeps that redirect
 * from repeating straight away. The reply arrives at myhandler, which passes it to processingData.
 * A status of "0010" fills in the views and downloads the avatar into a local file before showing
 * it. Any other status clears the stored tel and token, marks the application logged out and opens
 * the binding screen. Returning from child screens with RESULT_OK triggers a fresh request.
 */
package com.callanix.android;

import android.app.Activity;
import android.content.Intent;
import android.content.SharedPreferences;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.util.Log;
import android.view.View;
import android.view.View.OnClickListener;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.google.gson.Gson;
import com.google.gson.JsonSyntaxException;
import com.loopj.android.http.AsyncHttpClient;
import com.loopj.android.http.BinaryHttpResponseHandler;
import com.loopj.android.http.RequestParams;
import com.callanix.android.domain.WorkUserInfo;
import com.callanix.android.ui.BindphoneActivity;
import com.callanix.android.ui.FeedbackActivity;
import com.callanix.android.ui.MyMessageActivity;
import com.callanix.android.ui.SettingActivity;
import com.callanix.android.ui.TabReleaseActivity;
import com.callanix.android.ui.TabRenzhengActivity;
import com.callanix.android.ui.UserAboutActivity;
import com.callanix.android.ui.UserCollectActivity;
import com.callanix.android.ui.UserInfoActivity;
import com.callanix.android.utils.Serialize2SDcard;
import com.callanix.android.utils.StringUtils;

import java.io.File;
import java.io.FileOutputStream;

import org.apache.http.Header;

public class MeActivity extends BaseActivity implements OnClickListener{
	/** 图片头像 **/
	private ImageView meImg;	
	/** 姓名 **/
	private TextView meName;	
	/** 电话 **/
	private TextView mePhone;	
	/** 编辑 **/
	private ImageView meMore;
	private RelativeLayout userinfo_rl;	
	/** 发布 **/
	private LinearLayout me_fabu_ll;
	/** 收藏 **/	
	private LinearLayout me_collect_ll;
	/** 消息 **/
	private LinearLayout me_group_ll;
	/** 发布数 **/
	private TextView meFabuNum;
	/** 收藏数 **/
	private TextView meCollectNum;
	/** 消息数 **/
	private TextView meGroupNum;
	
	private RelativeLayout me_fankui_rl;
	private RelativeLayout me_yaoqing_rl;
	private RelativeLayout me_our_rl;
	private RelativeLayout me_set_rl;
	private RelativeLayout me_shenfen_rl;
	
	/**
	 * Holds the value from the last successful info reply and is passed on to the identity screen;
	 * until a reply arrives it keeps the int default of 0.
	 */
	private int authSta;
	/** 已打开绑定页, 从它返回仍未登陆时不再打开 **/
	private boolean toBind;
	private static final String TAG = MeActivity.class.getSimpleName();
	
	/**
	 * The tag given to postForData and matched against netMark in processingData.
	 */
	private static final int GET_INFO = 0;
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.me);
		
		initView();
	}
	@Override
	protected void onStart() {
		super.onStart();
		// onStart also runs on return from every screen this one opens, so the info is requested
		// again each time, not only once.
		getLoadInfo();
	}
	/**
	 * 获取登陆信息
	 */
	private void getLoadInfo(){
		if (mApplication.isLogin()) {
			// firstParams also marks the application as logged in and copies tel and token into it
			// from preferences.
			postForData(myhandler, Constants.URL_WORK_INFO, firstParams(), GET_INFO);
		} else if (toBind) {
			toBind = false;
		} else {
			Toast.makeText(this, "尚未登陆，请绑定手机", Toast.LENGTH_SHORT).show();
			Intent intent = new Intent(this, BindphoneActivity.class);
			toBind = true;
			startActivityForResult(intent, 1);
		}
	}
	
	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		// Results other than RESULT_OK cause no refresh; codes 0, 2, 6 and 7 all just request the
		// info again using the application's current credentials.
		if(resultCode == Activity.RESULT_OK){
			switch (requestCode) {
			case 0:
				setData();
				break;
			case 1:
				meImg.setBackgroundResource(R.drawable.me_user);
				// Code 1 comes from the binding screen: the avatar is reset to the default, and
				// credentials are read fresh from preferences, where binding presumably stored
				// them.
				postForData(myhandler, Constants.URL_WORK_INFO, firstParams(), GET_INFO);
				break;
			case 2:
				setData();
				break;
			case 6:			//发布添加或删除动态
				setData();
				break;
			case 7:			//收藏添加或删除动态
				setData();
				break;
			}
		}
	}

	/**
	 * 初始化
	 */
	private void initView() {
		meImg = (ImageView)findViewById(R.id.me_head_img);
		meName = (TextView)findViewById(R.id.me_name_tv);
		mePhone = (TextView)findViewById(R.id.me_phone_tv);
		meMore = (ImageView)findViewById(R.id.me_more_img);
		meFabuNum = (TextView)findViewById(R.id.me_fabu_num);
		meCollectNum = (TextView)findViewById(R.id.me_collect_num);
		meGroupNum = (TextView)findViewById(R.id.me_group_num);
		
		me_fankui_rl=(RelativeLayout)findViewById(R.id.me_fankui_rl);
		me_fankui_rl.setOnClickListener(this);
		userinfo_rl = (RelativeLayout)findViewById(R.id.userinfo_rl);
		userinfo_rl.setOnClickListener(this);
		me_collect_ll = (LinearLayout)findViewById(R.id.me_collect_ll);
		me_collect_ll.setOnClickListener(this);
		me_yaoqing_rl = (RelativeLayout)findViewById(R.id.me_yaoqing_rl);
		me_yaoqing_rl.setOnClickListener(this);
		me_our_rl = (RelativeLayout)findViewById(R.id.me_our_rl);
		me_our_rl.setOnClickListener(this);
		me_fabu_ll = (LinearLayout)findViewById(R.id.me_fabu_ll);
		me_fabu_ll.setOnClickListener(this);
		
		me_shenfen_rl = (RelativeLayout)findViewById(R.id.me_shenfen_rl);
		me_shenfen_rl.setOnClickListener(this);
		me_set_rl = (RelativeLayout)findViewById(R.id.me_set_rl);
		me_set_rl.setOnClickListener(this);
		me_group_ll = (LinearLayout)findViewById(R.id.me_group_ll);
		me_group_ll.setOnClickListener(this);
		
	}

	/**
	 * 设置数据
	 */
	private void setData() {
		// Unlike firstParams, this reads tel and token from the application object and changes no
		// login state.
		postForData(myhandler, Constants.URL_WORK_INFO, userParams(), GET_INFO);
	}
	/**
	 * 设置请求参数
	 */
	private RequestParams userParams(){
		RequestParams params = new RequestParams();
		params.put("tel", mApplication.getTel());
		params.put("token", mApplication.getToken());
		return params;
	}
	@Override
	public void onClick(View view) {
		Intent intent;
		switch (view.getId()) {			
			// The request codes given here are the ones onActivityResult listens for; screens
			// opened with plain startActivity never trigger a refresh.
			case R.id.me_fabu_ll:		//发布
				intent = new Intent(this, TabReleaseActivity.class);
				startActivityForResult(intent, 6);
				break;
			case R.id.me_collect_ll:	//收藏
				intent = new Intent(this, UserCollectActivity.class);
				startActivityForResult(intent, 7);
				break;			
			case R.id.me_group_ll:		//消息
				Intent intentMsg = new Intent(this, MyMessageActivity.class);
				startActivity(intentMsg);
				break;
			case R.id.userinfo_rl:		//个人资料
				Intent intentU = new Intent(this, UserInfoActivity.class);
				startActivityForResult(intentU, 0);
				break;
			case R.id.me_shenfen_rl:		//个人身份
				Intent intentRZ = new Intent(this, TabRenzhengActivity.class);
				// May carry 0 if no info reply has arrived yet.
				intentRZ.putExtra("authSta", authSta);
				startActivityForResult(intentRZ, 2);
				break;
			case R.id.me_yaoqing_rl:	//邀请好友
				shareApplication();
				break;
			case R.id.me_fankui_rl:		//意见反馈
				Intent intentF = new Intent(this,FeedbackActivity.class);
				startActivity(intentF);
				break;
			case R.id.me_our_rl:		//关于我们
				Intent intentG = new Intent(this,UserAboutActivity.class);
				intentG.putExtra("title", "关于我们");
				intentG.putExtra("links", "http://www.jobapp.example/wap/about.htm");
				startActivity(intentG);
				break;
			case R.id.me_set_rl:		//设置
				Intent intentS = new Intent(this, SettingActivity.class);
				startActivity(intentS);
				break;			
		}
	}
	/**
	 * 设置固定参数
	 */
	private RequestParams firstParams(){
		// Missing keys become empty strings, yet the application is still marked logged in; it is
		// the server's non-"0010" reply that reverses this later.
		SharedPreferences tokenPrefs = getSharedPreferences(Constants.WORK_TOKEN, MODE_PRIVATE);
		RequestParams params = new RequestParams();
		params.put("tel", tokenPrefs.getString("tel", ""));		
		params.put("token", tokenPrefs.getString("token", ""));
		mApplication.setLogin(true);
		mApplication.setTel(tokenPrefs.getString("tel", ""));
		mApplication.setToken(tokenPrefs.getString("token", ""));
		return params;
	}
	/**
	 * 邀请好友
	 */
	private void shareApplication(){
		Intent intent = new Intent();
		intent.setAction(Intent.ACTION_SEND);
		intent.addCategory(Intent.CATEGORY_DEFAULT);
		intent.setType("text/plain");
		intent.putExtra(Intent.EXTRA_TEXT,
				"推荐您使用一款软件，名称叫：打工乐。地址:http://www.jobapp.example/mb/index.htm");
		startActivity(intent);
	}
	/** 接收数据 **/
	private Handler myhandler = new Handler(){
		@Override
		public void handleMessage(Message msg) {
			super.handleMessage(msg);
			// What 1 means a result that getNetMark and getResultStr can provide; what 2 and 3
			// show the text stored under "error" or "failure" in the message bundle.
			switch (msg.what) {
			case 1:
				processingData(getNetMark(),getResultStr());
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
	 * 处理返回的数据
	 */
	private void processingData(int netMark, String result){
		Log.d(TAG, result);
		Gson gson = new Gson();
		switch (netMark) {
		case GET_INFO:
			// Every pair of adjacent quotes becomes null, so an empty JSON string value is parsed
			// as a missing field; for example {"headImg":""} turns into {"headImg":null}, which
			// sends it to the default-image branch.
			String userStr=result.replace("\"\"", "null");
			WorkUserInfo userInfo = null;
			try {
				//解析JSON数据
				userInfo=gson.fromJson(userStr, WorkUserInfo.class);
			} catch (JsonSyntaxException e) {
				Toast.makeText(this, "后台数据异常", Toast.LENGTH_SHORT).show();
			}
			if(userInfo != null && userInfo.getStatus() != null){
				// "0010" is the only status taken as a valid login; any other value falls to the
				// logout branch.
				if (userInfo.getStatus().equals("0010")) {					
					if (userInfo.getTarget() == null) {
						Toast.makeText(this, "数据暂时为空", Toast.LENGTH_SHORT).show();
					} else {
						meName.setText(userInfo.getTarget().getName());	//姓名
						mePhone.setText(userInfo.getTarget().getTel());	//电话
						authSta = userInfo.getTarget().getAuthStaId();
						if (userInfo.getTarget().getHeadImg() != null) {
							String headPhoto = userInfo.getTarget().getHeadImg();
							// An empty address sets the default picture as the background, while
							// the download below still runs with that same address.
							if (headPhoto == null || StringUtils.isEmpty(headPhoto)) {
								meImg.setBackgroundResource(R.drawable.me_user);
							}
							// The avatar is loaded asynchronously, so the name and phone appear
							// before the image does; if the request fails, onFailure leaves the
							// current image in place.
							AsyncHttpClient asyncHttpClient = new AsyncHttpClient();  
						    asyncHttpClient.get(headPhoto,
						    		new BinaryHttpResponseHandler() {
										@Override
										public void onSuccess(int statusCode, Header[] headers, byte[] binaryData) { 
											// 保存头像到本地后再显示
											String dirPath = Serialize2SDcard.getBooksFile()+"/"+"cardImg";
											File fileSave = new File(dirPath);							
											if(! fileSave.exists()){
												// File.mkdir creates only the final directory level,
												// so the base folder returned by getBooksFile has to
												// exist already.
												fileSave.mkdir();
											}
											File file = new File(dirPath+"/"+"muserImg"+".jpg");
											try (FileOutputStream fileOutputStream = new FileOutputStream(file)) {
												fileOutputStream.write(binaryData);
												fileOutputStream.flush();
											} catch (Exception e) {
												e.printStackTrace();
												// If the write fails, the method returns without
												// decoding and the old image stays on screen.
												return;
											}
											Bitmap bitmap = BitmapFactory.decodeFile(Serialize2SDcard.getBooksFile()+"/"+"cardImg"+"/"+ "muserImg"+".jpg");
		                                     meImg.setImageBitmap(bitmap);
										}								 
										@Override
										public void onFailure(int statusCode, Header[] headers, byte[] binaryData, Throwable error) {
										}
									});  
						} else {
							meImg.setImageResource(R.drawable.me_user);
						}
						
					}
				} else {
					// Clearing tel and token makes any later firstParams call send empty
					// credentials until the user binds again.
					SharedPreferences tokenPrefs = getSharedPreferences(Constants.WORK_TOKEN,MODE_PRIVATE);
					// 保存登录信息的SharedPreferences
					SharedPreferences.Editor editor = tokenPrefs.edit();
					editor.putString("tel", "");
					editor.putString("token", "");
					editor.commit();
					mApplication.setLogin(false);
					Toast.makeText(getApplicationContext(), "尚未登陆，请绑定手机", Toast.LENGTH_SHORT).show();
					Intent intent = new Intent(this, BindphoneActivity.class);
					// Opened with startActivity rather than for a result, so onActivityResult code
					// 1 never fires; on return, onStart instead sees toBind and skips a second
					// redirect.
					toBind = true;
					startActivity(intent);
				}
			}else{
				Toast.makeText(this, "后台数据异常", Toast.LENGTH_SHORT).show();
			}
			break;
		default:
			break;
		}
	}
}
