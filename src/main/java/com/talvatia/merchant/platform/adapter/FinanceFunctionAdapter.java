/*
 * Lists finance function titles read from the "title" key of each map, giving each row a
 * background that places it in a grouped block and hiding the divider under the last row. The
 * adapter works on the caller's list, and clear and addItems change it without notifying the view.
 */
package com.talvatia.merchant.platform.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.talvatia.merchant.platform.R;

import java.util.List;
import java.util.Map;

public class FinanceFunctionAdapter extends BaseAdapter {
    public FinanceFunctionAdapter(Context context, List<Map<String, String>> items, boolean scrollable) {
        this.context = context;
        this.items = items;
        this.scrollable = scrollable;
    }

    private boolean scrollable = true;// true为可以滑动。

    public void clear() {
        items.clear();
    }

    public boolean addItems(List<Map<String, String>> items) {
        return this.items.addAll(items);
    }

    private Context context;
    private List<Map<String, String>> items;

    @Override
    public int getCount() {
        return items.size();
    }

    @Override
    public Object getItem(int arg0) {
        return items.get(arg0);
    }

    @Override
    public long getItemId(int arg0) {
        return arg0;
    }

    @Override
    public View getView(final int i, View view, ViewGroup parent) {
        FinanceFunctionViewHolder holder;
        if (view == null) {
            view = LayoutInflater.from(context).inflate(R.layout.list_finance_function_new_item, null);
            holder = new FinanceFunctionViewHolder(view);
            view.setTag(holder);
        }
        else {
            holder = (FinanceFunctionViewHolder) view.getTag();
        }

        // A missing title is null, and concatenating it with "" shows the text "null".
        holder.title.setText(items.get(i).get("title") + "");

        // Example: one row gets the single-row background; with three rows, positions 0, 1 and 2
        // get top, middle and bottom; with two, top and bottom.
        if (this.getCount() == 1) {
            holder.item.setBackgroundResource(R.drawable.fund_content_bg_selector);
        }
        else if (i == 0) {
            holder.item.setBackgroundResource(R.drawable.fund_content_top_bg_selector);
        }
        else if (i == this.getCount() - 1) {
            holder.item.setBackgroundResource(R.drawable.fund_content_bottom_bg_selector);
        }
        else {
            holder.item.setBackgroundResource(R.drawable.fund_content_middle_bg_selector);
        }

        // Visibility is set both ways because a recycled view may have been the last row before.
        if (i == items.size() - 1) {
            holder.divider.setVisibility(View.GONE);
        }
        else {
            holder.divider.setVisibility(View.VISIBLE);
        }
        return view;
    }

    /**
     * Holds one row's views so recycled rows skip the lookups.
     */
    class FinanceFunctionViewHolder {
        /** 功能名称 */
        TextView title;
        RelativeLayout item;

        LinearLayout content;
        /**
         * 分割线
         */
        View divider;

        public FinanceFunctionViewHolder(View convertView) {
            content = (LinearLayout) convertView.findViewById(R.id.content);
            title = (TextView) convertView.findViewById(R.id.tv_title);
            divider = convertView.findViewById(R.id.h_divide);
            item = (RelativeLayout) convertView.findViewById(R.id.itme);
        }
    }

}
