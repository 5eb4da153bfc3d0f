package com.talvatia.merchant.platform.widget.Wheel;

import android.app.Activity;
import android.util.DisplayMetrics;

/**
 * The screen's size in pixels, which the wheel pickers scale their text from.
 */
public class ScreenSize {

    private final int width;
    private final int height;

    public ScreenSize(Activity activity) {
        DisplayMetrics dm = activity.getResources().getDisplayMetrics();
        width = dm.widthPixels;
        height = dm.heightPixels;
    }

    public int getWidth() {
        return width;
    }

    public int getScreenHeight() {
        return height;
    }

    /** The base the pickers scale their text size from: the shorter screen side. */
    public int getTextSize() {
        return Math.min(width, height);
    }
}
