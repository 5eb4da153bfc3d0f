package com.talvatia.merchant.platform.utils;

import android.annotation.SuppressLint;
import android.os.Environment;

import java.io.File;

/**
 * 本地文件路径，包括SD卡
 */
public class LocalDirUtil {

    public LocalDirUtil() {

    }

    public static String getDefaultDir() {
        return getFilesDir();
    }

    /**
     * 确保目录存在.
     */
    public static String ensureDir(String dir) {
        // Returns the same path it was given, so a call can wrap a path inline. An existing path
        // is left untouched.
        File file = new File(dir);
        if (!file.exists()) {
            file.mkdirs();
        }

        return dir;
    }


    /**
     * 检查SD卡是否已挂载.
     */
    @SuppressLint("NewApi")
    public static boolean isSdCardMounted() {
        // Only MEDIA_MOUNTED counts as mounted. A read-only mount or any other state returns false
        // and sends callers to internal storage.
        String state = Environment.getExternalStorageState();
        AppLog.info("AppInit", "[LocalDirUtil] Check SD Card State: "+state);
        return state.equals(Environment.MEDIA_MOUNTED);
    }

    public static String getCacheDir() {
        // The result is cached in ApplicationData.cacheDirPath and reused. A null or empty value
        // forces a new lookup.
        String basePath = ApplicationData.cacheDirPath;
        if (basePath == null || basePath.length() == 0) {
            try {
                if (isSdCardMounted()) {
                    File fromApi8 = ApplicationData.getInstance().getExternalCacheDir();
                    basePath = fromApi8.getAbsolutePath();
                    if (!fromApi8.exists()) {
                        fromApi8.mkdirs();
                    }
                } else {
                    basePath = ApplicationData.getInstance().getCacheDir().getPath();
                }
            } catch (Exception e) {
                AppLog.info("AppInit", "[LocalDirUtil] external cache dir unavailable: " + e);
                basePath = ApplicationData.getInstance().getCacheDir().getPath();
            }

            // If the external lookup threw, the internal cache dir is used instead. A null or empty
            // value is still stored, so the next call tries again.
            ApplicationData.cacheDirPath = basePath;
            AppLog.info("AppInit", "[LocalDirUtil] cache file base path: "+basePath);
        }

        return basePath;
    }

    public static String getFilesDir() {
        // This method always looks the path up again and overwrites ApplicationData.filesDirPath.
        // It does not return a cached value the way getCacheDir does.
        String basePath = ApplicationData.filesDirPath;
        try {
            if (isSdCardMounted()) {
                File fromApi8 = ApplicationData.getInstance().getExternalFilesDir(null);
                basePath = fromApi8.getAbsolutePath();
                if (!fromApi8.exists()) {
                    fromApi8.mkdirs();
                }
            } else {
                basePath = ApplicationData.getInstance().getFilesDir().getPath();
            }
        } catch (Exception e) {
            AppLog.info("AppInit", "[LocalDirUtil] external files dir unavailable: " + e);
            basePath = ApplicationData.getInstance().getFilesDir().getPath();
        }

        // If the external lookup threw, the internal files dir is used instead.
        ApplicationData.filesDirPath = basePath;
        AppLog.info("AppInit", "[LocalDirUtil] Local file base path: "+basePath);
        return basePath;
    }
}
