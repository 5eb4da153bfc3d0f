package com.talvatia.merchant.platform.utils;

import android.content.Context;

/** Preference reads of the O2O screens. */
public class PreferenceUtils {

    /** The city code of the last saved location ("" when none is saved). */
    public static String getCityCode(Context context) {
        return LocationHelper.getSavedLocation(context).getCityCode();
    }
}
