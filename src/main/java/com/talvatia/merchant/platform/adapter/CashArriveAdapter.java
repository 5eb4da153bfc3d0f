/*
 * Lists CashArriverBean records, each wrapped in a CashArriveItem that adds a checked flag. Each
 * record is bound to a row showing account name and number, amount, status and date. Items enter
 * through the constructors, addItem and addItems, and clear removes them all; none of these notify
 * the view, so callers call notifyDataSetChanged. Single selection is tracked in selectedPosition,
 * where -1 means none, and setSelectedPosition unchecks the item chosen before. Rows are reused
 * through a CashArriveViewHolder in the tag, whose setters format and write each value.
 */
package com.talvatia.merchant.platform.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.talvatia.merchant.platform.R;
import com.talvatia.merchant.platform.entity.CashArriverBean;
import com.talvatia.merchant.platform.utils.AppConstants;
import com.talvatia.merchant.platform.utils.CommonUtils;

import java.text.ParseException;
import java.util.ArrayList;
import java.util.HashSet;
import java.util.List;
import java.util.Set;

public class CashArriveAdapter extends BaseAdapter {
    
    private CashArriveActionListener listener;
    
    /**
     * Pairs one bean with a checked flag that starts false. The constructor is private, so only
     * this adapter builds items from beans.
     */
    public static class CashArriveItem {
        private boolean checked = false;
        private CashArriverBean bean;
        
        private CashArriveItem(CashArriverBean bean) {
            this.bean = bean;
        }

        public void setBean(CashArriverBean bean) {
            this.bean = bean;
        }

        public void setChecked(boolean checked) {
            this.checked = checked;
        }

        public boolean isChecked() {
            return checked;
        }

        public CashArriverBean getBean() {
            return bean;
        }
    }
    
    public interface CashArriveActionListener {
        void onItemClick(int position, final CashArriveItem item);
        void onItemDetailClick(int position, final CashArriveItem item);
        void onItemCheck(int position, final CashArriveItem item);
    }

    /**
     * Finds its views once, at inflation, and each setter writes only to views that are not null.
     * The selected flag here belongs to the holder, not to an item.
     */
    private static class CashArriveViewHolder {
        View summaryView;
        TextView arriveDateView;
        TextView titleAmountView;
        TextView statusView;
        TextView accountNoView;
        TextView accountNameView;
        ImageView typeIconView;
        TextView settleDateView;
        TextView amountView;
        TextView statusAltView;
        private boolean selected = false;
        
        public CashArriveViewHolder(View view){
            summaryView = view.findViewById(R.id.cash_arrive_summary);
            arriveDateView = (TextView) view.findViewById(R.id.arrive_date);
            titleAmountView  = (TextView) view.findViewById(R.id.titleAmt);
            statusView = (TextView) view.findViewById(R.id.status);
            accountNoView = (TextView) view.findViewById(R.id.accounted_no);
            accountNameView = (TextView) view.findViewById(R.id.accounted_name);
            typeIconView = (ImageView) view.findViewById(R.id.type_image);
        }
        
        /**
         * Parses srcDate with the compact format and shows it in the dotted one. On ParseException
         * the trace is printed, and the arrive date view shows srcDate as given.
         */
        public void setDates(String srcDate) {
            if(arriveDateView!=null) {
                try {
                    arriveDateView.setText(AppConstants.DATE_FORMAT_DOTTED.format(AppConstants.DATE_FORMAT_COMPACT.parse(srcDate)));
                } catch (ParseException e) {
                    e.printStackTrace();
                    arriveDateView.setText(srcDate);
                }
            }
            if(settleDateView!=null) {
                try {
                    settleDateView.setText(AppConstants.DATE_FORMAT_DOTTED.format(AppConstants.DATE_FORMAT_COMPACT.parse(srcDate)));
                } catch (ParseException e) {
                    e.printStackTrace();
                }
            }
        }

        public void setSelected(boolean selected) {
            this.selected = selected;
        }

        public boolean isSelected() {
            return selected;
        }

        /**
         * Both amount views get the same text, produced by CommonUtils.formatFenToYuan from the
         * raw amount string.
         */
        public void setAmounts(String srcAmount) {
            if(amountView!=null) {
                amountView.setText(CommonUtils.formatFenToYuan(srcAmount));
            }
            if(titleAmountView!=null) {
                titleAmountView.setText(CommonUtils.formatFenToYuan(srcAmount));
            }
        }

