/*
 * Callback that receives the one date a single-date picker confirmed.
 */
package com.talvatia.merchant.platform.widget.calendar;

import java.util.Date;

public interface OnDateSelectedListener {
    void onDateSelected(Date date);
}
