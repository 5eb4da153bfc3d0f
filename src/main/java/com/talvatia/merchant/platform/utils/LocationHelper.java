package com.talvatia.merchant.platform.utils;

import android.content.Context;

import com.baidu.location.BDLocation;
import com.talvatia.merchant.platform.entity.BSLocation;
import com.talvatia.merchant.platform.entity.FyLocation;

import java.text.ParseException;
import java.util.Date;

/**
 * The app's last known location: kept in the prefs file "ParameterValues" (keys last_location_*)
 * by ShareValueUtil, read back as an entity.FyLocation. The Bluetooth SDK keeps the same values
 * through its own bluetooth.util.FyLocationUtil.
 */
public class LocationHelper {

	/** Baidu location attempts before the service falls back to the cell location. */
	public static final int LOCATION_RETRY_COUNT = 6;
	/** Cell location attempts. */
	public static final int STATION_RETRY_COUNT = 3;
	/** Interval of the Baidu location requests (LocationClientOption.setScanSpan). */
	public static final int LOCATION_INTERVAL_MS = 10 * 1000;
	/** Delay before the next attempt after a failed one. */
	public static final long LOCATION_TIMEOUT_MS = 10 * 1000L;
	/** A saved location older than this (12 hours) counts as expired. */
	public static final long LOCATION_EXPIRY_MS = 12 * 60 * 60 * 1000L;

	public static FyLocation getSavedLocation(Context context) {
		return new FyLocation(context.getSharedPreferences("ParameterValues", Context.MODE_PRIVATE));
	}

	/** Saves a Baidu fix; null clears the saved location. */
	public static void saveLocation(Context context, BDLocation location) {
		ShareValueUtil.saveBaiduLocation(context, location);
	}

	/** Saves a location found from the cell stations; null clears the saved location. */
	public static void saveLocation(Context context, BSLocation location) {
		ShareValueUtil.saveLocation(context, location);
	}

	/**
	 * True when a saved location is older than LOCATION_EXPIRY_MS (server time). No saved time
	 * or one that cannot be read counts as not expired.
	 */
	public static boolean isLocationExpired(Context context) {
		String time = getSavedLocation(context).getTime();
		if (time == null || time.length() == 0) {
			return false;
		}
		try {
			Date saved = AppConstants.DATETIME_FORMAT.parse(time);
			return CommonUtils.getServerTimeDate(context).getTime() - saved.getTime() > LOCATION_EXPIRY_MS;
		} catch (ParseException e) {
			return false;
		}
	}
}
