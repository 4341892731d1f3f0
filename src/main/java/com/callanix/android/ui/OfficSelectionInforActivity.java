/*
 * Lets the user pick one value from a list and returns it to the caller through setResult with
 * RESULT_OK. The "OfficSelect" extra chooses the mode: 1 loads a two-level job tree from
 * URL_HOME_JOB, 2 shows a fixed list of settlement options, 4 posts for salary ranges, and other
 * values show no list. All requests go through the shared handler, which sends what 1 to
 * netSuccess and any other value to netFailure. netSuccess switches on getNetMark, parses the
 * reply into the matching model and refreshes the list. Item clicks then put "SeleInfo" into the
 * result intent, together with ids or the list position depending on the mode.
 */
package com.callanix.android.ui;

import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;
import android.widget.Toast;

import com.google.gson.Gson;
import com.google.gson.JsonSyntaxException;
import com.loopj.android.http.RequestParams;
import com.callanix.android.BaseActivity;
import com.callanix.android.Constants;
import com.callanix.android.R;
import com.callanix.android.adapter.OfficSeleInfoAdapter;
import com.callanix.android.adapter.SeleInfoBigAdapter;
import com.callanix.android.adapter.SeleInfoSmallAdapter;
import com.callanix.android.domain.BigOfficeData;
import com.callanix.android.domain.BigOfficeModel;
import com.callanix.android.domain.JobInfo;
import com.callanix.android.domain.JobSmallArr;
import com.callanix.android.domain.JobTarget;
import com.callanix.android.domain.SalaryInfo;
import com.callanix.android.domain.SallaryDataList;
import com.callanix.android.domain.SmallOfficeData;
import com.callanix.android.domain.SmallOfficeModel;

import java.util.ArrayList;
import java.util.List;

public class OfficSelectionInforActivity extends BaseActivity implements View.OnClickListener{

	private ListView listView;
	private OfficSeleInfoAdapter infoAdapter;
	private List<String> accountList;
	/**
	 * Ids chosen in the job tree; they are returned as int extras "bigId" and "smallId".
	 */
	private int big;
	private int small;
	private List<BigOfficeModel> models;
	private List<SmallOfficeModel> offList;
	private List<String> officList;
	private List<String> dataList;
	private Intent intent;
	private Gson gson;
	private TextView mainTitle;
	private ImageView backbutton;
	private String bigId;
	/**
	 * 二级菜单点击标识
	 */
	private boolean isSecond = false;
	private List<String> smallJobNames;
	private List<SallaryDataList> salarryDataList;
	private SeleInfoBigAdapter bigAdapter;
	private List<JobTarget> bigJobs;
	private List<JobSmallArr> smallJobs;
	private SeleInfoSmallAdapter smallAdapter;
	private JobInfo jobInfo;
	/**
	 * 价格条件表List
	 */
	private List<String> priceTermList;
	
