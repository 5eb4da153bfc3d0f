/*
 * Lists fee detail records, one FeeQueryDetailBean per row, showing the transaction date,
 * transaction amount and fee. Beans are stored directly with no wrapper; addItems appends them and
 * clear empties the list. getView reuses list_new_hc_day_item rows through a ViewHolder kept in
 * the view tag.
 */
package com.talvatia.merchant.platform.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.talvatia.merchant.platform.R;
import com.talvatia.merchant.platform.entity.FeeQueryDetailBean;
import com.talvatia.merchant.platform.utils.AppConstants;
import com.talvatia.merchant.platform.utils.CommonUtils;

import java.text.ParseException;
import java.util.ArrayList;
import java.util.List;

/**
 * 费用查询详细明细adatper
 *
 */
public class FeeQueryDetailAdapter extends BaseAdapter {

	private List<FeeQueryDetailBean> items = new ArrayList<>();
	private Context context;

	/**
	 * Fields are package-visible and set directly by getView; no setter checks for a missing view,
	 * so each id must exist in the row layout.
	 */
	public static class ViewHolder {

		TextView topicPay;
		TextView transactionAmount;
		TextView tradingDate;

		public ViewHolder(View convertView) {
			super();
			this.topicPay = (TextView)convertView.
					findViewById(R.id.hc_day_topic_pay);
			this.transactionAmount = (TextView)convertView.
					findViewById(R.id.hc_day_transaction_amount);
			this.tradingDate = (TextView)convertView.
					findViewById(R.id.hc_day_trading_date);
		}

	}

	public FeeQueryDetailAdapter(Context context) {
		this.context = context;
	}

	/**
	 * Returns the size of the list passed in, not the new total; a null list throws from addAll.
	 */
	public int addItems(List<FeeQueryDetailBean> items) {
		this.items.addAll(items);
		return items.size();
	}

	public void clear(){
		items.clear();
	}

	public int getCount() {
		return this.items.size();
	}

	public Object getItem(int i) {
		return this.items.get(i);
	}

	public long getItemId(int i) {
		return i;
	}

	public View getView(int i, View view, ViewGroup viewGroup) {
		FeeQueryDetailAdapter.ViewHolder holder;

		// Reads the bean before inflating, so an out-of-range index throws first.
		FeeQueryDetailBean item = (FeeQueryDetailBean)getItem(i);

		if (view == null) {
			view = LayoutInflater.from(this.context).inflate(R.layout.list_new_hc_day_item,null);

			holder = new FeeQueryDetailAdapter.ViewHolder(view);

			view.setTag(holder);
		} else {
			holder = (FeeQueryDetailAdapter.ViewHolder)view.getTag();
		}

		//交易日期
		try {
			// The transaction time is parsed with the compact format and shown with the dotted
			// one. If parsing fails, the date text shows the raw transaction time. Both amounts go
			// through formatFenToYuan before display.
			holder.tradingDate.setText(AppConstants.DATE_FORMAT_DOTTED.format(AppConstants.DATE_FORMAT_COMPACT.parse(item.getTransTime())));
		} catch (ParseException e) {
			e.printStackTrace();
			// The fallback still overwrites the date left in a recycled row.
			holder.tradingDate.setText(item.getTransTime());
		}
		//交易的总金额
		holder.transactionAmount.setText(CommonUtils.formatFenToYuan(item.getTransAccount()));
		//手续费
		holder.topicPay.setText(CommonUtils.formatFenToYuan(item.getFactorage()));

		return view;
	}

}
