/*
 * Base activity that loads the user's phone number and token from the saved-instance bundle, or
 * else from the WORK_TOKEN preferences, and publishes them to the application object along with a
 * login flag. It also sets up a bitmap cache. Subclasses send HTTP requests through getForData,
 * postForData or postForDataTest. Each of these records the caller's handler and mark, then posts
 * a Message to that handler: 1 when the body is in resultStr, 2 with an "error" string for a
 * non-200 success, and 3 with a "failure" string when the request fails while a network is up.
 * With no network it lays a retry view over the screen. initLocation only configures and registers
 * the location client; a received fix is cached, persisted and passed to the registered callback.
 */
package com.callanix.android;

import android.annotation.TargetApi;
import android.app.Activity;
import android.content.Context;
import android.content.SharedPreferences;
import android.os.Build;
import android.os.Bundle;
import android.os.Environment;
import android.os.Handler;
import android.os.Message;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.inputmethod.InputMethodManager;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.Toast;

import com.baidu.location.BDLocation;
import com.baidu.location.BDLocationListener;
import com.baidu.location.LocationClient;
import com.baidu.location.LocationClientOption;
import com.lidroid.xutils.BitmapUtils;
import com.lidroid.xutils.DbUtils;
import com.loopj.android.http.AsyncHttpClient;
import com.loopj.android.http.AsyncHttpResponseHandler;
import com.loopj.android.http.RequestParams;
import com.loopj.android.http.TextHttpResponseHandler;
import com.umeng.analytics.MobclickAgent;
import com.callanix.android.widget.CustomProgressDialog;
import com.yuntongxun.eckitimdemo.core.DemoDataConstance;

import java.io.UnsupportedEncodingException;

import org.apache.http.Header;

