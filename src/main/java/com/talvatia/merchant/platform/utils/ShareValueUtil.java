/*
 * Stores the app's settings and session values in Android SharedPreferences through static getter
 * and setter pairs. Each method opens a named preference file, then either reads a key with a
 * fallback default or writes through an editor and commits it. Most keys go to the
 * "ParameterValues" file. The stored latitude/longitude pair and the member object string go to
 * "location_information", function usage counters and main-function choices go to
 * "tag_custom_setting_function", and the device bind flag goes to the app's default preferences.
 * Several keys are built by appending a suffix (merchant code, device string, function code or
 * tag) to a base key, so one base key holds one value per suffix.
 */
package com.talvatia.merchant.platform.utils;

import android.content.Context;
import android.content.SharedPreferences;
import android.preference.PreferenceManager;

import com.baidu.location.BDLocation;
import com.talvatia.bluetooth.util.SDKBtDevice;
import com.talvatia.bluetooth.util.SDKTools;
import com.talvatia.merchant.platform.entity.BSLocation;
import com.talvatia.merchant.platform.entity.BTDevice;
import com.talvatia.merchant.platform.entity.enums.EnumLocalAppFunction;
import com.talvatia.merchant.platform.utils.localfunction.LocalFunction;

import java.util.Map;

/**
 * The class declares no instance fields, only static final key strings, so all persisted state
 * lives in SharedPreferences and every call reads or writes it afresh through the Context it is
 * given.
 */
public class ShareValueUtil {
    /**
     * These literals are the on-disk preference file names. Renaming one makes values already
     * saved under the old name unreachable, because getSharedPreferences opens files by this exact
     * string.
     */
    public static final String PREFS_LOCATION_INFORMATION = "location_information";
    public static final String PREFS_TAG_CUSTOM_SETTING_FUNCTION = "tag_custom_setting_function";
    public static final String PREFS_PARAMETER_VALUES = "ParameterValues";

    /**
     * The stored key is the literal string, not the constant's name. Each literal has to stay
     * exactly as written so that data saved by earlier installs can still be read back.
     */
    public static final String KEY_PATH = "path";
    public static final String KEY_DOMAIN = "domain";
    public static final String KEY_COOKIE = "cookie";
    public static final String KEY_CAMERA_AUTO_LOGIN = "camera_auto_login";
    public static final String KEY_CAMERA_USER_PASSWORD = "camera_user_password";
    public static final String KEY_CAMERA_USER_NAME = "camera_user_name";
    public static final String KEY_CAMERA_ID = "camera_id";
    public static final String KEY_UPDATE_DATE = "update_date";
    /**
     * Written only by saveMerchantInfo, in the same commit as KEY_MERCHANT_CD, so the merchant
     * code and terminal id change together there.
     */
    public static final String KEY_MERCHANT_TERM_ID = "merhcant_term_id";
    public static final String KEY_MERCHANT_CD = "merhcant_cd";
    public static final String KEY_DEVICE_VERSION = "device_version";
    public static final String KEY_DEVICE_MAC = "device_mac";
    public static final String KEY_DEVICE_NAME = "device_name";
    public static final String KEY_USER_ID = "user_id";
    public static final String KEY_CHANNEL_ID = "channel_id";
    public static final String KEY_TRIVAL_LOGIN_STATE = "trival_login_state";
    /**
     * KEY_OUTO_LOGIN and KEY_AUTO_LOGIN_STATE are distinct stored keys. setOutoLogin and
     * setAutoLoginState therefore keep two independent flags, and setting one does not change the
     * other.
     */
    public static final String KEY_OUTO_LOGIN = "outo_login";
    public static final String KEY_AUTO_LOGIN_NAME = "auto_login_name";
    public static final String KEY_AUTO_LOGIN_STATE = "auto_login_state";
    public static final String KEY_POS_TYPE = "pos_type";
    /**
     * Has no fixed default; getHomepageViewHeight falls back to the height the caller passes in.
     */
    public static final String KEY_HOMEPAGER_VIEW_HEIGHT = "homepager_view_height";
    /**
     * Used as a prefix: the stored key is this literal, a colon and a caller-supplied string, so
     * each string gets its own saved state.
     */
    public static final String KEY_HOMEPAGE_SETTING_STATE = "homepage_setting_state";
    /**
     * isFirstLauncher forces this back to true whenever the stored update version does not match
     * the current version code.
     */
    public static final String KEY_IS_FIRST_LAUNCHER = "is_first_launcher";
    /**
     * Unlike the other keys, this one lives in the default shared preferences, and both
     * isDeviceBound and setBindFlag go through PreferenceManager.
     */
    public static final String KEY_BIND_FLAG = "bind_flag";

    public static final String KEY_CREATE_SHORTCUT = "create_shortcut";
    public static final String KEY_DEFAULT_SCREEN = "default_screen";
    /**
     * Kept as a string flag; getUpdateStrongly returns "" when it has never been set.
     */
    public static final String KEY_UPDATE_STRONGLY = "update_strongly";
    /**
     * Written only as a side effect of setLastUpdateVersion, which stores the server-time date in
     * milliseconds beside the version.
     */
    public static final String KEY_LAST_UPDATE_TIME = "last_update_time";
    public static final String KEY_LAST_UPDATE_VERSION = "last_update_version";
    public static final String KEY_UPDATE_URL = "update_url";
    /**
     * Used as a prefix; setAccDevMapping and getAccDevMapping append the device string directly
     * with no separator.
     */
    public static final String KEY_ACC_DEV_MAPPING = "acc_dev_mapping";

    /**
     * The six last-location keys, from here to KEY_LAST_LOCATION_CITY_BDCODE, are written or
     * removed together in one commit by saveLocation and saveBaiduLocation in the ParameterValues
     * file.
     */
    public static final String KEY_LAST_LOCATION_TIME = "last_location_time";
    public static final String KEY_LAST_LOCATION_LOC_TYPE = "last_location_locType";
    public static final String KEY_LAST_LOCATION_LATITUDE = "last_location_latitude";
    public static final String KEY_LAST_LOCATION_LONGITUDE = "last_location_lontitude";
    public static final String KEY_LAST_LOCATION_CITY = "last_location_city";

    public static final String KEY_LAST_LOCATION_CITY_BDCODE = "last_location_city_bdcode";
    /**
     * These two keys belong to the location_information file, written by setLocation. They are
     * separate from the last-location keys above even where the readable names look alike.
     */
    public static final String KEY_LOCATION_LATITUDE = "location_latitude";
    public static final String KEY_LOCATION_LONGITUDE = "location_lontitude";

    public static final String KEY_RECORD_TODAY_TIME = "record_today_time";
    public static final String KEY_RECORD_TODAY_NAME = "record_today_name";

    public static final String KEY_SERVER_TIME = "server_time"; // 服务端时间

    /**
     * The member object string is stored in the location_information file, not in ParameterValues.
     */
    public static final String KEY_MEMBER_OBJECT = "member_object";
    // 首次使用虚拟卡
    public static final String KEY_IS_FIRST_VIRTUALCARD = "is_first_virtualcard";

