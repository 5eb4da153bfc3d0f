/*
 * Callback receiving the start and end dates of a chosen range.
 */
package com.talvatia.merchant.platform.widget.calendar;

import java.util.Date;

public interface OnRangeSelectedListener {
    void onRangeSelected(Date startDate, Date endDate);
}
