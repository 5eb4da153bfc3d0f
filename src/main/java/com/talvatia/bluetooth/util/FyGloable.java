/*
 * Holds shared integer codes for activity requests and results, version tags and function menu
 * types, together with date pattern strings and a factory for formatters built from them.
 */
package com.talvatia.bluetooth.util;

import java.text.DateFormat;
import java.text.SimpleDateFormat;

public class FyGloable {
	/** activity跳转，请求码--------------------------------------- **/
	/**
	 * activity请求码
	 */
	public static final int ACTIVITY_REQUEST_CODE_GANERL = 51712;

	/**
	 * activity请求码
	 */
	public static final int ACTIVITY_REQUEST_CODE_SELECTION = 51714;

	/** activity跳转，返回码--------------------------------------- **/
	/** 刷新数据 */
	public static final int ACTIVITY_RESULT_CODE_REFRESH_DATA = 51968;
	/** 返回日期 */
	public static final int ACTIVITY_RESULT_CODE_GET_DATE = 51969;
	/** 跳过刷新数据 */
	public static final int ACTIVITY_RESULT_CODE_SKIP_REFRESH_DATA = 51970;
	/**
	 * 软件版本发布标记
	 */
	public static final int VERSION_TAG_RELEASE = 44033;
	/**
	 * 软件版本研发标记，即内测标记（native developing）
	 */
	public static final int VERSION_TAG_DEVELOPING = 44034;
	/**
	 * 软件版本体验标记，即外测标记
	 */
	public static final int VERSION_TAG_EXPERIENCE = 44035;

	/** 功能类菜单类型------------------------------------------------------ */
	public static final int FUNCSTYPE_QUERY = 43777;
	public static final int FUNCSTYPE_PAY = 43778;

	/**
	 * FyLocationUtil both writes and parses the saved location time with this pattern, so changing
	 * it would break reading values already stored.
	 */
	public static final String FY_LOCATION_DATETIME_FORMAT = "yyyy-MM-dd HH:mm:ss";
	public static final String FY_LOCATION_DATETIME = "yyyy-MM-dd";

	public static final String FY_SIMPLE_DISPLAY_DATE_FORMAT = "yyyy.MM.dd";
	public static final String FY_SIMPLE_DISPLAY_DATE_FORMAT_CN = "yyyy年MM月dd日";
	public static final String FY_SIMPLE_REQUEST_DATE_FORMAT = "yyyyMMdd";

	public static final String FY_SIMPLE_REQUEST_DATETIME_FORMAT = "yyyyMMddHHmmss";

	public static DateFormat getDateFormat(String format) {
		// A new SimpleDateFormat is built on each call because instances are not thread-safe; it
		// uses the default locale.
		return new SimpleDateFormat(format);
	}
}
