/*
 * Writes the system screen-off timeout and keeps a saved copy in ShareValueUtil so it can be
 * restored later. syncScreenTimeout must run before setScreenOffTimeout, or the later restore
 * writes back an older saved value. applyDefaultTimeout and resetScreenTimeout write the same
 * saved value.
 */
package com.talvatia.merchant.platform.utils;

import android.content.Context;
import android.provider.Settings;

/**
 * 类描述： 系统设置屏幕常量
 */
public class ScreenTimeoutUtils {
	
	/**
	 * 应用保存的默认值
	 * @param context
	 */
	public static void applyDefaultTimeout(Context context) {
		// The saved value is stored as a float and cast back to int here. Writing system settings
		// throws SecurityException unless the app holds write-settings permission.
		Settings.System.putInt(context.getContentResolver(), Settings.System.SCREEN_OFF_TIMEOUT, (int)ShareValueUtil.getDefaultScreen(context));
	}


    public static void setScreenOffTimeout(Context context, int timeout) {
        Settings.System.putInt(context.getContentResolver(),
                Settings.System.SCREEN_OFF_TIMEOUT, timeout);
    }
    
    /**
     * 恢复默认值
     * @param context
     */
    public static void resetScreenTimeout(Context context) {
    	Settings.System.putInt(context.getContentResolver(), Settings.System.SCREEN_OFF_TIMEOUT, (int)ShareValueUtil.getDefaultScreen(context));
    }
    
    /**
     * 刷新默认值
     * @param context
     */
    public static void syncScreenTimeout(Context context) {
    	try {
			// A missing setting is only logged, so the previously saved value stays unchanged.
			ShareValueUtil.setDefaultScreen(context, (float) Settings.System.getInt(context.getContentResolver(),
			        Settings.System.SCREEN_OFF_TIMEOUT));
		} catch (Settings.SettingNotFoundException e) {
			e.printStackTrace();
		}
    }

}