    // 享钱活动通用
    public static final String KEY_FUND_ACTIVITY_MAIN = "fund_activity_main";
    /**
     * Stored as plain strings; the getter logs the value it reads through AppLog before returning
     * it.
     */
    public static final String KEY_FUND_ACTIVITY_ID = "fund_activity_id";
    // 享钱活动
    public static final String KEY_FUND_ACTIVITY_CHECK = "fund_activity_check";
    // 享钱获取收益时间
    public static final String KEY_FUND_GET_YESTINCOMES_DATE = "fund_get_yestincomes_date";

    /**
     * Both version keys get the current member's merchant code appended, so each merchant keeps
     * its own version strings.
     */
    public static final String KEY_SERIAL_VERSION = "serial_version";
    public static final String KEY_ACCOUNT_TYPE_VERSION = "account_type_version";

    /**
     * getOtoShopId logs the value it reads before returning it.
     */
    public static final String KEY_OTO_SHOP_ID = "oto_shop_id";

    /**
     * 最后一次扫描支付成功流水号
     */
    public static final String KEY_SCAN_LAST_TRADE = "scan_last_trade";
    public static final String KEY_SCAN_TYPE = "scan_type";

    /**
     * This pair is written together by setKeyUpdateTerm, reset together by clearUpdateTerm and
     * read together by getUpdateTermInfo.
     */
    public final static String KEY_TERM_UPDATE_TERM_ID = "key_update_term_id";
    public final static String KEY_TERM_UPDATE_TIME = "key_update_time";

    /**
     * Both keys are prefixes in the tag_custom_setting_function file. MAIN is followed by a tag
     * and stores a function id; COMMON is followed by a function code and stores a usage count.
     */
    public static final String KEY_ITEM_TAG_FUNCTION_MAIN = "item_tag_function_main";
    public static final String KEY_ITEM_TAG_FUNCTION_COMMON = "item_tag_function_common";

    /**
     * 重写服务器时间
     */
    public static void setServerTime(Context context, long times) {
        // commit writes to disk synchronously on the calling thread and returns a success flag,
        // which this method ignores; most setters here follow the same pattern.
        SharedPreferences.Editor prefsEdit = context.getSharedPreferences(PREFS_PARAMETER_VALUES,
                Context.MODE_PRIVATE).edit();
        prefsEdit.putLong(KEY_SERVER_TIME, times);
        prefsEdit.commit();
    }

    /**
     * 获取服务器时间
     */
    public static long getServerTime(Context context) {
        long times = 0;
        SharedPreferences prefs = context.getSharedPreferences(PREFS_PARAMETER_VALUES,
                Context.MODE_PRIVATE);
        // Returns 0 when nothing has been stored, so an unset server time cannot be told apart
        // from an explicit 0.
        times = prefs.getLong(KEY_SERVER_TIME, 0);
        return times;
    }

    // 清除记录的密钥更新标识
    public static void clearUpdateTerm(Context context) {
        SharedPreferences prefs = context.getSharedPreferences(PREFS_PARAMETER_VALUES,
                Context.MODE_PRIVATE);
        SharedPreferences.Editor edit = prefs.edit();
        // Overwrites with "" and 0 instead of removing the keys. After a clear, getUpdateTermInfo
        // returns {"", "0"}; on a fresh install, where the term key is absent, it returns {"0",
        // "0"}.
        edit.putString(KEY_TERM_UPDATE_TERM_ID, "");
        edit.putLong(KEY_TERM_UPDATE_TIME, 0);
        edit.commit();
    }

    // 设置记录的密钥更新终端＋标识
    public static void setKeyUpdateTerm(Context context, String term_id, long times) {
        SharedPreferences prefs = context.getSharedPreferences(PREFS_PARAMETER_VALUES,
                Context.MODE_PRIVATE);
        SharedPreferences.Editor edit = prefs.edit();
        // Term id and time are committed in one write, so a reader never sees one updated without
        // the other.
        edit.putString(KEY_TERM_UPDATE_TERM_ID, term_id);
        edit.putLong(KEY_TERM_UPDATE_TIME, times);
        edit.commit();
    }

    // 获取记录的密钥更新终端及时间
    public static String[] getUpdateTermInfo(Context context) {
        SharedPreferences prefs = context.getSharedPreferences(PREFS_PARAMETER_VALUES,
                Context.MODE_PRIVATE);
        // The time defaults to 0 when absent.
        long lTimes = prefs.getLong(KEY_TERM_UPDATE_TIME, 0);
        // The default here is "0", while clearUpdateTerm stores "", so the two cases give
        // different first elements.
        String sTerm = prefs.getString(KEY_TERM_UPDATE_TERM_ID, "0");
        // Element 0 is the term id and element 1 is the time as a decimal string; for example, a
        // stored time of 1500 with term "T1" gives {"T1", "1500"}.
        return new String[]{sTerm, String.valueOf(lTimes)};
    }

    /**
     * 获取配置信息更新时间
     */
    public static String getUpdateDate(Context context) {
        SharedPreferences prefs = context.getSharedPreferences(PREFS_PARAMETER_VALUES,
                Context.MODE_PRIVATE);
        // Returns "" until setUpdateDate has stored a value.
        return prefs.getString(KEY_UPDATE_DATE, "");
    }

    /**
     * 获取上次定位纬度
     */
    public static String getLocationLatitude(Context context) {
        SharedPreferences prefs = context.getSharedPreferences(PREFS_LOCATION_INFORMATION,
                Context.MODE_PRIVATE);
        // Reads from location_information, the file setLocation writes, not from the
        // ParameterValues file used by the last-location keys.
        return prefs.getString(KEY_LOCATION_LATITUDE, "");
    }

    /**
     * 获取上次定位经度
     */
    public static String getLocationLongitude(Context context) {
        SharedPreferences prefs = context.getSharedPreferences(PREFS_LOCATION_INFORMATION,
                Context.MODE_PRIVATE);
        return prefs.getString(KEY_LOCATION_LONGITUDE, "");
    }

    /**
     * 保存定位纬度、经度
     */
    public static void setLocation(Context context, String latitude, String longitude) {
        SharedPreferences.Editor prefsEdit = context.getSharedPreferences(PREFS_LOCATION_INFORMATION,
                Context.MODE_PRIVATE).edit();
        // Concatenating with "" turns a null argument into the four-character text "null" instead
        // of removing the key, so getLocationLatitude then returns "null".
        prefsEdit.putString(KEY_LOCATION_LATITUDE, "" + latitude);
        prefsEdit.putString(KEY_LOCATION_LONGITUDE, "" + longitude);
        prefsEdit.commit();
    }

    /**
     * 享钱获取收益时间
     */
    public static void setFundGetYestincomesDate(Context context, String date) {
        SharedPreferences.Editor prefsEdit = context.getSharedPreferences(PREFS_PARAMETER_VALUES,
                Context.MODE_PRIVATE).edit();
        prefsEdit.putString(KEY_FUND_GET_YESTINCOMES_DATE, date);
        prefsEdit.commit();
    }

    public static String getMemberObject(Context context) {
        SharedPreferences prefs = context.getSharedPreferences(PREFS_LOCATION_INFORMATION,
                Context.MODE_PRIVATE);
        // Reads the member string from location_information, the same file setMemberObject writes,
        // and returns "" if none has been saved.
        String memberString = prefs.getString(KEY_MEMBER_OBJECT, "");
        AppLog.info("ShareValueUtil", "memberString =" + memberString);
        return memberString;
    }

