/*
 * Lists order records, each Orders value wrapped in an OrderItem whose selection flag this adapter
 * does not read. addOrders appends and clear empties the list. getView recycles
 * list_order_inquiry_item rows and fills in the amount, date and time, order number, status name
 * and transaction type name.
 */
package com.talvatia.merchant.platform.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.talvatia.merchant.platform.R;
import com.talvatia.merchant.platform.entity.enums.EnumOrderStatus;
import com.talvatia.merchant.platform.entity.enums.EnumTrancationType;
import com.talvatia.merchant.platform.entity.order.Orders;

import java.util.ArrayList;
import java.util.List;

/**
 * 预授权查询adapter
 * 
 */
public class OrderInquiryAdapter extends BaseAdapter{
	
	public static class OrderItem{
		private boolean selected=false;
		private Orders orders;

		public void setOrders(Orders orders) {
			this.orders = orders;
		}

		private OrderItem(Orders orders) {
			this.orders = orders;
		}

		public void setSelected(boolean selected) {
			this.selected = selected;
		}

		public boolean isSelected() {
			return selected;
		}

		public Orders getOrders() {
			return orders;
		}
	}
	
	private List<OrderItem> items=new ArrayList<OrderItem>();
	private Context context;
	
	/**
	 * Fields are package-visible; each setter skips a view its layout lacks, so a row layout
	 * without one of these ids still binds.
	 */
	public static class ViewHolder{
		TextView  moneySumText;

		TextView  authorizeDateText;

		TextView  orderNoText;

		TextView stateText ;

		TextView amountLeftText  ;
		
		private ViewHolder(View view){
			this.moneySumText = (TextView)view.findViewById(R.id.hc_order_money_sum);
			this.authorizeDateText = (TextView)view.findViewById(R.id.hc_authorize_date);
			this.orderNoText = (TextView)view.findViewById(R.id.hc_order_no);
			this.stateText = (TextView)view.findViewById(R.id.hc_order_state);
			this.amountLeftText = (TextView)view.findViewById(R.id.hc_transaction_amount_left);
		}
		
		public void setMoneySum(String data){
			if(moneySumText!=null){
				moneySumText.setText(data);
			}
		}
		
		public void setAuthorizeDate(String data){
			if(authorizeDateText!=null){
				authorizeDateText.setText(data);
			}
		}
		public void setOrderNo(String data){
			if(orderNoText!=null){
				orderNoText.setText(data);
			}
		}
		public void setState(String data){
			if(stateText!=null) {
				stateText.setText(data);
			}
		}
		public void setAmountLeft(String data){
			if(amountLeftText!=null){
				amountLeftText.setText(data);
			}
		}
		
	}
	
	public OrderInquiryAdapter(Context context){
		this.context = context;
	}
	
	/**
	 * Accepts null and returns 0; otherwise appends one wrapper per order in list order and
	 * returns the list size.
	 */
	public int addOrders(List<Orders> orderList) {
		int count=0;
		if(null!=orderList){
			for (Orders orders : orderList) {
				items.add(new OrderItem(orders));
				count++;
			}
		}
		return count;
	}
	
	public void clear(){
		items.clear();
	}

	@Override
	public int getCount() {
		return this.items.size();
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
	public View getView(int i, View view, ViewGroup viewGroup) {
		ViewHolder holder;
	
		// Fetched before the row is inflated, so an index past getCount throws first.
		OrderItem item = (OrderItem) getItem(i);

		if(view == null){
			view = LayoutInflater.from(context).inflate(R.layout.list_order_inquiry_item,null);
			
			holder = new ViewHolder(view);
			
			view.setTag(holder);
		}else{
			holder = (ViewHolder)view.getTag();
		}

		// mapEnum turns the order's busiCd into a type, and that type's name is written into the
		// amountLeft view below.
		EnumTrancationType trancationType = EnumTrancationType.mapEnum(item.getOrders().getBusiCd());
		//金额总数
		holder.setMoneySum(item.getOrders().getOrderAmt());
		//授权日期
		holder.setAuthorizeDate(item.getOrders().getOrderTxnDt()+"  "+item.getOrders().getOrderTxnTm());
		//预授权订单
		holder.setOrderNo(item.getOrders().getOrderNo());
		//状态
		holder.setState(EnumOrderStatus.mapStatus(item.getOrders().getOrderSt()).getName());
		//查询的类型
		holder.setAmountLeft(trancationType.getTypeName());
		return view;
	}
	
}
