/*
 * Shows repayment plans as rows with three underlined links, building on SelectableAdapter, which
 * holds the list and hands out each item inside an ItemWrapper. getView fills the due date,
 * agreement number, refund method, loan amount and repayment status from the wrapped item, and
 * clears any field that is blank. It then binds the three links to the RepaymentPlanListener
 * supplied through setListener, and each link reports its row position and the item found at that
 * position when tapped. The link labels are styled once per inflated row, in the PlanHolder
 * constructor.
 */
package com.talvatia.merchant.platform.adapter;

import android.content.Context;
import android.graphics.Typeface;
import android.text.SpannableString;
import android.text.Spanned;
import android.text.style.StyleSpan;
import android.text.style.UnderlineSpan;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.talvatia.merchant.platform.R;
import com.talvatia.merchant.platform.entity.enums.EnumFinanceLoanType;
import com.talvatia.merchant.platform.entity.enums.EnumFinanceRefundMethod;
import com.talvatia.merchant.platform.entity.finance.RepaymentQuery;
import com.talvatia.merchant.platform.utils.CommonUtils;

import java.util.List;

public class RepaymentPlanAdapter2 extends SelectableAdapter<RepaymentQuery> {

	private Context context;
	private int style;
	/**
	 * Receives taps on the three links; it is supplied through setListener.
	 */
	private RepaymentPlanListener planListener;

	public interface RepaymentPlanListener {
		public void onRepaymentClick(int position, RepaymentQuery plan);

		public void onLoanClick(int position, RepaymentQuery plan);

		public void onAgreementClick(int position, RepaymentQuery plan);

	}

	/**
	 * The context is kept for inflating rows. style is stored exactly as given.
	 */
	public RepaymentPlanAdapter2(Context context, List<RepaymentQuery> list, int style) {
		// The list goes to SelectableAdapter, and rows read it back through getWrapper.
		super(context, list);
		this.context = context;
		this.style = style;
	}

	/**
	 * Must be set before any link in a row is tapped. The click handlers call planListener without a
	 * null check.
	 */
	public void setListener(RepaymentPlanListener listener) {
		this.planListener = listener;
	}