    public static void setMemberObject(Context context, String memberString) {
        SharedPreferences.Editor prefsEdit = context.getSharedPreferences(PREFS_LOCATION_INFORMATION,
                Context.MODE_PRIVATE).edit();
        prefsEdit.putString(KEY_MEMBER_OBJECT, memberString);
        prefsEdit.commit();
    }

    /**
     * 标记已使用过虚拟卡
     */
    public static void setIsFirstVirtualCard(Context context) {
        SharedPreferences.Editor prefsEdit = context.getSharedPreferences(PREFS_PARAMETER_VALUES,
                Context.MODE_PRIVATE).edit();
        // Always stores false, and isFirstVirtualCard defaults to true, so the flag reads true
        // until this method has been called once and false from then on.
        prefsEdit.putBoolean(KEY_IS_FIRST_VIRTUALCARD, false);
        prefsEdit.commit();
    }

    public static boolean isFirstVirtualCard(Context context) {
        SharedPreferences prefs = context.getSharedPreferences(PREFS_PARAMETER_VALUES,
                Context.MODE_PRIVATE);
        return prefs.getBoolean(KEY_IS_FIRST_VIRTUALCARD, true);
    }

    public static String getLastLocationLocType(Context context) {
        SharedPreferences prefs = context.getSharedPreferences(PREFS_PARAMETER_VALUES,
                Context.MODE_PRIVATE);
        // Returns the type string written by saveLocation or saveBaiduLocation, or "" if neither
        // has run or a null location cleared it.
        return prefs.getString(KEY_LAST_LOCATION_LOC_TYPE, "");
    }

    public static String getFundGetYestincomesDate(Context context) {
        SharedPreferences prefs = context.getSharedPreferences(PREFS_PARAMETER_VALUES,
                Context.MODE_PRIVATE);
        // Returns "" if no date has been stored; the value is logged before it is returned.
        String FundDate = prefs.getString(KEY_FUND_GET_YESTINCOMES_DATE, "");
        AppLog.info("ShareValueUtil", "FundDate =" + FundDate);
        return FundDate;
    }

    /**
     * 获取享钱活动主类型
     */
    public static String getFundActivityMain(Context context) {
        SharedPreferences prefs = context.getSharedPreferences(PREFS_PARAMETER_VALUES,
                Context.MODE_PRIVATE);
        String ACTIVITY_MAIN = prefs.getString(KEY_FUND_ACTIVITY_MAIN, "");
        AppLog.info("ShareValueUtil", "FUND_ACTIVITY_MAIN =" + ACTIVITY_MAIN);
        return ACTIVITY_MAIN;
    }

    /**
     * 获取享钱活动ID
     */
    public static String getFundActivityId(Context context) {
        SharedPreferences prefs = context.getSharedPreferences(PREFS_PARAMETER_VALUES,
                Context.MODE_PRIVATE);
        String ACTIVITY_ID = prefs.getString(KEY_FUND_ACTIVITY_ID, "");
        AppLog.info("ShareValueUtil", "FUND_ACTIVITY_ID =" + ACTIVITY_ID);
        return ACTIVITY_ID;
    }

    /**
     * 获取享钱活动状态
     */
    public static Boolean getFundActivityCheck(Context context) {
        SharedPreferences prefs = context.getSharedPreferences(PREFS_PARAMETER_VALUES,
                Context.MODE_PRIVATE);
        // getBoolean gives a primitive that is boxed into the Boolean return; with no stored value
        // the result is false.
        Boolean ACTIVITY_CHECK = prefs.getBoolean(KEY_FUND_ACTIVITY_CHECK, false);
        AppLog.info("ShareValueUtil", "FUND_ACTIVITY_CHECK =" + ACTIVITY_CHECK);
        return ACTIVITY_CHECK;
    }

    /**
     * 设置享钱活动状态
     *
     * @param check
     */
    public static void setFundActivityCheck(Context context, Boolean check) {
        SharedPreferences.Editor prefsEdit = context.getSharedPreferences(PREFS_PARAMETER_VALUES,
                Context.MODE_PRIVATE).edit();
        // putBoolean takes a primitive, so a null check argument is unboxed and throws
        // NullPointerException before anything is written.
        prefsEdit.putBoolean(KEY_FUND_ACTIVITY_CHECK, check);
        prefsEdit.commit();
    }

    /**
     * 设置享钱活动主类型
     *
     * @param text
     */
    public static void setFundActivityMain(Context context, String text) {
        SharedPreferences.Editor prefsEdit = context.getSharedPreferences(PREFS_PARAMETER_VALUES,
                Context.MODE_PRIVATE).edit();
        prefsEdit.putString(KEY_FUND_ACTIVITY_MAIN, text);
        prefsEdit.commit();
    }

    /**
     * 设置享钱活动ID
     *
     * @param text
     */
    public static void setFundActivityId(Context context, String text) {
        SharedPreferences.Editor prefsEdit = context.getSharedPreferences(PREFS_PARAMETER_VALUES,
                Context.MODE_PRIVATE).edit();
        prefsEdit.putString(KEY_FUND_ACTIVITY_ID, text);
        prefsEdit.commit();
    }

    /**
     * 设置更新日期
     *
     * @param date
     */
    public static void setUpdateDate(Context context, String date) {
        SharedPreferences.Editor prefsEdit = context.getSharedPreferences(PREFS_PARAMETER_VALUES,
                Context.MODE_PRIVATE).edit();
        prefsEdit.putString(KEY_UPDATE_DATE, date);
        prefsEdit.commit();
    }

    /**
     * 是否为　首次运行该版本应用程序
     */
    public static boolean isFirstLauncher(Context context) {
        // 先判断更新版本信息 与当前版本信息是否一致
        // 如果一致取其SP存储值，否则默认true是第一次运行该版本
        if (!(CommonUtils
                .isNotBlank(getLastUpdateVersion(context)) && getLastUpdateVersion(context).equals(
                CommonUtils.getVersionCode(context)))) {
            // The flag is reset to true when the stored update version is blank or differs from
            // the current version code. For example, a stored "" or an older version makes this
            // method return true even if false was saved earlier.
            setFirstLauncher(context, true);
        }

        SharedPreferences prefs = context.getSharedPreferences(PREFS_PARAMETER_VALUES,
                Context.MODE_PRIVATE);
        // When the versions match, the saved flag is returned unchanged, defaulting to true if it
        // was never written.
        boolean ret = prefs.getBoolean(KEY_IS_FIRST_LAUNCHER, true);
        // getLastUpdateVersion is read again here only for the log line; each call opens
        // preferences and reads the key anew.
        AppLog.info("ShareValueUtil", "isFirstLauncher =" + ret + "当前钱版本=="
                + CommonUtils.getVersionCode(context) + "上一次版本===" + getLastUpdateVersion(context));
        return ret;
    }

    /**
     * For a false flag to survive the next isFirstLauncher call, the current version has to be
     * stored first through setLastUpdateVersion. Otherwise the version check resets the flag to
     * true.
     */
    public static void setFirstLauncher(Context context, boolean flag) {
        SharedPreferences.Editor prefsEdit = context.getSharedPreferences(PREFS_PARAMETER_VALUES,
                Context.MODE_PRIVATE).edit();
        prefsEdit.putBoolean(KEY_IS_FIRST_LAUNCHER, flag);
        prefsEdit.commit();
    }

