package com.talvatia.merchant.platform.widget.Wheel;

/**
 * Told by {@link WheelDatePicker} when a wheel changes, with the picked value formatted for display
 * and in its compact digits-only form.
 */
public interface OnDateChangedListener {
    void onDateChanged(WheelView view, String formatted, String compact);
}
