/*
 * Enterprise verification screen: it loads the company's stored name, licence number and licence
 * photo, lets the user pick a new photo, and submits all three. onCreate sets up the views from
 * the authSta extra and then posts the load request. That reply and the submission reply both come
 * back through handler, which picks a branch from getNetMark(). A picked photo goes from
 * onActivityResult to MyTask, which shrinks it on a background thread into one cached JPEG under
 * cardImg. That one file is what the preview shows and what releaseInfo uploads.
 */
package com.callanix.android.ui;

import android.annotation.SuppressLint;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.os.AsyncTask;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.google.gson.Gson;
import com.google.gson.JsonSyntaxException;
import com.lidroid.xutils.BitmapUtils;
import com.loopj.android.http.RequestParams;
import com.callanix.android.BaseActivity;
import com.callanix.android.Constants;
import com.callanix.android.R;
import com.callanix.android.domain.EnterpriseData;
import com.callanix.android.domain.IdentificationInfo;
import com.callanix.android.utils.Serialize2SDcard;
import com.callanix.android.utils.StringUtils;

import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.IOException;
import java.util.ArrayList;

/**
 * 企业认证
 */
@SuppressLint("ResourceAsColor")
public class EnterpriseRActivity extends BaseActivity implements View.OnClickListener{
	/**
	 * Always points at cardImg/mcompanyImg.jpg. releaseInfo refuses to submit while this file does
	 * not exist.
	 */
	private File pfile;//要上传的照片对象
	private EditText name_et,idcard_et; // 输入框
	private RelativeLayout name_rl,idcard_rl; // 外层相对布局点击使输入框获得焦点
	private Button release_btn;//发布
	private ImageView pImg;//照片显示
	private TextView title_tv,name_tv,idcard_tv;//title头
	private int authSta;//认证状态
	private Bitmap bitmap;
	
