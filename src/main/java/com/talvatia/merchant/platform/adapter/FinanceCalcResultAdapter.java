/*
 * Shows an interest calculation plan whose rows hold their data in horizontally scrolling
 * CHScrollView views, and keeps those views in step. Each newly inflated row registers its scroll
 * view in a static list shared by every instance, taking the last registered view's offset;
 * smoothScrollAll then moves all registered views to one position. This class only adds to that
 * list, so it outlives each adapter. Amounts go from fen to yuan and the repayment date is
 * normalized to DATE_FORMAT.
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
import com.talvatia.merchant.platform.entity.finance.InterestCalcPlanEntity;
import com.talvatia.merchant.platform.utils.AppConstants;
import com.talvatia.merchant.platform.utils.AppLog;
import com.talvatia.merchant.platform.utils.CommonUtils;
import com.talvatia.merchant.platform.widget.CHScrollView;

import java.text.ParseException;
import java.util.ArrayList;
import java.util.List;

public class FinanceCalcResultAdapter extends BaseAdapter {

	private Context context;
	/**
	 * Public and static, so views registered by every instance, including earlier adapters, stay
	 * in the list and are scrolled together.
	 */
	public static List<CHScrollView> scrollViews = new ArrayList<CHScrollView>();
	private LinearLayout.LayoutParams layoutParams;
	private DisplayMetrics metrics;
	private int offsetX;
	private int offsetY;
	private ArrayList<InterestCalcPlanEntity> entities;

	private ListView listView;

	public FinanceCalcResultAdapter(Context context,
			List<InterestCalcPlanEntity> interestCalcPlanEntities,
			ListView listView) {
		this.context = context;
		// The cast requires an ArrayList; any other List throws ClassCastException here. The list
		// is kept by reference, not copied.
		this.entities = (ArrayList<InterestCalcPlanEntity>) interestCalcPlanEntities;
		this.listView = listView;
	}

	public static List<CHScrollView> getScrollViews() {
		return scrollViews;
	}

	/**
	 * Only the first two arguments are used, as the target x and y; the last two are ignored.
	 */
	public void smoothScrollAll(int arg0, int arg1, int arg2, int arg3) {
		for (CHScrollView scrollView : getScrollViews()) {
			scrollView.smoothScrollTo(arg0, arg1);
		}
	}

	/**
	 * A new view takes the horizontal offset of the most recently registered one so it opens
	 * aligned. Example: a last view at x=120 posts scrollTo(120, 0) for the new view, run later on
	 * the list view's thread rather than during inflation; at x=0 nothing is posted since a new
	 * view starts there.
	 */
	public void registerScrollView(final CHScrollView scrollView) {
		if (!scrollViews.isEmpty()) {
			int size = scrollViews.size();
			final CHScrollView scrollView_tmp = scrollViews.get(size - 1);
			final int lastScrollX = scrollView_tmp.getScrollX();
			if (lastScrollX != 0) {
				listView.post(new Runnable() {
					@Override
					public void run() {
						scrollView.scrollTo(lastScrollX, 0);
					}
				});
			}
		}
		scrollViews.add(scrollView);
	}

	@Override
	public int getCount() {
		return entities.size();
	}

	@Override
	public Object getItem(int arg0) {
		return entities.get(arg0);
	}

	@Override
	public long getItemId(int arg0) {
		return arg0;
	}

	@Override
	public View getView(final int i, View convertView, ViewGroup parent) {
		final ResultViewHolder holder;

		if (null == convertView) {
			convertView = LayoutInflater.from(context).inflate(
					R.layout.list_finance_chscrollview_item2, null);
			// Registered only when a row is first inflated, so a recycled view is added to the
			// list once.
			registerScrollView((CHScrollView) convertView
					.findViewById(R.id.item_scroll));
			holder = new ResultViewHolder(convertView);

			convertView.setTag(holder);
		} else {
			holder = (ResultViewHolder) convertView.getTag();
		}

		InterestCalcPlanEntity interestCalcPlanEntity = entities.get(i);
		holder.title.setText("");
		holder.data1.setText("");
		holder.data2.setText("");
		holder.data3.setText("");
		holder.data4.setText("");
		holder.data5.setText("");
		// Each field is cleared first and set only when non-blank, so a blank value leaves the
		// field empty.
		if(CommonUtils.isNotBlank(interestCalcPlanEntity.getPeriod())){
			holder.title.setText(interestCalcPlanEntity.getPeriod());
		}
		if(CommonUtils.isNotBlank(interestCalcPlanEntity.getRefundMonthAmt())){
			holder.data1.setText(CommonUtils.formatFenToYuan(interestCalcPlanEntity.getRefundMonthAmt()));
		}
		if(CommonUtils.isNotBlank(interestCalcPlanEntity.getCapital())){
			holder.data2.setText(CommonUtils.formatFenToYuan(interestCalcPlanEntity.getCapital()));
		}
		if(CommonUtils.isNotBlank(interestCalcPlanEntity.getInterest())){
			holder.data3.setText(CommonUtils.formatFenToYuan(interestCalcPlanEntity.getInterest()));
		}
		if(CommonUtils.isNotBlank(interestCalcPlanEntity.getLoanMngfee())){
			holder.data4.setText(CommonUtils.formatFenToYuan(interestCalcPlanEntity.getLoanMngfee()));
		}
		if(CommonUtils.isNotBlank(interestCalcPlanEntity.getRefundExpireDt())){
			try {
				// Parses and formats with the same DATE_FORMAT, so the output is the input
				// normalized to that pattern. A parse failure is only logged, and the field stays
				// empty.
				holder.data5.setText(AppConstants.DATE_FORMAT.format(AppConstants.DATE_FORMAT.parse(interestCalcPlanEntity.getRefundExpireDt())));
			} catch (ParseException e) {
				AppLog.error("FinanceCalcResultAdapter", e.toString());
			}
		}
		return convertView;
	}

	/**
	 * 按装数据的holder类。
	 * 
	 */
	class ResultViewHolder {
		TextView title;		// 期数
		TextView data1; 	// 当期还款金额
		TextView data2; 	// 本金
		TextView data3; 	// 利息
		TextView data4; 	// 融资服务费
		TextView data5; 	// 还款日

		public ResultViewHolder(View convertView) {
			title = (TextView) convertView.findViewById(R.id.item_title);
			data1 = (TextView) convertView.findViewById(R.id.item_data1);
			data2 = (TextView) convertView.findViewById(R.id.item_data2);
			data3 = (TextView) convertView.findViewById(R.id.item_data3);
			data4 = (TextView) convertView.findViewById(R.id.item_data4);
			data5 = (TextView) convertView.findViewById(R.id.item_data5);
		}
	}
}
