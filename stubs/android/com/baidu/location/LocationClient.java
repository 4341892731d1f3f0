/*
 * Stand-in for the Baidu location SDK's LocationClient (a device; not served by any registry).
 * start() reports, on the main thread, the newest last known fix of Android's own LocationManager
 * (any provider) to the registered listeners; without any fix it reports 4.9E-324 for both
 * coordinates, as the SDK does when locating fails.
 */
package com.baidu.location;

import android.content.Context;
import android.location.Location;
import android.location.LocationManager;
import android.os.Handler;
import android.os.Looper;

import java.util.ArrayList;
import java.util.List;

public class LocationClient {
	private final Context context;
	private final List<BDLocationListener> listeners = new ArrayList<BDLocationListener>();
	private final Handler handler = new Handler(Looper.getMainLooper());
	private LocationClientOption option;
	private boolean started;

	public LocationClient(Context context) {
		this.context = context;
	}

	public void setLocOption(LocationClientOption option) {
		this.option = option;
	}

	public void registerLocationListener(BDLocationListener listener) {
		listeners.add(listener);
	}

	public void start() {
		started = true;
		handler.post(new Runnable() {
			public void run() {
				BDLocation location = lastKnown();
				for (BDLocationListener listener : new ArrayList<BDLocationListener>(listeners)) {
					if (started) {
						listener.onReceiveLocation(location);
					}
				}
			}
		});
	}

	public void stop() {
		started = false;
	}

	private BDLocation lastKnown() {
		LocationManager manager = (LocationManager) context.getSystemService(Context.LOCATION_SERVICE);
		Location best = null;
		for (String provider : manager.getAllProviders()) {
			try {
				Location fix = manager.getLastKnownLocation(provider);
				if (fix != null && (best == null || fix.getTime() > best.getTime())) {
					best = fix;
				}
			} catch (SecurityException e) {
				// no location permission: no fix from this provider
			}
		}
		return best == null ? new BDLocation(Double.MIN_VALUE, Double.MIN_VALUE)
				: new BDLocation(best.getLatitude(), best.getLongitude());
	}
}
