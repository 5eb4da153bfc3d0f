/*
 * Shows fee query results: each FeeQueryBean is wrapped in a FeeQueryItem that adds a checked
 * flag, and each row shows the fee, date, count, settlement amount and transaction amount, with
 * amounts converted from fen to yuan by CommonUtils.formatFenToYuan. setSelectedPosition tracks
 * one selected index and unchecks the item selected before it. A tap on a row's top area is passed
 * to the FeeQueryListener, which has to be set through setListener before any row is tapped. The
 * summary and bottom divider end up visible on every bound row, whatever the item's flag.
 */
package com.talvatia.merchant.platform.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.talvatia.merchant.platform.R;
import com.talvatia.merchant.platform.entity.FeeQueryBean;
import com.talvatia.merchant.platform.utils.AppConstants;
import com.talvatia.merchant.platform.utils.CommonUtils;

import java.text.ParseException;
import java.util.ArrayList;
import java.util.List;

public class FeeQueryAdapter2 extends BaseAdapter {

    private Context context;
    /**
     * Wrappers built from the given beans; the caller's list is only read, so later changes to it
     * are not seen here.
     */
    private List<FeeQueryItem> items = new ArrayList<FeeQueryItem>();

    // 选中项索引
    public int selectedPosition = -1;

    public FeeQueryAdapter2(Context context) {
        this.context = context;
    }

    public FeeQueryAdapter2(Context context, List<FeeQueryBean> beans) {
        this.context = context;
        for (FeeQueryBean bean : beans) {
            items.add(new FeeQueryItem(bean));
        }
    }

    /**
     * Returns how many beans were wrapped, always equal to beans.size(); the view is not notified.
     */
    public int addItems(List<FeeQueryBean> beans) {
        int num = 0;
        for (FeeQueryBean bean : beans) {
            items.add(new FeeQueryItem(bean));
            num++;
        }
        return num;
    }

    public void clear() {
        items.clear();
    }

    /**
     * Clears only the previous item's flag and never checks the new one. Example: with 2 selected,
     * setSelectedPosition(5) unchecks item 2 and stores 5; calling with 5 again clears nothing. A
     * stored index past the end of the list is skipped instead of throwing.
     */
    public void setSelectedPosition(int selectedPosition) {
        // 取消上一次选中
        if (this.selectedPosition != -1 && this.selectedPosition != selectedPosition) {
            if (items.size() > this.selectedPosition) {
                FeeQueryItem item = (FeeQueryItem) getItem(this.selectedPosition);
                item.setChecked(false);
            }
        }
        this.selectedPosition = selectedPosition;
    }

    public void setListener(FeeQueryListener listener) {
        this.listener = listener;
    }

    public boolean addItem(FeeQueryBean bean) {
        return items.add(new FeeQueryItem(bean));
    }

    /**
     * Stays null until setListener is called; the row click in getView calls it without a check.
     */
    private FeeQueryListener listener;

    /**
     * Of these callbacks, this adapter itself only calls onItemViewClick.
     */
    public static interface FeeQueryListener {

        void onItemClick(int position, FeeQueryItem item);

        void onItemLongClick(int position, FeeQueryItem item);

        void onItemViewClick(int position, FeeQueryItem item);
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
        return position;
    }

