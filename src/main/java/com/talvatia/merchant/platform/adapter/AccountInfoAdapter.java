/*
 * Shows one account's details as a fixed list of labelled rows. Titles and icons come from two
 * resource arrays loaded once in the constructor. getView pairs each row's title and icon by
 * position with one field of the given account: row 0 shows the name, row 1 the ID number and row
 * 2 the mobile number.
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
import com.talvatia.merchant.platform.entity.AccountEntity;

/**
 * Function:账户信息的adapter
 */

public class AccountInfoAdapter extends BaseAdapter {

    private Context context;
    private AccountEntity account;
    private String[] titles;
    /**
     * Icon resource ids are read by the same position as titles, so each icon must sit at the same
     * index as its title in the two resource arrays.
     */
    private TypedArray icons;

    public AccountInfoAdapter(Context context, AccountEntity account) {
        this.context = context;
        this.account = account;
        titles = context.getResources().getStringArray(R.array.account_info_title);
        icons = context.getResources().obtainTypedArray(R.array.casher_info_title_icon);
    }

    @Override
    public int getCount() {
        // The row count follows the title array, not the account, so adding a title adds a row
        // even when no content case matches it.
        return this.titles.length;
    }

    @Override
    public Object getItem(int position) {
        return titles[position];
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        AccountInfoHolder holder;
        if (convertView == null) {
            convertView = LayoutInflater.from(context).inflate(R.layout.widget_infoitem_default, null);
            holder = new AccountInfoHolder();
            holder.titleView = (TextView) convertView.findViewById(R.id.title);
            holder.contentView = (TextView) convertView.findViewById(R.id.content);
            convertView.setTag(holder);
        } else {
            // A reused row carries its holder in the tag, so the findViewById lookups run only
            // when a row is first inflated.
            holder = (AccountInfoHolder) convertView.getTag();
        }
        holder.titleView.setText(titles[position]);
        // getResourceId falls back to 0 when the icon array has no resource at this index, and 0
        // means no left drawable.
        holder.titleView.setCompoundDrawablesWithIntrinsicBounds(icons.getResourceId(position, 0), 0, 0, 0);
        switch (position) {
            case 0:
                holder.contentView.setText(account.getName());
                break;
            case 1:
                holder.contentView.setText(account.getIdNo());
                break;
            case 2:
                holder.contentView.setText(account.getMobile());
                break;
            // Rows past index 2 get no content text here, so a recycled view keeps whatever
            // content it last showed.
            default:
                break;
        }
        return convertView;
    }

    class AccountInfoHolder {
        TextView titleView;
        TextView contentView;
    }
}
