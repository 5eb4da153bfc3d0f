/*
 * Lists payment-slip proofs as rows that can expand to show account details, an amount, a serial
 * number, an audit status, and a rejection remark. The open/closed state lives in each ProofInfo,
 * so it survives view recycling. Tapping a row's arrow flips that flag and refreshes the list, and
 * getView then shows or hides the hidden layout. bindProof fills every field on each bind.
 */
package com.talvatia.merchant.platform.adapter;

import android.content.Context;
import android.graphics.Color;
import android.text.Spannable;
import android.text.SpannableStringBuilder;
import android.text.style.ForegroundColorSpan;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.talvatia.merchant.platform.R;
import com.talvatia.merchant.platform.entity.slip.ProofInfo;
import com.talvatia.merchant.platform.utils.CommonUtils;

import java.util.List;

//凭证记录列表
public class SlipHistoryAdapter extends BaseAdapter {

    private Context context;
    private List<ProofInfo> proofs;

    @SuppressWarnings("unused")
    private class ViewHolder {
        TextView userNumView;
        TextView cardNumView;
        TextView certificatesNumView;
        TextView dateView;
        TextView serialNumView;
        TextView moneyView;
        TextView statusView;
        TextView remarkView;
        LinearLayout hiddenLayout;
        ImageView arrowView;
    }

    /**
     * Red marks rejected proofs and the remark text, gray marks pending, in-review and unknown
     * states, and blue marks approved proofs.
     */
    private int colorRed = Color.parseColor("#f07151");
    private int colorGray = Color.parseColor("#a2aeba");
    private int colorBlue = Color.parseColor("#378DCC");

    public SlipHistoryAdapter(Context context, List<ProofInfo> proofs) {
        this.context = context;
        this.proofs = proofs;
    }

    /**
     * Changes the data rather than the view, so the next getView pass redraws the row.
     */
    private void toggleOpen(int position) {
        ProofInfo p = proofs.get(position);
        p.setOpen(!p.isOpen());
        this.notifyDataSetChanged();
    }

