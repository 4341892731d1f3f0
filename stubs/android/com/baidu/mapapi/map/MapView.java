/*
 * Stand-in for the Baidu map SDK (a renderer; not served by any registry): a plain View that draws the
 * markers of its BaiduMap around the map's centre (no map tiles).
 */
package com.baidu.mapapi.map;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.util.AttributeSet;
import android.view.View;

public class MapView extends View {
	private final BaiduMap map = new BaiduMap(this);

	public MapView(Context context, AttributeSet attrs) {
		super(context, attrs);
		setBackgroundColor(Color.rgb(232, 236, 224));
	}

	public BaiduMap getMap() {
		return map;
	}

	public void onPause() {
	}

	public void onResume() {
	}

	public void onDestroy() {
		map.markers.clear();
	}

	@Override
	protected void onDraw(Canvas canvas) {
		double pixelsPerDegree = 256 * Math.pow(2, map.zoom) / 360;
		for (Marker marker : map.markers) {
			if (marker.icon == null || marker.icon.bitmap == null || marker.position == null) {
				continue;
			}
			float x = (float) (getWidth() / 2 + (marker.position.longitude - map.center.longitude) * pixelsPerDegree);
			float y = (float) (getHeight() / 2 - (marker.position.latitude - map.center.latitude) * pixelsPerDegree);
			canvas.drawBitmap(marker.icon.bitmap, x - marker.icon.bitmap.getWidth() / 2f, y - marker.icon.bitmap.getHeight(), null);
		}
	}
}
