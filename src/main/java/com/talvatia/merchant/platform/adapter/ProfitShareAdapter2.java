/*
 * Lists ProfitShareBean records, each wrapped in a ProfitShareItem with a checked flag. Each
 * record is bound to a row showing business name, count, fee and total amount. addItems appends
 * and clear empties the list; neither notifies, so callers call notifyDataSetChanged after them.
 * Fee and total amount are formatted with CommonUtils.formatFenToYuan, while business name and
 * count are shown as given.
 */
package com.talvatia.merchant.platform.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.talvatia.merchant.platform.R;
import com.talvatia.merchant.platform.entity.ProfitShareBean;
import com.talvatia.merchant.platform.utils.CommonUtils;

import java.util.ArrayList;
import java.util.List;

public class ProfitShareAdapter2 extends BaseAdapter {
    
    /**
     * Wraps one bean with a checked flag that starts false, and only this adapter constructs it.
     */
    public static class ProfitShareItem {
        private boolean checked = false;
        private ProfitShareBean bean;
        
        private ProfitShareItem(ProfitShareBean bean) {
            this.bean = bean;
        }
        
        public void setBean(ProfitShareBean bean) {
            this.bean = bean;
        }
        
        public void setChecked(boolean checked) {
            this.checked = checked;
        }
        
        public boolean isChecked() {
            return checked;
        }
        
        public ProfitShareBean getBean() {
            return bean;
        }
    }

    /**
     * The class is public so its type can be named elsewhere, but its private constructor leaves
     * creation to this adapter. Each setter skips a view that the layout did not provide.
     */
    public static class ProfitShareViewHolder {
        
        TextView sumFeeView;
        TextView businessNameView;
        TextView sumNumView;
        TextView totalConsumView;
        
        private ProfitShareViewHolder(View view){
            sumFeeView = (TextView)view.findViewById(R.id.hc_profit_share_sumFee);
            businessNameView = (TextView)view.findViewById(R.id.hc_profit_share_businame);
            sumNumView = (TextView)view.findViewById(R.id.hc_profit_share_sumNum);
            totalConsumView = (TextView)view.findViewById(R.id.hc_total_amount_consum);
        }

        public void setSumFee(String sumFee) {
            if(sumFeeView!=null) {
                sumFeeView.setText(sumFee);
            }
        }

        public void setBusinessName(String businessName) {
            if(businessNameView!=null) {
                businessNameView.setText(businessName);
            }
        }

        public void setSumNum(String sumNum) {
            if(sumNumView!=null) {
                sumNumView.setText(sumNum);
            }
        }

        public void setTotalConsum(String totalConsum) {
            if(totalConsumView!=null) {
                totalConsumView.setText(totalConsum);
            }
        }
    }
    
    /**
     * The list starts empty, and the only constructor takes no data, so rows exist only after
     * addItems.
     */
    private List<ProfitShareItem> items = new ArrayList<ProfitShareItem>();
    
    private Context context;
    
    public ProfitShareAdapter2(Context context) {
        this.context = context;
    }
    
    /**
     * Appends beans in order and returns how many were added, which equals source.size(). A null
     * list throws.
     */
    public int addItems(List<ProfitShareBean> source) {
        int count = 0;
        for(ProfitShareBean item : source) {
            items.add(new ProfitShareItem(item));
            count++;
        }
        return count;
    }

    /**
     * Removes all items, so the adapter's count is 0 until more are added.
     */
    public void clear() {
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
        return position;
    }

    @Override
    public View getView(final int position, View convertView, ViewGroup parent) {
        final ProfitShareItem item = (ProfitShareItem) getItem(position);
        ProfitShareViewHolder holder;
        if(convertView == null){
            convertView = LayoutInflater.from(context).inflate(R.layout.list_convenience_of_fenrun_item, null);
            holder = new ProfitShareViewHolder(convertView);
            convertView.setTag(holder);
        }else{
            holder = (ProfitShareViewHolder) convertView.getTag();
        }
        
        // sumFee and sumAmt are formatted but sumNum is not, so the count shows exactly as the
        // bean holds it.
        holder.setSumFee(CommonUtils.formatFenToYuan(item.getBean().getSumFee()));
        holder.setBusinessName(item.getBean().getBusiName());
        holder.setSumNum(item.getBean().getSumNum());
        holder.setTotalConsum(CommonUtils.formatFenToYuan(item.getBean().getSumAmt()));
        
        return convertView;
    }

}
