/*
 * Binds a list of loan records to list-view rows, reusing each inflated row through a LoanHolder
 * kept in the row's tag. getView picks a status label from the loan and apply status codes. It
 * also decides which optional sections are visible: the message, the action button, the due date
 * and the bottom spacer. Finally it fills the remaining fields from the record. The record list is
 * held by reference and changed in place by clear, addLoan and addLoans, so getCount and getView
 * always read its current contents.
 */
package com.talvatia.merchant.platform.adapter;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.talvatia.merchant.platform.R;
import com.talvatia.merchant.platform.entity.enums.EnumFinanceLoanType;
import com.talvatia.merchant.platform.entity.enums.EnumFinanceRefundMethod;
import com.talvatia.merchant.platform.entity.finance.LoanInfoBean;
import com.talvatia.merchant.platform.utils.CommonUtils;

import java.util.ArrayList;
import java.util.List;

/**
 * 借款查询列表适配器
 */
public class LoanAdapter extends BaseAdapter {

	private Context context;
	/**
	 * This is the caller's list itself, not a copy, so clear and the add methods change the
	 * caller's data too.
	 */
	private ArrayList<LoanInfoBean> loans;

	public LoanAdapter(Context context,ArrayList<LoanInfoBean> loans){
		this.context = context;
		this.loans = loans;
	}

	/**
	 * None of the three mutators calls notifyDataSetChanged, so the caller must call it afterwards
	 * for the list view to redraw.
	 */
	public void clear(){
		loans.clear();
	}

	public boolean addLoan(LoanInfoBean loan){
		return loans.add(loan);
	}

	public boolean addLoans(List<LoanInfoBean> data){
		return loans.addAll(data);
	}

	@Override
	public int getCount() {
		return loans.size();
	}

	@Override
	public Object getItem(int position) {
		return loans.get(position);
	}

	@Override
	public long getItemId(int position) {
		// Ids are positions, so an id names a slot in the list rather than a particular loan.
		return position;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		LoanHolder holder;
		// A null convertView means there is no row to recycle, so the holder's view lookups run
		// once per inflated row rather than on every bind.
		if(convertView == null){
			convertView = LayoutInflater.from(context).inflate(R.layout.list_finance_loan_query_item,null);
			holder = new LoanHolder(convertView);
			convertView.setTag(holder);
		}else{
			holder = (LoanHolder) convertView.getTag();
		}

		final LoanInfoBean loan = loans.get(position);

		// A non-blank loan status sets the label through EnumFinanceLoanType. Only status "05"
		// opens the message section, which shows the record's message or an empty string.
		if(CommonUtils.isNotBlank(loan.getLoanSt())){
			holder.loanStatusText.setText(EnumFinanceLoanType.mapTypes(loan.getLoanSt()).getName());
			if("05".equals(loan.getLoanSt())){
				if(CommonUtils.isNotBlank(loan.getMsg())){
					holder.msgText.setText(loan.getMsg());
				}else{
					holder.msgText.setText("");
				}
				holder.showMsgLayout.setVisibility(View.VISIBLE);
				holder.msgDivider.setVisibility(View.VISIBLE);
			}else{
				// Both branches set visibility because a recycled row may still show the section
				// from its previous item.
				holder.showMsgLayout.setVisibility(View.GONE);
				holder.msgDivider.setVisibility(View.GONE);
			}
		}else{
			// With no loan status, the apply status decides: "01" shows 未提交 (not submitted) and
			// anything else an empty label, while the message section stays hidden.
			if("01".equals(loan.getApplySt())){
				holder.loanStatusText.setText("未提交");
			}else{
				holder.loanStatusText.setText("");
			}
			holder.showMsgLayout.setVisibility(View.GONE);
			holder.msgDivider.setVisibility(View.GONE);
		}
		// Apply status "01" or "05" shows the action button. Each bind attaches a new listener
		// that captures this row's loan, so a recycled row launches with its current record.
		if("01".equals(loan.getApplySt()) || "05".equals(loan.getApplySt())){
			holder.msgButton.setOnClickListener(new View.OnClickListener() {

				@Override
				public void onClick(View v) {
					// Starts the activity registered for this action. It passes the loan's id,
					// amount, refund method, period and refund source in a bundle, plus a separate
					// "alter" extra.
					Intent intent = new Intent("com.talvatia.wpb.action.FINANCE_LOAN");
					Bundle bundle = new Bundle();
					bundle.putString("loanId", loan.getLoanId());//协议编号
					bundle.putString("applyLoanAmount",loan.getApplyLoanAmount());//金额
					bundle.putString("refundMethod",loan.getRefundMethod());//还款方式
					bundle.putString("loanPeriod",loan.getLoanPeriod());//借款期限
					bundle.putString("repayAmtSource",loan.getRefundSource());//还款资金来源说明
			        intent.putExtras(bundle);

			        intent.putExtra("alter","");
					context.startActivity(intent);
				}
			});
			holder.showMsgButtonLayout.setVisibility(View.VISIBLE);
			holder.msgButtonDivider.setVisibility(View.VISIBLE);
		}else{
			holder.showMsgButtonLayout.setVisibility(View.GONE);
			holder.msgButtonDivider.setVisibility(View.GONE);//隐藏按钮
		}

		if(CommonUtils.isNotBlank(loan.getLoanId())){
			holder.protocolNumText.setText(loan.getLoanId());
		}
		if(CommonUtils.isNotBlank(loan.getApplyLoanAmount())){
			// The amount string goes through CommonUtils.formatFenToYuan and then gets 元 appended.
			holder.loanTotalText.setText(CommonUtils.formatFenToYuan(loan.getApplyLoanAmount())+"元");
		}
		if(CommonUtils.isNotBlank(loan.getRefundMethod())){
			holder.repaymentModeText.setText(EnumFinanceRefundMethod.mapTypes(loan.getRefundMethod()).getName());
		}
		// The due-date row and its dotted line are shown together, and only when the record
		// carries a nearest expiry date.
		if(CommonUtils.isNotBlank(loan.getLatelyExpireDt())){
			holder.repaymentDateText.setText(loan.getLatelyExpireDt());
			holder.showDateLayout.setVisibility(View.VISIBLE);
			holder.showDateDotLine.setVisibility(View.VISIBLE);//显示日期
		}else{
			holder.showDateLayout.setVisibility(View.GONE);
			holder.showDateDotLine.setVisibility(View.GONE);//隐藏日期
		}
		// The term text is built by CommonUtils.getDescByCode from both the refund method and the
		// period, not from the period alone.
		if(CommonUtils.isNotBlank(loan.getLoanPeriod())){
			holder.loanDeadlineText.setText(CommonUtils
					.getDescByCode(loan.getRefundMethod(), loan.getLoanPeriod()));
		}
		//最底部的cell添加高度
		if((getCount() - 1) == position){
			// For example, with 5 loans only position 4 shows the spacer. The else branch hides it
			// again when that row is recycled for an earlier position.
			holder.bottomHeight.setVisibility(View.VISIBLE);
		}else{
			holder.bottomHeight.setVisibility(View.GONE);
		}
		return convertView;
	}

