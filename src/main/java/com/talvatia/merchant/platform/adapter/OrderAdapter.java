/*
 * Shows order query results, one Orders record per row, each wrapped in an OrderItem with a
 * selection flag. Orders arrive through the constructor, addOrders or addOrder, and clear empties
 * the list. getView fills a recycled list_order_item row with the amount, status name, order
 * number, date and time, and the transaction type icon and name. It hides the card number row when
 * the order has no card number. selectedPosition tracks one chosen row, so that
 * setSelectedPosition can clear the flag on the previous item.
 */
package com.talvatia.merchant.platform.adapter;

import android.content.Context;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.talvatia.merchant.platform.R;
import com.talvatia.merchant.platform.entity.enums.EnumOrderStatus;
import com.talvatia.merchant.platform.entity.enums.EnumTrancationType;
import com.talvatia.merchant.platform.entity.order.Orders;

import java.util.ArrayList;
import java.util.List;

/**
 * 订单查询adapter
 * 
 */
public class OrderAdapter extends BaseAdapter {

	/**
	 * Holds an order and a selection flag that starts false; within this adapter only
	 * setSelectedPosition changes the flag, and only to false.
	 */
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
	
	/**
	 * -1 means no row is chosen; the field is public, so setting it directly skips the deselect
	 * step in setSelectedPosition.
	 */
	public int selectedPosition = -1;
	private List<OrderItem> items=new ArrayList<>();
	private Context context;

	public static class ViewHolder {

		private boolean selected = false;

		/**
		 * 订单金额
		 */
		private TextView amountText;

		/**
		 * 订单类型
		 */
		private TextView typeText;

		/**
		 * 订单时间
		 */
		private TextView timeText;

		/**
		 * 尾数
		 */
		private TextView cardNoText;

		/**
		 * 订单号
		 */
		private TextView orderNoText;
		
		/**
		 * 状态
		 */
		private TextView statusText;
		
		/**
		 * 尾数行布局
		 */
		private LinearLayout cardNoLayout;

		/**
		 * 订单类型图标
		 */
		private ImageView typeIcon;

		private ViewHolder(View view) {
			this.amountText = (TextView)view.findViewById(R.id.order_amount);
			this.timeText = (TextView)view.findViewById(R.id.order_time);
			this.orderNoText = (TextView)view.findViewById(R.id.order_no);
			this.statusText = (TextView)view.findViewById(R.id.order_st);
			this.cardNoText = (TextView)view.findViewById(R.id.order_cardNo);
			this.cardNoLayout = (LinearLayout)view.findViewById(R.id.cardNoMsg);
			this.typeIcon = (ImageView)view.findViewById(R.id.type_image);
			this.typeText = (TextView)view.findViewById(R.id.type_text);
		}

		public void setTypeIcon(int resId){
			if(null != typeIcon){
				typeIcon.setImageResource(resId);
			}
		}
		
		public void setTypeText(String typeStr){
			if(null != typeText){
				typeText.setText(typeStr);
			}
		}

		/**
		 * Unlike the text setters, this does not check for a missing view, so cardNoMsg must exist
		 * in the row layout.
		 */
		public void setCardNoVisible(boolean visible) {
			if (!visible) {
				this.cardNoLayout.setVisibility(View.GONE);
			} else {
				this.cardNoLayout.setVisibility(View.VISIBLE);
			}
		}

		public boolean isSelected() {
			return this.selected;
		}

		public void setAmount(String data) {
			if (null != this.amountText)
				this.amountText.setText(data);
		}

		public void setTime(String data) {
			if (null != this.timeText)
				this.timeText.setText(data);
		}

		public void setOrderNo(String data) {
			if (null != this.orderNoText)
				this.orderNoText.setText(data);
		}

		public void setStatus(String data) {
			if (null != this.statusText)
				this.statusText.setText(data);
		}

		public void setCardNo(String data) {
			if (null != this.cardNoText)
				this.cardNoText.setText(data);
		}

		public void setSelected(boolean selected) {
			this.selected = selected;
		}
	
	}

	public OrderAdapter(Context context) {
		this.context = context;
	}

	/**
	 * Wraps each order in list order; a null list throws here, while addOrders accepts null.
	 */
	public OrderAdapter(Context context, List<Orders> orders) {
		this.context = context;
		for (Orders order : orders) {
			this.items.add(new OrderItem(order));
		}
	}

	/**
	 * Returns the number appended: 0 for a null or empty list, otherwise the list size.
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
	
	public void setSelectedPosition(int position) {
		// Only a different, previously set position is cleared, and only while it is still inside
		// the list. Example: from 2, calling with 5 on a list of 4 items clears item 2's flag and
		// stores 5; the new position's item is not flagged here.
		if (this.selectedPosition != -1 && this.selectedPosition != position) {
			if (items.size() > this.selectedPosition) {
				OrderItem item = (OrderItem) getItem(this.selectedPosition);
				item.setSelected(false);
			}

		}
		this.selectedPosition = position;
	}

	/**
	 * Returns the result of ArrayList.add, which is always true.
	 */
	public boolean addOrder(Orders order) {
		return items.add(new OrderItem(order));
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
		OrderItem item = (OrderItem) getItem(i);

		if (view == null) {
			view = LayoutInflater.from(context).inflate(
					R.layout.list_order_item, null);

			holder = new ViewHolder(view);
			holder.setSelected(false);
			view.setTag(holder);
		} else {
			holder = (ViewHolder) view.getTag();
		}

		// Resolved once and used for both the icon and the type name at the end.
		EnumTrancationType trancationType = EnumTrancationType.mapEnum(item.getOrders().getBusiCd());
		//金额
		holder.setAmount(item.getOrders().getOrderAmt());
		//状态
		holder.setStatus(EnumOrderStatus.mapStatus(item.getOrders().getOrderSt()).getName());
		//订单号
		holder.setOrderNo(item.getOrders().getOrderNo());
		//时间
		holder.setTime(item.getOrders().getOrderTxnDt()+"  "+item.getOrders().getOrderTxnTm());
		//卡号为空时隐藏卡号行
		Log.i("OrderAdapter", "tempRecord.getOrder().getExCardNo()=="+item.getOrders().getExCardNo());
		// Null and empty card numbers both hide the row, and every other case shows it again, so a
		// recycled row never keeps the hidden state of a previous order.
		if (item.getOrders().getExCardNo() == null) {
			holder.setCardNoVisible(false);
		} else if (item.getOrders().getExCardNo().equals("")) {
			holder.setCardNoVisible(false);
		} else {
			holder.setCardNoVisible(true);
			holder.setCardNo(item.getOrders().getExCardNo());
		}
		holder.setTypeIcon(trancationType.getTypeIconDeepRes());
		holder.setTypeText(trancationType.getTypeName());
		return view;
	}

}
