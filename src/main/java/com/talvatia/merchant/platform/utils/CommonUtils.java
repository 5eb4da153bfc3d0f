/*
 * Static helpers used across the app's screens, with no shared state except the two click
 * timestamps. Money helpers parse strings as BigDecimal after dropping commas, treat null or blank
 * as zero, and answer with plain strings. Most of them return a fixed fallback instead of
 * throwing. Input helpers attach filters or watchers to an EditText. Device helpers return empty,
 * -1 or false when a system service or value is missing. Date helpers create a new
 * SimpleDateFormat for each call.
 */
package com.talvatia.merchant.platform.utils;

import android.app.Activity;
import android.app.ActivityManager;
import android.content.Context;
import android.content.Intent;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.net.Uri;
import android.net.wifi.WifiInfo;
import android.net.wifi.WifiManager;
import android.os.Build;
import android.os.Bundle;
import android.provider.Settings;
import android.telephony.NeighboringCellInfo;
import android.telephony.TelephonyManager;
import android.text.Editable;
import android.text.InputFilter;
import android.text.Spanned;
import android.text.TextWatcher;
import android.util.Base64;
import android.util.DisplayMetrics;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.EditText;
import android.widget.ListAdapter;
import android.widget.ListView;

import com.talvatia.merchant.platform.entity.enums.EnumLocalAppFunction;
import com.talvatia.merchant.platform.utils.localfunction.LocalFunction;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.math.BigDecimal;
import java.math.RoundingMode;
import java.security.MessageDigest;
import java.text.DecimalFormat;
import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.HashMap;
import java.util.List;
import java.util.Locale;
import java.util.Map;
import java.util.regex.Pattern;
import java.util.zip.ZipEntry;
import java.util.zip.ZipOutputStream;

/**
 * Small helpers shared by the screens: text checks, money (fen/yuan), dates, device and network
 * facts, resources.
 */
public class CommonUtils {

	private static final String TAG = "CommonUtils";
	/**
	 * Click windows in milliseconds; each window keeps its own last-click timestamp below.
	 */
	private static final long RAPID_CLICK_MS = 800;
	private static final long SLOW_CLICK_MS = 1500;
	private static long lastRapidClick;
	private static long lastSlowClick;

	// ---------------------------------------------------------------- text

	public static boolean isNotBlank(String s) {
		// Unlike isNotEmpty, a string of spaces counts as blank.
		return s != null && s.trim().length() > 0;
	}

	public static boolean isNotEmpty(String s) {
		return s != null && s.length() > 0;
	}

	public static boolean isNotEmpty(List<?> list) {
		return list != null && !list.isEmpty();
	}

	/** The value as it is (fields shown without formatting). */
	public static String passThrough(String s) {
		return s;
	}

	public static boolean isAllDigits(String s) {
		return s != null && s.length() > 0 && s.matches("[0-9]+");
	}

	/** Digits only, and not all of them zero. */
	public static boolean isNonZeroNumber(String s) {
		// "007" passes and "000" fails.
		return isAllDigits(s) && !s.matches("0+");
	}

	public static boolean isElevenDigitPhone(String s) {
		// Any 11 digits starting with 1; isMobileNumber also requires the second digit to be 3–9.
		return s != null && s.matches("1[0-9]{10}");
	}

	/** A China Mobile mobile number (by its prefix). */
	public static boolean isChinaMobile(String s) {
		return s != null && s.matches("1(3[4-9]|4[7]|5[0-27-9]|78|8[2-478]|98)[0-9]{8}");
	}

	public static boolean isMobileNumber(String s) {
		return s != null && s.matches("1[3-9][0-9]{9}");
	}

	public static boolean isEmail(String s) {
		return s != null && s.matches("[A-Za-z0-9._%+-]+@[A-Za-z0-9.-]+\\.[A-Za-z]{2,}");
	}

