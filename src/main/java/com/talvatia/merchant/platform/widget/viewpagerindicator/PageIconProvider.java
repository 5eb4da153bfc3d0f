package com.talvatia.merchant.platform.widget.viewpagerindicator;

/**
 * Implemented by a pager adapter whose pages show an icon in an {@link ImagePageIndicator} tab.
 */
public interface PageIconProvider {
    /** Drawable resource id of the icon for the page at {@code index}. */
    int getPageIconResId(int index);
}
