/*
 * Supplies seven centred text cells, one per WEEKDAYS entry, to a list-style view; the position is
 * both the item id and the index into the array.
 */
package com.talvatia.merchant.platform.widget.calendarDialog;

import android.content.Context;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

/**
 * The seven weekday names over the month grids, Sunday first as the grids are.
 */
public class WeekHeaderAdapter extends BaseAdapter {

    private static final String[] WEEKDAYS = {"日", "一", "二", "三", "四", "五", "六"};

    private final Context context;

    public WeekHeaderAdapter(Context context) {
        this.context = context;
    }

    @Override
    public int getCount() {
        return WEEKDAYS.length;
    }

    @Override
    public Object getItem(int position) {
        return WEEKDAYS[position];
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        // Reuses a recycled TextView when one is given and otherwise makes a new one; gravity,
        // padding and text are set every time, so a reused cell keeps nothing from its last
        // position.
        TextView cell = convertView instanceof TextView ? (TextView) convertView : new TextView(context);
        cell.setGravity(Gravity.CENTER);
        // This padding is in raw pixels and is not scaled by density.
        cell.setPadding(0, 8, 0, 8);
        cell.setText(WEEKDAYS[position]);
        return cell;
    }
}
