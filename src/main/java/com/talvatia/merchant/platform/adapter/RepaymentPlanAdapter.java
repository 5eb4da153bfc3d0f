/*
 * Renders a loan repayment plan as rows whose six values sit in a horizontally scrolling
 * CHScrollViewFinanceRepaymentPlan, keeping all rows' offsets in step. Each newly inflated row
 * registers its scroll view in a static list shared by every instance and starts at the offset of
 * the last one registered; smoothScrollAll moves every registered view to one position. Period and
 * repayment date are shown as given, and principal, interest, fee and total are converted from fen
 * to yuan, with no blank checks.
 */
package com.talvatia.merchant.platform.adapter;

import android.content.Context;
import android.util.DisplayMetrics;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;

import com.talvatia.merchant.platform.R;
import com.talvatia.merchant.platform.entity.finance.LoanRepayPlanBean;
import com.talvatia.merchant.platform.utils.CommonUtils;
import com.talvatia.merchant.platform.widget.CHScrollViewFinanceRepaymentPlan;

import java.util.ArrayList;
import java.util.List;

public class RepaymentPlanAdapter extends BaseAdapter {

	private Context context;
	/**
	 * Static and only appended to in this class, so it keeps views from earlier adapters.
	 */
	public static List<CHScrollViewFinanceRepaymentPlan> scrollPlans = new ArrayList<CHScrollViewFinanceRepaymentPlan>();
	private LinearLayout.LayoutParams layoutParams;
	private DisplayMetrics metrics;
	private int offsetX;
	private int offsetY;
	private ArrayList<LoanRepayPlanBean> beans;

	private ListView listView;

	public RepaymentPlanAdapter(Context context,
			List<LoanRepayPlanBean> loanRepayPlanBeans, ListView listView) {
		this.context = context;
		// Requires an ArrayList, else ClassCastException; the list is held, not copied.
		this.beans = (ArrayList<LoanRepayPlanBean>) loanRepayPlanBeans;
		this.listView = listView;
	}

	public static List<CHScrollViewFinanceRepaymentPlan> getScrollViews() {
		return scrollPlans;
	}

	/**
	 * Only x and y from the first two arguments are used; the other two are ignored.
	 */
	public void smoothScrollAll(int arg0, int arg1, int arg2, int arg3) {
		for (CHScrollViewFinanceRepaymentPlan scrollPlan : getScrollViews()) {
			scrollPlan.smoothScrollTo(arg0, arg1);
		}
	}

	/**
	 * Example: if the last registered view sits at x=80, the new one is scrolled to (80, 0)
	 * through listView.post, later on the UI thread; at 0 nothing is posted.
	 */
	public void registerScrollPlan(final CHScrollViewFinanceRepaymentPlan scrollPlan) {
		if (!scrollPlans.isEmpty()) {
			int size = scrollPlans.size();
			final CHScrollViewFinanceRepaymentPlan scrollPlan_tmp = scrollPlans.get(size - 1);
			final int lastScrollX = scrollPlan_tmp.getScrollX();
			if (lastScrollX != 0) {
				listView.post(new Runnable() {
					@Override
					public void run() {
						scrollPlan.scrollTo(lastScrollX, 0);
					}
				});
			}
		}
		scrollPlans.add(scrollPlan);
	}

	@Override
	public int getCount() {
		return beans.size();
	}

	@Override
	public Object getItem(int arg0) {
		return beans.get(arg0);
	}

	@Override
	public long getItemId(int arg0) {
		return arg0;
	}

	@Override
	public View getView(final int i, View convertView, ViewGroup parent) {
		final RepaymentPlanViewHolder holder;

		if (null == convertView) {
			convertView = LayoutInflater.from(context).inflate(
					R.layout.list_finance_chscrollview_item, null);
			// Registration happens once per inflated view, never on rebinding.
			registerScrollPlan((CHScrollViewFinanceRepaymentPlan) convertView.findViewById(R.id.item_scroll));
			holder = new RepaymentPlanViewHolder(convertView);

			convertView.setTag(holder);
		} else {
			holder = (RepaymentPlanViewHolder) convertView.getTag();
		}

		// Every field is overwritten on each bind, so a recycled row shows nothing from its
		// previous position.
		LoanRepayPlanBean loanRepayPlanBean = beans.get(i);
		// 期数
		holder.period.setText(loanRepayPlanBean.getCurrentPeriod());
		// 还款日
		holder.repaymentDate.setText(loanRepayPlanBean.getRepaymentDate());
		// 本金
		holder.principal.setText(CommonUtils.formatFenToYuan(loanRepayPlanBean
				.getPrincipal()));
		// 当期利息
		holder.interest.setText(CommonUtils.formatFenToYuan(loanRepayPlanBean
				.getInterest()));
		// 当期费用
		holder.fee.setText(CommonUtils.formatFenToYuan(loanRepayPlanBean
				.getFee()));
		// 当期还款总额
		holder.total.setText(CommonUtils.formatFenToYuan(loanRepayPlanBean
				.getTotal()));
		return convertView;
	}

	/**
	 * 按装数据的holder类。
	 * 
	 */
	class RepaymentPlanViewHolder {
		/**
		 * 期数
		 */
		TextView period;
		/**
		 * 还款日
		 */
		TextView repaymentDate;
		/**
		 * 本金
		 */
		TextView principal;
		/**
		 * 当期利息
		 */
		TextView interest;
		/**
		 * 当期费用
		 */
		TextView fee;
		/**
		 * 当期还款总额
		 */
		TextView total;

		/**
		 * The layout's generic ids map in order to period, repayment date, principal, interest,
		 * fee and total.
		 */
		public RepaymentPlanViewHolder(View convertView) {
			period = (TextView) convertView.findViewById(R.id.item_title);
			repaymentDate = (TextView) convertView.findViewById(R.id.item_data1);
			principal = (TextView) convertView.findViewById(R.id.item_data2);
			interest = (TextView) convertView.findViewById(R.id.item_data3);
			fee = (TextView) convertView.findViewById(R.id.item_data4);
			total = (TextView) convertView.findViewById(R.id.item_data5);
		}
	}
}
