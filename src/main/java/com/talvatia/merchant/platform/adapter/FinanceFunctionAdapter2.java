/*
 * Lists finance functions as rows, each with a title, a description, pass and not-pass markers and
 * a certified check box. getView inflates a row once and keeps its views in a
 * FunctionItemViewHolder tag. It then sets marker visibility from the item's flags and picks a
 * top, middle, bottom or single background from the row's place in the list. The list is the
 * caller's, held as given.
 */
package com.talvatia.merchant.platform.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.CheckBox;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.talvatia.merchant.platform.R;
import com.talvatia.merchant.platform.entity.FinanceFunctionItem;

import java.util.ArrayList;

public class FinanceFunctionAdapter2 extends BaseAdapter {
    private Context context;
    private ArrayList<FinanceFunctionItem> items;

    public FinanceFunctionAdapter2(Context context, ArrayList<FinanceFunctionItem> items) {
        this.context = context;
        this.items = items;
    }

    @Override
    public int getCount() {
        return items.size();
    }

    @Override
    public Object getItem(int position) {
        return items.get(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        FunctionItemViewHolder holder;
        if (convertView == null) {
            convertView = LayoutInflater.from(context).inflate(R.layout.list_finance_upload_function_item, null);
            holder = new FunctionItemViewHolder();
            holder.title = (TextView) convertView.findViewById(R.id.title);
            holder.detailImage = (ImageView) convertView.findViewById(R.id.detail);
            holder.divider = (ImageView) convertView.findViewById(R.id.divide);
            holder.description = (TextView) convertView.findViewById(R.id.dscb);
            holder.passLayout = (RelativeLayout) convertView.findViewById(R.id.is_pass);
            holder.certifiedCheckBox = (CheckBox) convertView.findViewById(R.id.is_certified);
            holder.notPassLayout = (RelativeLayout) convertView.findViewById(R.id.is_not_pass);
            holder.allLayout = (RelativeLayout) convertView.findViewById(R.id.all);
            convertView.setTag(holder);
        } else {
            holder = (FunctionItemViewHolder) convertView.getTag();
        }
        FinanceFunctionItem item = items.get(position);
        holder.title.setText(item.getName());
        holder.description.setText(item.getDscb());
        // If the item is pass, passLayout shows and notPassLayout hides. Otherwise both layouts
        // are hidden here.
        if (item.getIsPass()) {
            holder.passLayout.setVisibility(View.VISIBLE);
            holder.notPassLayout.setVisibility(View.GONE);
        } else {
            holder.passLayout.setVisibility(View.GONE);
            holder.notPassLayout.setVisibility(View.GONE);
        }
        // For certified items this step overrides the one above. If isNotPass is true, the
        // not-pass marker shows and the pass marker hides; otherwise only the not-pass marker is
        // hidden, and the pass marker keeps its earlier state. For example, with isPass,
        // isCertified and isNotPass all true, only the not-pass marker is visible, while an
        // uncertified item never shows the not-pass marker.
        if (item.getIsCertified()) {
            if (item.getIsNotPass()) {
                holder.notPassLayout.setVisibility(View.VISIBLE);
                holder.passLayout.setVisibility(View.GONE);
            } else {
                holder.notPassLayout.setVisibility(View.GONE);
            }
        }
        holder.certifiedCheckBox.setChecked(item.getIsCertified());
        // Rows form one grouped card: a single row gets the full background, and with three rows
        // position 0 gets the top, 1 the middle and 2 the bottom.
        if (getCount() == 1) {
            holder.allLayout.setBackgroundResource(R.drawable.fund_content_bg_selector);
        } else if (position == 0) {
            holder.allLayout.setBackgroundResource(R.drawable.fund_content_top_bg_selector);
        } else if (position == getCount() - 1) {
            holder.allLayout.setBackgroundResource(R.drawable.fund_content_bottom_bg_selector);
        } else {
            holder.allLayout.setBackgroundResource(R.drawable.fund_content_middle_bg_selector);
        }
        // Every row except the last shows a divider. The last uses INVISIBLE rather than GONE, so
        // its space stays in the layout.
        if (position != items.size() - 1) {
            holder.divider.setVisibility(View.VISIBLE);
        } else {
            holder.divider.setVisibility(View.INVISIBLE);
        }
        return convertView;
    }

    /**
     * Non-static inner holder, created only in getView and kept in the row's tag.
     */
    class FunctionItemViewHolder {
        TextView title;
        ImageView detailImage;
        ImageView divider;
        TextView description;
        RelativeLayout passLayout;
        RelativeLayout notPassLayout;
        RelativeLayout allLayout;
        CheckBox certifiedCheckBox;
    }
}
