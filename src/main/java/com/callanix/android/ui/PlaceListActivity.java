/*
 * Lets the user pick a city in two steps on one ListView. Once the province list loads, a tap
 * swaps the list to that province's cities, and a second tap returns the chosen city and finishes.
 * The cities field tells the steps apart: null means provinces are shown.
 */
package com.callanix.android.ui;

import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ListView;
import android.widget.TextView;
import android.widget.Toast;

import com.google.gson.Gson;
import com.loopj.android.http.RequestParams;
import com.callanix.android.BaseActivity;
import com.callanix.android.Constants;
import com.callanix.android.R;
import com.callanix.android.adapter.OfficSeleInfoAdapter;
import com.callanix.android.domain.PlaceData;
import com.callanix.android.domain.PlaceTarget;
import com.callanix.android.domain.PlaceTargetSmall;

import java.util.ArrayList;
import java.util.List;

/**
 * 选择城市: 先选省份,再选省份下的城市; 返回 smallStr(城市名称), smallId(城市id)
 */
public class PlaceListActivity extends BaseActivity {
	private ListView list;
	private TextView title_tv;
	private List<PlaceTarget> places;
	private List<PlaceTargetSmall> cities;// 选中省份的城市,未选省份时为null

	private Handler handler = new Handler() {
		public void handleMessage(Message msg) {
			super.handleMessage(msg);
			switch (msg.what) {
			// Message 1 carries the province reply; 2 and 3 toast the "error" or "failure" text
			// from the message bundle.
			case 1:
				processingData(getResultStr());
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

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_citylistb);
		list = (ListView) findViewById(R.id.pop_job_2_list);
		title_tv = (TextView) findViewById(R.id.title_tv);
		title_tv.setText("选择省份");
		list.setOnItemClickListener(new AdapterView.OnItemClickListener() {
			@Override
			public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
				// In the first step the position indexes places, because the province adapter was
				// built from it in the same order.
				if (cities == null) {
					showCities(places.get(position));
					return;
				}
				Intent data = new Intent();
				data.putExtra("smallStr", cities.get(position).getCityName());
				data.putExtra("smallId", cities.get(position).getCityId());
				setResult(RESULT_OK, data);
				finish();
			}
		});
		// Until this reply is parsed the list has no adapter, so there is nothing to tap.
		postForData(handler, Constants.URL_PROVINCE, new RequestParams(), 1);
	}

	private void processingData(String reply) {
		try {
			PlaceData placeData = new Gson().fromJson(reply.replaceAll("\"\"", "null"), PlaceData.class);
			// A non-zero status or missing list leaves places null and the list empty.
			if (placeData.getStatus() != 0 || placeData.getTarget() == null) {
				Toast.makeText(this, "获取数据为空", Toast.LENGTH_SHORT).show();
				return;
			}
			places = placeData.getTarget();
			List<String> names = new ArrayList<String>();
			for (PlaceTarget place : places) {
				names.add(place.getPrStr());
			}
			OfficSeleInfoAdapter adapter = new OfficSeleInfoAdapter(this, names);
			adapter.setAreArrow(true);
			list.setAdapter(adapter);
		} catch (Exception e) {
			Toast.makeText(this, "后台数据异常", Toast.LENGTH_SHORT).show();
		}
	}

	private void showCities(PlaceTarget place) {
		// A province without cityArr gets an empty list, so nothing can be picked; cities is then
		// non-null, so the screen never goes back to the province step.
		cities = place.getCityArr() == null ? new ArrayList<PlaceTargetSmall>() : place.getCityArr();
		List<String> names = new ArrayList<String>();
		for (PlaceTargetSmall city : cities) {
			names.add(city.getCityName());
		}
		title_tv.setText(place.getPrStr());
		list.setAdapter(new OfficSeleInfoAdapter(this, names));
	}

	/**
	 * Leaves from either step without a result; it does not go back to the province list.
	 */
	public void back(View view) {
		finish();
	}
}
