/*
 * Shows a fixed set of info rows for one CasherInfoBean. Each row's title and left icon come from
 * two resource arrays at the same index. The first three rows also show the casher's name, ID
 * number and mobile. The row count is the length of the title array, and views are reused through
 * a holder in the tag.
 */
package com.talvatia.merchant.platform.adapter;

import android.content.Context;
import android.content.res.TypedArray;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.talvatia.merchant.platform.R;
import com.talvatia.merchant.platform.entity.CasherInfoBean;

public class CasherInfoAdapter extends BaseAdapter {
    private String[] titles; 
    private TypedArray icons;
    private Context context;
    private CasherInfoBean casher;
    
    public CasherInfoAdapter(Context context, CasherInfoBean casher) {
        this.context = context;
        this.casher = casher;
        
        // Both arrays are loaded once. icons is read by position in getView, so its entries must
        // line up with the titles.
        titles = context.getResources().getStringArray(R.array.casher_info_title);
        icons = context.getResources().obtainTypedArray(R.array.casher_info_title_icon);
    }
    
    @Override
    public int getCount() {
        // The count follows the titles array, not the bean.
        return titles.length;
    }

    @Override
    public Object getItem(int position) {
        // Returns the title string, not the bean.
        return titles[position];
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(int position, View view, ViewGroup viewGroup) {
        CasherInfoViewHolder holder;
        if (view == null) {
            view = LayoutInflater.from(context).inflate(
                    R.layout.widget_infoitem_default, null);
            holder = new CasherInfoViewHolder();
            holder.titleView = (TextView) view.findViewById(R.id.title);
            holder.contentView = (TextView)view.findViewById(R.id.content);
            view.setTag(holder);
        } else {
            holder = (CasherInfoViewHolder) view.getTag();
        }
        
        holder.titleView.setText(titles[position]);
        // getResourceId falls back to 0 when the entry holds no resource, and 0 sets no left
        // drawable.
        holder.titleView.setCompoundDrawablesWithIntrinsicBounds(icons.getResourceId(position, 0), 0, 0, 0);
        
        // Rows 0 to 2 show name, ID number and mobile. Later rows clear content, so a
        // recycled view does not keep earlier text.
        switch (position) {
            default:
                holder.contentView.setText(null);
                break;
            case 0:
                holder.contentView.setText(casher.getUserName());
                break;
            case 1:
                holder.contentView.setText(casher.getIdNo());
                break;
            case 2:
                holder.contentView.setText(casher.getMobile());
                break;
        }
        
        return view;
    }

    class CasherInfoViewHolder {
        TextView titleView;
        TextView contentView;
    }
}
