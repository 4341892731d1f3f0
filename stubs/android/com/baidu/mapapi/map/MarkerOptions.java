/*
 * Stand-in for the Baidu map SDK (a renderer; not served by any registry): a marker's position, image and layer.
 */
package com.baidu.mapapi.map;

import com.baidu.mapapi.model.LatLng;

public class MarkerOptions extends OverlayOptions {
	private final Marker marker = new Marker();

	public MarkerOptions position(LatLng position) {
		marker.position = position;
		return this;
	}

	public MarkerOptions icon(BitmapDescriptor icon) {
		marker.icon = icon;
		return this;
	}

	public MarkerOptions zIndex(int zIndex) {
		marker.zIndex = zIndex;
		return this;
	}

	@Override
	Overlay build() {
		return marker;
	}
}
