/*
 * Shows and edits the signed-in user's profile: it loads the saved profile from the server, fills
 * the form, and posts the edited form back. Each choice field (home place, work city, intention,
 * salary, gender) opens another screen, whose result fills both a label and a numeric id field,
 * while name, phone and introduction are typed in place. Requests go through postForData with a
 * mark (1 for loading, 2 for saving), and the handler sends each reply to processingData by that
 * mark. The avatar is kept as one JPEG at a fixed path under the cardImg folder; it is written
 * there by the download after a load or by MyTask after a new pick, and it is uploaded on save if
 * it exists. The birth date comes from a popup DatePicker, which showPopwindow must create before
 * getPickDate binds to it.
 */
package com.callanix.android.ui;

import android.annotation.SuppressLint;
import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.os.AsyncTask;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.util.Log;
import android.view.Gravity;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup.LayoutParams;
import android.widget.Button;
import android.widget.DatePicker;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.PopupWindow;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.google.gson.Gson;
import com.google.gson.JsonSyntaxException;
import com.loopj.android.http.AsyncHttpClient;
import com.loopj.android.http.BinaryHttpResponseHandler;
import com.loopj.android.http.RequestParams;
import com.callanix.android.BaseActivity;
import com.callanix.android.Constants;
import com.callanix.android.R;
import com.callanix.android.domain.UserInfo;
import com.callanix.android.domain.UserInfoData;
import com.callanix.android.utils.Serialize2SDcard;
import com.callanix.android.utils.StringUtils;

import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.IOException;
import java.util.ArrayList;
import java.util.Calendar;

import org.apache.http.Header;

