/*
 * Shows a loan repayment schedule, one row per FinanceRepaymentPlanEntity. Each row lists the
 * period, the status name looked up through EnumFinanceRefundST, and the due date. It also shows
 * the amounts due and the amounts paid, each split into total, interest, fee and principal, plus
 * the penalty. Every amount passes through CommonUtils.formatFenToYuan before display, and the
 * views are found once per inflated row and kept in a RepaymentPlanViewHolder tag.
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
import com.talvatia.merchant.platform.entity.finance.FinanceRepaymentPlanEntity;
import com.talvatia.merchant.platform.utils.CommonUtils;

import java.util.List;

public class FinanceRepaymentPlanAdapter extends BaseAdapter {
    private Context context;
    private List<FinanceRepaymentPlanEntity> plans;

    public FinanceRepaymentPlanAdapter(Context context, List<FinanceRepaymentPlanEntity> plans) {
        this.context = context;
        this.plans = plans;
    }

    @Override
    public int getCount() {
        return plans.size();
    }

    @Override
    public Object getItem(int position) {
        return plans.get(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        RepaymentPlanViewHolder holder = null;
        if (convertView == null) {
            convertView = LayoutInflater.from(context).inflate(R.layout.list_finance_repayment_plan_details, null);
            holder = new RepaymentPlanViewHolder(convertView);
            convertView.setTag(holder);
        } else {
            holder = (RepaymentPlanViewHolder) convertView.getTag();
        }
        FinanceRepaymentPlanEntity plan = plans.get(position);
        // The total comes from the list size, not from the entity. With 12 plans and current
        // period 3, the text reads 第3期/共12期, so the list must hold the whole schedule for the
        // total to be right.
        holder.periodStatus.setText("第" + plan.getCurrentPeriod() + "期/共" + plans.size() + "期");
        // The raw status code is mapped to an EnumFinanceRefundST value, and that value's display
        // name is shown.
        holder.repaymentStatus.setText(EnumFinanceRefundST.mapTypes(plan.getRepayStauts()).getName());
        holder.repaymentDate.setText(plan.getRepaymentDate());
        holder.repaymentTotal.setText(CommonUtils.formatFenToYuan(plan.getRepayShouldTotal()));
        holder.repaymentInterest.setText(CommonUtils.formatFenToYuan(plan.getRepayShouldInterest()));
        holder.repaymentFee.setText(CommonUtils.formatFenToYuan(plan.getRepayShouldFee()));
        holder.repaymentPrincipal.setText(CommonUtils.formatFenToYuan(plan.getRepayShouldPrincipal()));

        // Paid amounts mirror the due amounts above, field for field, in the same order: total,
        // interest, fee, principal.
        holder.amountRepaid.setText(CommonUtils.formatFenToYuan(plan.getRepayRealTotal()));
        holder.interestRepaid.setText(CommonUtils.formatFenToYuan(plan.getRepayRealInterest()));
        holder.costRepaid.setText(CommonUtils.formatFenToYuan(plan.getRepayRealFee()));
        holder.principalRepaid.setText(CommonUtils.formatFenToYuan(plan.getRepayRealPrincipal()));

        // The penalty comes from getLateRate and is formatted like the money fields.
        holder.penalty.setText(CommonUtils.formatFenToYuan(plan.getLateRate()));
        return convertView;
    }

    class RepaymentPlanViewHolder {
        TextView periodStatus;//周期/还款状态
        /**
         * Status text of the period, filled from EnumFinanceRefundST.
         */
        TextView repaymentStatus;
        TextView repaymentDate;//还款日期
        TextView repaymentTotal;//应还款总额
        TextView repaymentInterest;//应还款利息
        TextView repaymentFee;//应还款手续费
        TextView repaymentPrincipal;//应还款本金
        TextView amountRepaid;//已还款总额
        TextView interestRepaid;//已还款利息
        TextView costRepaid;//已还款手续费
        TextView principalRepaid;//已还款本金
        TextView penalty;//罚息

        /**
         * Looks up every field once when the row is inflated, so getView only sets text.
         */
        public RepaymentPlanViewHolder(View itemView) {
            periodStatus = (TextView) itemView.findViewById(R.id.perid_status);
            repaymentStatus = (TextView) itemView.findViewById(R.id.repayment_status);
            repaymentDate = (TextView) itemView.findViewById(R.id.repayment_date);
            repaymentTotal = (TextView) itemView.findViewById(R.id.repayment_total);
            repaymentInterest = (TextView) itemView.findViewById(R.id.repayment_interest);
            repaymentFee = (TextView) itemView.findViewById(R.id.repayment_fee);
            repaymentPrincipal = (TextView) itemView.findViewById(R.id.repayment_principal);
            amountRepaid = (TextView) itemView.findViewById(R.id.amount_repaied);
            interestRepaid = (TextView) itemView.findViewById(R.id.interest_repaied);
            costRepaid = (TextView) itemView.findViewById(R.id.cost_repaied);
            principalRepaid = (TextView) itemView.findViewById(R.id.principal_repaied);
            penalty = (TextView) itemView.findViewById(R.id.penalty);
        }
    }
}