	public static boolean isIpAddress(String s) {
		if (s == null) {
			return false;
		}
		// The -1 limit keeps trailing empty pieces, so "1.2.3." gives four parts with an empty
		// last one, which the digit check rejects. "1.2.3.4.5" gives five parts and fails the
		// count.
		String[] parts = s.trim().split("\\.", -1);
		if (parts.length != 4) {
			return false;
		}
		for (String p : parts) {
			// Up to three digits each, and at most 255, so "256" and "1234" fail while "010"
			// passes.
			if (!p.matches("[0-9]{1,3}") || Integer.parseInt(p) > 255) {
				return false;
			}
		}
		return true;
	}

	/** Letters and digits only, with at least one of each. */
	public static boolean isAlphanumericMixed(String s) {
		// "abc123" passes; "abc" and "123" fail the second or the third check.
		return s != null && s.matches("[A-Za-z0-9]+") && s.matches(".*[A-Za-z].*") && s.matches(".*[0-9].*");
	}

	public static boolean isCjkChar(char c) {
		Character.UnicodeBlock block = Character.UnicodeBlock.of(c);
		// Besides ideographs, this also accepts CJK punctuation and the half-width and full-width
		// forms block, so '，' and '。' count as CJK.
		return block == Character.UnicodeBlock.CJK_UNIFIED_IDEOGRAPHS
				|| block == Character.UnicodeBlock.CJK_UNIFIED_IDEOGRAPHS_EXTENSION_A
				|| block == Character.UnicodeBlock.CJK_COMPATIBILITY_IDEOGRAPHS
				|| block == Character.UnicodeBlock.CJK_SYMBOLS_AND_PUNCTUATION
				|| block == Character.UnicodeBlock.HALFWIDTH_AND_FULLWIDTH_FORMS;
	}

	/** Full-width characters (and the ideographic space) to their half-width forms. */
	public static String toHalfWidth(String s) {
		if (s == null) {
			return null;
		}
		char[] c = s.toCharArray();
		for (int i = 0; i < c.length; i++) {
			if (c[i] == '\u3000') {
				c[i] = ' ';
			} else if (c[i] >= '\uFF01' && c[i] <= '\uFF5E') {
				// Full-width ASCII forms lie exactly 0xFEE0 above their ASCII counterparts: 'Ａ'
				// (U+FF21) minus 0xFEE0 gives 'A' (0x41).
				c[i] = (char) (c[i] - 0xFEE0);
			}
		}
		return new String(c);
	}

	/** Chinese punctuation to the ASCII marks. */
	public static String normalizePunctuation(String s) {
		if (s == null) {
			return null;
		}
		return s.replace('。', '.').replace('，', ',').replace('：', ':').replace('；', ';').replace('！', '!')
				.replace('？', '?').replace('“', '"').replace('”', '"').replace('‘', '\'').replace('’', '\'')
				.replace('【', '[').replace('】', ']').replace('（', '(').replace('）', ')');
	}

	/** Joins the names, leaving out one that repeats the one before (e.g. a city-level province). */
	public static String concatIfDistinct(String... names) {
		StringBuilder sb = new StringBuilder();
		String last = null;
		for (String n : names) {
			// Compares only with the last name kept and skips nulls without resetting it. ("A",
			// "A", "B") gives "AB", but ("A", "B", "A") keeps both A's.
			if (n == null || n.equals(last)) {
				continue;
			}
			sb.append(n);
			last = n;
		}
		return sb.toString();
	}

	/** "6222021234567890" → "6222********7890": first four and last four kept. */
	public static String maskBankCard(String card) {
		// Values of eight characters or fewer are returned unmasked, because keeping four plus
		// four would hide nothing.
		if (card == null || card.length() <= 8) {
			return card;
		}
		StringBuilder sb = new StringBuilder(card.substring(0, 4));
		for (int i = 4; i < card.length() - 4; i++) {
			sb.append('*');
		}
		return sb.append(card.substring(card.length() - 4)).toString();
	}

