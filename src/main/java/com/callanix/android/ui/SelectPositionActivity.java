/*
 * Posts the "cityName" extra to the address-list URL. The handler treats what 1 as success and any
 * other what as a network failure. On success the JSON reply fills the list, and tapping a row
 * returns that row's text and coordinates under RESULT_OK. addressList stays null and the list has
 * no adapter until a successful reply is parsed, so rows can only be tapped after that.
 */
package com.callanix.android.ui;

import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ListView;
import android.widget.Toast;

import com.google.gson.Gson;
import com.loopj.android.http.RequestParams;
import com.callanix.android.BaseActivity;
import com.callanix.android.Constants;
import com.callanix.android.R;
import com.callanix.android.adapter.SelectPositionAdapter;
import com.callanix.android.domain.AddressInfoData;
import com.callanix.android.domain.AddressInfoModel;

import java.util.List;

/**
 * 选择详细地址: 城市"cityName"的地址列表, 点选后带回"SeleAddress"及其纬度"SeleAddressLnx"、经度"SeleAddressLny"
 */
public class SelectPositionActivity extends BaseActivity {
	private ListView listView;
	private List<AddressInfoModel> addressList;
	private Gson gson = new Gson();

	/**
	 * The no-argument Handler binds to the Looper of the thread that creates the activity, the
	 * main thread, so the toasts and the list update run there.
	 */
	private Handler handler = new Handler() {
		@Override
		public void handleMessage(Message msg) {
			super.handleMessage(msg);
			if (msg.what == 1) {
				netSuccess();
			} else {
				Toast.makeText(SelectPositionActivity.this, "网络异常，请稍后再试", Toast.LENGTH_SHORT).show();
			}
		}
	};

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_selectposition);
		listView = (ListView) findViewById(R.id.lv_selectposition_list);
		listView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
			@Override
			public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
				AddressInfoModel address = addressList.get(position);
				Intent data = new Intent();
				data.putExtra("SeleAddress", address.getOneText());
				data.putExtra("SeleAddressLnx", address.getLatLng().latitude);
				data.putExtra("SeleAddressLny", address.getLatLng().longitude);
				setResult(RESULT_OK, data);
				finish();
			}
		});
		RequestParams params = new RequestParams();
		params.put("cityName", getIntent().getStringExtra("cityName"));
		postForData(handler, Constants.URL_ADDRESS_LIST, params, 1);
	}

	private void netSuccess() {
		try {
			// Every pair of adjacent double quotes is replaced with null before Gson parses the
			// reply, so empty JSON strings are read as null fields.
			AddressInfoData data = gson.fromJson(getResultStr().replaceAll("\"\"", "null"), AddressInfoData.class);
			addressList = data.getTarget();
			// A nonzero status shows the server's message and sets no adapter, even when target
			// holds entries.
			if (data.getStatus() != 0) {
				Toast.makeText(this, data.getMsg(), Toast.LENGTH_SHORT).show();
			} else if (addressList == null || addressList.isEmpty()) {
				// An empty or missing target list also leaves the list without an adapter, so
				// there is nothing to tap.
				Toast.makeText(this, "暂无可选地址，请手动输入", Toast.LENGTH_SHORT).show();
			} else {
				listView.setAdapter(new SelectPositionAdapter(this, addressList));
			}
		} catch (Exception e) {
			e.printStackTrace();
			Toast.makeText(this, "后台数据异常", Toast.LENGTH_SHORT).show();
		}
	}

	public void back(View view) {
		finish();
	}
}