    /**
     * 获取服务器更新版本信息
     */
    public static String getLastUpdateVersion(Context context) {
        SharedPreferences prefs = context.getSharedPreferences(PREFS_PARAMETER_VALUES,
                Context.MODE_PRIVATE);
        // isFirstLauncher compares this stored value with the current version code, so it drives
        // the first-launch reset.
        return prefs.getString(KEY_LAST_UPDATE_VERSION, "");
    }

    /**
     * 获取上次更新时间
     */
    public static Long getLastUpdateTime(Context context) {
        SharedPreferences prefs = context.getSharedPreferences(PREFS_PARAMETER_VALUES,
                Context.MODE_PRIVATE);
        // The primitive long is boxed into the Long return value; it is 0 until
        // setLastUpdateVersion has run.
        return prefs.getLong(KEY_LAST_UPDATE_TIME, 0);
    }

    /**
     * 设置服务器更新版本信息
     *
     * @param updateVersion
     */
    public static void setLastUpdateVersion(Context context, String updateVersion) {
        SharedPreferences.Editor prefsEdit = context.getSharedPreferences(PREFS_PARAMETER_VALUES,
                Context.MODE_PRIVATE).edit();
        prefsEdit.putString(KEY_LAST_UPDATE_VERSION, updateVersion);
        // The time comes from CommonUtils.getServerTimeDate at the moment of the call, not from an
        // argument, and is stored in milliseconds through Date.getTime.
        prefsEdit.putLong(KEY_LAST_UPDATE_TIME, CommonUtils.getServerTimeDate(context).getTime());
        prefsEdit.commit();
    }

    /**
     * 获取更新地址信息
     */
    public static String getUpdateUrl(Context context) {
        SharedPreferences prefs = context.getSharedPreferences(PREFS_PARAMETER_VALUES,
                Context.MODE_PRIVATE);
        return prefs.getString(KEY_UPDATE_URL, "");
    }

    /***
     * 获取是否强制更新
     *
     * @param context
     */
    public static String getUpdateStrongly(Context context) {
        // Reads straight from the preferences without a local variable, returning "" when unset.
        return context.getSharedPreferences(PREFS_PARAMETER_VALUES, Context.MODE_PRIVATE)
                .getString(KEY_UPDATE_STRONGLY, "");
    }

    /**
     * 设置更新地址信息
     *
     * @param UpdateUrl
     */
    public static void setUpdateUrl(Context context, String UpdateUrl) {
        SharedPreferences.Editor prefsEdit = context.getSharedPreferences(PREFS_PARAMETER_VALUES,
                Context.MODE_PRIVATE).edit();
        prefsEdit.putString(KEY_UPDATE_URL, UpdateUrl);
        prefsEdit.commit();
    }

    /***
     * 设置是否强制更新
     *
     * @param context
     */
    public static void setUpdateStrongly(Context context, String text) {
        SharedPreferences.Editor prefsEdit = context.getSharedPreferences(PREFS_PARAMETER_VALUES,
                Context.MODE_PRIVATE).edit();
        prefsEdit.putString(KEY_UPDATE_STRONGLY, text);
        prefsEdit.commit();
    }

    /**
     * 设置默认的屏幕亮度
     *
     * @param lightLevel
     */
    public static void setDefaultScreen(Context context, float lightLevel) {
        SharedPreferences.Editor prefsEdit = context.getSharedPreferences(PREFS_PARAMETER_VALUES,
                Context.MODE_PRIVATE).edit();
        prefsEdit.putFloat(KEY_DEFAULT_SCREEN, lightLevel);
        prefsEdit.commit();
    }

    /**
     * 获取默认的屏幕亮度
     *
     * @return float
     */
    public static float getDefaultScreen(Context context) {
        SharedPreferences prefs = context.getSharedPreferences(PREFS_PARAMETER_VALUES,
                Context.MODE_PRIVATE);
        // 30000 is returned when nothing is stored.
        float value = prefs.getFloat(KEY_DEFAULT_SCREEN, 30000);
        // A stored value above 600000 is replaced by 30000 in the returned value only, and the
        // stored value stays as it is. For example, 700000 returns 30000 while exactly 600000 is
        // returned unchanged. Values at or below 600000, negative ones included, pass through
        // untouched.
        if (value > 600000) {
            value = 30000;
        }
        return value;
    }

    /**
     * 设置是否已创建快捷方式
     *
     * @param shortcut
     */
    public static void setCreateShortcut(Context context, boolean shortcut) {
        SharedPreferences.Editor prefsEdit = context.getSharedPreferences(PREFS_PARAMETER_VALUES,
                Context.MODE_PRIVATE).edit();
        prefsEdit.putBoolean(KEY_CREATE_SHORTCUT, shortcut);
        prefsEdit.commit();
    }

    /**
     * 获取是否已创建快捷方式
     */
    public static boolean isCreateShortcut(Context context) {
        SharedPreferences prefs = context.getSharedPreferences(PREFS_PARAMETER_VALUES,
                Context.MODE_PRIVATE);
        // Defaults to false, so the value reads as "no shortcut created" until
        // setCreateShortcut(true) is called.
        return prefs.getBoolean(KEY_CREATE_SHORTCUT, false);
    }

    /**
     * 设置上次定位时间，坐标及城市
     *
     * @param location
     */
    protected static void saveLocation(Context context, BSLocation location) {
        // Protected, so it can be called from this package or from subclasses only.
        SharedPreferences.Editor prefsEdit = context.getSharedPreferences(PREFS_PARAMETER_VALUES,
                Context.MODE_PRIVATE).edit();

        // A null location clears all six last-location keys in the same commit, so readers get the
        // "" default for each of them afterwards.
        if (location == null) {
            prefsEdit.remove(KEY_LAST_LOCATION_TIME);
            prefsEdit.remove(KEY_LAST_LOCATION_LOC_TYPE);
            prefsEdit.remove(KEY_LAST_LOCATION_LATITUDE);
            prefsEdit.remove(KEY_LAST_LOCATION_LONGITUDE);
            prefsEdit.remove(KEY_LAST_LOCATION_CITY);
            prefsEdit.remove(KEY_LAST_LOCATION_CITY_BDCODE);
        } else {
            // Stores the BSLocation strings as given, including its own time, so a null getter
            // result is passed straight to putString.
            prefsEdit.putString(KEY_LAST_LOCATION_TIME, location.getTime());
            prefsEdit.putString(KEY_LAST_LOCATION_LOC_TYPE, location.getType());
            prefsEdit.putString(KEY_LAST_LOCATION_LATITUDE, location.getLatitude());
            prefsEdit.putString(KEY_LAST_LOCATION_LONGITUDE, location.getLontitude());
            prefsEdit.putString(KEY_LAST_LOCATION_CITY, location.getCity());
            prefsEdit.putString(KEY_LAST_LOCATION_CITY_BDCODE, location.getCityCode());
        }
        prefsEdit.commit();
    }