	/** Keeps the first six and the last four characters, the rest become '*'. */
	public static String maskMiddle(String s) {
		// Strings of ten characters or fewer come back unmasked; an 11-character string keeps six,
		// gets one '*', then keeps four.
		if (s == null || s.length() <= 10) {
			return s;
		}
		StringBuilder sb = new StringBuilder(s.substring(0, 6));
		for (int i = 6; i < s.length() - 4; i++) {
			sb.append('*');
		}
		return sb.append(s.substring(s.length() - 4)).toString();
	}

	/** "0:12,1:5,2:7," → {0=12, 1=5, 2=7}; pieces without ':' are skipped. */
	public static Map<String, String> parseKeyValueMap(String s) {
		Map<String, String> map = new HashMap<String, String>();
		if (s == null) {
			return map;
		}
		// split drops trailing empty pieces, so the final comma adds nothing. Keys and values are
		// trimmed, and a later duplicate key overwrites an earlier one.
		for (String piece : s.split(",")) {
			int i = piece.indexOf(':');
			// Index 0 is rejected too, so ":5" (an empty key) is skipped along with pieces that
			// have no ':'.
			if (i > 0) {
				map.put(piece.substring(0, i).trim(), piece.substring(i + 1).trim());
			}
		}
		return map;
	}

	/** The loan period text of a period code, by day or by month after the repayment type. */
	public static String getDescByCode(String repaymentType, String periodCode) {
		// Uses the period code as the key into the cached code maps. Without a map the code itself
		// is returned, or "" for a null code.
		HashMap<String, String> descs = periodCode == null ? null : ApplicationData.cachedMaps.get(periodCode);
		if (descs == null) {
			return periodCode == null ? "" : periodCode;
		}
		// Repayment types "02", "04" and "05" read "day_desc"; any other type, null included,
		// reads "month_desc". A missing description falls back to the code.
		boolean byDay = "02".equals(repaymentType) || "04".equals(repaymentType) || "05".equals(repaymentType);
		String desc = descs.get(byDay ? "day_desc" : "month_desc");
		return desc == null ? periodCode : desc;
	}

	// ---------------------------------------------------------------- digests

	public static String md5(String s) {
		if (s == null) {
			return null;
		}
		try {
			MessageDigest md = MessageDigest.getInstance("MD5");
			// UTF-8 bytes, with each digest byte masked to 0–255 and written as two lower-case hex
			// digits, giving 32 characters.
			byte[] d = md.digest(s.getBytes("UTF-8"));
			StringBuilder sb = new StringBuilder();
			for (byte b : d) {
				sb.append(String.format("%02x", b & 0xff));
			}
			return sb.toString();
		} catch (Exception e) {
			// MD5 and UTF-8 are always available on the platform, so this only wraps the checked
			// exceptions.
			throw new IllegalStateException(e);
		}
	}

	public static String toMD5(String s) {
		return md5(s);
	}

	public static String toHex4(int value) {
		// Keeps the low 16 bits, upper case: 0x1A gives "001A", 0x12345 gives "2345", and -1 gives
		// "FFFF".
		String hex = Integer.toHexString(value & 0xffff).toUpperCase(Locale.US);
		while (hex.length() < 4) {
			hex = "0" + hex;
		}
		return hex;
	}

	// ---------------------------------------------------------------- money

	private static BigDecimal decimal(String s) {
		if (s == null || s.trim().length() == 0) {
			return BigDecimal.ZERO;
		}
		// Commas are removed first, so "1,234.5" parses; other stray text throws
		// NumberFormatException, which the callers catch.
		return new BigDecimal(s.trim().replace(",", ""));
	}

	/** Fen to yuan with two decimals: "12345" → "123.45". */
	public static String formatFenToYuan(String fen) {
		try {
			// Moving the point two places divides by 100: "5" gives "0.05", blank gives "0.00",
			// and "12.345" (sub-fen) rounds to "0.12".
			return decimal(fen).movePointLeft(2).setScale(2, RoundingMode.HALF_UP).toPlainString();
		} catch (NumberFormatException e) {
			return "0.00";
		}
	}

