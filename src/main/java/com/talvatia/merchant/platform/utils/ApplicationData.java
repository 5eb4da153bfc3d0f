/*
 * Custom Application object that holds the app's shared state in static fields, plus per-instance
 * state on the one instance that onCreate stores. Server URLs come from serverBase on each call: a
 * JVM property, then manifest meta-data, then a built-in default, always with a trailing slash.
 * The sound pool is created on first use, and a sound asked for before its sample has loaded is
 * played from the load listener. resetSession clears the per-login caches and flags; resetState
 * also drops the member, the function list and the activity registry.
 */
package com.talvatia.merchant.platform.utils;

import android.app.Activity;
import android.app.Application;
import android.content.Context;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageManager;
import android.graphics.Bitmap;
import android.media.AudioManager;
import android.media.SoundPool;
import android.os.Bundle;

import com.baidu.mapapi.MKGeneralListener;
import com.nostra13.universalimageloader.core.ImageLoaderConfiguration;
import com.talvatia.merchant.platform.R;
import com.talvatia.merchant.platform.entity.LastTradeMsgBean;
import com.talvatia.merchant.platform.entity.MemberEntity;
import com.talvatia.merchant.platform.entity.NewSimpleTrancationBean;
import com.talvatia.merchant.platform.entity.RollFunctionBean;
import com.talvatia.merchant.platform.entity.enums.EnumTrancationType;
import com.talvatia.merchant.platform.entity.enums.FySoundId;
import com.talvatia.merchant.platform.entity.express.ExprAccount;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.HashSet;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.Set;

/**
 * The application: the logged-in member, the server bases, the per-session caches and flags.
 * <p>
 * The server base is a setting: the manifest meta-data "server_base", or, taking precedence, the
 * JVM system property "merchant.server.base". It is read on every call. The launcher's server
 * chooser sets {@link #urlOverride}, which replaces the API base.
 */
public class ApplicationData extends Application {

	/**
	 * Manifest meta-data key and JVM property name for the server base; the property wins when it
	 * is non-empty.
	 */
	public static final String META_SERVER_BASE = "server_base";
	public static final String PROP_SERVER_BASE = "merchant.server.base";
	/**
	 * Same pair for the version type read by getVersionType.
	 */
	public static final String META_VERSION_TYPE = "version_type";
	public static final String PROP_VERSION_TYPE = "merchant.version.type";

	/** Release build (no server chooser). */
	public static final int VERSION_RELEASE = 44033;
	public static final int VERSION_PRE_RELEASE = 44034;
	public static final int VERSION_TRIAL = 44035;

	private static final String DEFAULT_SERVER_BASE = "http://127.0.0.1:18080/";

	/**
	 * Set in onCreate; static helpers check it for null because they can run before the
	 * Application exists.
	 */
	private static ApplicationData instance;

	/** Server picked in the launcher's chooser; null keeps the configured base. */
	public static String urlOverride;
	/**
	 * These static initialisers run before onCreate, when instance is still null, so they see only
	 * the property or the default base. onCreate then recomputes both URLs with the meta-data
	 * available.
	 */
	public static String urlO2o = serverBase() + "o2o/";
	public static String urlMerchant = serverBase() + "merchant/";

	public static List<RollFunctionBean> rollFunctions;
	/**
	 * Maps of code texts keyed by a code; getDescByCode reads "day_desc" and "month_desc" from
	 * them. resetSession clears it.
	 */
	public static Map<String, HashMap<String, String>> cachedMaps = new HashMap<String, HashMap<String, String>>();
	public static List<NewSimpleTrancationBean> cachedTrancList = new ArrayList<NewSimpleTrancationBean>();
	public static EnumTrancationType cachedTrancType;
	public static int cachedPage;
	public static boolean hasMoreData = true;
	public static long todayAmountSum;
	public static int todayTotalCount;
	public static long todayTradeAmount;
	/** The home pages load from the server while true, else they show the cached values. */
	public static boolean isOnline = true;
	public static boolean requestFromNetwork = true;
	public static boolean hasFundMsg;
	public static boolean debugMode;
	public static boolean firstLaunch;
	public static boolean networkReady;
	public static boolean dataCleared;
	public static boolean merchantNoticePending = true;
	public static boolean accountSwitched;
	public static boolean loginRequired;
	public static boolean loggedOut;
	/** Cached cache-dir path (see LocalDirUtil). */
	public static String cacheDirPath;
	/** Cached files-dir path (see LocalDirUtil). */
	public static String filesDirPath;
	public static ImageLoaderConfiguration imageLoaderConfig;
	public static ExprAccount currentExpressAccount;