    /**
     * 设置上次定位时间，坐标及城市
     *
     * @param location
     */
    protected static void saveBaiduLocation(Context context, BDLocation location) {
        // Writes the same six keys as saveLocation, so whichever of the two methods commits last
        // decides what is stored.
        SharedPreferences.Editor prefsEdit = context.getSharedPreferences(PREFS_PARAMETER_VALUES,
                Context.MODE_PRIVATE).edit();

        if (location == null) {
            prefsEdit.remove(KEY_LAST_LOCATION_TIME);
            prefsEdit.remove(KEY_LAST_LOCATION_LOC_TYPE);
            prefsEdit.remove(KEY_LAST_LOCATION_LATITUDE);
            prefsEdit.remove(KEY_LAST_LOCATION_LONGITUDE);
            prefsEdit.remove(KEY_LAST_LOCATION_CITY);
            prefsEdit.remove(KEY_LAST_LOCATION_CITY_BDCODE);
        } else {
            // The stored time is the current server-time date formatted with
            // AppConstants.DATETIME_FORMAT, not a time taken from the BDLocation.
            prefsEdit.putString(KEY_LAST_LOCATION_TIME,
                    AppConstants.DATETIME_FORMAT.format(CommonUtils.getServerTimeDate(context)));
            // Concatenation turns the numeric fields into decimal text; for example, a latitude of
            // 31.2 is stored as "31.2".
            prefsEdit.putString(KEY_LAST_LOCATION_LOC_TYPE, location.getLocType() + "");
            prefsEdit.putString(KEY_LAST_LOCATION_LATITUDE, location.getLatitude() + "");
            prefsEdit.putString(KEY_LAST_LOCATION_LONGITUDE, location.getLongitude() + "");
            prefsEdit.putString(KEY_LAST_LOCATION_CITY, location.getCity());
            prefsEdit.putString(KEY_LAST_LOCATION_CITY_BDCODE, location.getCityCode());
        }
        prefsEdit.commit();
    }

    /**
     * 获取主页显示设置状态
     *
     * @param context
     */
    public static String getHomepageSettingState(Context context, String str) {
        SharedPreferences prefs = context.getSharedPreferences(PREFS_PARAMETER_VALUES,
                Context.MODE_PRIVATE);
        // The key is composed as "homepage_setting_state:" plus str; for str "A" the key is
        // "homepage_setting_state:A", matching what setHomepageSettingState writes.
        return prefs.getString(KEY_HOMEPAGE_SETTING_STATE + ":" + str, "");
    }

    /**
     * 设置主页显示设置状态
     *
     * @param state
     */
    public static void setHomepageSettingState(Context context, String state, String str) {
        SharedPreferences.Editor prefsEdit = context.getSharedPreferences(PREFS_PARAMETER_VALUES,
                Context.MODE_PRIVATE).edit();
        // The state is stored under the same composed key that getHomepageSettingState reads.
        prefsEdit.putString(KEY_HOMEPAGE_SETTING_STATE + ":" + str, state);
        prefsEdit.commit();
    }

    /**
     * 获取主页高度
     *
     * @param context
     * @param initHeight 首页原始高度
     */
    public static int getHomepageViewHeight(Context context, Integer initHeight) {
        SharedPreferences prefs = context.getSharedPreferences(PREFS_PARAMETER_VALUES,
                Context.MODE_PRIVATE);
        // initHeight is unboxed to supply the int default, so a null initHeight throws
        // NullPointerException.
        return prefs.getInt(KEY_HOMEPAGER_VIEW_HEIGHT, initHeight);
    }

    /**
     * 设置当前首页高度
     *
     * @param height
     */
    public static void setHomepageViewHeight(Context context, Integer height) {
        SharedPreferences.Editor prefsEdit = context.getSharedPreferences(PREFS_PARAMETER_VALUES,
                Context.MODE_PRIVATE).edit();
        // height is unboxed, so a null value throws NullPointerException.
        prefsEdit.putInt(KEY_HOMEPAGER_VIEW_HEIGHT, height);
        prefsEdit.commit();
    }

    /**
     * 设置POS类型
     *
     * @param objs 第一个元素为POS类型
     */
    public static void setPosType(Context context, Object... objs) {
        SharedPreferences.Editor prefsEdit = context.getSharedPreferences(PREFS_PARAMETER_VALUES,
                Context.MODE_PRIVATE).edit();
        // Only the first vararg is stored, through String.valueOf, and further elements are
        // ignored. A null first element is stored as "null", and calling with no arguments throws
        // ArrayIndexOutOfBoundsException.
        prefsEdit.putString(KEY_POS_TYPE, String.valueOf(objs[0]));
        prefsEdit.commit();
    }

    /**
     * 获取POS类型
     *
     * @param context
     */
    public static String getPosType(Context context) {
        SharedPreferences prefs = context.getSharedPreferences(PREFS_PARAMETER_VALUES,
                Context.MODE_PRIVATE);
        // Returns the text setPosType stored, or "" when unset.
        return prefs.getString(KEY_POS_TYPE, "");
    }

    /**
     * 获取蓝牙版本
     *
     * @param context
     */
    public static String getBluetoothVersion(Context context) {
        // Nothing is read from this class's preferences here; the version comes straight from
        // SDKTools.
        return SDKTools.getBluetoothVersion(context);
    }

    // 保存蓝牙名称、地址、版本
    public static void saveBtDevice(Context context, BTDevice device) {
        SharedPreferences.Editor prefsEdit = context.getSharedPreferences(PREFS_PARAMETER_VALUES,
                Context.MODE_PRIVATE).edit();
        // device is dereferenced without a null check. Name and address are written even when
        // null, but a null version keeps the previously stored version.
        prefsEdit.putString(KEY_DEVICE_NAME, device.getName());
        prefsEdit.putString(KEY_DEVICE_MAC, device.getAddress());
        if (device.getVersion() != null)
            prefsEdit.putString(KEY_DEVICE_VERSION, device.getVersion());
        prefsEdit.commit();
    }

    /**
     * 设置版本信息
     *
     * @param version
     */
    public static void setDeviceVersion(Context context, String version) {
        SharedPreferences.Editor prefsEdit = context.getSharedPreferences(PREFS_PARAMETER_VALUES,
                Context.MODE_PRIVATE).edit();
        // A null version leaves the stored version unchanged; commit still runs.
        if (version != null)
            prefsEdit.putString(KEY_DEVICE_VERSION, version);
        prefsEdit.commit();
    }

    // 重置蓝牙设备
    public static void resetBluetoothDevice(Context context) {
        SDKTools.resetBluetoothDevice(context);
    }

    // 获取蓝牙信息(name,ver,mac)
    public static BTDevice getBluetoothDeviceInfo(Context context) {
        SDKBtDevice device = SDKTools.getBluetoothDevice(context);

        // Copies the three fields of the SDKBtDevice returned by SDKTools into a new BTDevice. The
        // result is dereferenced without a null check.
        return new BTDevice(device.getName(), device.getAddress(), device.getVersion());
    }

    // POS根配置信息
    public static String[] getPosInfo(Context context) {
        SDKTools.getPOSInfo(context);
        // The returned array is whatever SDKTools.getPOSInfo yields.
        return SDKTools.getPOSInfo(context);
    }

