package com.talvatia.merchant.platform.utils;

import java.text.SimpleDateFormat;
import java.util.Locale;

/**
 * Date formats shared by the screens (the request and message codes are in network.AppConstants).
 * SimpleDateFormat is not thread safe: use these on the main thread.
 */
public class AppConstants {

	/** Dates as the screens and date pickers show them. */
	public static final SimpleDateFormat DATE_FORMAT_DOTTED = new SimpleDateFormat("yyyy.MM.dd", Locale.CHINA);

	/** Dates as the server sends and expects them. */
	public static final SimpleDateFormat DATE_FORMAT_COMPACT = new SimpleDateFormat("yyyyMMdd", Locale.CHINA);

	public static final SimpleDateFormat DATE_FORMAT = new SimpleDateFormat("yyyy-MM-dd", Locale.CHINA);

	public static final SimpleDateFormat DATE_FORMAT_CHINESE = new SimpleDateFormat("yyyy年MM月dd日", Locale.CHINA);

	public static final SimpleDateFormat DATETIME_FORMAT = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss", Locale.CHINA);

	/** App-wide debug mode; off unless code sets it. */
	public static boolean debugEnabled = false;
}