	public static String fenToYuanString(String fen) {
		return formatFenToYuan(fen);
	}

	/** Yuan to whole fen: "123.45" → "12345". */
	public static String yuanToFen(String yuan) {
		try {
			// "0.005" moves to 0.5 and rounds half up to "1"; unparseable text gives "0".
			return decimal(yuan).movePointRight(2).setScale(0, RoundingMode.HALF_UP).toPlainString();
		} catch (NumberFormatException e) {
			return "0";
		}
	}

	/** Thousands separators and two decimals: 1234.5 → "1,234.50". */
	public static String formatMoney(double value) {
		// Goes through double, with DecimalFormat's default half-even rounding, unlike the
		// BigDecimal helpers.
		return new DecimalFormat("#,##0.00").format(value);
	}

	public static String formatToTwoDecimals(String value) {
		try {
			return decimal(value).setScale(2, RoundingMode.HALF_UP).toPlainString();
		} catch (NumberFormatException e) {
			// On a parse failure the input comes back unchanged rather than as "0.00".
			return value;
		}
	}

	public static String formatAmount(String value) {
		return formatToTwoDecimals(value);
	}

	/** An amount typed by the user with two decimals ("12" → "12.00", ".5" → "0.50"); "" stays. */
	public static String normalizeAmountDecimals(String value) {
		if (value == null || value.trim().length() == 0) {
			return value;
		}
		return formatToTwoDecimals(value);
	}

	/** At most two decimals in the field. */
	public static void limitDecimalInput(EditText edit) {
		edit.setFilters(new InputFilter[] { new InputFilter() {
			@Override
			public CharSequence filter(CharSequence source, int start, int end, Spanned dest, int dstart, int dend) {
				// Rebuilds the text the edit would produce; returning null accepts the change and
				// "" rejects it. With "12.34" present, typing "5" would make "12.345", so it is
				// blocked.
				String result = dest.subSequence(0, dstart).toString() + source.subSequence(start, end)
						+ dest.subSequence(dend, dest.length());
				// The empty string, "12." and ".5" all pass, so partly typed amounts remain
				// allowed.
				return result.matches("[0-9]*(\\.[0-9]{0,2})?") ? null : "";
			}
		} });
	}

	/** An amount of at most eight integer digits and two decimals. */
	public static void limitMoneyInput(EditText edit) {
		edit.setFilters(new InputFilter[] { new InputFilter() {
			@Override
			public CharSequence filter(CharSequence source, int start, int end, Spanned dest, int dstart, int dend) {
				String result = dest.subSequence(0, dstart).toString() + source.subSequence(start, end)
						+ dest.subSequence(dend, dest.length());
				// Same check with at most eight digits before the point: "123456789" is rejected,
				// "12345678.99" is accepted.
				return result.matches("[0-9]{0,8}(\\.[0-9]{0,2})?") ? null : "";
			}
		} });
	}

	/** Groups the digits of a card number by four while typing. */
	public static void formatCardNumberInput(final EditText edit) {
		edit.addTextChangedListener(new TextWatcher() {
			private boolean busy;

			@Override
			public void beforeTextChanged(CharSequence s, int start, int count, int after) {
			}

			@Override
			public void onTextChanged(CharSequence s, int start, int before, int count) {
			}

			@Override
			public void afterTextChanged(Editable s) {
				// s.replace below fires this watcher again; the flag makes that nested call return
				// at once.
				if (busy) {
					return;
				}
				// Spaces are removed and reinserted after every fourth digit: "622202123" becomes
				// "6222 0212 3".
				String digits = s.toString().replace(" ", "");
				StringBuilder sb = new StringBuilder();
				for (int i = 0; i < digits.length(); i++) {
					if (i > 0 && i % 4 == 0) {
						sb.append(' ');
					}
					sb.append(digits.charAt(i));
				}
				// Writes only when the text differs, which also stops repeated rewrites of already
				// grouped text.
				if (!sb.toString().equals(s.toString())) {
					busy = true;
					s.replace(0, s.length(), sb.toString());
					busy = false;
				}
			}
		});
	}

