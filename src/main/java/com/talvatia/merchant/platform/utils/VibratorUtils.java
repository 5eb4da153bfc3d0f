/*
 * Static wrappers that get the Vibrator system service from the given Activity and vibrate once
 * for a duration or by an on/off pattern.
 */
package com.talvatia.merchant.platform.utils;

import android.app.Activity;
import android.app.Service;
import android.os.Vibrator;

public class VibratorUtils {

    public static void vibrate(Activity activity, long milliseconds) {
        Vibrator vib = (Vibrator) activity.getSystemService(Service.VIBRATOR_SERVICE);
        vib.vibrate(milliseconds);
    }
    public static void vibratePattern(Activity activity, long[] pattern, boolean isRepeat) {
        Vibrator vib = (Vibrator) activity.getSystemService(Service.VIBRATOR_SERVICE);
        // Repeat index 1 loops the pattern from its second entry onward; -1 plays it once.
        vib.vibrate(pattern, isRepeat ? 1 : -1);
    }
}
