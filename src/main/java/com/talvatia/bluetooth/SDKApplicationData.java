package com.talvatia.bluetooth;

import android.content.Context;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageManager;
import android.os.Bundle;

import com.talvatia.bluetooth.connection.ConnectionType;
import com.talvatia.bluetooth.entity.SDKMemberEntity;
import com.talvatia.bluetooth.util.SDKTools;
import com.talvatia.merchant.platform.utils.AppLog;

/**
 * The SDK's server addresses and its stored member.
 * <p>
 * Server base: the JVM property {@code merchant.server.base}, else the application's meta-data
 * {@code server_base}, read on each call. The SDK's server is base + "sdk/" and its loan server
 * base + "sdkloan/" until the app sets a server with {@link #setDEVELOPING_SERVER_URL(String)};
 * then that address is the SDK's server and the loan server sits at "sdkloan/" on the same host.
 */
public class SDKApplicationData {

	private static final String BASE_PROPERTY = "merchant.server.base";

	private static final String BASE_META_DATA = "server_base";

	private static final String DEFAULT_BASE = "http://127.0.0.1:18080/";

	private static final SDKApplicationData instance = new SDKApplicationData();

	private static volatile String developingServerUrl;

	private SDKMemberEntity member;

	private SDKApplicationData() {
	}

	public static SDKApplicationData getInstance() {
		return instance;
	}

	/** The stored member (saved with {@link SDKTools#saveMemberObject}), cached after the first read. */
	public synchronized SDKMemberEntity getMember(Context context) {
		if (member == null && context != null) {
			member = SDKTools.getMemberObject(context);
		}
		return member;
	}

	public synchronized void setMember(Context context, SDKMemberEntity member) {
		this.member = member;
		if (context != null && member != null) {
			SDKTools.saveMemberObject(context, member);
		}
	}

	/** Drops the cached member, so the next read takes the stored one. */
	public static void clearCache() {
		synchronized (instance) {
			instance.member = null;
		}
	}

	public static void setDEVELOPING_SERVER_URL(String url) {
		developingServerUrl = url;
	}

	public static String getSERVER_URL() {
		String url = developingServerUrl;
		return url != null && url.length() > 0 ? withSlash(url) : getBase() + "sdk/";
	}

	public static String getSERVER_URL_LOAN() {
		String url = developingServerUrl;
		return url != null && url.length() > 0 ? hostOf(withSlash(url)) + "sdkloan/" : getBase() + "sdkloan/";
	}

	/**
	 * {@link ConnectionType} builds its addresses once, when it loads; this moves such an address
	 * onto the servers set now.
	 */
	public static String followBase(String url) {
		if (url == null) {
			return null;
		}
		String loadedLoan = loadedBase(ConnectionType.URL_FINANCE_ADD_SURVEY, "addSurvey.action");
		String loadedMain = loadedBase(ConnectionType.URL_MEMBER_LOGIN, "login.action");
		if (url.startsWith(loadedLoan)) {
			return getSERVER_URL_LOAN() + url.substring(loadedLoan.length());
		}
		if (url.startsWith(loadedMain)) {
			return getSERVER_URL() + url.substring(loadedMain.length());
		}
		return url;
	}

	private static String loadedBase(String url, String action) {
		return url.substring(0, url.length() - action.length());
	}

	private static String getBase() {
		String base = System.getProperty(BASE_PROPERTY);
		if (base == null || base.length() == 0) {
			base = readMetaData();
		}
		return withSlash(base == null || base.length() == 0 ? DEFAULT_BASE : base);
	}

	private static String readMetaData() {
		try {
			Context app = (Context) Class.forName("android.app.ActivityThread")
					.getMethod("currentApplication").invoke(null);
			if (app == null) {
				return null;
			}
			ApplicationInfo info = app.getPackageManager().getApplicationInfo(app.getPackageName(),
					PackageManager.GET_META_DATA);
			Bundle meta = info.metaData;
			return meta != null ? meta.getString(BASE_META_DATA) : null;
		} catch (Exception e) {
			AppLog.warn("posSDK", "server_base meta-data unreadable: " + e);
			return null;
		}
	}

	private static String withSlash(String url) {
		return url.endsWith("/") ? url : url + "/";
	}

	/** "http://h:p/app/" gives "http://h:p/". */
	private static String hostOf(String url) {
		int scheme = url.indexOf("://");
		int path = url.indexOf('/', scheme < 0 ? 0 : scheme + 3);
		return path < 0 ? url + "/" : url.substring(0, path + 1);
	}
}
