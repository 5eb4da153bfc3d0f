/*
 * Lists a virtual card's transaction records. Each row shows the card number, the amount formatted
 * to two decimals with a yuan sign, the serial number labelled "流水号：" and the transaction name.
 * The adapter keeps the list passed to it, so addRecords and clearRecords change the caller's
 * list, and notifyDataSetChanged must follow. Rows alternate between two backgrounds by position
 * parity.
 */
package com.talvatia.merchant.platform.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.talvatia.merchant.platform.R;
import com.talvatia.merchant.platform.entity.virtualcard.TradingInfo;
import com.talvatia.merchant.platform.utils.CommonUtils;

import java.util.List;

/**
 *         Funtion: 虚拟卡的交易记录列表的adapter
 */

public class TradingRecordAdapter extends BaseAdapter {

    private Context context;
    private List<TradingInfo> records;
    /**
     * 用于展示当前结果中的关键词
     */
    private String keyword;

    public TradingRecordAdapter(Context context, List<TradingInfo> list) {
        this.context = context;
        this.records = list;
    }

    public String getKeyword() {
        return keyword;
    }

    public void setKeyword(String keyword) {
        this.keyword = keyword;
    }

    public boolean addRecords(List<TradingInfo> list) {
        // Records are appended after the existing ones, and the result is true when the list
        // changed; for example, an empty list returns false.
        return records.addAll(list);
    }

    public void clearRecords() {
        // The list must be mutable; a fixed-size or unmodifiable list throws
        // UnsupportedOperationException here.
        records.clear();
    }

    @Override
    public int getCount() {
        return records.size();
    }

    @Override
    public Object getItem(int position) {
        return records.get(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        TradingRecordHolder holder;
        if (convertView == null) {
            holder = new TradingRecordHolder();
            convertView = LayoutInflater.from(context).inflate(R.layout.activity_virtualcard_tradingrecord_listitem, null);
            holder.cardNumView = (TextView) convertView.findViewById(R.id.trading_record_cardnum);
            holder.moneyView = (TextView) convertView.findViewById(R.id.trading_record_money);
            holder.certificateView = (TextView) convertView.findViewById(R.id.trading_record_certificatenum);
            holder.typeView = (TextView) convertView.findViewById(R.id.trading_record_type);
            convertView.setTag(holder);
        } else {
            holder = (TradingRecordHolder) convertView.getTag();
        }
        // Each text field below is reset to "" when its value is blank, so a recycled row never
        // keeps the previous record's text.
        TradingInfo info = records.get(position);
        if (CommonUtils.isNotBlank(keyword)) {
            holder.cardNumView.setText(keyword);
        } else {
            holder.cardNumView.setText("");
        }
        if (CommonUtils.isNotBlank(info.getCardNo())) {
            holder.cardNumView.setText(info.getCardNo());
        } else {
            holder.cardNumView.setText("");
        }
        if (CommonUtils.isNotBlank(info.getTranAmt())) {
            // Unlike the consumer record list, the amount passes through
            // CommonUtils.formatToTwoDecimals before the yuan sign is prefixed.
            holder.moneyView.setText("￥" + CommonUtils.formatToTwoDecimals(info.getTranAmt()));
        } else {
            holder.moneyView.setText("");
        }
        if (CommonUtils.isNotBlank(info.getSsn())) {
            holder.certificateView.setText("流水号：" + info.getSsn());
        } else {
            holder.certificateView.setText("");
        }
        if (CommonUtils.isNotBlank(info.getTranNam())) {
            holder.typeView.setText(info.getTranNam());
        } else {
            holder.typeView.setText("");
        }
        // Even positions get the first background and odd positions the second, using the same
        // drawables as the consumer record list.
        if (position % 2 == 0) {
            convertView.setBackgroundResource(R.drawable.virtualcard_consumerrevoked_item_bg);
        } else {
            convertView.setBackgroundResource(R.drawable.virtualcard_consumerrevoked_item_bg2);
        }
        return convertView;
    }

    private class TradingRecordHolder {
        TextView cardNumView;
        TextView typeView;

        TextView certificateView;
        TextView moneyView;
    }
}