@TargetApi(Build.VERSION_CODES.HONEYCOMB)
public class BaseActivity extends Activity {
	/**
	 * Bundle keys come from the class's simple name, so TEL is "BaseActivity_tel" and TOKEN is
	 * "BaseActivity_token". onSaveInstanceState writes under these keys and onCreate reads them
	 * back.
	 */
	private static String TAG = BaseActivity.class.getSimpleName();
	private static String TEL = BaseActivity.class.getSimpleName() + "_tel";
	private static String TOKEN = BaseActivity.class.getSimpleName() + "_token";
	private View defaultView;
	private Button default_redata;
	private ImageView default_back_img;
	/**
	 * Holds the decor view's layout params, which are reused when the retry overlay is added in
	 * setDefaultView.
	 */
	private ViewGroup.LayoutParams nowParams;
	protected DbUtils db;
	protected String tel;
	protected String token;
	protected BitmapUtils uBitmap;
	private CustomProgressDialog loadDialog;//加载过程的动画
	public LocationClient baseLocationClient;//百度定位客户端配置
	private Handler myHandler;
	/**
	 * Overwritten by each request method, so it and resultStr only describe the most recent
	 * request.
	 */
	private int netmark;
	private String resultStr;
	protected BaseApplication mApplication;//自定义Application
	/**
	 * 0.0 means no fix has arrived yet; getLatitude and getLongitude then fall back to the values
	 * saved in preferences.
	 */
	private double thisLatitude = 0.0;
	private double thisLongitude = 0.0;
	private boolean isLoad = true;
	private MyLocationListener mMyLocationListener;
	private OnMyLocationGetListener mMyLocationGetListener;
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// A recreated activity takes tel and token from the bundle. A fresh start reads the
		// preferences, where a missing key yields "".
		if (savedInstanceState != null) {
			tel = savedInstanceState.getString(TEL);
			token = savedInstanceState.getString(TOKEN);
		} else {
			SharedPreferences tokenPrefs = getSharedPreferences(Constants.WORK_TOKEN, MODE_PRIVATE);
			tel = tokenPrefs.getString("tel", "");
			token = tokenPrefs.getString("token", "");
		}
		/*根据SD卡状态选择缓存位置*/
		initBitmap();
		// Must run after tel and token are assigned, because initClient copies them into the
		// application.
		initClient();
	}

	/**
	 * 初始化Application
	 */
	private void initClient(){
		// The cast requires the app's Application class to be BaseApplication; anything else
		// throws ClassCastException here.
		mApplication = (BaseApplication)getApplication();
		mApplication.setTel(tel);
		DemoDataConstance.USERID = tel;//IM用户(手机号)
		mApplication.setToken(token);
		// Login is true only when both values are non-empty; for example, a stored tel with an
		// empty token counts as logged out.
		if (!tel.isEmpty() && !token.isEmpty()) {
			mApplication.setLogin(true);
		} else {
			mApplication.setLogin(false);
		}
	}

	/**
	 * 检查网络链接
	 */
	public void checkNet(){
		// When offline, this only adds the retry overlay; it does not block the caller.
		if (!mApplication.isNetworkConnected()) {
			setDefaultView();
		}
	}
	/**
	 * 打开软键盘
	 */
	public void openInput(){
		InputMethodManager imm = (InputMethodManager) getSystemService(Context.INPUT_METHOD_SERVICE);
		//强制打开
		imm.toggleSoftInput(0, InputMethodManager.HIDE_NOT_ALWAYS);
	}

	/**
	 * 强制关闭软键盘
	 */
	public void closeInput(){
		InputMethodManager imm = (InputMethodManager) getSystemService(Context.INPUT_METHOD_SERVICE);
		//获取是否处于激活状态
		boolean isActive=imm.isActive();
		// The focused view supplies the window token, so nothing is hidden when no view has focus.
		if (isActive && getCurrentFocus()!=null) {
			imm.hideSoftInputFromWindow(getCurrentFocus().getWindowToken(), InputMethodManager.HIDE_NOT_ALWAYS);
		}
	}

	/**
	 * 获取网络运行操作的标志位
	 */
	public int getNetMark(){
		return netmark;
	}

	/**
	 * 获取网络返回的数据
	 */
	public String getResultStr(){
		return resultStr;
	}

	private void initBitmap(){
		if(Environment.getExternalStorageState().equals(Environment.MEDIA_MOUNTED)){//如果SD卡存在
			// Uses the app's external "CACHE" files directory when storage is mounted, otherwise
			// internal cache. The last two arguments are the memory-cache fraction and a disk
			// limit of 20 * 1024 * 1024 = 20971520 bytes.
			uBitmap = new BitmapUtils(BaseActivity.this, getApplicationContext().getExternalFilesDir("CACHE").getAbsolutePath(), 0.5f, 20 * 1024 * 1024);
		}else{
			uBitmap = new BitmapUtils(BaseActivity.this, getCacheDir().getAbsolutePath(), 0.5f, 20*1024*1024);
		}
		/*设置线程池数量*/
		uBitmap.configThreadPoolSize(5);
	}

	/**
	 * Sends a GET with no parameters. The response callbacks read the myHandler field, which is
	 * set here before the request starts.
	 */
	public void getForData(final Handler handler,String url,int netmark){
		this.netmark = netmark;
		myHandler = handler;
		AsyncHttpClient mClient = new AsyncHttpClient();
		mClient.get(url, new TextHttpResponseHandler() {

			@Override
			public void onStart() {
				super.onStart();
			}

			@Override
			public void onFailure(int statusCode, Header[] headers, String errorResponse, Throwable e) {
				// A failure while connected is treated as a server-side problem (message 3). With
				// no connection the overlay and a toast are shown and no message is sent.
				if(mApplication.isNetworkConnected()){
					Message msg = myHandler.obtainMessage();
					Bundle b = new Bundle();
					b.putString("failure", "网站后台正在维护，请稍后再试。。。");
					msg.what = 3;
					msg.setData(b);
					myHandler.sendMessage(msg);
				}else{
					setDefaultView();
					Toast.makeText(BaseActivity.this, "网络连接失败，请检查网络设置", Toast.LENGTH_LONG).show();
				}
			}

			@Override
			public void onSuccess(int statusCode, Header[] headers, String response) {
				Message msg = myHandler.obtainMessage();
				Bundle b = new Bundle();
				// Message 1 carries no Bundle; the receiver must call getResultStr. Message 2
				// carries the text under the key "error".
				if(statusCode == 200){
					msg.what = 1;
					resultStr = response;
				}else {
					b.putString("error", "您的网络不稳定，稍后再试一下吧。");
					msg.what = 2;
					msg.setData(b);
				}
				myHandler.sendMessage(msg);
			}
		});
	}

	/**
	 * Same message protocol as the plain GET, with params added to the request.
	 */
	public void getForData(final Handler handler,String url,RequestParams params,int netmark){
		this.netmark = netmark;
		myHandler = handler;
		AsyncHttpClient mClient = new AsyncHttpClient();
		mClient.get(url,params,new TextHttpResponseHandler(){

			@Override
			public void onStart() {
				super.onStart();
			}

			@Override
			public void onFailure(int statusCode, Header[] headers, String errorResponse, Throwable e) {
				if(mApplication.isNetworkConnected()){
					Message msg = myHandler.obtainMessage();
					Bundle b = new Bundle();
					b.putString("failure", "网站后台正在维护，请稍后再试。。。");
					msg.what = 3;
					msg.setData(b);
					myHandler.sendMessage(msg);
				}else{
					setDefaultView();
					Toast.makeText(BaseActivity.this, "网络连接失败，请检查网络设置", Toast.LENGTH_LONG).show();
				}
			}

			@Override
			public void onSuccess(int statusCode, Header[] headers, String response) {
				Message msg = myHandler.obtainMessage();
				Bundle b = new Bundle();
				if(statusCode == 200){
					msg.what = 1;
					resultStr = response;
				}else {
					b.putString("error", "您的网络不稳定，稍后再试一下吧。");
					msg.what = 2;
					msg.setData(b);
				}
				myHandler.sendMessage(msg);
			}
		});
	}

	public void postForData(final Handler handler,String url,RequestParams params,int netmark){
		this.netmark = netmark;
		myHandler = handler;
		AsyncHttpClient mClient = new AsyncHttpClient();
		// A 3000 ms timeout applies only to this method; the other request methods keep the
		// client's default.
		mClient.setTimeout(3000);
		mClient.post(url,params,new TextHttpResponseHandler(){

			@Override
			public void onStart() {
				super.onStart();
			}

			@Override
			public void onFailure(int statusCode, Header[] headers, String errorResponse, Throwable e) {
				if(mApplication.isNetworkConnected()){
					Message msg = myHandler.obtainMessage();
					Bundle b = new Bundle();
					// The failure text differs from the GET variants, but the code (3) and the
					// Bundle key ("failure") are the same.
					b.putString("failure", "连接有点慢。。。");
					msg.what = 3;
					msg.setData(b);
					myHandler.sendMessage(msg);
				}else{
					setDefaultView();
					Toast.makeText(BaseActivity.this, "网络连接失败，请检查网络设置", Toast.LENGTH_LONG).show();
				}
			}

			@Override
			public void onSuccess(int statusCode, Header[] headers, String response) {
				Message msg = myHandler.obtainMessage();
				Bundle b = new Bundle();
				if(statusCode == 200){
					msg.what = 1;
					resultStr = response;
				}else {
					b.putString("error", "您的网络不稳定，稍后再试一下吧。");
					msg.what = 2;
					msg.setData(b);
				}
				myHandler.sendMessage(msg);
			}
		});
	}

	/**
	 * Receives raw bytes instead of text so the body can be decoded with an explicit charset.
	 */
	public void postForDataTest(final Handler handler,String url,RequestParams params,int netmark){
		this.netmark = netmark;
		myHandler = handler;
		AsyncHttpClient mClient = new AsyncHttpClient();
		mClient.post(url,params, new AsyncHttpResponseHandler() {
			@Override
			public void onFailure(int statusCode, Header[] headers, byte[] responseBody, Throwable error) {
				if(mApplication.isNetworkConnected()){
					Message msg = myHandler.obtainMessage();
					Bundle b = new Bundle();
					b.putString("failure", "网站后台正在维护，请稍后再试。。。");
					msg.what = 3;
					msg.setData(b);
					myHandler.sendMessage(msg);
				}else{
					setDefaultView();
					Toast.makeText(BaseActivity.this, "网络连接失败，请检查网络设置", Toast.LENGTH_LONG).show();
				}
			}

			@Override
			public void onSuccess(int statusCode, Header[] headers, byte[] response) {
				Message msg = myHandler.obtainMessage();
				Bundle b = new Bundle();
				if(statusCode == 200){
					msg.what = 1;
					try {
						// Decodes as GB2312. If that charset is unsupported, the stack trace is
						// printed and resultStr keeps its earlier value, yet message 1 is still
						// sent.
						resultStr = new String(response,"GB2312");
					} catch (UnsupportedEncodingException e) {
						e.printStackTrace();
					}
				}else {
					b.putString("error", "您的网络不稳定，稍后再试一下吧。");
					msg.what = 2;
					msg.setData(b);
				}
				myHandler.sendMessage(msg);
			}
		});
	}

	/**
	 * 存储全局变量
	 */
	@Override
	protected void onSaveInstanceState(Bundle outState) {
		Log.d(TAG, "BaseActivity:onSaveInstanceState");
		// Stored so that onCreate can restore them from the bundle rather than from preferences
		// after the activity is recreated.
		outState.putString(TEL, tel);
		outState.putString(TOKEN, token);
		super.onSaveInstanceState(outState);
	}
	@Override
    protected void onDestroy() {
        super.onDestroy();
        // Clears only the in-memory bitmap cache; the disk cache set up in initBitmap is left in
        // place.
        uBitmap.clearMemoryCache();
    }

	protected void onResume() {
		super.onResume();
		// Pairs with the onPause call below so the analytics agent sees each foreground session.
		MobclickAgent.onResume(this);
	}

	protected void onPause() {
		super.onPause();
		MobclickAgent.onPause(this);
	}

	public void setDefaultView() {
		// Inflated with a null parent, then added over the existing content, sized with the decor
		// view's params.
		defaultView = LayoutInflater.from(this).inflate(R.layout.default_view, null);
		nowParams = this.getWindow().getDecorView().getLayoutParams();
		this.addContentView(defaultView, nowParams);
		initDefaultView();
	}
	private void initDefaultView() {
		// findViewById searches the whole content, so it finds the buttons inside the overlay just
		// added.
		default_back_img = (ImageView) findViewById(R.id.default_view_back_img);
		default_redata = (Button) findViewById(R.id.default_view_redata);
		default_redata.setOnClickListener(new Button.OnClickListener() {
			@Override
			public void onClick(View view) {
				// Retry removes the overlay only when a network is up; otherwise it leaves the
				// overlay and shows a toast.
				if(mApplication.isNetworkConnected()){
					removeDefault();
				}else{
					Toast.makeText(BaseActivity.this, "网络连接失败，请检查网络设置！", Toast.LENGTH_LONG).show();
				}
			}
		});
		default_back_img.setOnClickListener(new ImageView.OnClickListener() {
			@Override
			public void onClick(View view) {
				removeDefault();
			}
		});
	}
	/**
	 * Removes the overlay from whatever parent addContentView attached it to.
	 */
	private void removeDefault() {
		((ViewGroup) (defaultView.getParent())).removeView(defaultView);

	}


	/**
	 * 百度地图定位
	 */
	public void setOnMyLocationGetListener(OnMyLocationGetListener listener) {
		mMyLocationGetListener = listener;
	}
	/**
	 * Callback through which subclasses receive the single fix delivered by MyLocationListener.
	 */
	public interface OnMyLocationGetListener {
		public void onMyLocationGet(BDLocation location);
	}
	/**
	 * Creates a new client on each call. It does not start location updates; it only sets options
	 * and registers the listener.
	 */
	public void initLocation() {
		baseLocationClient = new LocationClient(getApplicationContext());
		LocationClientOption option = new LocationClientOption();
		option.setCoorType("bd09ll");//设置百度经纬度坐标系
		option.setIsNeedAddress(true);//返回的定位结果包含地址信息
		baseLocationClient.setLocOption(option);
		mMyLocationListener = new MyLocationListener();
		baseLocationClient.registerLocationListener(mMyLocationListener);
	}
	private class MyLocationListener implements BDLocationListener {
		@Override
		public void onReceiveLocation(BDLocation bdLocation) {
			// The order is to cache the coordinates, persist them, stop the client so only one fix
			// is taken, log, and then notify the registered listener.
			thisLatitude = bdLocation.getLatitude();
			thisLongitude = bdLocation.getLongitude();
			initMyLocation();
			baseLocationClient.stop();
			Log.v(TAG, "load location finished. Latitude:" + thisLatitude + " , Longitude:" + thisLongitude);
			mMyLocationGetListener.onMyLocationGet(bdLocation);
		}}
	/**
	 * Saves the coordinates as strings in the "workUser" preferences. On Honeycomb and later,
	 * MODE_MULTI_PROCESS is used so other processes reading the file see the update.
	 */
	private void initMyLocation() {
		int mode;
		if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.HONEYCOMB) {
			mode = Context.MODE_MULTI_PROCESS;
		} else {
			mode = Context.MODE_PRIVATE;
		}
		SharedPreferences prefs = this.getSharedPreferences("workUser", mode);
		SharedPreferences.Editor editor = prefs.edit();
		editor.putString("myLatitude", thisLatitude + "");
		editor.putString("myLongitude", thisLongitude + "");
		editor.commit();
	}
	/**
	 * Returns the cached field, or if it is 0.0, reloads the saved string. For example, "31.2"
	 * parses to 31.2 and is cached. A missing value ("") fails to parse and yields 0.0. A real
	 * latitude of exactly 0.0 also triggers the reload.
	 */
	public double getLatitude() {
		double latitude;
		int mode;
		if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.HONEYCOMB) {
			mode = Context.MODE_MULTI_PROCESS;
		} else {
			mode = Context.MODE_PRIVATE;
		}
		if (thisLatitude == 0.0) {
			String saved = this.getSharedPreferences("workUser", mode).getString("myLatitude", "");
			thisLatitude = toDouble(saved, 0.0);
			latitude = thisLatitude;
		} else {
			latitude = thisLatitude;
		}
		return latitude;
	}
	/**
	 * Mirrors getLatitude for longitude, using the "myLongitude" key.
	 */
	public double getLongitude() {
		double longitude;
		int mode;
		if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.HONEYCOMB) {
			mode = Context.MODE_MULTI_PROCESS;
		} else {
			mode = Context.MODE_PRIVATE;
		}
		if (thisLongitude == 0.0) {
			String saved = this.getSharedPreferences("workUser", mode).getString("myLongitude", "");
			thisLongitude = toDouble(saved, 0.0);
			longitude = thisLongitude;
		} else {
			longitude = thisLongitude;
		}
		return longitude;
	}
	/**
	 * Any exception returns defValue. This includes the NumberFormatException thrown for "" or
	 * text, and the NullPointerException thrown for null.
	 */
	private double toDouble(String str, double defValue) {
		double d = defValue;
		try {
			d = Double.parseDouble(str);
		} catch (Exception e) {

		}
		return d;
	}

}
