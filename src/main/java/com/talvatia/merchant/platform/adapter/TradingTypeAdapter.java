/*
 * Lists transaction-type names from a string array supplied through setTypes, one TextView per
 * row. Blank names are shown as empty text, and there are no rows until an array is set.
 */
package com.talvatia.merchant.platform.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.talvatia.merchant.platform.R;
import com.talvatia.merchant.platform.utils.CommonUtils;

/**
 *         Funtion: 交易类型列表的adapter
 */

public class TradingTypeAdapter extends BaseAdapter {

    private Context context;
    private String[] types;

    public TradingTypeAdapter(Context context) {
        this.context = context;
    }

    public void setTypes(String[] types) {
        this.types = types;
    }

    public String[] getTypes() {
        return types;
    }

    @Override
    public int getCount() {
        // A null array gives zero rows, so the adapter can be attached before setTypes is called.
        return types == null ? 0 : types.length;
    }

    @Override
    public Object getItem(int position) {
        return types[position];
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        if (convertView == null) {
            convertView = LayoutInflater.from(context).inflate(R.layout.activity_virtualcard_tradingtype_item, null);
        }
        // No holder is stored, so the view is looked up on every bind, including for recycled
        // rows.
        TextView typeNameView = (TextView) convertView.findViewById(R.id.trading_type);
        String typeName = types[position];
        // A blank name is cleared to "" so a recycled row does not keep the previous type's name.
        if (CommonUtils.isNotBlank(typeName)) {
            typeNameView.setText(typeName);
        } else {
            typeNameView.setText("");
        }
        return convertView;
    }
}