    @Override
    public View getView(final int position, View convertView, ViewGroup parent) {
        FeeQueryItem item = (FeeQueryItem) getItem(position);
        FeeQueryViewHolder holder;
        if (null == convertView) {
            convertView = LayoutInflater.from(context).inflate(R.layout.list_fee_query_item, null);
            holder = new FeeQueryViewHolder(convertView);
            // Sets the holder's own checked field, which getView does not read; item state is kept
            // on FeeQueryItem.
            holder.setChecked(true);
            convertView.setTag(holder);
        }
        else {
            holder = (FeeQueryViewHolder) convertView.getTag();
        }
        // 更新手续费
        holder.setFeeText(CommonUtils.formatFenToYuan(item.getBean().getFactorage()));
        holder.setDate(item.getBean().getDate());
        holder.setCount(item.getBean().getCount());
        holder.setAmount(CommonUtils.formatFenToYuan(item.getBean().getSettleAcc()));
        holder.setPlanAmount(CommonUtils.formatFenToYuan(item.getBean().getTransAcc()));
        // 是否选中
        if (item.isChecked()) {
            holder.summary.setVisibility(View.VISIBLE);
        }
        else {
            holder.summary.setVisibility(View.GONE);
        }
        // A fresh listener on each bind captures this row's position, replacing the one left by
        // the view's previous row.
        holder.content.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                listener.onItemViewClick(position, (FeeQueryItem) getItem(position));
            }
        });

        holder.bottomDivider.setVisibility(View.VISIBLE);

        holder.summary.setVisibility(View.VISIBLE);
        return convertView;
    }

    /**
     * The private constructor means only the adapter creates these; checked starts false.
     */
    public static class FeeQueryItem {

        private FeeQueryItem(FeeQueryBean bean) {
            super();
            this.bean = bean;
        }

        public void setBean(FeeQueryBean bean) {
            this.bean = bean;
        }

        private boolean checked = false;

        public void setChecked(boolean checked) {
            this.checked = checked;
        }

        public boolean isChecked() {
            return checked;
        }

        public FeeQueryBean getBean() {
            return bean;
        }

        private FeeQueryBean bean;
    }

    /**
     * Each setter checks its view for null, so a layout missing one of these ids still binds the
     * rest.
     */
    public static class FeeQueryViewHolder {

        public void setFeeText(String text) {
            if (null != fee) {
                fee.setText(text);
            }
            if (null != dayAmount) {
                dayAmount.setText(text);
            }
        }

        /**
         * Views are looked up once per inflated row; an id absent from the layout leaves its field
         * null.
         */
        private FeeQueryViewHolder(View convertView) {
            content = (RelativeLayout) convertView.findViewById(R.id.clear_list_top);
            arrow = (TextView) convertView.findViewById(R.id.tranc_arrow);
            bottomDivider = convertView.findViewById(R.id.clear_list_bottom);
            summary = convertView.findViewById(R.id.fee_list_summary);

            // 今日结算金额
            dayAmount = (TextView) convertView.findViewById(R.id.clear_day_amt);
            fee = (TextView) convertView.findViewById(R.id.clear_fee);

            date = (TextView) convertView.findViewById(R.id.clear_date);
            count = (TextView) convertView.findViewById(R.id.clear_count);
            amount = (TextView) convertView.findViewById(R.id.clear_amt);
            planAmount = (TextView) convertView.findViewById(R.id.plan_amt);
        }

        public void setChecked(boolean checked) {
            this.checked = checked;
        }

        public boolean isChecked() {
            return checked;
        }

        private TextView dayAmount;

        /**
         * Reparses the date from the compact format and shows it in the dotted format. Blank input
         * leaves the view's earlier text, which on a recycled row is the previous row's date. A
         * parse failure shows the unparsed text as given.
         */
        public void setDate(String date) {
            try {
                if (null != this.date) {
                    if (CommonUtils.isNotBlank(date)) {
                        this.date.setText(AppConstants.DATE_FORMAT_DOTTED.format(AppConstants.DATE_FORMAT_COMPACT.parse(date)));
                    }
                }
            }
            catch (ParseException e) {
                e.printStackTrace();
                // Reached only when this.date was non-null, since parsing runs inside the null
                // check.
                this.date.setText(date);
            }
        }

        public void setCount(String count) {
            if (null != this.count) {
                this.count.setText(count);
            }
        }

        public void setAmount(String amount) {
            if (null != this.amount) {
                this.amount.setText(amount);
            }
        }

        public void setPlanAmount(String planAmount) {
            if (null != this.planAmount) {
                this.planAmount.setText(planAmount);
            }
        }

        private RelativeLayout content;
        private View summary;
        private View bottomDivider;
        private TextView arrow;
        private boolean checked = false;

        TextView fee;
        TextView date;
        TextView count;
        TextView amount;
        TextView planAmount;
    }
}