	/**
	 * Created once by initSound. soundIds maps a FySoundId id to its SoundPool sample id.
	 * loadedSamples holds only samples that finished loading with status 0. pendingSample is the
	 * one sample waiting to play, 0 when none. loadedSamples is also the lock for pendingSample.
	 */
	private static SoundPool soundPool;
	private static final Map<Integer, Integer> soundIds = new HashMap<Integer, Integer>();
	private static final Set<Integer> loadedSamples = new HashSet<Integer>();
	private static int pendingSample;

	public MemberEntity member;
	public boolean scanLastTradeFlag;
	public boolean tradeHistoryOpen;
	public boolean failedTradesFlag;

	private LastTradeMsgBean lastTradeMsg;
	/**
	 * Insertion-ordered and keyed by simple class name, so a second activity of the same class
	 * replaces the first entry, which finishActivity can then no longer reach.
	 */
	private final Map<String, Activity> activities = new LinkedHashMap<String, Activity>();
	private final Map<String, Bitmap> bitmapCache = new HashMap<String, Bitmap>();

	@Override
	public void onCreate() {
		super.onCreate();
		// Must come before the URL lines: serverBase reads the meta-data through instance.
		instance = this;
		urlO2o = serverBase() + "o2o/";
		urlMerchant = serverBase() + "merchant/";
		imageLoaderConfig = new ImageLoaderConfiguration.Builder(this).build();
	}

	public static ApplicationData getInstance() {
		return instance;
	}

	/**
	 * Null before onCreate or when the package lookup fails; callers then fall back to their
	 * defaults.
	 */
	private static Bundle metaData() {
		if (instance == null) {
			return null;
		}
		try {
			ApplicationInfo info = instance.getPackageManager().getApplicationInfo(instance.getPackageName(),
					PackageManager.GET_META_DATA);
			return info.metaData;
		} catch (PackageManager.NameNotFoundException e) {
			return null;
		}
	}

	/** The configured server base, ending with "/". */
	static String serverBase() {
		// The property is checked first so that it can override the manifest without rebuilding.
		// Empty strings count as unset at both steps.
		String base = System.getProperty(PROP_SERVER_BASE);
		if (base == null || base.length() == 0) {
			Bundle meta = metaData();
			base = meta == null ? null : meta.getString(META_SERVER_BASE);
		}
		if (base == null || base.length() == 0) {
			base = DEFAULT_SERVER_BASE;
		}
		// A base written without the trailing slash gets one, so appending "app/" or "loan/"
		// always yields a path segment.
		return base.endsWith("/") ? base : base + "/";
	}

	public static String getApiUrl() {
		// The override is used as it is: no "app/" is appended and no slash is added.
		return urlOverride != null ? urlOverride : serverBase() + "app/";
	}

	public static String getLoanUrl() {
		return serverBase() + "loan/";
	}

	public static String getSvuUrl() {
		return serverBase() + "svu/";
	}

	/** Base of the geocoders (Baidu reverse geocoder, Google geocoder). */
	public static String getGeoUrl() {
		return serverBase() + "geo/";
	}

	/** VERSION_RELEASE, VERSION_PRE_RELEASE or VERSION_TRIAL (meta-data "version_type"). */
	public int getVersionType() {
		String prop = System.getProperty(PROP_VERSION_TYPE);
		if (prop != null && prop.length() > 0) {
			// A non-numeric property throws NumberFormatException; trim only removes surrounding
			// spaces.
			return Integer.parseInt(prop.trim());
		}
		Bundle meta = metaData();
		// Falls back to VERSION_RELEASE when there is no meta-data or the key is missing.
		return meta == null ? VERSION_RELEASE : meta.getInt(META_VERSION_TYPE, VERSION_RELEASE);
	}

	public MemberEntity getMember() {
		return member;
	}

	public void setMember(MemberEntity member) {
		this.member = member;
	}

	/**
	 * Like getMemberEntity and getLoginUser, returns the same member field as getMember.
	 */
	public MemberEntity getUserInfo() {
		return member;
	}

	public MemberEntity getMemberEntity() {
		return member;
	}

	public MemberEntity getLoginUser() {
		return member;
	}

	/** The main menu functions of the logged-in user. */
	public FunctionConfig getSessionManager() {
		return FunctionConfig.getInstance();
	}

	public FunctionConfig getFunctionManager() {
		return FunctionConfig.getInstance();
	}

	public LastTradeMsgBean getLastTradeMsg() {
		return lastTradeMsg;
	}

	public void setLastTradeMsg(LastTradeMsgBean lastTradeMsg) {
		this.lastTradeMsg = lastTradeMsg;
	}

	/** Keeps the activity under its class's simple name, for finishActivity. */
	public void addActivity(Activity activity) {
		// Locked because finishActivity and resetState also touch the map.
		synchronized (activities) {
			activities.put(activity.getClass().getSimpleName(), activity);
		}
	}