    /**
     * 设置游客登录状态
     *
     * @param args
     */
    public static void setTrivalLoginState(Context context, boolean args) {
        SharedPreferences.Editor prefsEdit = context.getSharedPreferences(PREFS_PARAMETER_VALUES,
                Context.MODE_PRIVATE).edit();
        // Defaults to false through isTrivalLoginState when never set.
        prefsEdit.putBoolean(KEY_TRIVAL_LOGIN_STATE, args);
        prefsEdit.commit();
    }

    /**
     * 获取游客登录状态
     *
     * @param context
     */
    public static boolean isTrivalLoginState(Context context) {
        SharedPreferences prefs = context.getSharedPreferences(PREFS_PARAMETER_VALUES,
                Context.MODE_PRIVATE);
        return prefs.getBoolean(KEY_TRIVAL_LOGIN_STATE, false);
    }

    /**
     * 设置第三方登录用户id
     *
     * @param channelId
     */
    public static void setChannelId(Context context, String channelId) {
        SharedPreferences.Editor prefsEdit = context.getSharedPreferences(PREFS_PARAMETER_VALUES,
                Context.MODE_PRIVATE).edit();
        // getChannelId returns "" until this has been called.
        prefsEdit.putString(KEY_CHANNEL_ID, channelId);
        prefsEdit.commit();
    }

    /**
     * 获取第三方登录用户id
     *
     * @param context
     */
    public static String getChannelId(Context context) {
        SharedPreferences prefs = context.getSharedPreferences(PREFS_PARAMETER_VALUES,
                Context.MODE_PRIVATE);
        return prefs.getString(KEY_CHANNEL_ID, "");
    }

    /**
     * 设置用户id
     *
     * @param userId
     */
    public static void setUserId(Context context, String userId) {
        SharedPreferences.Editor prefsEdit = context.getSharedPreferences(PREFS_PARAMETER_VALUES,
                Context.MODE_PRIVATE).edit();
        // getUserId returns "" until this has been called.
        prefsEdit.putString(KEY_USER_ID, userId);
        prefsEdit.commit();
    }

    /**
     * 获取用户id
     *
     * @param context
     */
    public static String getUserId(Context context) {
        SharedPreferences prefs = context.getSharedPreferences(PREFS_PARAMETER_VALUES,
                Context.MODE_PRIVATE);
        return prefs.getString(KEY_USER_ID, "");
    }

    /**
     * 设置商户信息
     *
     * @param merchantCode
     * @param terminalId
     */
    public static void saveMerchantInfo(Context context, String merchantCode, String terminalId) {
        SharedPreferences.Editor prefsEdit = context.getSharedPreferences(PREFS_PARAMETER_VALUES,
                Context.MODE_PRIVATE).edit();
        // Merchant code and terminal id are committed together. setMerchantCd writes the same
        // merchant-code key on its own and leaves the terminal id untouched.
        prefsEdit.putString(KEY_MERCHANT_CD, merchantCode);
        prefsEdit.putString(KEY_MERCHANT_TERM_ID, terminalId);
        prefsEdit.commit();
    }

    /**
     * 设置商户号
     *
     * @param mhcnt_cd
     */
    public static void setMerchantCd(Context context, String mhcnt_cd) {
        SharedPreferences.Editor prefsEdit = context.getSharedPreferences(PREFS_PARAMETER_VALUES,
                Context.MODE_PRIVATE).edit();
        prefsEdit.putString(KEY_MERCHANT_CD, mhcnt_cd);
        prefsEdit.commit();
    }

    /**
     * 获取商户号
     *
     * @param context
     */
    public static String getMerchantCd(Context context) {
        SharedPreferences prefs = context.getSharedPreferences(PREFS_PARAMETER_VALUES,
                Context.MODE_PRIVATE);
        // Returns the code last written by saveMerchantInfo or setMerchantCd, whichever ran later.
        return prefs.getString(KEY_MERCHANT_CD, "");
    }

    // 保存摄像头参数
    public static void saveCameraCredentials(Context context, String id, String name,
                                             String password) {
        SharedPreferences.Editor prefsEdit = context.getSharedPreferences(PREFS_PARAMETER_VALUES,
                Context.MODE_PRIVATE).edit();
        // All three values go into one commit, so getCameraCredentials sees either the old triple
        // or the new one.
        prefsEdit.putString(KEY_CAMERA_ID, id);
        prefsEdit.putString(KEY_CAMERA_USER_NAME, name);
        prefsEdit.putString(KEY_CAMERA_USER_PASSWORD, password);
        prefsEdit.commit();
    }

    /**
     * 设置摄像头是否自动登录
     *
     * @param autoLogin
     */
    public static void setCameraAutoLogin(Context context, boolean autoLogin) {
        SharedPreferences.Editor prefsEdit = context.getSharedPreferences(PREFS_PARAMETER_VALUES,
                Context.MODE_PRIVATE).edit();
        prefsEdit.putBoolean(KEY_CAMERA_AUTO_LOGIN, autoLogin);
        prefsEdit.commit();
    }

    /**
     * 获取摄像头是否自动登录
     *
     * @param context
     */
    public static boolean isCameraAutoLogin(Context context) {
        SharedPreferences prefs = context.getSharedPreferences(PREFS_PARAMETER_VALUES,
                Context.MODE_PRIVATE);
        return prefs.getBoolean(KEY_CAMERA_AUTO_LOGIN, false);
    }

    /**
     * 获取摄像头参数
     *
     * @param context
     */
    public static String[] getCameraCredentials(Context context) {
        SharedPreferences prefs = context.getSharedPreferences(PREFS_PARAMETER_VALUES,
                Context.MODE_PRIVATE);
        // The array order is fixed as id, user name, password, and each element defaults to ""
        // when absent.
        return new String[]{prefs.getString(KEY_CAMERA_ID, ""),
                prefs.getString(KEY_CAMERA_USER_NAME, ""),
                prefs.getString(KEY_CAMERA_USER_PASSWORD, "")};
    }

    /**
     * 设置是否是自动登录标识
     *
     * @param flag
     */
    public static void setAutoLoginState(Context context, boolean flag) {
        SharedPreferences.Editor prefsEdit = context.getSharedPreferences(PREFS_PARAMETER_VALUES,
                Context.MODE_PRIVATE).edit();
        // Defaults to false through isAutoLoginState.
        prefsEdit.putBoolean(KEY_AUTO_LOGIN_STATE, flag);
        prefsEdit.commit();
    }

    /**
     * 获取是否自动登录
     */
    public static boolean isAutoLoginState(Context context) {
        SharedPreferences prefs = context.getSharedPreferences(PREFS_PARAMETER_VALUES,
                Context.MODE_PRIVATE);
        return prefs.getBoolean(KEY_AUTO_LOGIN_STATE, false);
    }

    /**
     * 设置自动登录的用户
     *
     * @param name
     */
    public static void setAutoLoginName(Context context, String name) {
        SharedPreferences.Editor prefsEdit = context.getSharedPreferences(PREFS_PARAMETER_VALUES,
                Context.MODE_PRIVATE).edit();
        // getAutoLoginName returns "" until a name is stored.
        prefsEdit.putString(KEY_AUTO_LOGIN_NAME, name);
        prefsEdit.commit();
    }

