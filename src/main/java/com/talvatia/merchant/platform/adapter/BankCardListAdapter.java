/*
 * Shows a list of CardInfoBean entries, one row per card. Each row shows the card's name as its
 * title and, as its content, the card number passed through CommonUtils.passThrough. Rows reuse
 * inflated views through a BankCardViewHolder stored in the view's tag.
 */
package com.talvatia.merchant.platform.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.talvatia.merchant.platform.R;
import com.talvatia.merchant.platform.entity.CardInfoBean;
import com.talvatia.merchant.platform.utils.CommonUtils;

import java.util.ArrayList;

public class BankCardListAdapter extends BaseAdapter {
    private Context context;
    /**
     * The list is stored as the same reference, so changes the caller makes to it show after
     * notifyDataSetChanged.
     */
    private ArrayList<CardInfoBean> cards;

    public BankCardListAdapter(Context context,
            ArrayList<CardInfoBean> cards) {
        this.context = context;
        this.cards = cards;
    }

    @Override
    public int getCount() {
        return cards.size();
    }

    @Override
    public Object getItem(int position) {
        return cards.get(position);
    }

    @Override
    public long getItemId(int position) {
        // The id is just the row index, so it does not stay stable across inserts or removals.
        return position;
    }

    @Override
    public View getView(int i, View view, ViewGroup viewGroup) {
        BankCardViewHolder holder;
        // Views are looked up once, when the row is inflated; recycled rows get the holder back
        // from their tag.
        if (view == null) {
            view = LayoutInflater.from(context).inflate(
                    R.layout.list_bank_card_item, null);
            holder = new BankCardViewHolder();
            holder.titleView = (TextView) view.findViewById(R.id.title);
            holder.contentView = (TextView) view.findViewById(R.id.content);
            view.setTag(holder);
        } else {
            holder = (BankCardViewHolder) view.getTag();
        }
        CardInfoBean card = cards.get(i);
        holder.titleView.setText(card.getName());
        holder.contentView.setText(CommonUtils.passThrough(card.getCardNo()));

        return view;
    }

    /**
     * Caches the two text views of one row.
     */
    class BankCardViewHolder {
        TextView titleView;
        TextView contentView;
    }
}
