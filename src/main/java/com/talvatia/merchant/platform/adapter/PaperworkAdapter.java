/*
 * Lists document-type names from a string array supplied through setItems, one TextView per row.
 * The list is empty until an array is set.
 */
package com.talvatia.merchant.platform.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.talvatia.merchant.platform.R;

public class PaperworkAdapter extends BaseAdapter {

    private Context context;
    private String[] items;

    public PaperworkAdapter(Context context) {
        this.context = context;
    }

    public void setItems(String[] items) {
        this.items = items;
    }

    public String[] getItems() {
        return items;
    }

    @Override
    public int getCount() {
        // A null array gives zero rows, so the adapter can be attached to a list before setItems
        // is called.
        return items == null ? 0 : items.length;
    }

    @Override
    public Object getItem(int position) {
        return items[position];
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        if (convertView == null) {
            convertView = LayoutInflater.from(context).inflate(R.layout.activity_virtualcard_paperwork_item, null);
        }
        // No holder is stored, so the text view is looked up on every bind, including for recycled
        // rows.
        TextView paperworkTextView = (TextView) convertView.findViewById(R.id.paperwork_type);
        paperworkTextView.setText(items[position]);
        return convertView;
    }
}
