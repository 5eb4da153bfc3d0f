/*
 * Base for requests in the oto group: on construction it sets platform to "1" and fills the app
 * version code, device model and OS version from the running Android app, leaving location and
 * address null. Both constructors call init; the no-argument one passes null so init falls back to
 * the application-wide context from ApplicationData.
 */
package com.talvatia.merchant.platform.entity.oto;

import android.content.Context;
import android.os.Build;

import com.talvatia.merchant.platform.entity.FyBaseJsonDataInteractEntity;
import com.talvatia.merchant.platform.utils.ApplicationData;

/**
 * oto请求的基类
 *
 */
public class OtoBaseRequestEntity extends FyBaseJsonDataInteractEntity {
    /**
     * 业务代码
     */
    public String busiCd;
    /**
     * 经度
     */
    private String longitude;// double
    /**
     * 纬度
     */
    private String latitude;// double
    /**
     * app版本
     */
    private int appVersion;// int
    /**
     * App所在的操作系统
     */
    private String platform;// string
    /**
     * 下单用户的地址
     */
    private String address;
    /**
     * 系统版本
     */
    private String osVersion;// string
    /**
     * 设备型号
     */
    private String deviceModel;// string

    public OtoBaseRequestEntity() {
        super();
        platform = "1";
        init(null);
    }

    public OtoBaseRequestEntity(Context context) {
        super();
        platform = "1";
        init(context);
    }

    private void init(Context context) {
        // Any exception, such as a null context or a failed package lookup, is swallowed; since
        // appVersion is read first, a failure there leaves appVersion at 0 and deviceModel and
        // osVersion null.
        try {
            if (context == null) {
                context = ApplicationData.getInstance().getBaseContext();
            }
            // Flag 0 asks for no extra package details, and only versionCode is read from the
            // result.
            appVersion = context.getPackageManager().getPackageInfo(
                    context.getPackageName(), 0).versionCode;
            deviceModel = Build.MODEL;
            osVersion = Build.VERSION.RELEASE;
        } catch (Exception e) {

        }
    }

    /**
     * @return the address
     */
    public String getAddress() {
        return address;
    }

    /**
     * @return the appVersion
     */
    public int getAppVersion() {
        return appVersion;
    }

    /**
     * @return the deviceModel
     */
    public String getDeviceModel() {
        return deviceModel;
    }

    /**
     * @return the latitude
     */
    public String getLatitude() {
        return latitude;
    }

    /**
     * @return the longitude
     */
    public String getLongitude() {
        return longitude;
    }

    /**
     * @return the osVersion
     */
    public String getOsVersion() {
        return osVersion;
    }

    /**
     * @return the platform
     */
    public String getPlatform() {
        return platform;
    }
}