	// ---------------------------------------------------------------- dates

	/** Now on the server's clock (the offset saved at login). */
	public static Date getServerTimeDate(Context context) {
		return new Date(System.currentTimeMillis() + ShareValueUtil.getServerTime(context));
	}

	public static Date getServerDate(Context context) {
		return getServerTimeDate(context);
	}

	public static String getCurrentDateTime() {
		return new SimpleDateFormat("yyyy-MM-dd HH:mm:ss", Locale.CHINA).format(new Date());
	}

	public static Date parseDate(String text, String pattern) {
		try {
			return new SimpleDateFormat(pattern, Locale.CHINA).parse(text);
		} catch (Exception e) {
			return null;
		}
	}

	public static String convertDateFormat(String text, String from, String to) throws ParseException {
		// Throws ParseException for text that doesn't match the source pattern; formatDateString
		// catches it.
		Date d = new SimpleDateFormat(from, Locale.CHINA).parse(text);
		return new SimpleDateFormat(to, Locale.CHINA).format(d);
	}

	/** From the given pattern to the server's "yyyyMMdd". */
	public static String convertDateFormat(String text, String from) throws ParseException {
		return convertDateFormat(text, from, "yyyyMMdd");
	}

	/** Like convertDateFormat, but the text as it is when it does not parse. */
	public static String formatDateString(String text, String from, String to) {
		try {
			return convertDateFormat(text, from, to);
		} catch (Exception e) {
			// Parse failures return the input text itself, and null becomes "".
			return text == null ? "" : text;
		}
	}

	/** The server's "yyyyMMddHHmmss" as "yyyy-MM-dd HH:mm". */
	public static String formatDateTime(String text) {
		return formatDateString(text, "yyyyMMddHHmmss", "yyyy-MM-dd HH:mm");
	}

	// ---------------------------------------------------------------- clicks

	/** True for a click that follows the previous one within 0.8 s (to be ignored). */
	public static synchronized boolean isRapidClick() {
		long now = System.currentTimeMillis();
		// The timestamp is updated even on a rejected click, so clicks less than 0.8 s apart keep
		// being rejected until there is a pause. Both methods lock on the class, but each keeps
		// its own timestamp.
		boolean rapid = now - lastRapidClick < RAPID_CLICK_MS;
		lastRapidClick = now;
		return rapid;
	}

	/** Like isRapidClick, with a 1.5 s window (for requests that take a while). */
	public static synchronized boolean isSlowClick() {
		long now = System.currentTimeMillis();
		boolean repeated = now - lastSlowClick < SLOW_CLICK_MS;
		lastSlowClick = now;
		return repeated;
	}

	// ---------------------------------------------------------------- app and device

	private static PackageInfo packageInfo(Context context) {
		try {
			return context.getPackageManager().getPackageInfo(context.getPackageName(), 0);
		} catch (PackageManager.NameNotFoundException e) {
			return null;
		}
	}

	public static String getVersionCode(Context context) {
		PackageInfo info = packageInfo(context);
		// "0" when the package lookup fails.
		return info == null ? "0" : String.valueOf(info.versionCode);
	}

	public static String getVersionName(Context context) {
		PackageInfo info = packageInfo(context);
		return info == null || info.versionName == null ? "" : info.versionName;
	}

	public static int getSdkVersion() {
		return Build.VERSION.SDK_INT;
	}

	public static String getMetaDataString(Context context, String key) {
		try {
			ApplicationInfo ai = context.getPackageManager().getApplicationInfo(context.getPackageName(),
					PackageManager.GET_META_DATA);
			Bundle meta = ai.metaData;
			if (meta == null || meta.get(key) == null) {
				return null;
			}
			// String.valueOf turns numeric meta-data into text, so an integer value comes back as
			// its digits.
			return String.valueOf(meta.get(key));
		} catch (PackageManager.NameNotFoundException e) {
			return null;
		}
	}

