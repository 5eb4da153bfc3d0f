/*
 * Shows fee query results, one row per FeeQueryBean, each wrapped in a FeeQueryItem that adds a
 * selection flag. addItems appends wrapped beans and clear empties the list. getView fills a
 * recycled list_new_hc_query_item row with the fee, settle date, account count, settle amount and
 * transaction amount. Money fields pass through CommonUtils.formatFenToYuan, and the date is
 * reformatted from the compact to the dotted AppConstants format.
 */
package com.talvatia.merchant.platform.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.talvatia.merchant.platform.R;
import com.talvatia.merchant.platform.entity.FeeQueryBean;
import com.talvatia.merchant.platform.utils.AppConstants;
import com.talvatia.merchant.platform.utils.CommonUtils;

import java.text.ParseException;
import java.util.ArrayList;
import java.util.List;

public class FeeQueryAdapter3 extends BaseAdapter{

	/**
	 * Pairs a bean with a selection flag that starts false; getView does not read the flag, so it
	 * serves callers that hold items from getItem.
	 */
	public static class FeeQueryItem{
		private boolean selected=false;
		private FeeQueryBean bean;

		public void setBean(FeeQueryBean bean) {
			this.bean = bean;
		}

		private FeeQueryItem(FeeQueryBean bean) {
			this.bean = bean;
		}

		public void setSelected(boolean selected) {
			this.selected = selected;
		}

		public boolean isSelected() {
			return selected;
		}

		public FeeQueryBean getBean() {
			return bean;
		}
	}

	private List<FeeQueryItem> items=new ArrayList<>();
	private Context context;
	
	public static class ViewHolder{

		//商户名称
		private TextView businessName;
		//结算账户数量
		private TextView settleAccountNumber;
		//结算账户日期
		private TextView settleTime;
		//查询结算金额
		private TextView queryAmount;
		//资金
		private TextView settleAmount;
		//交易的准入金
		private TextView quasiMoney;

		private boolean selected = false;

		
		private ViewHolder(View view){
			businessName = (TextView) view.findViewById(R.id.hc_businame);
			settleAccountNumber = (TextView) view.findViewById(R.id.hc_settle_accounts_number);
			settleTime = (TextView) view.findViewById(R.id.hc_settle_accounts_time);
			queryAmount = (TextView) view.findViewById(R.id.hc_transaction_query_amount);

			settleAmount = (TextView) view.findViewById(R.id.hc_settle_accounts_amount);
			quasiMoney = (TextView) view.findViewById(R.id.hc_transaction_quasi_money);
		}
		
		/**
		 * Writes the same text to both the query amount view and the business name view; getView
		 * passes the formatted fee here.
		 */
		public void setNameAndAmount(String data){
			if(null!=queryAmount)
				queryAmount.setText(data);
			if(null!=businessName)
				businessName.setText(data);
		}
		
		public void setSelected(boolean selected){
			this.selected = selected;
		}
		
		public boolean isSelected(){
			return this.selected;
		}

		/**
		 * A blank value or a parse failure leaves the field empty.
		 */
		public void setSettleTime(String data){
			if(null!=settleTime){
				// Clearing first matters because rows are recycled: without it, a blank or
				// unparsable date would leave the previous row's date on screen.
				settleTime.setText("");
				if (CommonUtils.isNotBlank(data)) {
					try {
						settleTime.setText(AppConstants.DATE_FORMAT_DOTTED.format(AppConstants.DATE_FORMAT_COMPACT.parse(data)));
					} catch (ParseException e) {
						e.printStackTrace();
					}
				}
			}

		}

		public void setSettleAccountNumber(String data){
			if(null != settleAccountNumber){
				settleAccountNumber.setText(data);
			}

		}

		public void setSettleAmount(String data){
			if(null != settleAmount){
				settleAmount.setText(data);
			}

		}

		public void setQuasiMoney(String data){
			if(null != quasiMoney){
				quasiMoney.setText(data);
			}

		}
		
	}

	public FeeQueryAdapter3(Context context) {
		this.context = context;
	}

	/**
	 * Appends one item per bean in order and returns how many were added, which equals the list
	 * size; duplicates are kept and a null list throws.
	 */
	public int addItems(List<FeeQueryBean> items) {
		int count=0;
		for (FeeQueryBean bean : items) {
			this.items.add(new FeeQueryItem(bean));
			count++;
		}
		return count;
	}

	public void clear(){
		items.clear();
	}

	public int getCount() {
		return items.size();
	}

	public Object getItem(int i) {
		return items.get(i);
	}

	public long getItemId(int i) {
		return i;
	}

	public View getView(int i, View view, ViewGroup viewGroup) {
		ViewHolder holder;

		// The item is fetched before the row is set up, so an index outside the list throws before
		// any inflation.
		FeeQueryItem item = (FeeQueryItem) getItem(i);

		if(view == null){
			view = LayoutInflater.from(context).inflate(R.layout.list_new_hc_query_item,null);
			holder = new ViewHolder(view);
			// Only freshly inflated holders are flagged selected; recycled holders keep whatever
			// flag they already had.
			holder.setSelected(true);

			view.setTag(holder);
		}else{
			holder = (ViewHolder)view.getTag();
		}

		//手续费
		holder.setNameAndAmount(CommonUtils.formatFenToYuan(item.getBean().getFactorage()));
		//结算的时间
		holder.setSettleTime(item.getBean().getDate());
		//结算的账户数目
		holder.setSettleAccountNumber(item.getBean().getCount());
		//结算的总资金
		holder.setSettleAmount(CommonUtils.formatFenToYuan(item.getBean().getSettleAcc()));
		//交易的准入金
		holder.setQuasiMoney(CommonUtils.formatFenToYuan(item.getBean().getTransAcc()));

		return view;
	}

}