public class UserInfoActivity extends BaseActivity implements View.OnClickListener{
	/**
	 * View references are assigned in initView, and the date popup views in showPopwindow, so they
	 * are null until those have run.
	 */
	private ImageView back_iv,me_head_img;
	private RelativeLayout head_image_rl,name_rl,sex_rl,birth_rl,place_rl,select_city_rl,
	type_rl,salary_rl,call_rl;
	private EditText introduction_et,name_et,call_tv;
	private TextView sex_tv,birth_tv,place_tv,select_city_tv,type_tv,salary_tv;
	private Button release_btn;
	private DatePicker datePicker;
	private Button dateSure;
	private Button dateCancel;
	private PopupWindow popwindow;
	private String mYear;
	private String mMonth;
	private String mDay;
	private String date;
	private Calendar cal;
	/**
	 * Values read from the form on save, or copied from the loaded profile; smallStr holds the
	 * label last returned by a place picker.
	 */
	private String name,birth,connTel,introduce,smallStr;
	/**
	 * Ids chosen through picker screens; 0 means nothing chosen, and save checks every one of them
	 * except intentId.
	 */
	private int smallId = 0, workCityId,intentId,salId;
	private int sexId = 0; //判断是男还是女
	/**
	 * Points at the fixed avatar path; set on save and after a picture pick, and the upload only
	 * adds it when the file exists.
	 */
	private File pfile;
	/**
	 * Only the avatar decoded after a picture pick or by MyTask is kept here, so onDestroy
	 * recycles just that one.
	 */
	private Bitmap bitmap;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_userinfo);
		// The profile request is sent before the views are found; its reply comes back through the
		// handler, so the views are in place by the time processingData fills them.
		initInfo();
		initView();
	}
	private void initInfo() {
		RequestParams params = new RequestParams();
		params.put("tel", mApplication.getTel());
		params.put("token", mApplication.getToken());
		postForData(handler, Constants.URL_BASEINFO, params, 1);
	}
	private void initView() {
		back_iv = (ImageView) findViewById(R.id.back_iv);
		back_iv.setOnClickListener(this);
		head_image_rl = (RelativeLayout) findViewById(R.id.head_image_rl);
		head_image_rl.setOnClickListener(this);
		me_head_img = (ImageView) findViewById(R.id.me_head_img);
		sex_rl = (RelativeLayout) findViewById(R.id.sex_rl);
		sex_rl.setOnClickListener(this);
		name_rl = (RelativeLayout) findViewById(R.id.name_rl);
		name_rl.setOnClickListener(this);
		birth_rl = (RelativeLayout) findViewById(R.id.birth_rl);
		birth_rl.setOnClickListener(this);
		place_rl = (RelativeLayout) findViewById(R.id.place_rl);
		place_rl.setOnClickListener(this);
		release_btn = (Button) findViewById(R.id.release_btn);
		release_btn.setOnClickListener(this);
		
		name_et = (EditText) findViewById(R.id.name_et);//姓名
		sex_tv = (TextView) findViewById(R.id.sex_tv);//性别
		birth_tv = (TextView) findViewById(R.id.birth_tv);//出生年月
		//默认性别为男、、、
		place_tv  = (TextView) findViewById(R.id.place_tv);//籍贯
		introduction_et = (EditText) findViewById(R.id.introduction_et);
		// A fresh layout has an empty gender label, so the form starts as male with sexId 1 until
		// a loaded profile or the gender screen changes it.
		if(StringUtils.isEmpty(sex_tv.getText().toString().trim())){
			sex_tv.setText("男");
			sexId = 1;
		}
		select_city_rl = (RelativeLayout) findViewById(R.id.select_city_rl);
		select_city_rl.setOnClickListener(this);
		type_rl = (RelativeLayout) findViewById(R.id.type_rl);
		type_rl.setOnClickListener(this);
		salary_rl  = (RelativeLayout) findViewById(R.id.salary_rl);
		salary_rl.setOnClickListener(this);
		call_rl = (RelativeLayout) findViewById(R.id.call_rl);
		call_rl.setOnClickListener(this);
		select_city_tv = (TextView) findViewById(R.id.select_city_tv); //工作城市
		type_tv = (TextView) findViewById(R.id.type_tv); //意向
		salary_tv = (TextView) findViewById(R.id.salary_tv); //薪资
		call_tv = (EditText) findViewById(R.id.call_tv); //联系电话
	}
	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.back_iv:
			Intent intentBack = new Intent();
			setResult(RESULT_OK, intentBack);
			finish();
			break;
		case R.id.release_btn: // 保存
			// Same fixed avatar path that the download and changeImage write to.
			pfile = new File(Serialize2SDcard.getBooksFile()+ "/" + "cardImg" + "/" + "muserImg.jpg");
			name = name_et.getText().toString().trim();
			birth = birth_tv.getText().toString().trim();
			connTel = call_tv.getText().toString().trim();
			introduce = introduction_et.getText().toString().trim(); 
			// Fields are required here, except gender, which defaults to 1, and intention, which
			// is never checked. The salary id is 0 when the salary screen returned no position, so
			// that case is blocked as well.
			if(StringUtils.isEmpty(name) 
					|| StringUtils.isEmpty(birth) 
					|| smallId == 0  
					|| workCityId == 0
					|| salId == 0 
					|| StringUtils.isEmpty(connTel) 
					|| StringUtils.isEmpty(introduce)){
				Toast.makeText(this, "所填信息不能为空", Toast.LENGTH_SHORT).show();
			}else {
				RequestParams params = new RequestParams();
				params.put("tel", mApplication.getTel());
				params.put("token",mApplication.getToken());
				params.put("name", name);
				params.put("birthdate", birth);
				params.put("sexId", sexId);// 1：male 2：female
				params.put("natPlaceId", smallId);// 籍贯
				params.put("workCityId", workCityId);// 现工作城市
				params.put("salId", salId);
				params.put("intenId", intentId);
				params.put("connTel", connTel);
				params.put("introduce", introduce);
				// The photo is optional; if the file is gone by the time put opens it, the
				// exception is logged and the form is posted without it.
				if(pfile.exists()){
					try {
						params.put("headPhoto", pfile, "image/jpg");
					} catch (FileNotFoundException e) {
						e.printStackTrace();
					}
				}
				postForData(handler, Constants.URL_USERINFO, params, 2);
			}
			break;
		case R.id.name_rl:
			// Tapping the row clears the old value and focuses the field, so the user types a new
			// name over an empty box.
			name_et.setText("");
			name_et.setFocusable(true);
			name_et.setFocusableInTouchMode(true);
			name_et.requestFocus();
			openInput();
			break;
		case R.id.type_rl: //选择类型
			Intent intentType = new Intent(UserInfoActivity.this,SelectTypeBActivity.class);
			// Request codes 1 to 4 pick which field onActivityResult fills; gender and avatar come
			// back by result code instead.
			startActivityForResult(intentType, 3);
			break;
		case R.id.sex_rl: //性别
			Intent intentSex = new Intent(UserInfoActivity.this,SelectGenderActivity.class);
			startActivityForResult(intentSex, 5);
			break;
		case R.id.head_image_rl:
			Intent intentHead = new Intent(UserInfoActivity.this,ReplacePicActivity.class);
			// Shares request code 1 with the home-place picker, but its result is told apart by
			// result code 1, not RESULT_OK.
			startActivityForResult(intentHead, 1);
			break;
		case R.id.birth_rl:
			closeInput();
			// Order matters: showPopwindow assigns datePicker, and getPickDate then sets it up and
			// resets date to today.
			showPopwindow();
			getPickDate();
			break;
		case R.id.place_rl:
			Intent intent = new Intent(UserInfoActivity.this, PlaceListActivity.class);
			startActivityForResult(intent, 1);
			break;
		case R.id.select_city_rl:
			Intent intentCity = new Intent(UserInfoActivity.this, PlaceListActivity.class);
			startActivityForResult(intentCity, 2);
			break;
		case R.id.salary_rl:
			Intent intentSalary = new Intent(UserInfoActivity.this,OfficSelectionInforActivity.class);
			intentSalary.putExtra("OfficSelect", 4);
			startActivityForResult(intentSalary, 4);
			break;
		case R.id.call_rl:
			call_tv.setText("");
			call_tv.setFocusable(true);
			call_tv.setFocusableInTouchMode(true);
			call_tv.requestFocus();
			openInput();
			break;
		case R.id.date_picker_cancel:
			// Clearing the field makes the next birth-row tap inflate a fresh popup instead of
			// reusing this one.
			popwindow.dismiss();
			popwindow = null;
			break;
		case R.id.date_picker_sure:
			popwindow.dismiss();
			popwindow = null;
			// date holds today unless the picker changed it, so confirming without moving the
			// wheels stores today.
			birth_tv.setText(date);
			break;
		default:
			break;
		}
	}

    /**
     * Runs on the main thread; what 1 is a finished request whose mark and body are read from the
     * base class, while 2 and 3 show the error text bundled under "error" or "failure".
     */
    private Handler handler = new Handler(){
		@Override
		public void handleMessage(Message msg) {
			super.handleMessage(msg);
			switch (msg.what) {
			case 1: // 请求成功
				processingData(getNetMark(), getResultStr());
				break;
			case 2: // 请求错误
				Toast.makeText(getApplicationContext(), msg.getData().getString("error"), Toast.LENGTH_SHORT).show();
				break;
			case 3: // 请求错误
				Toast.makeText(getApplicationContext(), msg.getData().getString("failure"), Toast.LENGTH_SHORT).show();
				break;
			}
		}
	};
	/**
	 * Parses a server reply by mark: 1 fills the form from the loaded profile, 2 handles the
	 * result of a save.
	 */
	private void processingData(int netMark, String resultStr) {
		Gson gson = new Gson();
		switch (netMark) {
		case 1:
			// Every pair of adjacent quotes in the text is replaced, so empty JSON strings reach
			// Gson as null and the isEmpty and null checks below see them as missing.
			String sInfo = resultStr.replace("\"\"", "null");
			Log.d("UserInfoActivity", sInfo);
			UserInfo userInfo = null;
			try {
				// When parsing fails userInfo stays null, so after this toast the null check below
				// shows a second toast.
				userInfo = gson.fromJson(sInfo, UserInfo.class);
			} catch (JsonSyntaxException e) {
				Toast.makeText(this, "后台数据异常1", Toast.LENGTH_SHORT).show();
			}
			if (userInfo == null || userInfo.getStatus() == null) {
				Toast.makeText(this, "后台数据异常2", Toast.LENGTH_SHORT).show();
			}else {
				// "0010" is the success status. On any other status except "1019", the user is
				// sent to phone binding and this screen closes; "1019" does nothing.
				if(userInfo.getStatus().equals("0010")){
					if(userInfo.getTarget() == null){
						Toast.makeText(this, "数据暂时为空", Toast.LENGTH_SHORT).show();
					}else {
						String headPhoto = userInfo.getTarget().getHeadPhoto();
						if (!StringUtils.isEmpty(headPhoto)) {
						AsyncHttpClient client = new AsyncHttpClient();
						// Downloads the avatar on a background request; the form is filled below
						// without waiting, and the image is set later in onSuccess.
						client.get(headPhoto, new BinaryHttpResponseHandler() {
							@Override
							public void onSuccess(int statusCode, Header[] headers, byte[] responseBody) {
								String cardDirPath = Serialize2SDcard.getBooksFile()+ "/" + "cardImg";
								File cardDir = new File(cardDirPath);
								if (!cardDir.exists()) {
									// mkdir creates one level only, so this works only when the
									// books folder already exists.
									cardDir.mkdir();
								}
								File headFile = new File(cardDirPath+ "/" + "muserImg.jpg");// 头像文件
								// Writes the downloaded bytes over the saved avatar; on failure
								// the image view is left unchanged.
								try (FileOutputStream outStream = new FileOutputStream(headFile)) {
									outStream.write(responseBody);
								    outStream.flush();
								} catch (Exception e) {
									e.printStackTrace();
									return;
								}
								me_head_img.setImageBitmap(BitmapFactory.decodeFile(headFile.getPath()));
							}
							
							@Override
							public void onFailure(int statusCode, Header[] headers, byte[] responseBody,
									Throwable error) {
								
							}
						});
						}
						name_et.setText(userInfo.getTarget().getName());
						name = userInfo.getTarget().getName();
						// Ids other than 1 and 2 leave the label as it was, yet are still copied
						// into sexId below and sent on the next save.
						if(userInfo.getTarget().getSexId() == 1){
							sex_tv.setText("男");
						}else if(userInfo.getTarget().getSexId() == 2){
							sex_tv.setText("女");
						}
						sexId = userInfo.getTarget().getSexId();
						birth_tv.setText(userInfo.getTarget().getBirthdate());
						birth = userInfo.getTarget().getBirthdate();
						smallId = userInfo.getTarget().getNatPlaceId();
						place_tv.setText(userInfo.getTarget().getNatPlaceStr());
						select_city_tv.setText(userInfo.getTarget().getWorkCityStr());
						workCityId = userInfo.getTarget().getWorkCityId();
						type_tv.setText(userInfo.getTarget().getIntenStr());
						intentId = userInfo.getTarget().getIntentId();
						salary_tv.setText(userInfo.getTarget().getSalStr());
						salId = userInfo.getTarget().getSalId();
						call_tv.setText(userInfo.getTarget().getConnTel());
						connTel = userInfo.getTarget().getConnTel();
						introduction_et.setText(userInfo.getTarget().getIntroduce());
						introduce = userInfo.getTarget().getIntroduce();
					}
				}else{
					if(!userInfo.getStatus().equals("1019")){
						Toast.makeText(getApplicationContext(), "尚未登陆，请绑定手机", Toast.LENGTH_SHORT).show();
						Intent intent = new Intent(this, BindphoneActivity.class);
						startActivity(intent);
						finish();
					}
				}
			}
			break;
		case 2:
			String info = resultStr.replace("\"\"", "null");
			UserInfoData userInfoData = null;
			try {
				userInfoData = gson.fromJson(info, UserInfoData.class);
			} catch (JsonSyntaxException e) {
				Toast.makeText(this, "后台数据异常", Toast.LENGTH_SHORT).show();
			}
			if (userInfoData == null || userInfoData.getStatus() == null) {
				Toast.makeText(this, "后台数据异常", Toast.LENGTH_SHORT).show();
			}else {
				// On success a target of 0 shows the message and closes; a target of 1 offers
				// verification, and both buttons close this screen; any other target does nothing.
				if(userInfoData.getStatus().equals("0010")){
					if(userInfoData.getTarget() == 0){
						Toast.makeText(this, userInfoData.getMsg(), Toast.LENGTH_SHORT).show();
						finish();
					}else if(userInfoData.getTarget() == 1){
						AlertDialog.Builder builder = new AlertDialog.Builder(this);
						builder.setTitle("是否认证");
						builder.setOnCancelListener(new DialogInterface.OnCancelListener() {

							@Override
							public void onCancel(DialogInterface dialog) {
								dialog.dismiss();
							}
						});
						builder.setMessage("您的信息未认证，是否需要认证？");
						builder.setPositiveButton("认证", new DialogInterface.OnClickListener() {

							@Override
							public void onClick(DialogInterface dialog,
									int which) {
								dialog.dismiss();
								Intent intent = new Intent();
								intent.setClass(UserInfoActivity.this, TabRenzhengActivity.class);
								startActivity(intent);
								finish();
							}
						});
						builder.setNegativeButton("下次再说", new DialogInterface.OnClickListener() {

							@Override
							public void onClick(DialogInterface dialog,
									int which) {
								dialog.dismiss();
								finish();
							}
						});
						builder.show();
					}
				}else{
					// Any non-success status shows the server message and closes the screen, so
					// edits are lost.
					Toast.makeText(this, userInfoData.getMsg(), Toast.LENGTH_SHORT)
					.show();
					finish();
				}
			}
			break;
		}
	}
	private void showPopwindow(){ 
		// The popup is built only when none is open; the buttons share this activity's onClick,
		// which tells them apart by id.
		if (popwindow == null) { 
			View view = LayoutInflater.from(getApplicationContext()).inflate( 
					R.layout.data_picker_dialog, null); 
			datePicker = (DatePicker) view.findViewById(R.id.date_picker); 
			dateSure = (Button) view.findViewById(R.id.date_picker_sure); 
			dateCancel = (Button) view.findViewById(R.id.date_picker_cancel); 
			dateCancel.setOnClickListener(this); 
			dateSure.setOnClickListener(this); 
			popwindow = new PopupWindow(view, LayoutParams.MATCH_PARENT,LayoutParams.WRAP_CONTENT); 
			// A background drawable is set so that outside touches, enabled on the next line, can
			// dismiss the popup.
			popwindow.setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
			popwindow.setOutsideTouchable(true); 
			popwindow.setFocusable(true);
		} 
		popwindow.showAtLocation(birth_rl, Gravity.BOTTOM | Gravity.CENTER_HORIZONTAL, 0, 20);
	}
	
	@SuppressLint("NewApi")
	private void getPickDate() {
		cal = Calendar.getInstance();
		// DatePicker and Calendar months start at 0, so month index 2 is shown as 3; parts are not
		// zero-padded, so day 5 of month 3 ends in "-3-5".
		date = cal.get(Calendar.YEAR)+"-"+(cal.get(Calendar.MONTH)+1)+"-"+cal.get(Calendar.DATE);
		
		datePicker.init(cal.get(Calendar.YEAR), cal.get(Calendar.MONTH),cal.get(Calendar.DATE),new DatePicker.OnDateChangedListener() {
			@Override
			public void onDateChanged(DatePicker view, int year,
					int monthOfYear, int dayOfMonth) {
				// Only date is read from this listener; cal is not used again after it is changed
				// here.
				cal.set(year, monthOfYear + 1, dayOfMonth);
				mYear = new StringBuilder().append(year).toString();//年
				mMonth = new StringBuilder().append(monthOfYear + 1)
						.toString();//月
				mDay = new StringBuilder().append(dayOfMonth)
						.toString();//日
				date = new StringBuilder()
					.append(mYear).append("-")
					.append(mMonth)
					.append("-")
					.append(mDay).toString();
			}
		});	
	}
	
	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		/**
		 * 更新头像
		 */
		if(resultCode == 1){
			ArrayList<String> pics = data.getStringArrayListExtra("pics");
			if (pics != null) {
				String picPath = pics.get(0);
				// MyTask shrinks and writes the picture in the background, so the decode just
				// below still shows the file as it was before this pick; onPostExecute then shows
				// the new one.
				new MyTask().execute(picPath);
			}
			pfile = new File(Serialize2SDcard.getBooksFile()+ "/" + "cardImg" + "/" + "muserImg.jpg");
			if(pfile.exists()){
				bitmap = BitmapFactory.decodeFile(Serialize2SDcard.getBooksFile()+ "/" + "cardImg" + "/" + "muserImg.jpg");
				me_head_img.setImageBitmap(bitmap);
			}
		}
		/**
		 * 根据请求码设置所选内容
		 */
		if(resultCode == RESULT_OK){
			switch (requestCode) {
			case 1: //籍贯
				smallStr = data.getStringExtra("smallStr");
				smallId = data.getIntExtra("smallId", 0);
				place_tv.setText(smallStr);
				break;
			case 2: //工作城市
				smallStr = data.getStringExtra("smallStr");
				workCityId = data.getIntExtra("smallId", 0);
				select_city_tv.setText(smallStr);
				break;
			case 3: //意向
				intentId = data.getIntExtra("smallId", 0);
				type_tv.setText(data.getStringExtra("smallStr"));
				break;
			case 4: //薪资要求
				// The position starts at 0 and the id at 1: position 2 gives salId 3, and a
				// missing position (-1) gives 0, which save then rejects.
				salId = data.getIntExtra("listposi", -1) + 1;
				salary_tv.setText(data.getStringExtra("SeleInfo"));
				break;
			}
		}
		/**
		 * 根据回传的信息设置性别
		 */
		if(resultCode == 2){
			/**
			 * 性别 1：男  2：女
			 */
			 sexId = data.getIntExtra("flag", 1);
			// The gender screen answers with result code 2, and "flag" defaults to male (1) when
			// missing.
			if(sexId == 1){
				sex_tv.setText("男");
			}else if(sexId == 2){
				sex_tv.setText("女");
			}
		}
	}
	/**
	 * Runs on MyTask's worker thread: scales and compresses the picked image, then overwrites the
	 * fixed avatar file at JPEG quality 50.
	 */
	private void changeImage(String filepath) {
		String cardDirPath = Serialize2SDcard.getBooksFile()+ "/" + "cardImg";//创建头像目录
		File cardDir = new File(cardDirPath);
		if (!cardDir.exists()) {
			cardDir.mkdir();
		}
		File headFile = new File(cardDirPath+ "/" + "muserImg.jpg");// 头像文件
		try {
			if (!headFile.exists()) {
				headFile.createNewFile();// 新建头像文件
			}
			/**
			 * 处理图片
			 */
			Bitmap bitmap = getImage(filepath);
			FileOutputStream fos = new FileOutputStream(headFile);
			compressBitmap(bitmap).compress(Bitmap.CompressFormat.JPEG, 50, fos);
			fos.close();
		} catch (IOException e) {
			e.printStackTrace();
			// A partly written file is removed so it is not uploaded; the image view then keeps
			// the old picture.
			headFile.delete();
		}
	}
	/**
	 * Encodes at quality 100 first, then while the result exceeds 100 KB re-encodes at 80, 70, 60
	 * and so on, and decodes the final bytes into a new bitmap.
	 */
	private Bitmap compressBitmap(Bitmap image) {
		ByteArrayOutputStream baos = new ByteArrayOutputStream();
		image.compress(Bitmap.CompressFormat.JPEG, 100, baos);// 质量压缩方法，这里100表示不压缩，把压缩后的数据存放到baos中
		int options = 90;
		// Integer division rounds down, so data up to 102399 bytes counts as 99 KB and stops the
		// loop.
		while (baos.toByteArray().length / 1024 > 100) { // 循环判断如果压缩后图片是否大于100kb,大于继续压缩
			baos.reset();// 重置baos即清空baos
			options -= 10;// 每次都减少10
			image.compress(Bitmap.CompressFormat.JPEG, options, baos);// 这里压缩options%，把压缩后的数据存放到baos中
		}
		ByteArrayInputStream isBm = new ByteArrayInputStream(baos.toByteArray());// 把压缩后的数据baos存放到ByteArrayInputStream中
		Bitmap bitmap = BitmapFactory.decodeStream(isBm, null, null);// 把ByteArrayInputStream数据生成图片
		return bitmap;
	}
	/**
	 * Reads only the size first, then decodes with a whole-number sample rate aimed near 480 px
	 * wide or 800 px tall. A 1920x1080 landscape gives 1920/480 = 4; a 1080x2400 portrait gives
	 * 2400/800 = 3; a square image takes neither branch and keeps 1.
	 */
	private Bitmap getImage(String srcPath) {
		BitmapFactory.Options newOpts = new BitmapFactory.Options();
		newOpts.inJustDecodeBounds = true;// 只读取图片尺寸
		BitmapFactory.decodeFile(srcPath, newOpts);// 此时返回bm为空
		newOpts.inJustDecodeBounds = false;
		int w = newOpts.outWidth;
		int h = newOpts.outHeight;
		float hh = 800f;
		float ww = 480f;
		int be = 1;
		if (w > h && w > ww) {
			be = (int) (newOpts.outWidth / ww);
		} else if (w < h && h > hh) {
			be = (int) (newOpts.outHeight / hh);
		}
		// A landscape between 480 and 959 px wide gives a rate of 1 here; the check only matters
		// if the division gives 0.
		if (be <= 0)
			be = 1;
		newOpts.inSampleSize = be;// 设置采样率
		Bitmap bitmap1 = BitmapFactory.decodeFile(srcPath, newOpts);
		// Quality compression runs here and then again in changeImage, so the image is compressed
		// twice.
		return compressBitmap(bitmap1);// 压缩好比例大小后再进行质量压缩
	}
	@Override
	protected void onDestroy() {
		super.onDestroy();
		if (bitmap != null && !bitmap.isRecycled()) {
			// 回收并且置为null
			bitmap.recycle();
			bitmap = null;
		}
	}
	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		if(keyCode == KeyEvent.KEYCODE_BACK){
			Intent intent = new Intent();
			setResult(RESULT_OK, intent);
			finish();
		}
		// Back is always consumed and returns RESULT_OK, like the back arrow; other keys go to the
		// default handling.
		return keyCode == KeyEvent.KEYCODE_BACK || super.onKeyDown(keyCode, event);
	}
	/**
	 * Takes the picked file path, writes the avatar off the main thread, and shows it once done on
	 * the main thread.
	 */
	private class MyTask extends AsyncTask<String, Integer, String>{
		@Override
		protected String doInBackground(String... params) {
			changeImage(params[0]);
			return null;
		}
		@Override
		protected void onPostExecute(String result) {
			super.onPostExecute(result);
			// Replaces the field without recycling the earlier bitmap; only the last one is
			// recycled in onDestroy.
			bitmap = BitmapFactory.decodeFile(Serialize2SDcard.getBooksFile()+ "/" + "cardImg" + "/" + "muserImg.jpg");
			me_head_img.setImageBitmap(bitmap);
		}
		
	}
	@Override
	public boolean onTouchEvent(MotionEvent event) {
		// Touches that no child view handles reach the activity, so tapping empty space hides the
		// keyboard.
		if(event.getAction() == MotionEvent.ACTION_DOWN){
			closeInput();
		}
		return super.onTouchEvent(event);
	}
}