	public static boolean isAppInForeground(Context context) {
		ActivityManager am = (ActivityManager) context.getSystemService(Context.ACTIVITY_SERVICE);
		List<ActivityManager.RunningAppProcessInfo> processes = am == null ? null : am.getRunningAppProcesses();
		if (processes == null) {
			return false;
		}
		for (ActivityManager.RunningAppProcessInfo p : processes) {
			// Only the process named after the package is checked; other processes of the app are
			// ignored.
			if (p.processName.equals(context.getPackageName())) {
				return p.importance == ActivityManager.RunningAppProcessInfo.IMPORTANCE_FOREGROUND;
			}
		}
		return false;
	}

	private static NetworkInfo activeNetwork(Context context) {
		ConnectivityManager cm = (ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE);
		return cm == null ? null : cm.getActiveNetworkInfo();
	}

	public static boolean isNetworkConnected(Context context) {
		NetworkInfo info = activeNetwork(context);
		return info != null && info.isConnected();
	}

	public static boolean isWifiConnected(Context context) {
		NetworkInfo info = activeNetwork(context);
		// Requires a connected active network of the given type; a connecting or other network
		// type yields false.
		return info != null && info.isConnected() && info.getType() == ConnectivityManager.TYPE_WIFI;
	}

	public static boolean isMobileNetwork(Context context) {
		NetworkInfo info = activeNetwork(context);
		return info != null && info.isConnected() && info.getType() == ConnectivityManager.TYPE_MOBILE;
	}

	public static boolean isSimReady(Context context) {
		TelephonyManager tm = (TelephonyManager) context.getSystemService(Context.TELEPHONY_SERVICE);
		return tm != null && tm.getSimState() == TelephonyManager.SIM_STATE_READY;
	}

	/** The cell id of the first neighbouring cell, -1 when there is none. */
	@SuppressWarnings("deprecation")
	public static int getNeighborCellId(Context context) {
		try {
			TelephonyManager tm = (TelephonyManager) context.getSystemService(Context.TELEPHONY_SERVICE);
			List<NeighboringCellInfo> cells = tm == null ? null : tm.getNeighboringCellInfo();
			if (cells != null) {
				for (NeighboringCellInfo cell : cells) {
					// Cells with an unknown id are skipped, so -1 means no neighbour with a known
					// id.
					if (cell.getCid() != NeighboringCellInfo.UNKNOWN_CID) {
						return cell.getCid();
					}
				}
			}
		} catch (Throwable e) {
			// Any failure, including a missing permission, is logged and then treated as no cell.
			AppLog.warn(TAG, "neighbouring cells: " + e);
		}
		return -1;
	}

	/** The Wi-Fi MAC address, "" when unknown. */
	public static String getMacAddress(Context context) {
		try {
			WifiManager wm = (WifiManager) context.getApplicationContext().getSystemService(Context.WIFI_SERVICE);
			WifiInfo info = wm == null ? null : wm.getConnectionInfo();
			String mac = info == null ? null : info.getMacAddress();
			return mac == null ? "" : mac;
		} catch (Throwable e) {
			return "";
		}
	}

	/** The MAC address as the login sends it: upper case without separators. */
	public static String getMacAddress2(Context context) {
		// "aa:bb:cc" becomes "AABBCC"; an unknown address stays "".
		return getMacAddress(context).replace(":", "").toUpperCase(Locale.US);
	}

	/** A stable id of this device: md5 of the Android id, the model and the MAC address. */
	public static String getDeviceFingerprint(Context context) {
		String androidId = Settings.Secure.getString(context.getContentResolver(), Settings.Secure.ANDROID_ID);
		// The manufacturer and model are joined without a separator. A null Android id enters the
		// hash as the text "null".
		return md5(androidId + "|" + Build.MANUFACTURER + Build.MODEL + "|" + getMacAddress(context));
	}

