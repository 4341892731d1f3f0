/*
 * Lets the user submit an ID number and an ID-card photo for personal verification, and shows any
 * data already on file. onCreate reads authSta from the intent to set the title and lock the
 * controls, shows a cached card photo, and posts tel and token to load existing data. Tapping the
 * photo opens ReplacePicActivity. The returned picture is downsampled and recompressed by MyTask
 * into a fixed JPEG, and the submit button uploads that same file. One Handler takes both
 * responses and routes them on getNetMark(): mark 1 is the submission and mark 2 the initial load.
 * The bitmap field holds the current preview and is recycled in onDestroy.
 */
package com.callanix.android.ui;

import android.app.Activity;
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
import com.callanix.android.domain.IdentificationInfo;
import com.callanix.android.domain.IndividualData;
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
 * 个人认证提交
 *
 */
public class IndividualRActivity extends BaseActivity implements View.OnClickListener {
	private TextView title_tv;
	private RelativeLayout home_news_rl;
	private Button release_btn;
	private ImageView pImg;
	private RelativeLayout idcard_rl;


	private EditText idcard_et;
	private File pfile;
	/**
	 * Values 1 and 3 lock the submit button and the photo. 0 and any other value leave both
	 * active.
	 */
	private int authSta;
	/**
	 * Preview shared by initView, onActivityResult and MyTask; each decode overwrites it.
	 */
	private Bitmap bitmap=null;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_gerenrz);
		initView();
		initInfo();
	}

	private void initInfo() {
		RequestParams params=new RequestParams();
		params.put("tel", mApplication.getTel());
		params.put("token", mApplication.getToken());

		// Mark 2 comes back through getNetMark() and selects the initial-load branch of the
		// handler.
		postForData(handler, Constants.URL_INDIVIDUAL, params,2);

	}

	private void initView() {
		authSta=getIntent().getIntExtra("authSta", 0);
		title_tv = (TextView) findViewById(R.id.title_tv);
		release_btn = (Button) findViewById(R.id.release_btn);
		release_btn.setOnClickListener(this);

		pImg=(ImageView) findViewById(R.id.user_select_img);
		pImg.setOnClickListener(this);
		idcard_rl = (RelativeLayout) findViewById(R.id.idcard_rl);
		idcard_rl.setOnClickListener(this);
		idcard_et=(EditText) findViewById(R.id.idcard_et);


		home_news_rl=(RelativeLayout)findViewById(R.id.home_news_rl);

		if(authSta==0){
			title_tv.setText("身份未认证");
		}
		else if(authSta==1){
			title_tv.setText("已通过个人认证");
			release_btn.setClickable(false);
			release_btn.setText("已认证");
			release_btn.setBackgroundResource(R.drawable.gray_rectangle);
			pImg.setClickable(false);
		}
		else if(authSta==3){
			title_tv.setText("个人认证审核中");
			release_btn.setClickable(false);
			release_btn.setText("认证审核中，请耐心等待");
			release_btn.setBackgroundResource(R.drawable.gray_rectangle);
			pImg.setClickable(false);
		}

		// The same path is written by changeImage and uploaded by releaseInfo, so whether it
		// exists decides if a photo counts as uploaded.
		pfile=new File(Serialize2SDcard.getBooksFile()+"/"+"cardImg"+"/"+"mcardImg.jpg");
		if(pfile.exists()){
			bitmap = BitmapFactory.decodeFile(Serialize2SDcard.getBooksFile()+"/cardImg"+"/"+"mcardImg.jpg");
			pImg.setImageBitmap(bitmap);
		}
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
			case R.id.release_btn:// 确定
				try {
					releaseInfo();
				} catch (FileNotFoundException e) {
					e.printStackTrace();
				}
				break;
			case R.id.idcard_rl:// 身份证号
				// The field is made focusable before requestFocus, because requestFocus has no
				// effect on a view that cannot take focus.
				idcard_et.setFocusable(true);
				idcard_et.setFocusableInTouchMode(true);
				idcard_et.requestFocus();
				openInput();
				break;
			case R.id.user_select_img:// 身份证照片
				Intent intent=new Intent();
				intent.setClass(this, ReplacePicActivity.class);
				// onActivityResult reacts to resultCode 1 from this screen rather than checking
				// this request code.
				startActivityForResult(intent, 1);
				break;

			default:
				break;
		}
	}

	/**
	 * 身份信息认证
	 */
	private void releaseInfo() throws FileNotFoundException {
		// The checks run in order: an empty ID number is reported first, then a missing photo
		// file. The request is sent only when both pass.
		String idcard=idcard_et.getText().toString().trim();

		if(StringUtils.isEmpty(idcard)){
			Toast.makeText(this, "请输入身份证号", Toast.LENGTH_SHORT).show();
		}else if(!pfile.exists()){
			Toast.makeText(this, "请上传身份证照片", Toast.LENGTH_SHORT).show();
		}
		else{

			RequestParams params=new RequestParams();
			params.put("tel", mApplication.getTel());
			params.put("token", mApplication.getToken());
			params.put("peNO", idcard);
			// Sent as a file part with image/jpg content type, together with the text fields.
			params.put("peImg", pfile,"image/jpg");

			params.put("cityId", mApplication.getCityid());
			// Mark 1 routes the response to the submission branch of the handler.
			postForData(handler, Constants.URL_INDIVIDUALR, params,1);

		}
	}
	/**
	 * msg.what 1 carries a response body, 2 an error text under key "error", and 3 a failure text
	 * under key "failure".
	 */
	private Handler handler=new Handler(){
		@Override
		public void handleMessage(Message msg) {
			super.handleMessage(msg);
			Gson gson=new Gson();
			switch (msg.what) {
				case 1:
					IdentificationInfo iden;
					IndividualData info;
					String sIden;
					switch (getNetMark()) {
						case 1:
							//身份认证
							sIden = getResultStr().replaceAll("\"\"", "null");
							System.out.println(sIden);
							try{
								iden = gson.fromJson(sIden, IdentificationInfo.class);
							}catch(JsonSyntaxException e){
								Toast.makeText(IndividualRActivity.this, "后台数据异常", Toast.LENGTH_LONG).show();
								break;
							}
							// This break leaves only the getNetMark switch; the outer break then
							// ends handling.
							if(iden==null || iden.getStatus()==null){
								Toast.makeText(IndividualRActivity.this, "后台数据异常", Toast.LENGTH_LONG).show();
								break;
							}
							// "0010" is the status treated as success: the caller gets RESULT_OK
							// and this screen closes.
							if(iden.getStatus().equals("0010")){
								Toast.makeText(IndividualRActivity.this, iden.getMsg(), Toast.LENGTH_SHORT).show();
								Intent intent = new Intent();
								IndividualRActivity.this.setResult(Activity.RESULT_OK,intent);
								finish();
							}
							else {
								Toast.makeText(IndividualRActivity.this, iden.getMsg(), Toast.LENGTH_SHORT).show();
							}

							break;
						case 2:
							//初始化信息
							String sInfo = getResultStr().replaceAll("\"\"", "null");
							try{
								info = gson.fromJson(sInfo, IndividualData.class);
							}catch(JsonSyntaxException e){
								Toast.makeText(IndividualRActivity.this, "后台数据异常1", Toast.LENGTH_LONG).show();
								break;
							}
							if(info==null || info.getStatus()==null){
								Toast.makeText(IndividualRActivity.this, "数据暂时为空", Toast.LENGTH_LONG).show();
								break;
							}
							// Any status other than "0010" on load is ignored without a message.
							if(info.getStatus().equals("0010")){
								if(info.getTarget()==null){
									Toast.makeText(IndividualRActivity.this, "数据暂时为空", Toast.LENGTH_SHORT).show();
								}
								else{
									// A null peNO is shown as an empty field.
									idcard_et.setText(info.getTarget().getPeNO() == null ? "" : info.getTarget().getPeNO());
									String url=info.getTarget().getPeImg();
									if(!StringUtils.isEmpty(url)){
										BitmapUtils bitmapUtils=new BitmapUtils(IndividualRActivity.this);
										bitmapUtils.display(pImg, url);
									}
									else{
										// Without a URL the placeholder is set as the view
										// background, not as its image.
										pImg.setBackgroundResource(R.drawable.card1);
									}
								}
							}
							break;
					}


					break;
				case 2:
					//连接错误
					Toast.makeText(getApplicationContext(), msg.getData().getString("error"), Toast.LENGTH_SHORT).show();
					break;
				case 3:
					//连接请求失败
					Toast.makeText(getApplicationContext(), msg.getData().getString("failure"), Toast.LENGTH_SHORT).show();
					break;

			}
		}
	};

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		if (resultCode == 1) {
			// Only the first path in "pics" is used; data must be non-null when resultCode is 1.
			ArrayList<String> pics = data.getStringArrayListExtra("pics");
			if (pics != null) {
				String picPath=pics.get(0);
				new MyTask().execute(picPath);
			}
			// This runs right after the task starts, so it shows whatever file already exists;
			// onPostExecute redraws once the new file is written.
			pfile=new File(Serialize2SDcard.getBooksFile()+"/"+"cardImg"+"/"+"mcardImg.jpg");
			if(pfile.exists()){
				bitmap = BitmapFactory.decodeFile(Serialize2SDcard.getBooksFile()+"/cardImg"+"/"+"mcardImg.jpg");
				pImg.setImageBitmap(bitmap);
			}
		}

	}


	private class MyTask extends AsyncTask<String,Integer,String> {

		@Override
		protected String doInBackground(String... params) {
			// Runs the decode, compress and write off the UI thread; the String result is unused.
			changeImage(params[0]);
			return null;
		}

		@Override
		protected void onPostExecute(String result) {
			super.onPostExecute(result);
			// Runs on the UI thread after changeImage has written the file.
			bitmap = BitmapFactory.decodeFile(Serialize2SDcard.getBooksFile()+"/cardImg"+"/"+"mcardImg.jpg");
			pImg.setImageBitmap(bitmap);
		}

	}

	/**
	 * 修改图片
	 * @param filepath
	 */
	private void changeImage(String filepath){
		// mkdir creates only the last directory level, so getBooksFile() must already exist.
		String cardDirPath=Serialize2SDcard.getBooksFile()+"/cardImg";
		File cardDir=new File(cardDirPath);
		if(!cardDir.exists()){
			cardDir.mkdir();
		}
		File cardFile=new File(cardDirPath+"/mcardImg.jpg");

		// 创建文件
		FileOutputStream fos;
		try {
			if(!cardFile.exists())
				cardFile.createNewFile();

			Bitmap bitmap = getImage(filepath);
		    fos = new FileOutputStream(cardFile);

			// getImage has already run compressBitmap once; the result is compressed again here
			// and written at quality 50.
			compressBitmap(bitmap).compress(Bitmap.CompressFormat.JPEG, 50, fos);
			fos.close();
		} catch (IOException e) {
			e.printStackTrace();
			// On an I/O error the file is deleted so a partial image is not uploaded later.
			cardFile.delete();
		}
	}

	/**
	 * Description:压缩图像在100k以下
	 * @param image
	 * @return bitmap
	 */
	private Bitmap compressBitmap(Bitmap image) {  
		  
        // Starts at quality 100 and lowers by 10 while the output exceeds 100 KB. Integer division
        // means 101 * 1024 bytes is the first size that loops. For example, a 300 KB image is
        // retried at 90, 80 and so on. The returned bitmap is decoded from the final bytes.
        ByteArrayOutputStream baos = new ByteArrayOutputStream();  
        image.compress(Bitmap.CompressFormat.JPEG, 100, baos);  
      
        int options = 90; 
          
        while (baos.toByteArray().length / 1024  >100) {   //循环判断如果压缩后图片是否大于100kb,大于继续压缩               
            baos.reset();//重置baos即让下一次的写入覆盖之前的内容  
            options -= 10;//图片质量每次减少10  
            image.compress(Bitmap.CompressFormat.JPEG, options, baos);//将压缩后的图片保存到baos中  
        }  
          
        ByteArrayInputStream isBm = new ByteArrayInputStream(baos.toByteArray());//把压缩后的数据baos存放到ByteArrayInputStream中  
        Bitmap bitmap = BitmapFactory.decodeStream(isBm, null, null);//把ByteArrayInputStream数据生成图片  
        return bitmap;  
    }

	/** 
     * Description:按照一定的宽高比例压缩图像 
     * @param srcPath 
     * @return 
     */  
    private Bitmap getImage(String srcPath) {  
        final BitmapFactory.Options newOpts = new BitmapFactory.Options();

        // Bounds-only decode: fills outWidth and outHeight without allocating pixels.
        newOpts.inJustDecodeBounds = true;
        BitmapFactory.decodeFile(srcPath, newOpts);//此时返回bitmap为空 
          
        newOpts.inJustDecodeBounds = false;  
        int w = newOpts.outWidth;  
        int h = newOpts.outHeight;  
        float hh = 800f;//设置高度为800f
        float ww = 480f;//设置宽为480f,主要用于压缩图片  
        //缩放比  
        int be = 1;  
        
        // Landscape images scale by width, portrait by height. Example: 3000x2000 gives 3000/480 =
        // 6.25, so the factor is 6; 1000x2400 gives 2400/800 = 3. Square images keep 1.
        if (w > h && w > ww) {//如果宽大的话根据宽压缩  
            be = (int) (newOpts.outWidth / ww);  
        } else if (w < h && h > hh) {//如果高大的话根据高度压缩  
            be = (int) (newOpts.outHeight / hh);  
        }  
        // Keeps the sample factor at least 1.
        if (be <= 0)  
            be = 1;  
        newOpts.inSampleSize = be;//设置压缩比例  
          
        Bitmap bitmap = BitmapFactory.decodeFile(srcPath, newOpts);    


        return compressBitmap(bitmap);  
    }

	@Override
	protected void onDestroy() {
		super.onDestroy();
		//强行回收图片内存
		if(bitmap!=null&&!bitmap.isRecycled()){
			bitmap.recycle();
			bitmap = null;
		}
	}


}