	public void finishActivity(String simpleName) {
		Activity activity;
		synchronized (activities) {
			// Removed under the lock but finished outside it, so finish callbacks never run while
			// the lock is held. An unknown name does nothing.
			activity = activities.remove(simpleName);
		}
		// An activity that is already finishing is only dropped from the map.
		if (activity != null && !activity.isFinishing()) {
			activity.finish();
		}
	}

	public Bitmap getCachedBitmap(String key) {
		synchronized (bitmapCache) {
			return bitmapCache.get(key);
		}
	}

	public void cacheBitmap(String key, Bitmap bitmap) {
		synchronized (bitmapCache) {
			// A null bitmap removes the key instead of storing null.
			if (bitmap == null) {
				bitmapCache.remove(key);
			} else {
				bitmapCache.put(key, bitmap);
			}
		}
	}

	/** After a login: drops what the previous session cached. */
	public static void resetSession() {
		// Leaves the member, rollFunctions, the activity registry, urlOverride and the debug,
		// launch and network flags as they are; resetState clears some of these.
		cachedMaps.clear();
		cachedTrancList.clear();
		cachedTrancType = null;
		cachedPage = 0;
		hasMoreData = true;
		todayAmountSum = 0;
		todayTotalCount = 0;
		todayTradeAmount = 0;
		hasFundMsg = false;
		dataCleared = false;
		isOnline = true;
		requestFromNetwork = true;
		merchantNoticePending = true;
		accountSwitched = false;
		loginRequired = false;
		loggedOut = false;
		currentExpressAccount = null;
		// Instance fields can only be reset once the Application exists.
		if (instance != null) {
			instance.lastTradeMsg = null;
			instance.failedTradesFlag = false;
			synchronized (instance.bitmapCache) {
				instance.bitmapCache.clear();
			}
		}
	}

	/** Debug mode: resets the session caches and the member. */
	public static void resetState() {
		// Clears the activity map without finishing the activities in it.
		resetSession();
		rollFunctions = null;
		if (instance != null) {
			instance.member = null;
			synchronized (instance.activities) {
				instance.activities.clear();
			}
		}
	}

	public static void initSound(Context context) {
		// Idempotent: later calls keep the first pool and its samples.
		if (soundPool != null) {
			return;
		}
		// At most four streams play at once, on the music stream.
		soundPool = new SoundPool(4, AudioManager.STREAM_MUSIC, 0);
		// The listener is set before the load calls so that no completion is missed; load works
		// asynchronously, and a sample cannot play until its completion arrives.
		soundPool.setOnLoadCompleteListener(new SoundPool.OnLoadCompleteListener() {
			@Override
			public void onLoadComplete(SoundPool pool, int sampleId, int status) {
				boolean play = false;
				synchronized (loadedSamples) {
					// Status 0 means the sample loaded. The pending request is cleared even on
					// failure, so a failed sample is not waited on again.
					if (status == 0) {
						loadedSamples.add(sampleId);
						play = sampleId == pendingSample;
					}
					if (sampleId == pendingSample) {
						pendingSample = 0;
					}
				}
				if (play) {
					// Played outside the lock, at full volume, once, at normal rate.
					pool.play(sampleId, 1f, 1f, 1, 0, 1f);
				}
			}
		});
		soundIds.put(FySoundId.TRANS_SUCC.getId(), soundPool.load(context, R.raw.transsucc, 1));
		soundIds.put(FySoundId.TRANS_FAIL.getId(), soundPool.load(context, R.raw.transfail, 1));
	}

	/** Plays a FySoundId id loaded by initSound; others are ignored. */
	public static void playSound(int soundId) {
		// Lazily creates the pool with the Application as context when initSound was never called.
		if (soundPool == null && instance != null) {
			initSound(instance);
		}
		Integer id = soundIds.get(soundId);
		if (soundPool != null && id != null) {
			synchronized (loadedSamples) {
				// A sample still loading becomes the pending one and replaces any earlier pending
				// sample, so only the last request before loading finishes is played.
				if (!loadedSamples.contains(id)) {
					pendingSample = id;
					return;
				}
			}
			soundPool.play(id, 1f, 1f, 1, 0, 1f);
		}
	}

	/** Answers of the Baidu map engine's initialisation; they are only logged. */
	public static class PermissionListener implements MKGeneralListener {

		@Override
		public void onGetNetworkState(int error) {
			// These answers from the map engine start-up are only logged, with the raw error code.
			AppLog.warn("ApplicationData", "map network state " + error);
		}

		@Override
		public void onGetPermissionState(int error) {
			AppLog.warn("ApplicationData", "map permission state " + error);
		}
	}
}