        /**
         * A blank status is shown as the fixed text "已划账" instead.
         */
        public void setStatus(String status) {
            if(statusView!=null) {
                statusView.setText(CommonUtils.isNotBlank(status)?status:"已划账");
            }
            if(statusAltView!=null) {
                statusAltView.setText(CommonUtils.isNotBlank(status)?status:"已划账");
            }
        }

        public void setAccountNo(String accountNo) {
            if(accountNoView!=null) {
                accountNoView.setText(accountNo);
            }
            
        }
        
        public void setAccountName(String accountName) {
            if(accountNameView!=null) {
                accountNameView.setText(accountName);
            }
            
        }
    }

    private List<CashArriveItem> items = new ArrayList<CashArriveItem>();
    private Context context;
    private boolean multiSelect=false;
    /**
     * This set is public, so other code may read or change it; clear() empties it along with the
     * items.
     */
    public Set<Integer> selectedPositions = new HashSet<Integer>();
    /**
     * A value of -1 means no item is selected.
     */
    public int selectedPosition = -1;

    public CashArriveAdapter(Context context) {
        this.context = context;
    }

    public CashArriveAdapter(Context context, List<CashArriverBean> source) {
        this.context = context;
        for(CashArriverBean bean : source) {
            items.add(new CashArriveItem(bean));
        }
    }
    
    /**
     * Appends each bean in order and returns how many were added, which equals source.size(). A
     * null list throws.
     */
    public int addItems(List<CashArriverBean> source) {
        int count = 0;
        for(CashArriverBean item : source) {
            items.add(new CashArriveItem(item));
            count++;
        }
        return count;
    }
    
    public void clear() {
        items.clear();
        selectedPositions.clear();
    }
    
    public void setSelectedPosition(int selectedPosition) {
        // Example: with selectedPosition at 2, a call with 5 unchecks item 2 and stores 5. A call
        // with 2 changes nothing, and the new item is not checked here.
        if(this.selectedPosition!=-1 ) {
            if(this.selectedPosition!=selectedPosition) {
                //用户点击的不是上次选中的
                //之前有选择的，且集合有数据，则将上次选中的改为没选中状态
                if(items.size()>this.selectedPosition) {
                    // The size check above keeps getItem from throwing when the old index is past
                    // the end, as after clear().
                    CashArriveItem item = (CashArriveItem) getItem(this.selectedPosition);
                    item.setChecked(false);
                }
            }
        }
        this.selectedPosition = selectedPosition;
    }
    
    public void setActionListener(CashArriveActionListener listener) {
        this.listener = listener;
    }
    
    public void setMultiSelect(boolean multiSelect) {
        this.multiSelect = multiSelect;
    }

    /**
     * Appends one bean and returns the result of List.add, which is true for this ArrayList.
     */
    public boolean addItem(CashArriverBean bean) {
        return items.add(new CashArriveItem(bean));
    }

    public boolean isMultiSelect() {
        return multiSelect;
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
        // The item is fetched first so that its bean fields can be bound below.
        final CashArriveItem item = (CashArriveItem) getItem(position);
        CashArriveViewHolder holder;
        if(convertView == null){
            convertView = LayoutInflater.from(context).inflate(R.layout.list_cash_arrive_item, null);
            holder = new CashArriveViewHolder(convertView);
            convertView.setTag(holder);
        }else{
            holder = (CashArriveViewHolder) convertView.getTag();
        }
        if(item.checked) {
            holder.summaryView.setVisibility(View.VISIBLE);
        }else{
            holder.summaryView.setVisibility(View.GONE);
        }

        // trim() is called on the account name directly, so a bean with a null name throws here.
        holder.setAccountName(item.getBean().getAcntNm().trim());
        holder.setAccountNo(item.getBean().getAcntNo());
        
        holder.setAmounts(item.getBean().getAmt());
        holder.setStatus(item.getBean().getStatus());
        // The enter date goes to setDates, which shows it reformatted, or as given when parsing
        // fails.
        holder.setDates(item.getBean().getEnterDt());

        holder.summaryView.setVisibility(View.VISIBLE);
        return convertView;
    }

}
