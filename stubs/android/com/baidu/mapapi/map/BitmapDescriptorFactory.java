/*
 * Stand-in for the Baidu map SDK (a renderer; not served by any registry): decodes a marker image from the
 * app's resources (SDKInitializer.initialize must have run).
 */
package com.baidu.mapapi.map;

import android.graphics.BitmapFactory;

import com.baidu.mapapi.SDKInitializer;

public class BitmapDescriptorFactory {
	public static BitmapDescriptor fromResource(int resourceId) {
		return new BitmapDescriptor(BitmapFactory.decodeResource(SDKInitializer.getContext().getResources(), resourceId));
	}
}
