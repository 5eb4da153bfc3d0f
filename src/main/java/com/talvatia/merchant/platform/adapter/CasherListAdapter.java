/*
 * Lists CasherInfoBean entries, one row per casher, showing user code, name and mobile. Row views
 * are looked up once and kept in a holder in the tag, and ids are positions.
 */
package com.talvatia.merchant.platform.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.talvatia.merchant.platform.R;
import com.talvatia.merchant.platform.entity.CasherInfoBean;

import java.util.ArrayList;

public class CasherListAdapter extends BaseAdapter {
    private Context context;
    private ArrayList<CasherInfoBean> casherList;

    public CasherListAdapter(Context context,
            ArrayList<CasherInfoBean> casherList) {
        this.context = context;
        // The list is stored by reference, so edits to it show after notifyDataSetChanged.
        this.casherList = casherList;
    }

    @Override
    public int getCount() {
        return casherList.size();
    }

    @Override
    public Object getItem(int position) {
        return casherList.get(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(int i, View view, ViewGroup viewGroup) {
        CasherListViewHolder holder;
        if (view == null) {
            view = LayoutInflater.from(context).inflate(
                    R.layout.list_casher_item, null);
            holder = new CasherListViewHolder();
            holder.typeView = (TextView) view.findViewById(R.id.casherType);
            holder.nameView = (TextView) view.findViewById(R.id.casherName);
            holder.mobileView = (TextView)view.findViewById(R.id.casherMobile);
            view.setTag(holder);
        } else {
            holder = (CasherListViewHolder) view.getTag();
        }
        CasherInfoBean casher = casherList.get(i);
        // typeView shows getUserCd exactly as returned, with no mapping to a label.
        holder.typeView.setText(casher.getUserCd());
        holder.nameView.setText(casher.getUserName());
        holder.mobileView.setText(casher.getMobile());
        
        return view;
    }

    /**
     * Holds the views of one row, found once at inflation.
     */
    class CasherListViewHolder {
        TextView typeView;
        TextView nameView;
        TextView mobileView;
    }
}
