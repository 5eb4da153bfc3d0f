package com.talvatia.merchant.platform.widget.wheel2.adapters;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

/**
 * Gives a {@link com.talvatia.merchant.platform.widget.wheel2.WheelView} its rows: each row is
 * inflated from an item layout, and the text of {@link #getItemText(int)} goes into the layout's
 * text view (or into the row itself when that is a text view).
 */
public abstract class BaseWheelAdapter {

    private final Context context;
    private final int itemResource;
    private int itemTextResource;

    protected BaseWheelAdapter(Context context, int itemResource, int itemTextResource) {
        this.context = context;
        this.itemResource = itemResource;
        this.itemTextResource = itemTextResource;
    }

    /** Id of the text view inside the item layout that shows the row's text. */
    public void setItemTextResource(int itemTextResource) {
        this.itemTextResource = itemTextResource;
    }

    public abstract int getItemCount();

    protected abstract CharSequence getItemText(int index);

    /** The row view for {@code index}, reusing {@code convertView} when given. */
    public View getItemView(int index, View convertView, ViewGroup parent) {
        View view = convertView != null ? convertView
                : LayoutInflater.from(context).inflate(itemResource, parent, false);
        TextView text = itemTextResource != 0 ? (TextView) view.findViewById(itemTextResource)
                : view instanceof TextView ? (TextView) view : null;
        if (text != null) {
            text.setText(getItemText(index));
        }
        return view;
    }
}
