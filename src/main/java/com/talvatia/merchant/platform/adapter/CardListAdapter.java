/*
 * Shows a selectable list of cards, with each row showing the card number, the cardholder's real
 * name and a tick for selected entries. Data and selection state come from the superclass's
 * wrapper for each position via getWrapper. A tap on a row hands its position to the inherited
 * listener's onItemClick.
 */
package com.talvatia.merchant.platform.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.talvatia.merchant.platform.R;
import com.talvatia.merchant.platform.entity.virtualcard.CardInfo;
import com.talvatia.merchant.platform.utils.CommonUtils;

import java.util.Collection;

/**
 *         Funtion: 卡列表的adapter
 */

public class CardListAdapter extends SelectableAdapter<CardInfo> {

    /**
     * This keeps its own reference for inflation, although the same context is also passed to the
     * superclass.
     */
    private Context context;

    public CardListAdapter(Context context, Collection<CardInfo> models) {
        super(context, models);
        this.context = context;
    }

    @Override
    public View getView(final int position, View convertView, ViewGroup parent) {
        CardListHolder holder;
        if (convertView == null) {
            holder = new CardListHolder();
            convertView = LayoutInflater.from(context).inflate(R.layout.activity_virtualcard_cardlist_item, null);
            holder.cardNoView = (TextView) convertView.findViewById(R.id.cardno);
            holder.nameView = (TextView) convertView.findViewById(R.id.cardmaster_name);
            holder.tickView = (ImageView) convertView.findViewById(R.id.card_item_tick);
            convertView.setTag(holder);
        } else {
            holder = (CardListHolder) convertView.getTag();
        }

        final ItemWrapper<CardInfo> wrapper = getWrapper(position);
        CardInfo info = wrapper.getData();

        // Blank values are set to "" explicitly so a recycled row never shows the previous card's
        // text.
        if (CommonUtils.isNotBlank(info.getCardNo())) {
            holder.cardNoView.setText(info.getCardNo());
        } else {
            holder.cardNoView.setText("");
        }
        if (CommonUtils.isNotBlank(info.getRealName())) {
            holder.nameView.setText(info.getRealName());
        } else {
            holder.nameView.setText("");
        }
        if (wrapper.isSelected()) {
            holder.tickView.setVisibility(View.VISIBLE);
        } else {
            // INVISIBLE rather than GONE keeps the tick's space, so the row layout does not shift
            // when the selection changes.
            holder.tickView.setVisibility(View.INVISIBLE);
        }

        // The click listener is rebuilt on each bind to capture the current position. The
        // inherited listener must be set before the user taps a row.
        convertView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                listener.onItemClick(position);
            }
        });


        return convertView;
    }

    private class CardListHolder {
        TextView cardNoView;
        TextView nameView;
        ImageView tickView;
    }
}
