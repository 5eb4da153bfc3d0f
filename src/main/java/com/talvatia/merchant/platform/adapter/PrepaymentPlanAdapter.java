/*
 * Shows a repayment plan with one installment per row, reusing inflated rows through a
 * PrepaymentPlanHolder kept in each row's tag. getView reads the installment at the given position
 * and writes its period as a fraction of the whole list. It maps the status code to a name through
 * EnumFinanceRefundST and passes each money field through CommonUtils.formatFenToYuan. The list is
 * taken by reference in the constructor and only read here, so the row count follows whatever the
 * caller's list holds.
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
import com.talvatia.merchant.platform.entity.finance.FinancePrepaymentPlanQueryEntity;
import com.talvatia.merchant.platform.utils.CommonUtils;

import java.util.List;

public class PrepaymentPlanAdapter extends BaseAdapter {

    private Context context;
    private List<FinancePrepaymentPlanQueryEntity> entities;

    public PrepaymentPlanAdapter(Context context, List<FinancePrepaymentPlanQueryEntity> entities){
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
        // Positions double as ids.
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        PrepaymentPlanHolder holder;
        if(convertView == null){
            convertView = LayoutInflater.from(context).inflate(R.layout.list_finance_prepayment_plan_details,null);
            holder = new PrepaymentPlanHolder(convertView);
            convertView.setTag(holder);
        }else{
            holder = (PrepaymentPlanHolder) convertView.getTag();
        }

        FinancePrepaymentPlanQueryEntity entity = entities.get(position);

        // The total comes from the list size, not from the entity. For example, currentPeriod "3"
        // in a 12-entry list reads 第3期/共12期. The text is set only when the entity has a current
        // period.
        if(CommonUtils.isNotBlank(entity.getCurrentPeriod()) && CommonUtils.isNotBlank("" + entities.size())){
            holder.periodText.setText("第"+entity.getCurrentPeriod()+"期/共" + entities.size() + "期");
        }
        // Each field below is written only when its value is non-blank. A blank value clears
        // the text the recycled row already held.
        if(CommonUtils.isNotBlank(entity.getRepayStauts()))
            holder.statusText.setText(EnumFinanceRefundST.mapTypes(entity.getRepayStauts()).getName());
        else
            holder.statusText.setText("");
        if(CommonUtils.isNotBlank(entity.getRepaymentDate()))
            holder.dateText.setText(entity.getRepaymentDate());
        else
            holder.dateText.setText("");
        // The total, interest, fee, principal, repaid principal and late amounts all pass through
        // formatFenToYuan with no unit suffix, unlike the 元 that LoanAdapter appends.
        if(CommonUtils.isNotBlank(entity.getRepayShouldTotal()))
            holder.totalText.setText(CommonUtils.formatFenToYuan(entity.getRepayShouldTotal()));
        else
            holder.totalText.setText("");
        if(CommonUtils.isNotBlank(entity.getRepayShouldInterest()))
            holder.interestText.setText(CommonUtils.formatFenToYuan(entity.getRepayShouldInterest()));
        else
            holder.interestText.setText("");
        if(CommonUtils.isNotBlank(entity.getRepayShouldFee()))
            holder.feeText.setText(CommonUtils.formatFenToYuan(entity.getRepayShouldFee()));
        else
            holder.feeText.setText("");
        if(CommonUtils.isNotBlank(entity.getRepayShouldPrincipal()))
            holder.principalText.setText(CommonUtils.formatFenToYuan(entity.getRepayShouldPrincipal()));
        else
            holder.principalText.setText("");
        if(CommonUtils.isNotBlank(entity.getRepayRealPrincipal()))
            holder.repaidText.setText(CommonUtils.formatFenToYuan(entity.getRepayRealPrincipal()));
        else
            holder.repaidText.setText("");
        // The late charge read from getLateRate is formatted like every other amount in the row.
        if(CommonUtils.isNotBlank(entity.getLateRate()))
            holder.penaltyText.setText(CommonUtils.formatFenToYuan(entity.getLateRate()));
        else
            holder.penaltyText.setText("");

        return convertView;
    }

    /**
     * Holds the nine text views of one plan row, looked up once when the row is inflated.
     */
    class PrepaymentPlanHolder{

        TextView statusText; //状态
        TextView periodText; //期数
        TextView dateText;   //还款日期
        TextView totalText;  //应还总额
        TextView interestText; //应还利息
        TextView feeText;      //应还费用
        TextView principalText; //应还本金
        TextView repaidText;   //已还款金额
        TextView penaltyText;  //罚息

        public PrepaymentPlanHolder(View view){
            statusText = (TextView) view.findViewById(R.id.repayment_status);
            periodText = (TextView) view.findViewById(R.id.perid_status);
            dateText = (TextView) view.findViewById(R.id.repayment_date);
            totalText = (TextView) view.findViewById(R.id.repayment_total);
            interestText = (TextView)view.findViewById(R.id.repayment_interest);
            feeText = (TextView) view.findViewById(R.id.repayment_fee);
            principalText = (TextView) view.findViewById(R.id.repayment_principal);
            repaidText = (TextView) view.findViewById(R.id.amount_repaied);
            penaltyText = (TextView) view.findViewById(R.id.penalty);
        }
    }
}
