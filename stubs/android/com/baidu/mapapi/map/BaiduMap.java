/*
 * Stand-in for the Baidu map SDK (a renderer; not served by any registry): the map state of a MapView: its
 * centre, zoom level and markers.
 */
package com.baidu.mapapi.map;

import com.baidu.mapapi.model.LatLng;

import java.util.ArrayList;
import java.util.List;

public class BaiduMap {
	private final MapView view;
	final List<Marker> markers = new ArrayList<Marker>();
	LatLng center = new LatLng(0, 0);
	float zoom = 12;

	BaiduMap(MapView view) {
		this.view = view;
	}

	public void setMapStatus(MapStatusUpdate update) {
		if (update.zoom != null) {
			zoom = update.zoom;
		}
		if (update.target != null) {
			center = update.target;
		}
		view.invalidate();
	}

	public Overlay addOverlay(OverlayOptions options) {
		Overlay overlay = options.build();
		if (overlay instanceof Marker) {
			markers.add((Marker) overlay);
		}
		view.invalidate();
		return overlay;
	}

	public LatLng getCenter() {
		return center;
	}

	public List<Marker> getMarkers() {
		return markers;
	}
}
