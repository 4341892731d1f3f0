/*
 * Shows one work location on a Baidu map. The launching intent carries a WorkersDetailsModel under
 * "adressWorkInfo": its small name, title and address fill three text views, and its latitude and
 * longitude place a marker and centre the map. onCreate runs initView before initData because
 * initData writes into those views, and both run before initOverlay, which reads detailsModel and
 * mBaiduMap. Pause, resume and destroy are passed on to the MapView, and the marker bitmap is
 * released on destroy.
 */
package com.callanix.android.ui;

import android.os.Bundle;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.baidu.mapapi.map.BaiduMap;
import com.baidu.mapapi.map.BitmapDescriptor;
import com.baidu.mapapi.map.BitmapDescriptorFactory;
import com.baidu.mapapi.map.MapStatusUpdate;
import com.baidu.mapapi.map.MapStatusUpdateFactory;
import com.baidu.mapapi.map.MapView;
import com.baidu.mapapi.map.Marker;
import com.baidu.mapapi.map.MarkerOptions;
import com.baidu.mapapi.map.OverlayOptions;
import com.baidu.mapapi.model.LatLng;
import com.callanix.android.BaseActivity;
import com.callanix.android.R;
import com.callanix.android.domain.WorkersDetailsModel;

public class MapDisplayActivity extends BaseActivity implements View.OnClickListener {

	// 百度地图图层的实例
	private BaiduMap mBaiduMap;
	// 百度地图view
	private MapView mMapView;
	// 用于地图上显示的图标
	BitmapDescriptor markerIcon = BitmapDescriptorFactory
			.fromResource(R.drawable.icon_gcoding);
	private TextView tv_trades;
	private TextView tv_title;
	private TextView tv_address;
	private WorkersDetailsModel detailsModel;
	private Marker mMarker;
	private ImageView backButton;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.mapdisplay_activity);
		initView();
		initData();
		// Without a model there is no position to draw, so the activity closes here and the early
		// return skips all map setup.
		if (detailsModel == null) {
			finish();
			return;
		}

		// 获取地图控件的对象
		mBaiduMap = mMapView.getMap();
		// 定义地图状态
		MapStatusUpdate zoomUpdate = MapStatusUpdateFactory.zoomTo(14.0f);
		// Zoom level 14 is applied first; initOverlay then changes only the centre, so this zoom
		// is kept.
		mBaiduMap.setMapStatus(zoomUpdate);
		// 设置地图层次的中心
		initOverlay();
	}

	private void initData() {
		detailsModel = (WorkersDetailsModel) getIntent()
				.getSerializableExtra("adressWorkInfo");
		if (detailsModel != null) {
			tv_trades.setText(detailsModel.getSmallName());
			tv_title.setText(detailsModel.getjTitle());
			tv_address.setText(detailsModel.getjAddress());
		}

	}

	private void initView() {
		mMapView = (MapView) findViewById(R.id.bmapView);
		tv_trades = (TextView) findViewById(R.id.tv_mapdisplay_trades);
		tv_title = (TextView) findViewById(R.id.tv_mapdisplay_title);
		tv_address = (TextView) findViewById(R.id.tv_mapdisplay_address);
		backButton = (ImageView) findViewById(R.id.iv_backbutton);
		backButton.setOnClickListener(this);
	}

	/**
	 * 设置中心点和添加marker
	 */
	public void initOverlay() {
		// add marker overlay
		LatLng workPlace = new LatLng(detailsModel.getLat(), detailsModel.getLng());
		OverlayOptions markerOptions = new MarkerOptions().position(workPlace).icon(markerIcon)
				.zIndex(8);
		// The overlay returned for these options is kept as a Marker; zIndex 8 sets where it is
		// drawn among other overlays.
		mMarker = (Marker) mBaiduMap.addOverlay(markerOptions);

		MapStatusUpdate centerUpdate = MapStatusUpdateFactory.newLatLng(workPlace);
		mBaiduMap.setMapStatus(centerUpdate);
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		// The back image simply closes the screen.
		case R.id.iv_backbutton:
			this.finish();
			break;

		default:
			break;
		}
	}

	@Override
	protected void onPause() {
		// MapView的生命周期与Activity同步，当activity挂起时需调用MapView.onPause()
		mMapView.onPause();
		super.onPause();
	}

	@Override
	protected void onResume() {
		// MapView的生命周期与Activity同步，当activity恢复时需调用MapView.onResume()
		mMapView.onResume();
		super.onResume();
	}

	@Override
	protected void onDestroy() {
		// 在activity执行onDestroy时执行mMapView.onDestroy()，实现地图生命周期管理
		mMapView.onDestroy();
		super.onDestroy();
		// 回收 bitmap 资源
		markerIcon.recycle();
	}

}