	/** True for a Bluetooth name of one of the app's POS terminals. */
	public static boolean startsWithPosTopic(String name, Context context) {
		// The name must pass the SDK's check and also start with "FU", ignoring case.
		return name != null && com.talvatia.bluetooth.util.SDKTools.isStandardFU(name)
				&& name.toUpperCase(Locale.US).startsWith("FU");
	}

	public static void callPhone(Context context, String number) {
		// ACTION_DIAL opens the dialer with the number filled in; the user still places the call.
		Intent intent = new Intent(Intent.ACTION_DIAL, Uri.parse("tel:" + number));
		// Starting an activity from a non-activity context requires a new task.
		if (!(context instanceof Activity)) {
			intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
		}
		context.startActivity(intent);
	}

	/**
	 * The POS reverse menu entries the user may use, in the SDK's order: receive, credit card
	 * repayment, phone recharge, QQ recharge, print last, balance query.
	 */
	public static List<Boolean> getFunctionMenuFlags() {
		EnumLocalAppFunction[] order = { EnumLocalAppFunction.POS_RECEIVE, EnumLocalAppFunction.CCARD_REPAY,
				EnumLocalAppFunction.PHONE_RECHARGE, EnumLocalAppFunction.Q_RECHARGE, EnumLocalAppFunction.PRINT_LAST,
				EnumLocalAppFunction.BALANCE_QUERY };
		// Needs the Application and its main function list; one flag per entry of order, in that
		// order.
		List<LocalFunction> functions = ApplicationData.getInstance().getSessionManager().getMainFunctions();
		List<Boolean> flags = new ArrayList<Boolean>();
		for (EnumLocalAppFunction f : order) {
			boolean found = false;
			for (LocalFunction lf : functions) {
				// True when any main function has the entry's function code; the scan continues
				// over the whole list.
				found |= lf.getCode() == f.getFunctionCode();
			}
			flags.add(found);
		}
		return flags;
	}

	// ---------------------------------------------------------------- screen and resources

	public static DisplayMetrics getDisplayMetrics(Context context) {
		DisplayMetrics dm = new DisplayMetrics();
		WindowManager wm = (WindowManager) context.getSystemService(Context.WINDOW_SERVICE);
		if (wm != null) {
			wm.getDefaultDisplay().getMetrics(dm);
		} else {
			// Falls back to the resource metrics when there is no window manager.
			dm.setTo(context.getResources().getDisplayMetrics());
		}
		return dm;
	}

	public static int dpToPx(Context context, float dp) {
		// Adding 0.5 before truncating rounds to the nearest pixel for positive values: 11 dp at
		// density 1.5 gives 16.5 + 0.5, so 17.
		return (int) (dp * context.getResources().getDisplayMetrics().density + 0.5f);
	}

	public static int dpToPx(Context context, int dp) {
		return dpToPx(context, (float) dp);
	}

	public static int pxToDp(Context context, float px) {
		return (int) (px / context.getResources().getDisplayMetrics().density + 0.5f);
	}

	/** Sizes a list inside a scroll view to the height of all its rows. */
	public static void setListViewHeightByChildren(ListView listView) {
		ListAdapter adapter = listView.getAdapter();
		if (adapter == null) {
			return;
		}
		int height = 0;
		for (int i = 0; i < adapter.getCount(); i++) {
			View item = adapter.getView(i, null, listView);
			// Each row is measured with no size limit, so this height reflects each row's own
			// content.
			item.measure(View.MeasureSpec.makeMeasureSpec(0, View.MeasureSpec.UNSPECIFIED),
					View.MeasureSpec.makeMeasureSpec(0, View.MeasureSpec.UNSPECIFIED));
			height += item.getMeasuredHeight();
		}
		ViewGroup.LayoutParams params = listView.getLayoutParams();
		if (params == null) {
			// Without layout params nothing is set, so call this after the list view has been
			// placed in its parent.
			return;
		}
		// Rows plus one divider between each pair: three rows of 40 px with a 1 px divider give
		// 122.
		params.height = height + listView.getDividerHeight() * Math.max(0, adapter.getCount() - 1);
		listView.setLayoutParams(params);
	}