	private Handler handler = new Handler(){

		@Override
		public void handleMessage(Message msg) {
			super.handleMessage(msg);
			Gson gson = new Gson();
			switch (msg.what) {
			case 1:
				
				// Branch 1 handles the submission reply and branch 2 the stored-data reply,
				// matching the marks that releaseInfo (1) and initInfo (2) pass to postForData.
				switch (getNetMark()) {
				case 1:
					// Every "" in the raw reply becomes null, so a field sent as {"msg":""}
					// arrives as {"msg":null} and Gson leaves it null rather than setting an empty
					// string.
					String sIden = getResultStr().replaceAll("\"\"", "null");
					System.out.println(sIden);
					IdentificationInfo idenInfo = null;
					try {
						idenInfo = gson.fromJson(sIden, IdentificationInfo.class);
					} catch (JsonSyntaxException e) {
						Toast.makeText(EnterpriseRActivity.this, "后台数据异常", Toast.LENGTH_LONG).show();
						return;
					}
					if (idenInfo == null || idenInfo.getStatus() == null) {
						Toast.makeText(EnterpriseRActivity.this, "后台数据异常", Toast.LENGTH_LONG).show();
					} else if (idenInfo.getStatus().equals("0010")) {
						Toast.makeText(EnterpriseRActivity.this, idenInfo.getMsg(), Toast.LENGTH_SHORT).show();
						Intent intent = new Intent();
						EnterpriseRActivity.this.setResult(RESULT_OK,intent); 
						finish();
					} else {
						Toast.makeText(EnterpriseRActivity.this, idenInfo.getMsg(), Toast.LENGTH_SHORT).show();
					}
					break;
				case 2:
					String sInfo = getResultStr().replaceAll("\"\"", "null");
					EnterpriseData info = null;
					try {
						info = gson.fromJson(sInfo, EnterpriseData.class);
					} catch (JsonSyntaxException e1) {
						Toast.makeText(EnterpriseRActivity.this, "后台数据异常", Toast.LENGTH_LONG).show();
						return;
					}
					if (info == null || info.getStatus() == null) {
						Toast.makeText(EnterpriseRActivity.this, "数据暂时为空", Toast.LENGTH_LONG).show();
					}else if (info.getStatus().equals("0010")) {
						if (info.getTarget() == null) {
							Toast.makeText(EnterpriseRActivity.this, "数据暂时为空", Toast.LENGTH_SHORT).show();
						} else {
							// The null checks are needed because the replaceAll above turns empty
							// strings into null; such fields are shown as empty text.
							name_et.setText(info.getTarget().getComName() == null ? "" : info.getTarget().getComName());
							idcard_et.setText(info.getTarget().getLicNo() == null ? "" : info.getTarget().getLicNo());
							String url = info.getTarget().getLicPath();
							// With a licence URL, xUtils' BitmapUtils loads the image into pImg;
							// without one, a placeholder background is set.
							if (!StringUtils.isEmpty(url)) {
								BitmapUtils bitmapUtils = new BitmapUtils(EnterpriseRActivity.this);
								bitmapUtils.display(pImg, url);
							} else {
								pImg.setBackgroundResource(R.drawable.card2);
							}
						}
					}
				default:
					break;
				}
				break;
			// what 3 and what 2 carry text in the message Bundle, under "failure" and "error".
			case 3:
				Toast.makeText(getApplicationContext(), 
						msg.getData().getString("failure"), Toast.LENGTH_SHORT).show();
				break;
			case 2:
				Toast.makeText(getApplicationContext(), 
						msg.getData().getString("error"), Toast.LENGTH_SHORT).show();
				break;
			}
		}
	};
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_qiyerz);
		initView();
		initInfo();
	}
	
	/**
	 * 初始化企业信息
	 */
	private void initInfo() {
		RequestParams params = new RequestParams();
		params.put("tel", mApplication.getTel());
		params.put("token", mApplication.getToken());
		// Mark 2 routes the reply to the branch that fills the form.
		postForData(handler, Constants.URL_ENTERPRISE, params, 2);
	}
	/**
	 * 初始化控件，并初始化数据
	 */
	@SuppressLint("ResourceAsColor")
	private void initView() {
		// authSta is 0 when the extra is absent. 0 only sets the title, while 2 and 4 also lock
		// the submit button and the photo picker. Other values change nothing.
		authSta = getIntent().getIntExtra("authSta", 0);
		title_tv = (TextView) findViewById(R.id.title_tv);
	
		release_btn = (Button)findViewById(R.id.release_btn);
		release_btn.setOnClickListener(this);
		
		pImg = (ImageView)findViewById(R.id.user_select_img);
		pImg.setOnClickListener(this);
		
		name_rl = (RelativeLayout)findViewById(R.id.name_rl);
		name_rl.setOnClickListener(this);
		idcard_rl = (RelativeLayout)findViewById(R.id.idcard_rl);
		idcard_rl.setOnClickListener(this);
		
		name_et = (EditText)findViewById(R.id.name_et);
		
		idcard_et = (EditText)findViewById(R.id.idcard_et);
		
		if (authSta == 0) {
			title_tv.setText("身份未认证");
		} else if (authSta == 2) {
			title_tv.setText("已通过企业认证");
			release_btn.setClickable(false);
			release_btn.setText("已认证");
			release_btn.setBackgroundResource(R.drawable.gray_rectangle);
			pImg.setClickable(false);
		} else if (authSta == 4) {
			title_tv.setText("企业认证审核中");
			release_btn.setClickable(false);
			release_btn.setText("认证审核中，请耐心等待");
			release_btn.setBackgroundResource(R.drawable.gray_rectangle);
			pImg.setClickable(false);
		}
		
		pfile = new File(Serialize2SDcard.getBooksFile() + "/" + "cardImg"
				+ "/" + "mcompanyImg.jpg");
		
		// Shows a photo cached by an earlier pick, if one exists, while the server reply is still
		// pending.
		if(pfile.exists()){
			bitmap = BitmapFactory.decodeFile(Serialize2SDcard.getBooksFile() + "/" + "cardImg"
					+ "/" + "mcompanyImg.jpg");
			pImg.setImageBitmap(bitmap);
		}
		
		
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.release_btn://发布
			try {
				releaseInfo();
			} catch (FileNotFoundException e) {
				e.printStackTrace();
			}
		
			break;
		case R.id.user_select_img:
			Intent intent = new Intent();
			intent.setClass(this, ReplacePicActivity.class);
			// Request code 1. The picker's result is read in onActivityResult, which tests for
			// resultCode 1 rather than RESULT_OK.
			startActivityForResult(intent, 1);
			break;

		case R.id.name_rl://名字布局
			// The EditText is made focusable before requestFocus, because requestFocus has no
			// effect on a non-focusable view. Tapping the surrounding row then also calls
			// openInput.
			name_et.setFocusable(true);
			name_et.setFocusableInTouchMode(true);
			name_et.requestFocus();
			openInput();
			break;
		case R.id.idcard_rl:
			idcard_et.setFocusable(true);
			idcard_et.setFocusableInTouchMode(true);
			idcard_et.requestFocus();
			openInput();
			break;
		}
	}

	/**
	 * 提交企业认证
	 * @throws FileNotFoundException 
	 */
	private void releaseInfo() throws FileNotFoundException{
		String name = name_et.getText().toString().trim();
		String licNo = idcard_et.getText().toString().trim();
		
		
		 // Checks run in the order name, licence number, photo file, and only the first failure is
		 // shown.
		 if (StringUtils.isEmpty(name)) {
			Toast.makeText(this, "请输入企业名称", Toast.LENGTH_SHORT).show();
		} else if (StringUtils.isEmpty(licNo)) {
			Toast.makeText(this, "请输入营业执照号", Toast.LENGTH_SHORT).show();
		}else if(!pfile.exists()){
			Toast.makeText(this, "请上传营业执照照片", Toast.LENGTH_SHORT).show();
		} else {
			RequestParams params = new RequestParams();
			params.put("tel", mApplication.getTel());
			params.put("token", mApplication.getToken());
			params.put("comName", name);
			params.put("licNO", licNo);
			// The file is attached as a part of type image/jpg. This put is the call that can
			// throw FileNotFoundException.
			params.put("licPhoto", pfile, "image/jpg");
			params.put("cityId", mApplication.getCityid());
			postForData(handler, Constants.URL_ENTERPRISER, params, 1);
		}
	
	
	}


	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		// 返回result值为1的时候作相应的更改
		if (resultCode == 1) {
			// 拿到值进行相应的更改
			ArrayList<String> pics = data
					.getStringArrayListExtra("pics");
			if (pics != null) {
				String picPath = pics.get(0);
				// 压缩图片
				new MyTask().execute(picPath);
			}
            
			// 读取本地已压缩的图片
			pfile = new File(Serialize2SDcard.getBooksFile() + "/" + "cardImg"
					+ "/" + "mcompanyImg.jpg");
			if(pfile.exists()){
				bitmap = BitmapFactory.decodeFile(Serialize2SDcard.getBooksFile() + "/" + "cardImg"
						+ "/" + "mcompanyImg.jpg");
				pImg.setImageBitmap(bitmap);
			}
		}

	}

	/**
	 * 压缩图片
	 * 
	 * @param filepath
	 *            图片路径
	 */
	private void changeImage(String filepath) {

		String cardDirPath = Serialize2SDcard.getBooksFile() + "/" + "cardImg";
		File cardDir = new File(cardDirPath);
		// 若路径没有此文件夹，创建一个新文件夹
		if (!cardDir.exists()) {
			// mkdir creates only this last level. If the parent is missing, createNewFile below
			// throws and the catch deletes the file.
			cardDir.mkdir();

		}

		File cardFile = new File(cardDirPath + "/" + "mcompanyImg.jpg");

		FileOutputStream fos;
		try {
			if (!cardFile.exists()) {
				cardFile.createNewFile();
			}

			// getImage scales the image and compressBitmap squeezes it to about 100 KB or less. It
			// is then re-encoded at quality 50 into the cache file, replacing any earlier
			// contents.
			Bitmap bitmap = getImage(filepath);
			fos = new FileOutputStream(cardFile);
			// 图片压缩
			compressBitmap(bitmap).compress(Bitmap.CompressFormat.JPEG, 50, fos);
			fos.close();

		} catch (IOException e) {

			e.printStackTrace();
			// Removes a partly written file so that pfile.exists() will not accept it.
			cardFile.delete();
		}

	}

	/**
	 * 降低图片质量，直到压缩后不超过100kb
	 */
	private Bitmap compressBitmap(Bitmap image) {

		ByteArrayOutputStream baos = new ByteArrayOutputStream();
		image.compress(Bitmap.CompressFormat.JPEG, 100, baos);
		// 循环判断如果压缩后图片是否大于100kb,大于继续压缩
		int options = 90;
		// Size is compared in whole KB, so 102,399 bytes / 1024 = 99 stops the loop. Quality goes
		// 100, then 80, 70, 60 and so on, because options is lowered before the first retry.
		while (baos.toByteArray().length / 1024 > 100) {
			// 重置baos即清空baos
			baos.reset();
			// 每次都减少10
			options -= 10;
			image.compress(Bitmap.CompressFormat.JPEG, options, baos);

		}

		// The JPEG bytes are decoded back into a Bitmap, so the caller gets pixels that carry the
		// quality loss, not the encoded size.
		ByteArrayInputStream isBm = new ByteArrayInputStream(baos.toByteArray());
		Bitmap bitmap = BitmapFactory.decodeStream(isBm, null, null);

		return bitmap;
	}

	/**
	 * 根据路径获得图片，并压缩返回Bitmap用于显示
	 * 
	 * @param srcPath 图片路径
	 */
	private Bitmap getImage(String srcPath) {
		BitmapFactory.Options newOpts = new BitmapFactory.Options();
		// 开始读入图片,此时把options.inJustDecodeBounds 设为true，只解析图片的边沿
		newOpts.inJustDecodeBounds = true;
		BitmapFactory.decodeFile(srcPath, newOpts);

		newOpts.inJustDecodeBounds = false;
		int w = newOpts.outWidth;
		int h = newOpts.outHeight;
		float hh = 800f;
		float ww = 480f;
		int be = 1;
		// The sample size comes from the long side. A 2400x1200 image gives 2400/480 = 5, and a
		// 1200x3000 one gives 3000/800 = 3 after truncation. Square images and images within
		// 480x800 keep 1.
		if (w > h && w > ww) {
			be = (int) (newOpts.outWidth / ww);
		} else if (w < h && h > hh) {
			be = (int) (newOpts.outHeight / hh);
		}
		if (be <= 0) {
			be = 1;
		}
		newOpts.inSampleSize = be;

		Bitmap bitmap1 = BitmapFactory.decodeFile(srcPath, newOpts);

		return compressBitmap(bitmap1);

	}
	
	@Override
	protected void onDestroy() {
		super.onDestroy();
		// Recycles the shown bitmap only if it is not already recycled, freeing its pixel memory
		// when the screen is destroyed.
		if(bitmap != null){
			if(!bitmap.isRecycled()){
				bitmap.recycle();
				bitmap = null;
			}
		}
		
	}
	
	/**
	 * 图片压缩
	 *
	 */
	private class MyTask extends AsyncTask<String, Integer, String> {

		@Override
		protected String doInBackground(String... params) {
			// Runs changeImage off the UI thread, so the decoding, compression and file write
			// happen here.
			changeImage(params[0]);
			return null;
		}

		@Override
		protected void onPostExecute(String result) {
			super.onPostExecute(result);
			
	        // Runs on the UI thread after the write, so the preview shows the newly compressed
	        // file.
	        bitmap = BitmapFactory.decodeFile(Serialize2SDcard.getBooksFile() + "/" + "cardImg"
	 				+ "/" + "mcompanyImg.jpg");
	 		 pImg.setImageBitmap(bitmap);
		}

	}
}
