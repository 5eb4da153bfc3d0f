package com.talvatia.merchant.platform.widget.wheel2;

/** Told when the user starts and stops turning a {@link WheelView}. */
public interface OnWheelScrollListener {
    void onScrollingStarted(WheelView wheel);

    void onScrollingFinished(WheelView wheel);
}