	class LoanHolder{
		TextView protocolNumText;
		TextView loanStatusText;
		TextView loanTotalText;
		TextView repaymentModeText;
		TextView repaymentDateText;
		TextView loanDeadlineText;
		TextView repaymentDateTitleText;
		TextView msgText;

		RelativeLayout showDateLayout;
		View showDateDotLine;
		RelativeLayout showMsgLayout;
		RelativeLayout showMsgButtonLayout;
		TextView msgButton;
		View msgDivider;

		View bottomHeight;
		View msgButtonDivider;

		public LoanHolder(View view){
			protocolNumText = (TextView) view.findViewById(R.id.protocol_num);
			loanStatusText = (TextView) view.findViewById(R.id.loan_status);
			loanTotalText = (TextView) view.findViewById(R.id.loan_total);
			repaymentModeText = (TextView)view.findViewById(R.id.repayment_mode);
			repaymentDateText = (TextView) view.findViewById(R.id.repayment_date);
			loanDeadlineText = (TextView) view.findViewById(R.id.loan_deadline);
			repaymentDateTitleText = (TextView) view.findViewById(R.id.repayment_date_title);
			msgText = (TextView)view.findViewById(R.id.msg);
			msgDivider = view.findViewById(R.id.msg_divider);

			showDateLayout = (RelativeLayout) view.findViewById(R.id.show_date);
			showMsgLayout = (RelativeLayout) view.findViewById(R.id.show_msg);
			bottomHeight = view.findViewById(R.id.bottom_height);
			showDateDotLine = view.findViewById(R.id.show_date_dotline);
			showMsgButtonLayout = (RelativeLayout) view.findViewById(R.id.show_msg_btn);
			msgButtonDivider = view.findViewById(R.id.msg_btn_divider);
			msgButton = (TextView) view.findViewById(R.id.msg_btn);
		}
	}
}
