// Stand-in for the Baidu map SDK v2 (the SDK itself is not available here): the reverse geocoder
// of the map SDK. reverseGeocode asks the platform server's reverse geocoder (<server base>geo/
// geocoder/v2/; base: JVM property merchant.server.base, else the application's meta-data
// server_base) off the main thread and hands the address to the listener on the main thread
// (error 0), or a null result with ERROR_RESULT_NOT_FOUND.
package com.baidu.mapapi.search;

import android.content.Context;
import android.content.pm.PackageManager;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;

import com.baidu.mapapi.BMapManager;
import com.baidu.platform.comapi.basestruct.GeoPoint;

import org.json.JSONObject;

import java.io.ByteArrayOutputStream;
import java.io.InputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.util.Locale;

public class MKSearch {

	public static final int ERROR_RESULT_NOT_FOUND = 100;

	private BMapManager manager;
	private MKSearchListener listener;

	public boolean init(BMapManager manager, MKSearchListener listener) {
		this.manager = manager;
		this.listener = listener;
		return manager != null && listener != null;
	}

	public void destory() {
		listener = null;
	}

	/** Starts a reverse lookup of the point; -1 when the search was not initialised. */
	public int reverseGeocode(final GeoPoint point) {
		final MKSearchListener l = listener;
		if (l == null || manager == null || point == null) {
			return -1;
		}
		final Context context = manager.getContext();
		Thread t = new Thread(new Runnable() {
			@Override
			public void run() {
				final MKAddrInfo info = lookup(context, point);
				new Handler(Looper.getMainLooper()).post(new Runnable() {
					@Override
					public void run() {
						l.onGetAddrResult(info, info == null ? ERROR_RESULT_NOT_FOUND : 0);
					}
				});
			}
		}, "MKSearch");
		t.setDaemon(true);
		t.start();
		return 0;
	}

	private static MKAddrInfo lookup(Context context, GeoPoint point) {
		HttpURLConnection c = null;
		try {
			String location = String.format(Locale.US, "%.6f,%.6f", point.getLatitudeE6() / 1e6, point.getLongitudeE6() / 1e6);
			c = (HttpURLConnection) new URL(serverBase(context) + "geo/geocoder/v2/?output=json&pois=0&location=" + location).openConnection();
			c.setConnectTimeout(10000);
			c.setReadTimeout(10000);
			if (c.getResponseCode() != 200) {
				return null;
			}
			InputStream in = c.getInputStream();
			ByteArrayOutputStream out = new ByteArrayOutputStream();
			byte[] buf = new byte[4096];
			for (int n; (n = in.read(buf)) > 0;) {
				out.write(buf, 0, n);
			}
			String body = out.toString("UTF-8");
			// the answer may come wrapped in a callback: keep the JSON object
			body = body.substring(body.indexOf('{'), body.lastIndexOf('}') + 1);
			JSONObject json = new JSONObject(body);
			JSONObject result = json.optInt("status", -1) == 0 ? json.optJSONObject("result") : null;
			String address = result == null ? "" : result.optString("formatted_address", "");
			if (address.length() == 0) {
				return null;
			}
			MKAddrInfo info = new MKAddrInfo();
			info.strAddr = address;
			info.geoPt = point;
			return info;
		} catch (Exception e) {
			return null;
		} finally {
			if (c != null) {
				c.disconnect();
			}
		}
	}

	private static String serverBase(Context context) {
		String base = System.getProperty("merchant.server.base");
		if ((base == null || base.length() == 0) && context != null) {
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