	/** The entry name of a resource id ("aco_icon_qtzx"), "" for null or an unknown id. */
	public static String getResourceEntryName(Context context, Integer id) {
		if (id == null) {
			return "";
		}
		try {
			return context.getResources().getResourceEntryName(id);
		} catch (Exception e) {
			return "";
		}
	}

	/** The id of a resource of this app by type and name; 0 when there is none. */
	public static int getResourceId(Context context, String type, String name) {
		// Note the argument order, (type, name), which is the reverse of the four-argument
		// overload.
		return name == null ? 0 : context.getResources().getIdentifier(name, type, context.getPackageName());
	}

	/** The id of a resource by name, type and package; 0 when there is none. */
	public static int getResourceId(Context context, String name, String type, String packageName) {
		return name == null ? 0 : context.getResources().getIdentifier(name, type, packageName);
	}

	/** Like getResourceId(context, name, type, package), null when there is none. */
	public static Integer getResourceIdIn(Context context, String name, String type, String packageName) {
		int id = getResourceId(context, name, type, packageName);
		return id == 0 ? null : id;
	}

	// ---------------------------------------------------------------- files and images

	public static void decodeBase64ToFile(String base64, String path) {
		if (base64 == null) {
			return;
		}
		FileOutputStream out = null;
		try {
			File file = new File(path);
			// Creates any missing parent directories first. Errors, including bad Base64, are
			// logged and not thrown, so the caller cannot tell whether the file was written.
			if (file.getParentFile() != null) {
				file.getParentFile().mkdirs();
			}
			out = new FileOutputStream(file);
			out.write(Base64.decode(base64, Base64.DEFAULT));
		} catch (Exception e) {
			AppLog.error(TAG, "decodeBase64ToFile " + path + ": " + e);
		} finally {
			if (out != null) {
				try {
					out.close();
				} catch (IOException ignored) {
				}
			}
		}
	}

	public static Bitmap decodeBase64Bitmap(String base64, BitmapFactory.Options options) {
		if (base64 == null) {
			return null;
		}
		// Unlike decodeBase64ToFile, invalid Base64 throws IllegalArgumentException to the caller
		// here.
		byte[] data = Base64.decode(base64, Base64.DEFAULT);
		return BitmapFactory.decodeByteArray(data, 0, data.length, options);
	}

	/** Zips the files that exist into zipPath (flat, by file name). */
	public static boolean zipFiles(String[] files, String zipPath) {
		ZipOutputStream zip = null;
		try {
			zip = new ZipOutputStream(new FileOutputStream(zipPath));
			byte[] buffer = new byte[8192];
			for (String path : files) {
				File f = path == null ? null : new File(path);
				// Null paths, missing files and directories are skipped silently; an empty input
				// still yields an archive and true.
				if (f == null || !f.isFile()) {
					continue;
				}
				// Entries are named by file name only, so two files with the same name in
				// different directories collide and the ZipOutputStream rejects the second.
				zip.putNextEntry(new ZipEntry(f.getName()));
				FileInputStream in = new FileInputStream(f);
				try {
					int n;
					while ((n = in.read(buffer)) > 0) {
						zip.write(buffer, 0, n);
					}
				} finally {
					// Each input is closed before the next entry even when reading fails; the
					// outer finally closes the archive.
					in.close();
				}
				zip.closeEntry();
			}
			return true;
		} catch (IOException e) {
			AppLog.error(TAG, "zipFiles " + zipPath + ": " + e);
			return false;
		} finally {
			if (zip != null) {
				try {
					zip.close();
				} catch (IOException ignored) {
				}
			}
		}
	}

	public static void deleteRecursively(File file) {
		if (file == null || !file.exists()) {
			return;
		}
		File[] children = file.listFiles();
		if (children != null) {
			for (File c : children) {
				// Children are deleted first because a directory can only be removed once it is
				// empty; each delete result is ignored.
				deleteRecursively(c);
			}
		}
		file.delete();
	}
}
