/*
 * Backs a list of credit fee terms: each CreditTofeeinfo becomes one row showing the refund
 * method's display name and four rates passed through FinanceLoanActivity.formatAmount with a unit
 * suffix. The adapter works on the list handed to its constructor, and rows are recycled through a
 * holder kept in each view's tag.
 */
package com.talvatia.merchant.platform.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.talvatia.merchant.platform.R;
import com.talvatia.merchant.platform.entity.enums.EnumFinanceRefundMethod;
import com.talvatia.merchant.platform.entity.finance.CreditTofeeinfo;
import com.talvatia.merchant.platform.ui.activity.finance.FinanceLoanActivity;

import java.util.ArrayList;
import java.util.List;

public class CreditToFeeAdapter extends BaseAdapter {

	public Context context;
	/**
	 * The same list object the caller passed in, so changes made here and by the caller are seen
	 * by both.
	 */
	public ArrayList<CreditTofeeinfo> items;

	public CreditToFeeAdapter(Context context, ArrayList<CreditTofeeinfo> items) {
		this.context = context;
		this.items = items;
	}

	/**
	 * Neither this nor the add methods calls notifyDataSetChanged, so the list redraws only when
	 * the caller notifies it.
	 */
	public void clear() {
		items.clear();
	}

	public boolean addItem(CreditTofeeinfo item) {
		return items.add(item);
	}

	public boolean addItems(List<CreditTofeeinfo> items) {
		return this.items.addAll(items);
	}

	@Override
	public int getCount() {
		return items.size();
	}

	@Override
	public Object getItem(int i) {
		return items.get(i);
	}

	@Override
	public long getItemId(int i) {
		return i;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		CreditToFeeViewHolder holder;
		if (null == convertView) {
			// Inflated once per new view with no parent; the holder goes into the tag so later
			// binds skip the findViewById lookups.
			convertView = LayoutInflater.from(context).inflate(
					R.layout.list_finance_credit_to_fee_info_item, null);
			holder = new CreditToFeeViewHolder(convertView);
			convertView.setTag(holder);
		} else {
			holder = (CreditToFeeViewHolder) convertView.getTag();
		}

		CreditTofeeinfo info = items.get(position);
		// The stored code is mapped through EnumFinanceRefundMethod and its name read straight
		// away, so the mapping has to yield an object for every code the data holds.
		holder.refundMethod.setText(EnumFinanceRefundMethod.mapTypes(info.getRefundMethod()).getName());
		holder.loanRate.setText(FinanceLoanActivity.formatAmount(info
				.getLoanRate())
				+ "%/日");
		holder.loanMngRate.setText(FinanceLoanActivity.formatAmount(info
				.getLoanMngRate())
				+ "%/日");
		// Unlike the other three rates, the early-refund rate carries only a percent sign, not a
		// per-day unit.
		holder.aheadRefundRate.setText(FinanceLoanActivity.formatAmount(info
				.getAheadRefundRate()) + "%");
		holder.lateRate.setText(FinanceLoanActivity.formatAmount(info
				.getLateRate()) + "%/日");
		// Only the last row hides its divider; the others set it visible again because a recycled
		// view may last have shown the final row.
		if (position == items.size() - 1) {
			holder.divider.setVisibility(View.GONE);
		} else {
			holder.divider.setVisibility(View.VISIBLE);
		}
		return convertView;
	}

	class CreditToFeeViewHolder {
		/** 还款方式 */
		TextView refundMethod;
		/** 贷款利率 */
		TextView loanRate;

		TextView loanMngRate;

		TextView aheadRefundRate;

		TextView lateRate;

		/**
		 * 分割线
		 */
		LinearLayout divider;

		public CreditToFeeViewHolder(View convertView) {
			refundMethod = (TextView) convertView
					.findViewById(R.id.credit_refund_method);
			loanRate = (TextView) convertView.findViewById(R.id.credit_loan_rate);
			loanMngRate = (TextView) convertView.findViewById(R.id.credit_loan_mng_rate);
			aheadRefundRate = (TextView) convertView
					.findViewById(R.id.credit_ahead_refund_rate);
			lateRate = (TextView) convertView
					.findViewById(R.id.credit_late_rate);

			divider = (LinearLayout) convertView.findViewById(R.id.h_divide);

		}
	}

}