	private Handler handler = new Handler() {
		@Override
		public void handleMessage(Message msg) {
			super.handleMessage(msg);
			switch (msg.what) {
			case 1:
				netSuccess();
				break;
			case 2:
				netFailure(2);
				break;
			default:
				netFailure(3);
				break;
			}
		}
	};

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_officselectioninfo);
		
		initView();
		addData();
	}

	private void addData() {
		// readyData runs before gson and intent are assigned, so any path that uses them must run
		// later, from the handler or from a click.
		readyData(getIntent().getIntExtra("OfficSelect", 0));
		
		gson = new Gson();
		intent = new Intent();
	}

	private void readyData(int selectType) {
		RequestParams params;
		switch (selectType) {
		case 1:
			//选择岗位
			mainTitle.setText("选择岗位");
			// The job tree uses a GET with mark 5. netSuccess case 5 then installs its own
			// adapters, so readyList is not called for this mode.
			getForData(handler, Constants.URL_HOME_JOB, 5);
			break;
		case 2:
			//付款方式
			readyList();
			mainTitle.setText("选择结算方式");
			addAccount();
			// setAreArrow is false here, as for the other final-level lists; only the big office
			// list in netSuccess case 1 sets it to true.
			infoAdapter.setAreArrow(false);
			infoAdapter.refresh(accountList);
			
			break;
		case 3:
			break;
		case 4:
			//薪资要求
			readyList();
			mainTitle.setText("选择薪资要求");
			params = new RequestParams();
			postForData(handler, Constants.URL_SALARRY_LIST, params, 3);
			break;
		default:
			break;
		}
	}

	/**
	 * The order of entries is the position returned as "listposi", so tapping 周结 returns 2.
	 */
	private void addAccount() {
		accountList = new ArrayList<String>();
		accountList.add("不限");
		accountList.add("日结");
		accountList.add("周结");
		accountList.add("月结");
		accountList.add("完工结算");
		accountList.add("预付");
	}

	private void DataFromNetBig() {
		RequestParams params = new RequestParams();
		postForData(handler, Constants.URL_BIG_OFFICE_LIST, params, 1);
	}

	private void DataFromNetSmall(int parentId) {
		RequestParams params = new RequestParams();
		// The parent id is sent as the string "fid", and the reply comes back under mark 2.
		params.put("fid", String.valueOf(parentId));
		postForData(handler, Constants.URL_SMALL_OFFICE_LIST, params, 2);
	}

	private void readyList() {
		dataList = new ArrayList<String>();

		infoAdapter = new OfficSeleInfoAdapter(this, dataList);
		listView.setAdapter(infoAdapter);
		// This one listener serves the settlement, salary and office lists, and its isSecond and
		// bigId checks decide which kind of pick a tap is.
		listView.setOnItemClickListener(new AdapterView.OnItemClickListener() {

			@Override
			public void onItemClick(AdapterView<?> parent, View view,
					int position, long id) {
					// When isSecond is true, the tap is on a big-office row: the row's children
					// are requested and its id is kept in bigId, as a string, for the final
					// result.
					if (isSecond) {
						DataFromNetSmall(models.get(position).getId());
						bigId = String
								.valueOf(models.get(position).getId());
					}else {
						intent.putExtra("SeleInfo", dataList.get(position));
						// With no bigId (settlement or salary lists), the tapped position is
						// returned as "listposi". After a big-office pick, the tapped small
						// office's id is returned along with bigId.
						if (bigId == null) {
							intent.putExtra("listposi", position);
							setResult(RESULT_OK, intent);
							OfficSelectionInforActivity.this.finish();
						}else {
							intent.putExtra("bigId", bigId);
							intent.putExtra("smallId", offList.get(position).getId());
							setResult(RESULT_OK, intent);
							OfficSelectionInforActivity.this.finish();
						}
					}
					
					
			}
		});
	}

	private void initView() {
		mainTitle = (TextView) findViewById(R.id.postselein_activity_title);
		listView = (ListView) findViewById(R.id.lv_postselein_list);
		backbutton = (ImageView) findViewById(R.id.iv_backbutton);
		backbutton.setOnClickListener(this);
	}

	private void netFailure(int code) {
		Toast.makeText(this, "联网失败" + code, Toast.LENGTH_SHORT).show();
	}

	private void netSuccess() {
		// Empty JSON strings become null, as in the other screens, before Gson parses the reply.
		String result = getResultStr().replaceAll("\"\"", "null");
		System.out.println(result);
		switch (getNetMark()) {
		case 1:
			try {
				BigOfficeData bigData = gson.fromJson(result, BigOfficeData.class);
				
				// Status 0 is success; other statuses leave the list unchanged and show no
				// message. Any exception, including a null model from a blank body or a null
				// target, is caught and shown as a data error.
				if (bigData.getStatus() == 0) {
					models = bigData.getTarget();
					
					officList = new ArrayList<String>();
					for (BigOfficeModel bigm : models) {
						officList.add(bigm.getJobname());
					}
					infoAdapter.setAreArrow(true);
					infoAdapter.refresh(officList);
				}
			} catch (Exception e) {
				e.printStackTrace();
				Toast.makeText(this, "后台数据异常", Toast.LENGTH_SHORT).show();
			}
			break;
		case 2:
			try {
				SmallOfficeData officeData = gson.fromJson(result, SmallOfficeData.class);
				if (officeData.getStatus() == 0) {
					offList = officeData.getTarget();
					
					smallJobNames = new ArrayList<String>();
					for (SmallOfficeModel iter : offList) {
						smallJobNames.add(iter.getJobname());
					}
					infoAdapter.setAreArrow(false);
					infoAdapter.refresh(smallJobNames);
					// Clearing isSecond makes the next tap on the small list a final pick instead
					// of another request.
					isSecond = false;
				}
			} catch (Exception e) {
				e.printStackTrace();
				Toast.makeText(this, "后台数据异常", Toast.LENGTH_SHORT).show();
			}
			
			break;
		case 3:
			try {
				SalaryInfo salarryData = gson.fromJson(result, SalaryInfo.class);
				if (salarryData.getStatus()==0) {
					// Salary labels come from target.salArr, and each getStr value becomes one
					// row.
					salarryDataList = salarryData.getTarget().getSalArr();
					officList = new ArrayList<String>();
					for (SallaryDataList sallary : salarryDataList) {
						officList.add(sallary.getStr());
					}
					infoAdapter.setAreArrow(false);
					infoAdapter.refresh(officList);
				}
			} catch (Exception e) {
				e.printStackTrace();
				Toast.makeText(this, "后台数据异常", Toast.LENGTH_SHORT).show();
			}
			
			break;
		case 5:
				try {
					jobInfo=gson.fromJson(result, JobInfo.class);
				} catch (JsonSyntaxException e) {
					Toast.makeText(this, "后台数据异常", Toast.LENGTH_SHORT).show();
					break;
				}
				// In this reply the status is a string compared with "0", unlike the int statuses
				// of marks 1 to 3.
				if(jobInfo.getStatus().equals("0")){
					if(jobInfo.getTarget()==null){
						Toast.makeText(this, "获取数据为空", Toast.LENGTH_SHORT).show();					
						break;
					}else{
					 bigJobs = jobInfo.getTarget();
					 bigAdapter = new SeleInfoBigAdapter(this,bigJobs);
					 listView.setAdapter(bigAdapter);
					 // On the first level, tapping a big job stores its bigId in big and swaps in
					 // an adapter built from its smallArr. The listener is replaced too, so the
					 // next tap picks a small job.
					 listView.setOnItemClickListener(new AdapterView.OnItemClickListener() {

							@Override
							public void onItemClick(AdapterView<?> parent, View view,
									int position, long id) {
								big = bigJobs.get(position).getBigId();
								smallJobs = jobInfo.getTarget().get(position).getSmallArr();
								smallAdapter = new SeleInfoSmallAdapter(OfficSelectionInforActivity.this, smallJobs);
								listView.setAdapter(smallAdapter);
								 listView.setOnItemClickListener(new AdapterView.OnItemClickListener() {

										@Override
										public void onItemClick(AdapterView<?> parent, View view,
												int position, long id) {
											small = smallJobs.get(position).getSmallId();
											String smallStr = smallJobs.get(position).getSmallStr();
											// A new local intent, not the field, carries bigId and
											// smallId as ints and the small job's label as
											// "SeleInfo". For example, big 3 and small 12 are
											// returned as ints, whereas the office path returns
											// bigId as a string.
											Intent intent = new Intent();
											intent.putExtra("bigId",big);
											intent.putExtra("smallId", small);
											intent.putExtra("SeleInfo", smallStr);
											setResult(RESULT_OK, intent);
											finish();
											
									}
								});
								
						}
						});
					}
				}
			break;
		default:
			break;
		}
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.iv_backbutton://返回键
			comeBack();
			
			break;
		default:
			break;
		}
	}

	private void comeBack() {
		finish();
	}
}
