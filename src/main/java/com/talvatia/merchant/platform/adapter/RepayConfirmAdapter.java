/*
 * Lists repayment confirmation records one per row, reusing inflated rows through a
 * RepayConfirmHolder kept in the row's tag. getView writes every field on each bind, with no blank
 * checks, so each recycled row is fully overwritten by its new record. Status codes map to names
 * through EnumFinanceRefundST, and money fields pass through CommonUtils.formatFenToYuan without a
 * unit suffix.
 */
package com.talvatia.merchant.platform.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.talvatia.merchant.platform.R;
import com.talvatia.merchant.platform.entity.enums.EnumFinanceRefundST;
import com.talvatia.merchant.platform.entity.finance.RepayConfirmQueryEntity;
import com.talvatia.merchant.platform.utils.CommonUtils;

import java.util.List;

public class RepayConfirmAdapter extends BaseAdapter{

    private Context context;
    /**
     * Held by reference; the adapter only reads it.
     */
    private List<RepayConfirmQueryEntity> entities;

    public RepayConfirmAdapter(Context context, List<RepayConfirmQueryEntity> entities){
        this.context = context;
        this.entities = entities;
    }

    @Override
    public int getCount() {
        return entities.size();
    }

    @Override
    public Object getItem(int position) {
        return entities.get(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        RepayConfirmHolder holder;
        if(convertView == null){
            convertView = LayoutInflater.from(context).inflate(R.layout.list_finance_repayment_confirm,null);
            holder = new RepayConfirmHolder(convertView);
            convertView.setTag(holder);
        }else{
            holder = (RepayConfirmHolder) convertView.getTag();
        }

        RepayConfirmQueryEntity entity = entities.get(position);

        // Only the current period is shown, with no total count; for example, currentPeriod "2"
        // gives 第2期.
        holder.periodStatusText.setText("第" + entity.getCurrentPeriod() +"期");
        holder.statusText.setText(EnumFinanceRefundST.mapTypes(entity.getRepayStauts()).getName());
        // The date comes from getActualRepaymentDate, where the plan adapter uses
        // getRepaymentDate.
        holder.dateText.setText(entity.getActualRepaymentDate());
        holder.totalText.setText(CommonUtils.formatFenToYuan(entity.getRepayShouldTotal()));
        holder.interestText.setText(CommonUtils.formatFenToYuan(entity.getRepayShouldInterest()));
        holder.feeText.setText(CommonUtils.formatFenToYuan(entity.getRepayShouldFee()));
        holder.principalText.setText(CommonUtils.formatFenToYuan(entity.getRepayShouldPrincipal()));
        holder.penaltyText.setText(CommonUtils.formatFenToYuan(entity.getLateRate()));

        return convertView;
    }

    /**
     * Holds the eight text views of one confirmation row, found once per inflation.
     */
    class RepayConfirmHolder{

        TextView periodStatusText; //期数
        TextView statusText; //状态
        TextView dateText;   //还款日期
        TextView totalText;  //应还总额
        TextView interestText; //应还利息
        TextView feeText;      //应还费用
        TextView principalText; //应还本金
        TextView penaltyText;  //罚息

        public RepayConfirmHolder(View view){
            periodStatusText = (TextView) view.findViewById(R.id.perid_status);
            statusText = (TextView) view.findViewById(R.id.repayment_status);
            dateText = (TextView) view.findViewById(R.id.repayment_date);
            totalText = (TextView) view.findViewById(R.id.repayment_total);
            interestText = (TextView)view.findViewById(R.id.repayment_interest);
            feeText = (TextView) view.findViewById(R.id.repayment_fee);
            principalText = (TextView) view.findViewById(R.id.repayment_principal);
            penaltyText = (TextView) view.findViewById(R.id.penalty);
        }
    }
}
