/*
 * Shows a list of cash arrival records. Callers add CashArriverBean batches with addItems, each
 * bean is wrapped in a CashArrivalItem, and getView binds the wrapped bean to a row through an
 * ArrivalViewHolder. The holder formats fields as it sets them: the date is reformatted, the
 * amount goes through formatFenToYuan with a ￥ prefix, the account number is masked, and a blank
 * status gets a fixed label. addItems and clearItems only change the list, so the caller must
 * refresh the adapter for the rows to change.
 */
package com.talvatia.merchant.platform.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.talvatia.merchant.platform.R;
import com.talvatia.merchant.platform.entity.CashArriverBean;
import com.talvatia.merchant.platform.utils.AppConstants;
import com.talvatia.merchant.platform.utils.CommonUtils;

import java.text.ParseException;
import java.util.ArrayList;
import java.util.List;

public class CashArrivalAdapter extends BaseAdapter {
    private Context context;
    private List<CashArrivalItem> items = new ArrayList<CashArrivalItem>();

    public CashArrivalAdapter(Context context) {
        this.context = context;
    }

    /**
     * Appends one wrapper per bean in the given order and keeps the existing items; the returned
     * count always equals source.size().
     */
    public int addItems(List<CashArriverBean> source) {
        int count = 0;
        for (CashArriverBean eachBean : source) {
            items.add(new CashArrivalItem(eachBean));
            count++;
        }
        return count;
    }

    public void clearItems() {
        items.clear();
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
        // Ids are positions, so an id names a different record after clearItems and a reload.
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        CashArrivalItem item = (CashArrivalItem) getItem(position);
        ArrivalViewHolder holder = null;
        if (convertView == null) {
            convertView = LayoutInflater.from(context).inflate(R.layout.list_funds_to_account_item, null);
            holder = new ArrivalViewHolder(convertView);
            convertView.setTag(holder);
        } else {
            holder = (ArrivalViewHolder) convertView.getTag();
        }
        holder.setAccountName(item.getBean().getAcntNm());
        holder.setAmount(item.getBean().getAmt());
        holder.setDate(item.getBean().getEnterDt());
        holder.setAccountNumber(item.getBean().getAcntNo());
        // The term field of the row shows the bean's status, not a terminal id.
        holder.setTermId(item.getBean().getStatus());
        return convertView;
    }

    /**
     * Each setter checks its view for null first, so a layout that lacks one of these ids just
     * leaves that field blank instead of failing.
     */
    private static class ArrivalViewHolder {
        TextView amount;
        TextView dateOfAccount;
        TextView accountName;
        TextView accountNumber;
        TextView termId;

        public ArrivalViewHolder(View view) {
            amount = (TextView) view.findViewById(R.id.hc_transaction_amount);
            accountName = (TextView) view.findViewById(R.id.hc_builling_account_name);
            accountNumber = (TextView) view.findViewById(R.id.hc_accounted_number);
            dateOfAccount = (TextView) view.findViewById(R.id.hc_date_of_account);
            termId = (TextView) view.findViewById(R.id.hc_term_id);
        }

        public void setDate(String date) {
            if (dateOfAccount != null) {
                try {
                    // Reformats the date from DATE_FORMAT_COMPACT to DATE_FORMAT_DOTTED. If
                    // parsing fails, the date is shown as given.
                    dateOfAccount.setText(AppConstants.DATE_FORMAT_DOTTED.format(AppConstants.DATE_FORMAT_COMPACT.parse(date)));
                } catch (ParseException e) {
                    dateOfAccount.setText(date);
                    e.printStackTrace();
                }
            }
        }

        public void setAmount(String amnt) {
            if (amount != null) {
                // The amount string is passed through formatFenToYuan, and the ￥ sign is prepended
                // to the result.
                amount.setText("￥" + CommonUtils.formatFenToYuan(amnt));
            }
        }

        public void setTermId(String term) {
            if (termId != null) {
                // A blank status falls back to a fixed label, so the field is never left empty.
                termId.setText(CommonUtils.isNotBlank(term) ? term : "已划账");
            }
        }

        public void setAccountNumber(String acctId) {
            if (accountNumber != null) {
                accountNumber.setText(CommonUtils.maskBankCard(acctId));
            }
        }

        public void setAccountName(String name) {
            if (accountName != null) {
                accountName.setText(name);
            }
        }
    }

    /**
     * Wraps one bean with a selection flag. The constructor is private, so outside this file items
     * come only from addItems. The flag starts false, and getView neither reads nor writes it.
     */
    public static class CashArrivalItem {
        private CashArriverBean bean;
        private boolean selected = false;

        private CashArrivalItem(CashArriverBean bean) {
            this.bean = bean;
        }

        public void setBean(CashArriverBean bean) {
            this.bean = bean;
        }

        public void setSelected(boolean selected) {
            this.selected = selected;
        }

        public boolean isSelected() {
            return selected;
        }

        public CashArriverBean getBean() {
            return bean;
        }
    }
}