	@Override
	public View getView(final int position, View convertView, ViewGroup parent) {

		PlanHolder holder;

		if (convertView == null) {
			convertView = LayoutInflater.from(context).inflate(
					R.layout.list_finance_repayment_plan, null);

			holder = new PlanHolder(convertView);
			convertView.setTag(holder);

		} else {
			holder = (PlanHolder) convertView.getTag();
		}
		// The wrapper is fetched once here for the text fields; the click handlers fetch it again
		// at tap time.
		ItemWrapper<RepaymentQuery> wrapper = getWrapper(position);

		if(CommonUtils.isNotBlank(wrapper.getData().getLatelyExpireDt()))
			holder.dueDateText.setText(wrapper.getData().getLatelyExpireDt());
		else
			holder.dueDateText.setText("");
		if(CommonUtils.isNotBlank(wrapper.getData().getLoanId()))
			holder.agreementNoText.setText(wrapper.getData().getLoanId());
		else
			holder.agreementNoText.setText("");
		if(CommonUtils.isNotBlank(wrapper.getData().getRefundMethod()))
			holder.repaymentText.setText(EnumFinanceRefundMethod.mapTypes(wrapper.getData().getRefundMethod()).getName());
		else
			holder.repaymentText.setText("");
		// The loan amount is formatted with formatFenToYuan and followed by 元.
		if(CommonUtils.isNotBlank(wrapper.getData().getLoanAmount()))
			holder.maturityText.setText(CommonUtils.formatFenToYuan( wrapper.getData().getLoanAmount())+"元");
		else
			holder.maturityText.setText("");
		// The status code is prefixed before lookup, so a code "02" is looked up as deal_st_02 in
		// EnumFinanceLoanType, the same enum LoanAdapter queries with bare codes.
		if(CommonUtils.isNotBlank(wrapper.getData().getRepayStauts()))
			holder.repayStatusText.setText(EnumFinanceLoanType.mapTypes("deal_st_"+wrapper.getData().getRepayStauts()).getName());
		else
			holder.repayStatusText.setText("");

		// New listeners are attached on every bind so a recycled row reports its current position.
		// Each handler calls getWrapper(position) only when tapped, so it passes whatever item
		// sits at that position at that moment.
		holder.setRepaymentButtonListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				planListener.onRepaymentClick(position, getWrapper(position)
						.getData());

			}
		});
		holder.setLoanButtonListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				planListener.onLoanClick(position, getWrapper(position).getData());

			}
		});
		holder.setAgreementButtonListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				planListener.onAgreementClick(position,
						getWrapper(position).getData());

			}
		});

		return convertView;
	}

	/**
	 * Caches one row's views, styles its link labels and exposes setters for the links' click
	 * listeners.
	 */
	class PlanHolder {

		TextView dueDateText; // 到期时间
		TextView agreementNoText; // 协议编号
		TextView repaymentText; // 还款方式
		TextView maturityText; // 放款金额
		TextView repayStatusText; //还款状态
		TextView repaymentButton;// 还款计划
		TextView agreementButton;// 借款要素
		TextView loanButton;// 还款
		LinearLayout horizontalScroll;
		LinearLayout content;
		LinearLayout operationBar;

		public PlanHolder(View view) {
			dueDateText = (TextView) view.findViewById(R.id.due_date);
			agreementNoText = (TextView) view.findViewById(R.id.agreement_no);
			repaymentText = (TextView) view.findViewById(R.id.repayment);
			maturityText = (TextView) view.findViewById(R.id.maturity);
			repaymentButton = (TextView) view.findViewById(R.id.replayment_but);
			agreementButton = (TextView) view.findViewById(R.id.agreement_but);
			loanButton = (TextView) view.findViewById(R.id.loan_but);
			content = (LinearLayout) view.findViewById(R.id.content);
			operationBar = (LinearLayout) view.findViewById(R.id.operation_bar);
			horizontalScroll = (LinearLayout) view.findViewById(R.id.hsv);
			repayStatusText = (TextView) view.findViewById(R.id.repay_stauts);

			// The italic and underline spans cover indices 0 to 4, the four label characters, and
			// leave the trailing space unstyled. SPAN_EXCLUSIVE_EXCLUSIVE keeps the spans from
			// growing if text is inserted at their edges.
			SpannableString content = new SpannableString("还款计划 ");
			// 设置下划线文字
			content.setSpan(new StyleSpan(Typeface.ITALIC), 0, 4,
					Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
			content.setSpan(new UnderlineSpan(), 0, 4,
					Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
			repaymentButton.setText(content);
			// setTypeface applies a monospace italic face to the whole view, on top of the spans.
			repaymentButton.setTypeface(Typeface.MONOSPACE,
					Typeface.ITALIC);

			SpannableString content2 = new SpannableString("借款要素 ");
			// 设置下划线文字
			content2.setSpan(new StyleSpan(Typeface.ITALIC), 0, 4,
					Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
			content2.setSpan(new UnderlineSpan(), 0, 4,
					Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
			agreementButton.setText(content2);
			agreementButton.setTypeface(Typeface.MONOSPACE,
					Typeface.ITALIC);

			// This label has only two characters, so its spans end at index 2.
			SpannableString content3 = new SpannableString("还款 ");
			// 设置下划线文字
			content3.setSpan(new StyleSpan(Typeface.ITALIC), 0, 2,
					Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
			content3.setSpan(new UnderlineSpan(), 0, 2,
					Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
			loanButton.setText(content3);
			loanButton.setTypeface(Typeface.MONOSPACE, Typeface.ITALIC);

		}

		/**
		 * Each of these setters replaces the link's previous listener, which is why getView can
		 * call them on every bind.
		 */
		public void setRepaymentButtonListener(View.OnClickListener listener) {
			repaymentButton.setOnClickListener(listener);
		}

		public void setAgreementButtonListener(View.OnClickListener listener) {
			agreementButton.setOnClickListener(listener);
		}

		public void setLoanButtonListener(View.OnClickListener listener) {
			loanButton.setOnClickListener(listener);
		}

	}

}
