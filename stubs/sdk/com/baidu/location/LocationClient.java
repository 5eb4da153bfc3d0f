// Stand-in for the Baidu location SDK (classic 3.x/4.x API). It reports the device's own position:
// the newest last-known location of Android's LocationManager (GPS only when the option opens it),
// and, for address type "all", the city and city code from the reverse geocoder of the platform's
// server (<server base>geo/geocoder/v2/; base: JVM property merchant.server.base, else the
// application's meta-data server_base), else the city from Android's Geocoder. Fixes are found off
// the main thread and delivered on it: one after start() and each requestLocation(), and every
// scanSpan ms while started when scanSpan >= 1000.
package com.baidu.location;

import android.content.Context;
import android.content.pm.PackageManager;
import android.location.Address;
import android.location.Geocoder;
import android.location.Location;
import android.location.LocationManager;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;

import org.json.JSONObject;

import java.io.ByteArrayOutputStream;
import java.io.InputStream;
import java.net.HttpURLConnection;
import java.net.URL;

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
		new Thread("bd-locate") {
			public void run() {
				final BDLocation location = locate();
				handler.post(new Runnable() {
					public void run() {
						List<BDLocationListener> copy;
						synchronized (LocationClient.this) {
							copy = new ArrayList<BDLocationListener>(listeners);
						}
						for (BDLocationListener listener : copy) {
							listener.onReceiveLocation(location);
						}
					}
				});
			}
		}.start();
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
		if ("all".equals(option.getAddrType()) && !serverAddress(result)) {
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

	/** City and city code of the fix from the server's reverse geocoder; false when it has none. */
	private boolean serverAddress(BDLocation fix) {
		HttpURLConnection c = null;
		try {
			c = (HttpURLConnection) new URL(serverBase() + "geo/geocoder/v2/?output=json&pois=0&location="
					+ fix.getLatitude() + "," + fix.getLongitude()).openConnection();
			c.setConnectTimeout(5000);
			c.setReadTimeout(5000);
			InputStream in = c.getInputStream();
			ByteArrayOutputStream body = new ByteArrayOutputStream();
			byte[] buf = new byte[1024];
			int n;
			while ((n = in.read(buf)) > 0) {
				body.write(buf, 0, n);
			}
			in.close();
			JSONObject answer = new JSONObject(new String(body.toByteArray(), "UTF-8"));
			if (answer.optInt("status", -1) != 0) {
				return false;
			}
			JSONObject place = answer.getJSONObject("result");
			fix.setCity(place.getJSONObject("addressComponent").optString("city"));
			fix.setCityCode(place.optString("cityCode"));
			return true;
		} catch (Exception e) {
			return false;
		} finally {
			if (c != null) {
				c.disconnect();
			}
		}
	}

	private String serverBase() {
		String base = System.getProperty("merchant.server.base");
		if (base == null || base.length() == 0) {
			try {
				Bundle meta = context.getPackageManager().getApplicationInfo(context.getPackageName(),
						PackageManager.GET_META_DATA).metaData;
				base = meta != null ? meta.getString("server_base") : null;
			} catch (Exception e) {
				base = null;
			}
		}
		if (base == null || base.length() == 0) {
			base = "http://127.0.0.1:18080/";
		}
		return base.endsWith("/") ? base : base + "/";
	}
}