    /**
     * Every field is either filled or explicitly emptied, so recycled rows never show another
     * proof's data. A blank user name, ID number or card number hides its view entirely, while a
     * blank date, serial number or amount only empties the text.
     */
    private void bindProof(ProofInfo info, ViewHolder holder) {
        if (info == null || holder == null) {
            return;
        }
        if (!CommonUtils.isNotBlank(info.getUser_nm())) {
            holder.userNumView.setVisibility(View.GONE);
            holder.userNumView.setText("");
        } else {
            holder.userNumView.setVisibility(View.VISIBLE);
            holder.userNumView.setText("户名：" + info.getUser_nm());
        }

        if (!CommonUtils.isNotBlank(info.getCredit_no())) {
            holder.certificatesNumView.setVisibility(View.GONE);
            holder.certificatesNumView.setText("");
        } else {
            holder.certificatesNumView.setVisibility(View.VISIBLE);
            holder.certificatesNumView.setText("证件号：" + info.getCredit_no());
        }

        if (!CommonUtils.isNotBlank(info.getCard_no())) {
            holder.cardNumView.setVisibility(View.GONE);
            holder.cardNumView.setText("");
        } else {
            holder.cardNumView.setVisibility(View.VISIBLE);
            holder.cardNumView.setText("卡号：" + info.getCard_no());
        }

        if (!CommonUtils.isNotBlank(info.getSettle_dt())) {
            holder.dateView.setText("");
        } else {
            holder.dateView.setText(info.getSettle_dt());
        }

        if (!CommonUtils.isNotBlank(info.getTrace_no())) {
            holder.serialNumView.setText("");
        } else {
            holder.serialNumView.setText("流水号：" + info.getTrace_no());
        }

        if (!CommonUtils.isNotBlank(info.getTxn_amt())) {
            holder.moneyView.setText("");
        } else {
            // For example, a txn_amt of "12.50" is shown as "￥12.50元", with no reformatting of the
            // number.
            holder.moneyView.setText("￥" + info.getTxn_amt() + "元");
        }

        if (!CommonUtils.isNotBlank(info.getFail_reason())) {
            holder.remarkView.setVisibility(View.GONE);
            holder.remarkView.setText("");
        } else {
            // the remark is shown only for rejected proofs
            if (CommonUtils.isNotBlank(info.getAudit_st()) && "2".equals(info.getAudit_st())) {
                holder.remarkView.setVisibility(View.VISIBLE);

                String tmp = "备注：" + info.getFail_reason();
                SpannableStringBuilder hintStr = new SpannableStringBuilder(tmp);
                // For "备注：" followed by a reason, the full-width colon is at index 2, so the red
                // span runs from index 3 to the end. Only the reason is colored, and the label
                // keeps its default color.
                int start = tmp.indexOf("：") + 1;
                int end = tmp.length();
                hintStr.setSpan(new ForegroundColorSpan(colorRed), start, end, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
                holder.remarkView.setText(hintStr);
            } else {
                holder.remarkView.setVisibility(View.GONE);
                holder.remarkView.setText("");
            }

        }

        if (!CommonUtils.isNotBlank(info.getAudit_st())) {
            holder.statusView.setTextColor(colorGray);
            holder.statusView.setText("未知");
        } else {
            // Codes other than 0, 1, 2 and 9 set neither text nor color, so the status view keeps
            // whatever it held before.
            String auditSt = info.getAudit_st();
            if ("0".equals(auditSt)) {
                holder.statusView.setTextColor(colorGray);
                holder.statusView.setText("待审核");
            } else if ("1".equals(auditSt)) {
                holder.statusView.setTextColor(colorBlue);
                holder.statusView.setText("已通过");
            } else if ("2".equals(auditSt)) {
                holder.statusView.setTextColor(colorRed);
                holder.statusView.setText("不通过");
            } else if ("9".equals(auditSt)) {
                holder.statusView.setTextColor(colorGray);
                holder.statusView.setText("审核中");
            }
        }
    }

    public void clear() {
        proofs.clear();
    }

    /**
     * Does nothing when the adapter's own list is null or the incoming list is null or empty.
     * Otherwise it appends to the list given to the constructor.
     */
    public void addProofs(List<ProofInfo> proofs) {
        if (this.proofs != null) {
            if (proofs != null && proofs.size() > 0) {
                this.proofs.addAll(proofs);
            }
        }
    }

    @Override
    public int getCount() {
        return (proofs == null) ? 0 : proofs.size();
    }

    @Override
    public Object getItem(int position) {
        return proofs.get(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    /**
     * position is final so that the arrow listener can capture it. A fresh listener on every bind
     * keeps it tied to the proof the row currently shows.
     */
    @Override
    public View getView(final int position, View convertView, ViewGroup parent) {
        ViewHolder holder;
        if (convertView == null) {
            holder = new ViewHolder();
            convertView = LayoutInflater.from(context).inflate(R.layout.sliphistorylist_item, null);
            holder.hiddenLayout = (LinearLayout) convertView.findViewById(R.id.order_hidelayout);
            holder.arrowView = (ImageView) convertView.findViewById(R.id.order_hideopen);
            holder.userNumView = (TextView) convertView.findViewById(R.id.order_user_num);
            holder.cardNumView = (TextView) convertView.findViewById(R.id.order_card_num);
            holder.certificatesNumView = (TextView) convertView.findViewById(R.id.order_certificates_num);
            holder.dateView = (TextView) convertView.findViewById(R.id.order_date);
            holder.serialNumView = (TextView) convertView.findViewById(R.id.order_serialnum);
            holder.moneyView = (TextView) convertView.findViewById(R.id.order_money);
            holder.statusView = (TextView) convertView.findViewById(R.id.order_status);
            holder.remarkView = (TextView) convertView.findViewById(R.id.order_remark);

            convertView.setTag(holder);
        } else {
            holder = (ViewHolder) convertView.getTag();
        }

        ProofInfo info = proofs.get(position);

        // Visibility and the arrow image both follow the same isOpen flag: down when open, right
        // when closed.
        holder.hiddenLayout.setVisibility(info.isOpen() ? View.VISIBLE : View.GONE);
        holder.arrowView.setImageResource(info.isOpen() ? R.drawable.icon_slip_arrow_down : R.drawable.icon_slip_arrow_right);
        holder.arrowView.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                toggleOpen(position);
            }
        });
        bindProof(info, holder);
        return convertView;
    }

}
