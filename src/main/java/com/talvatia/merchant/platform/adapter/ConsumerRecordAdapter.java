/*
 * Lists consumption records, each row showing the card number, the amount with a yuan sign, the
 * proof number labelled "凭证号：" and a fixed status of "成功". The adapter keeps the list passed to
 * it, so clearRecords and addRecords change the caller's list too, and notifyDataSetChanged must
 * follow. Rows alternate between two backgrounds by position parity.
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
 * Funtion: 消费记录列表的adapter
 */

public class ConsumerRecordAdapter extends BaseAdapter {

    private Context context;
    private List<TradingInfo> records;

    public ConsumerRecordAdapter(Context context, List<TradingInfo> records) {
        this.context = context;
        this.records = records;
    }

    public void clearRecords() {
        // The list must be mutable; a fixed-size or unmodifiable list throws
        // UnsupportedOperationException here.
        this.records.clear();
    }

    public boolean addRecords(List<TradingInfo> records) {
        // Records are appended after the existing ones, and the result is true when the list
        // changed; for example, adding an empty list returns false.
        return this.records.addAll(records);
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
        ConsumerRecordHolder holder;
        if (convertView == null) {
            holder = new ConsumerRecordHolder();
            convertView = LayoutInflater.from(context).inflate(R.layout.activity_virtualcard_consumer_record_listitem, null);
            holder.cardNumView = (TextView) convertView.findViewById(R.id.consumer_record_cardnum);
            holder.moneyView = (TextView) convertView.findViewById(R.id.consumer_record_money);
            holder.certificateView = (TextView) convertView.findViewById(R.id.consumer_record_certificatenum);
            holder.statusView = (TextView) convertView.findViewById(R.id.consumer_record_status);
            convertView.setTag(holder);
        } else {
            holder = (ConsumerRecordHolder) convertView.getTag();
        }
        TradingInfo info = records.get(position);
        if (CommonUtils.isNotBlank(info.getProofNo())) {
            holder.certificateView.setText("凭证号：" + info.getProofNo());
        } else {
            holder.certificateView.setText("");
        }
        // The amount is shown as its raw string with no formatting; for example, "12.5" is shown
        // as "￥12.5".
        if (CommonUtils.isNotBlank(info.getTranAmt())) {
            holder.moneyView.setText("￥" + info.getTranAmt());
        } else {
            holder.moneyView.setText("");
        }
        // Every row shows the same status, whatever fields the record holds.
        holder.statusView.setText("成功");
        if (CommonUtils.isNotBlank(info.getCardNo())) {
            holder.cardNumView.setText(info.getCardNo());
        } else {
            holder.cardNumView.setText("");
        }
        // Even positions (0, 2, 4 ...) get the first background and odd ones the second; for
        // example, position 3 uses the second drawable.
        if (position % 2 == 0) {
            convertView.setBackgroundResource(R.drawable.virtualcard_consumerrevoked_item_bg);
        } else {
            convertView.setBackgroundResource(R.drawable.virtualcard_consumerrevoked_item_bg2);
        }
        return convertView;
    }

    private class ConsumerRecordHolder {
        TextView moneyView;
        TextView statusView;

        TextView certificateView;
        TextView cardNumView;
    }
}
