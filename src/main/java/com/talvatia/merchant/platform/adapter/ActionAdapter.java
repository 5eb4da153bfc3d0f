/*
 * Binds a list of OrderPaymentActionItem entries to rows inflated from order_pay_item. Each row
 * shows a name string, an icon and an icon background, all taken from the item as resource ids.
 * Tapping a row's function view starts an activity from the item's intent action, which is read
 * from the list at the moment of the tap. Rows are recycled through a ViewHolder stored as the
 * view's tag.
 */
package com.talvatia.merchant.platform.adapter;

import android.content.Context;
import android.content.Intent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.talvatia.merchant.platform.R;
import com.talvatia.merchant.platform.entity.order.OrderPaymentActionItem;

import java.util.ArrayList;

/**
 * 功能item适配器
 * 
 */
public class ActionAdapter extends BaseAdapter{

	/**
	 * Caches the row's three child views once per inflated row; each setter skips its view if the
	 * layout lacks that id.
	 */
	public static class ViewHolder{
		private TextView nameText;
		private ImageView iconView;
		private View functionView;
		
		private ViewHolder(View view){
			nameText = (TextView) view.findViewById(R.id.ItemText);
			iconView = (ImageView) view.findViewById(R.id.ItemImage);
			functionView = (View)view.findViewById(R.id.orderFunction);
		}
		
		public void setNameRes(int data){
			if(null!=nameText)nameText.setText(data);
		}
		
		public void setOnClickListener(View.OnClickListener listener){
			if(null!=functionView)functionView.setOnClickListener(listener);
		}
		public void setBackgroundRes(int data){
			if(null!=iconView)iconView.setBackgroundResource(data);
		}
		
		public void setIconRes(int data){
			if(null!=iconView)iconView.setImageResource(data);
		}
	}
	
	private Context context;
	private ArrayList<OrderPaymentActionItem> items;
	
	/**
	 * Leaves items null, so getCount reports 0 until a list is supplied.
	 */
	public ActionAdapter(Context context){
		this.context = context;
	}
	
	/**
	 * Keeps the caller's list itself, so clear() empties that same list, and changes made outside
	 * show up on the next refresh.
	 */
	public ActionAdapter(Context context,ArrayList<OrderPaymentActionItem> items){
		this.context = context;
		this.items = items;
	}
	
	public void clear(){
		if(null!=items)items.clear();
	}
	
	@Override
	public int getCount() {
		return null==this.items?0:this.items.size();
	}

	@Override
	public Object getItem(int position) {
		return this.items.get(position);
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	@Override
	public View getView(final int position, View view, ViewGroup parent) {
		ViewHolder holder;
		
		if(view == null){
			view = LayoutInflater.from(this.context).inflate(R.layout.order_pay_item,null);
			
			holder = new ViewHolder(view);
			
			view.setTag(holder);
		}else{
			holder = (ViewHolder)view.getTag();
		}
		
		OrderPaymentActionItem item = items.get(position);

		holder.setNameRes(item.getNameResId()); 
		holder.setIconRes(item.getFunctionIcon());
		holder.setBackgroundRes(item.getFunctionBackground());
		holder.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				String action = items.get(position).getIntentAction();
				// A null or empty action does nothing; any other string becomes an implicit Intent
				// with that action.
				if(action != null && !("".equals(action))){
					Intent i = new Intent(action);
					context.startActivity(i);
				}
			}
		});
		
		return view;
	}
	
}