    /**
     * 获取自动登录的用户
     */
    public static String getAutoLoginName(Context context) {
        SharedPreferences prefs = context.getSharedPreferences(PREFS_PARAMETER_VALUES,
                Context.MODE_PRIVATE);
        return prefs.getString(KEY_AUTO_LOGIN_NAME, "");
    }

    /**
     * 设置是否是自动登录标识
     *
     * @param flag
     */
    public static void setOutoLogin(Context context, boolean flag) {
        SharedPreferences.Editor prefsEdit = context.getSharedPreferences(PREFS_PARAMETER_VALUES,
                Context.MODE_PRIVATE).edit();
        // Writes the KEY_OUTO_LOGIN flag, which is independent of KEY_AUTO_LOGIN_STATE.
        prefsEdit.putBoolean(KEY_OUTO_LOGIN, flag);
        prefsEdit.commit();
    }

    /**
     * 获取是否自动登录
     */
    public static boolean isOutoLogin(Context context) {
        SharedPreferences prefs = context.getSharedPreferences(PREFS_PARAMETER_VALUES,
                Context.MODE_PRIVATE);
        return prefs.getBoolean(KEY_OUTO_LOGIN, false);
    }

    /**
     * 获取设备是否已经绑定
     *
     * @param context
     */
    public static boolean isDeviceBound(Context context) {
        // Reads from the default preferences, the same store setBindFlag writes.
        SharedPreferences defaultSharedPreferences = PreferenceManager
                .getDefaultSharedPreferences(context);
        // The stored text is compared to "ok" ignoring case, so "OK" also counts as bound, while
        // "not", "" or any other value counts as unbound.
        return "ok".equalsIgnoreCase(defaultSharedPreferences.getString(KEY_BIND_FLAG, ""));
    }

    /**
     * 设置设备是否已经绑定
     *
     * @param ret
     */
    public static void setBindFlag(Context context, boolean ret) {
        // The boolean is stored as the text "ok" or "not" rather than as a boolean, which is why
        // isDeviceBound compares strings.
        String bindValue = ret ? "ok" : "not";
        SharedPreferences defaultSharedPreferences = PreferenceManager
                .getDefaultSharedPreferences(context);
        SharedPreferences.Editor prefsEdit = defaultSharedPreferences.edit();
        prefsEdit.putString(KEY_BIND_FLAG, bindValue);
        prefsEdit.commit();
    }

    /**
     * 保存cookie
     *
     * @param cookie
     */
    public static void saveCookie(Context context, String cookie) {
        // 保存cookie到SDK
        SDKTools.saveCookie(context, cookie);

        // 保存cookie到本地
        SharedPreferences.Editor prefsEdit = context.getSharedPreferences(PREFS_PARAMETER_VALUES,
                Context.MODE_PRIVATE).edit();
        // SDKTools receives the cookie before the local copy is written; getCookie reads back only
        // this local copy.
        prefsEdit.putString(KEY_COOKIE, cookie);
        prefsEdit.commit();
    }

    /**
     * 获取cookie
     */
    public static String getCookie(Context context) {
        SharedPreferences prefs = context.getSharedPreferences(PREFS_PARAMETER_VALUES,
                Context.MODE_PRIVATE);
        // Returns "" when no cookie has been saved.
        return prefs.getString(KEY_COOKIE, "");
    }

    /**
     * 保存域名
     *
     * @param domain
     */
    public static void setDomain(Context context, String domain) {
        SharedPreferences.Editor prefsEdit = context.getSharedPreferences(PREFS_PARAMETER_VALUES,
                Context.MODE_PRIVATE).edit();
        prefsEdit.putString(KEY_DOMAIN, domain);
        prefsEdit.commit();
    }

    /**
     * 获取域名
     */
    public static String getDomain(Context context) {
        SharedPreferences prefs = context.getSharedPreferences(PREFS_PARAMETER_VALUES,
                Context.MODE_PRIVATE);
        // Returns "" until setDomain stores a value.
        return prefs.getString(KEY_DOMAIN, "");
    }

    /**
     * 保存路径
     *
     * @param path
     */
    public static void setPath(Context context, String path) {
        SharedPreferences.Editor prefsEdit = context.getSharedPreferences(PREFS_PARAMETER_VALUES,
                Context.MODE_PRIVATE).edit();
        prefsEdit.putString(KEY_PATH, path);
        prefsEdit.commit();
    }

    /**
     * 获取路径
     */
    public static String getPath(Context context) {
        SharedPreferences prefs = context.getSharedPreferences(PREFS_PARAMETER_VALUES,
                Context.MODE_PRIVATE);
        // Returns "" until setPath stores a value.
        return prefs.getString(KEY_PATH, "");
    }

    /**
     * 重置享钱交易时间
     *
     * @param flag
     */
    public static void setRecordTodayTime(Context context, String flag) {
        SharedPreferences.Editor prefsEdit = context.getSharedPreferences(PREFS_PARAMETER_VALUES,
                Context.MODE_PRIVATE).edit();
        prefsEdit.putString(KEY_RECORD_TODAY_TIME, flag);
        prefsEdit.commit();
    }

    /**
     * 获取享钱交易时间
     */
    public static String getRecordTodayTime(Context context) {
        SharedPreferences prefs = context.getSharedPreferences(PREFS_PARAMETER_VALUES,
                Context.MODE_PRIVATE);
        // Returns "" until setRecordTodayTime stores a value.
        return prefs.getString(KEY_RECORD_TODAY_TIME, "");
    }

    /**
     * 重置享钱交易用户名标示
     *
     * @param flag
     */
    public static void setRecordTodayName(Context context, String flag) {
        SharedPreferences.Editor prefsEdit = context.getSharedPreferences(PREFS_PARAMETER_VALUES,
                Context.MODE_PRIVATE).edit();
        prefsEdit.putString(KEY_RECORD_TODAY_NAME, flag);
        prefsEdit.commit();
    }

    /**
     * 获取享钱交易名字
     */
    public static String getRecordTodayName(Context context) {
        SharedPreferences prefs = context.getSharedPreferences(PREFS_PARAMETER_VALUES,
                Context.MODE_PRIVATE);
        // Returns "" until setRecordTodayName stores a value.
        return prefs.getString(KEY_RECORD_TODAY_NAME, "");
    }

    /**
     * 获取序列增量版本
     */
    public static String getSerialVersion(Context context) {
        SharedPreferences prefs = context.getSharedPreferences(PREFS_PARAMETER_VALUES,
                Context.MODE_PRIVATE);
        // The key is "serial_version" followed directly by the current member's merchant code, for
        // example "serial_version123" for code "123". The member is dereferenced without a null
        // check, and a null code yields the key suffix "null".
        return prefs.getString(KEY_SERIAL_VERSION + ApplicationData.getInstance().member
                .getMchntCd(), "");
    }

    /**
     * 设置序列增量版本
     *
     * @param ver
     */
    public static void setSerialVersion(Context context, String ver) {
        SharedPreferences.Editor prefsEdit = context.getSharedPreferences(PREFS_PARAMETER_VALUES,
                Context.MODE_PRIVATE).edit();
        // Uses the same merchant-suffixed key as getSerialVersion, so the member has to be the
        // same one when reading back.
        prefsEdit.putString(KEY_SERIAL_VERSION + ApplicationData.getInstance().member
                .getMchntCd(), ver);
        prefsEdit.commit();
    }

