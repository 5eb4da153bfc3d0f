/*
 * Stores the last Baidu location fix in the ParameterValues SharedPreferences and decides whether
 * that fix is too old. saveLocation writes the time, type, coordinates and city fields as strings,
 * or removes them when given null. getLastSavedLocation wraps the same preferences in a
 * FyLocation. checkSavedLocationTimeout parses that object's time and compares it with
 * SDKTools.inspectionDate.
 */
package com.talvatia.bluetooth.util;

import android.content.Context;
import android.content.SharedPreferences;

import com.baidu.location.BDLocation;
import com.talvatia.bluetooth.entity.FyLocation;
import com.talvatia.merchant.platform.utils.AppLog;

import java.text.ParseException;
import java.util.Date;

public class FyLocationUtil {
	public static final String PREFS_NAME = "ParameterValues";

	public static final String TAG_HAS_SAVED_LOCATION = "has_saved";
	public static final String TAG_LOCATION_LAST_TIME = "last_location_time";
	public static final String TAG_LOCATION_LAST_TYPE = "last_location_locType";
	public static final String TAG_LOCATION_LAST_LATITUDE = "last_location_latitude";
	public static final String TAG_LOCATION_LAST_LONTITUDE = "last_location_lontitude";
	public static final String TAG_LOCATION_LAST_CITY = "last_location_city";
	public static final String TAG_LOCATION_LAST_CITY_BDCODE = "last_location_city_bdcode";

	public static final String LOCATION_LATITUDE = "location_latitude";
	public static final String LOCATION_LONTITUDE = "location_lontitude";

	public static final String LOCATION_INFORMATION = "location_information";

	/**
	 * This is the expiry threshold in milliseconds, compared with the age in
	 * checkSavedLocationTimeout; 43200000 ms is 12 hours.
	 */
	public static long locationOutTime = 43200000;
	public static int runnableInterval = 900000;
	public static int reLocationInterval = 10 * 1000;
	public static int reLocateTimes = 6;

	/**
	 * 检查定位保存的时间是否过期，true为过期<br>
	 * 
	 * @param context
	 * @return
	 */
	public static final boolean checkSavedLocationTimeout(Context context) {
		boolean ret = false;
		FyLocation fyLocation = getLastSavedLocation(context);
		// Starts as the current time, so that without a location object the age is about zero and
		// the result is "not expired".
		long locationTm = SDKTools.inspectionDate().getTime();
		if (fyLocation != null) {
			String strLocationTm = fyLocation.getTime();
			try {
				locationTm = FyGloable.getDateFormat(FyGloable.FY_LOCATION_DATETIME_FORMAT).parse(strLocationTm)
						.getTime();
			} catch (ParseException e) {
				// An unparseable saved time returns false, so it counts as not expired.
				return ret;
			}
		}
		long c = SDKTools.inspectionDate().getTime() - locationTm;
		AppLog.info("talvatiaSDK",
				"now: " + FyGloable.getDateFormat(FyGloable.FY_LOCATION_DATETIME_FORMAT).format(SDKTools.inspectionDate()) + ",   locationTm: "
						+ FyGloable.getDateFormat(FyGloable.FY_LOCATION_DATETIME_FORMAT).format(new Date(locationTm)) + ",   c: " + c);

		// The test is strictly greater than: a fix saved 13 hours ago gives 46800000 > 43200000
		// and returns true, while exactly 12 hours gives false.
		ret = SDKTools.inspectionDate().getTime() - locationTm > locationOutTime;

		return ret;

	}

	/**
	 * 获取最后保存的定位
	 * 
	 * @param context
	 * @return
	 */
	public static final FyLocation getLastSavedLocation(Context context) {
		SharedPreferences saveValues = context.getSharedPreferences(PREFS_NAME, Context.MODE_PRIVATE);
		// Always returns a new object, never null, whichever keys are present.
		FyLocation fyLocation = new FyLocation(saveValues);

		return fyLocation;
	}

	/**
	 * 保存定位，若参数location为null则清除定位
	 * 
	 * @param context
	 */
	public static final void saveLocation(Context context, BDLocation location) {
		SharedPreferences saveValues = context.getSharedPreferences(PREFS_NAME, Context.MODE_PRIVATE);
		SharedPreferences.Editor editor = saveValues.edit();

		if (location == null) {
			editor.remove(TAG_LOCATION_LAST_TIME);
			editor.remove(TAG_LOCATION_LAST_TYPE);
			editor.remove(TAG_LOCATION_LAST_LATITUDE);
			editor.remove(TAG_LOCATION_LAST_LONTITUDE);
			editor.remove(TAG_LOCATION_LAST_CITY);
			editor.remove(TAG_LOCATION_LAST_CITY_BDCODE);
		} else {
			// Written in FY_LOCATION_DATETIME_FORMAT so that checkSavedLocationTimeout can parse
			// it back.
			editor.putString(TAG_LOCATION_LAST_TIME,
					FyGloable.getDateFormat(FyGloable.FY_LOCATION_DATETIME_FORMAT).format(SDKTools.inspectionDate()));
			editor.putString(TAG_LOCATION_LAST_TYPE, "" + location.getLocType());
			editor.putString(TAG_LOCATION_LAST_LATITUDE, "" + location.getLatitude());
			editor.putString(TAG_LOCATION_LAST_LONTITUDE, "" + location.getLongitude());
			editor.putString(TAG_LOCATION_LAST_CITY, location.getCity());
			editor.putString(TAG_LOCATION_LAST_CITY_BDCODE, location.getCityCode());
		}
		// commit writes synchronously, and its boolean result is not checked.
		editor.commit();

	}
}
