// Stand-in for the Baidu location SDK (classic 3.x/4.x API). It reports the device's own position:
// the newest last-known location of Android's LocationManager (GPS only when the option opens it),
// and, for address type "all", the city from Android's Geocoder (locality, postal code as city code).
// Fixes are delivered on the main thread: one after start() and each requestLocation(), and every
// scanSpan ms while started when scanSpan >= 1000.
package com.baidu.location;

import android.content.Context;
import android.location.Address;
import android.location.Geocoder;
import android.location.Location;
import android.location.LocationManager;
import android.os.Handler;
import android.os.Looper;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.List;
import java.util.Locale;

public class LocationClient {

	private final Context context;
	private final Handler handler = new Handler(Looper.getMainLooper());
	private final List<BDLocationListener> listeners = new ArrayList<BDLocationListener>();
	private LocationClientOption option = new LocationClientOption();
	private boolean started;

	private final Runnable scan = new Runnable() {
		public void run() {
			if (!started) {
				return;
			}
			deliver();
			if (option.getScanSpan() >= 1000) {
				handler.postDelayed(this, option.getScanSpan());
			}
		}
	};

	public LocationClient(Context context) {
		this.context = context;
	}

	public void setLocOption(LocationClientOption option) {
		if (option != null) {
			this.option = option;
		}
	}

	public LocationClientOption getLocOption() {
		return option;
	}

	public synchronized void registerLocationListener(BDLocationListener listener) {
		if (listener != null && !listeners.contains(listener)) {
			listeners.add(listener);
		}
	}

	public synchronized void unRegisterLocationListener(BDLocationListener listener) {
		listeners.remove(listener);
	}

	public void start() {
		if (!started) {
			started = true;
			handler.post(scan);
		}
	}

	public void stop() {
		started = false;
		handler.removeCallbacks(scan);
	}

	public boolean isStarted() {
		return started;
	}

	/** Asks for one fix; 0 when it is under way, 1 when the client is not started. */
	public int requestLocation() {
		if (!started) {
			return 1;
		}
		handler.post(new Runnable() {
			public void run() {
				deliver();
			}
		});
		return 0;
	}

	private void deliver() {
		BDLocation location = locate();
		List<BDLocationListener> copy;
		synchronized (this) {
			copy = new ArrayList<BDLocationListener>(listeners);
		}
		for (BDLocationListener listener : copy) {
			listener.onReceiveLocation(location);
		}
	}

	private BDLocation locate() {
		BDLocation result = new BDLocation();
		result.setTime(new SimpleDateFormat("yyyy-MM-dd HH:mm:ss", Locale.US).format(new Date()));
		Location best = null;
		try {
			LocationManager manager = (LocationManager) context.getSystemService(Context.LOCATION_SERVICE);
			if (manager != null) {
				for (String provider : manager.getAllProviders()) {
					if (LocationManager.GPS_PROVIDER.equals(provider) && !option.isOpenGps()) {
						continue;
					}
					Location last = manager.getLastKnownLocation(provider);
					if (last != null && (best == null || last.getTime() > best.getTime())) {
						best = last;
					}
				}
			}
		} catch (SecurityException e) {
			best = null;
		}
		if (best == null) {
			return result;
		}
		result.setLocType(LocationManager.GPS_PROVIDER.equals(best.getProvider())
				? BDLocation.TypeGpsLocation : BDLocation.TypeNetWorkLocation);
		result.setLatitude(best.getLatitude());
		result.setLongitude(best.getLongitude());
		result.setRadius(best.getAccuracy());
		result.setDerect(best.getBearing());
		if ("all".equals(option.getAddrType())) {
			try {
				List<Address> found = new Geocoder(context, Locale.CHINA).getFromLocation(best.getLatitude(),
						best.getLongitude(), 1);
				if (found != null && !found.isEmpty()) {
					Address address = found.get(0);
					result.setCity(address.getLocality() != null ? address.getLocality() : address.getAdminArea());
					result.setCityCode(address.getPostalCode());
				}
			} catch (Exception e) {
				// no address: the fix keeps its coordinates only
			}
		}
		return result;
	}
}