    /**
     * 获取账户类型版本
     */
    public static String getAccountTypeVersion(Context context) {
        SharedPreferences prefs = context.getSharedPreferences(PREFS_PARAMETER_VALUES,
                Context.MODE_PRIVATE);
        // Keyed as "account_type_version" plus the current merchant code, with the same dependence
        // on ApplicationData's member as the serial version.
        return prefs.getString(KEY_ACCOUNT_TYPE_VERSION + ApplicationData.getInstance().member
                .getMchntCd(), "");
    }

    /**
     * 设置账户类型版本
     *
     * @param ver
     */
    public static void setAccountTypeVersion(Context context, String ver) {
        SharedPreferences.Editor prefsEdit = context.getSharedPreferences(PREFS_PARAMETER_VALUES,
                Context.MODE_PRIVATE).edit();
        // Writes under the same merchant-suffixed key that getAccountTypeVersion reads.
        prefsEdit.putString(KEY_ACCOUNT_TYPE_VERSION + ApplicationData.getInstance().member
                .getMchntCd(), ver);
        prefsEdit.commit();
    }

    /**
     * 获取OTO店铺ID
     */
    public static String getOtoShopId(Context context) {
        SharedPreferences prefs = context.getSharedPreferences(PREFS_PARAMETER_VALUES,
                Context.MODE_PRIVATE);
        // Returns "" when no shop id is saved; the value is logged first.
        String shopId = prefs.getString(KEY_OTO_SHOP_ID, "");
        AppLog.info("ShareValueUtil", "shopId =" + shopId);
        return shopId;
    }

    /**
     * 保存OTO店铺ID
     */
    public static void setOtoShopId(Context context, String shopId) {
        SharedPreferences.Editor prefsEdit = context.getSharedPreferences(PREFS_PARAMETER_VALUES,
                Context.MODE_PRIVATE).edit();
        prefsEdit.putString(KEY_OTO_SHOP_ID, shopId);
        prefsEdit.commit();
    }

    public static String getScanLastTrade(Context context) {
        // Returns "" until setScanLastTrade has stored a value.
        return context.getSharedPreferences(PREFS_PARAMETER_VALUES, Context.MODE_PRIVATE).getString(
                KEY_SCAN_LAST_TRADE, "");
    }

    public static void setScanLastTrade(Context context, String withoutUpload) {
        SharedPreferences.Editor prefsEdit = context.getSharedPreferences(PREFS_PARAMETER_VALUES,
                Context.MODE_PRIVATE).edit();
        prefsEdit.putString(KEY_SCAN_LAST_TRADE, withoutUpload);
        prefsEdit.commit();
    }

    public static int getItemTagFunctionCommon(Context context, LocalFunction function) {
        // Reads the usage count stored under the COMMON prefix plus function.getCode(), defaulting
        // to 0. It matches the counter incrementFunctionUsage writes when that code equals the int
        // passed there.
        return context.getSharedPreferences(PREFS_TAG_CUSTOM_SETTING_FUNCTION, Context.MODE_PRIVATE)
                .getInt(KEY_ITEM_TAG_FUNCTION_COMMON + function.getCode(), 0);
    }

    /**
     * 功能使用次数加1
     *
     * @param context
     * @return
     */
    public static boolean incrementFunctionUsage(Context context, int tem) {
        boolean bRet = false;
        // Only an int that EnumLocalAppFunction.mappingEnum resolves is counted. For any other
        // value nothing is written and false is returned.
        EnumLocalAppFunction enumi = EnumLocalAppFunction.mappingEnum(tem);
        if (enumi != null) {
            SharedPreferences prefs = context.getSharedPreferences(PREFS_TAG_CUSTOM_SETTING_FUNCTION,
                    Context.MODE_PRIVATE);
            // The count is read, increased and written back as separate steps, with no lock around
            // them.
            int comm = prefs.getInt(KEY_ITEM_TAG_FUNCTION_COMMON + tem, 0);
            AppLog.info("Others", enumi.getName(context) + " used +1 ...");
            // Returns commit's success flag; for example, a stored 4 becomes 5. At
            // Integer.MAX_VALUE the int addition wraps to Integer.MIN_VALUE.
            bRet = prefs.edit().putInt(KEY_ITEM_TAG_FUNCTION_COMMON + tem, comm + 1)
                    .commit();
        }
        return bRet;
    }

    /**
     * 常用功能默认值
     */
    public static boolean setItemTagFunctionMain(Context context, String tem, int functionId) {
        SharedPreferences.Editor editor = context.getSharedPreferences(
                PREFS_TAG_CUSTOM_SETTING_FUNCTION, Context.MODE_PRIVATE).edit();
        // The function id is stored under the MAIN prefix plus the tag, and commit's result is
        // returned to the caller.
        editor.putInt(KEY_ITEM_TAG_FUNCTION_MAIN + tem, functionId);
        return editor.commit();
    }

    public static int getItemTagFunctionMain(Context context, String tag) {
        // A tag with no stored choice falls back to the function code of
        // EnumLocalAppFunction.POS_RECEIVE.
        return context
                .getSharedPreferences(PREFS_TAG_CUSTOM_SETTING_FUNCTION, Context.MODE_PRIVATE)
                .getInt(KEY_ITEM_TAG_FUNCTION_MAIN + tag,
                        EnumLocalAppFunction.POS_RECEIVE.getFunctionCode());
    }

    public static boolean saveFunctionSettings(Context context, Map<?, ?> saveMap) {
        boolean bRet = false;
        // A null or empty map writes nothing and returns false.
        if ((saveMap != null) && (!saveMap.isEmpty())) {
            SharedPreferences.Editor editor = context.getSharedPreferences(
                    PREFS_TAG_CUSTOM_SETTING_FUNCTION, Context.MODE_PRIVATE).edit();
            for (Object key : saveMap.keySet()) {
                // Each value's text is parsed as an int. A non-numeric value throws
                // NumberFormatException, and a null value throws NullPointerException, both before
                // commit, so none of the pending entries is saved.
                editor.putInt(KEY_ITEM_TAG_FUNCTION_MAIN + key.toString(),
                        Integer.parseInt(saveMap.get(key).toString()));
            }
            // All entries go into a single commit, and its result becomes the return value.
            bRet = editor.commit();
        }
        return bRet;
    }

    public static void setAccDevMapping(Context context, String dev, String acc) {
        SharedPreferences.Editor prefsEdit = context.getSharedPreferences(PREFS_PARAMETER_VALUES,
                Context.MODE_PRIVATE).edit();
        // The device string is appended to the prefix with no separator; for dev "X1" the key is
        // "acc_dev_mappingX1".
        prefsEdit.putString(KEY_ACC_DEV_MAPPING + dev, acc);
        prefsEdit.commit();
    }

    public static String getAccDevMapping(Context context, String dev) {
        SharedPreferences prefs = context.getSharedPreferences(PREFS_PARAMETER_VALUES,
                Context.MODE_PRIVATE);
        // Returns "" when the device has no stored mapping.
        return prefs.getString(KEY_ACC_DEV_MAPPING + dev, "");
    }

}
