/*
 * Binds a list of ActionItem entries to rows that all come from one layout. Each row shows an icon
 * and a title, or is blanked when its action id equals ActionItem.FLAG_EMPTY_ITEM. Rows are reused
 * through an ItemViewHolder kept in each view's tag. The two view types keep placeholder rows out
 * of the pool used for real items.
 */
package com.talvatia.merchant.platform.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;

import com.talvatia.merchant.platform.R;
import com.talvatia.merchant.platform.entity.ActionItem;
import com.talvatia.merchant.platform.widget.ItemViewHolder;

import java.util.ArrayList;
import java.util.List;

public class ActionItemAdapter3 extends BaseAdapter {

	/**
	 * These two fields hold the holder and the item from the most recent getView call, and each
	 * bind overwrites them.
	 */
	private ItemViewHolder itemView;
	private ActionItem currentItem;
	private Context context;
	private List<ActionItem> items=new ArrayList<ActionItem>();
    


	public ActionItemAdapter3(Context context, List<ActionItem> items) {
		super();
		this.items=items;
		this.context=context;
	}

	@Override
	public int getCount() {
		return items.size();
	}

	@Override
	public Object getItem(int position) {
		return items.get(position);
	}

	@Override
	public long getItemId(int position) {
		// The id is the item's action id, so every placeholder row reports the same id.
		return ((ActionItem) getItem(position)).getActionId();
	}

	@Override
	public int getViewTypeCount() {
		// This must match the two values, 0 and 1, that getItemViewType returns.
		return 2;
	}

	@Override
	public int getItemViewType(int position) {
		// Placeholder cells clear their background, so they are recycled separately from real items.
		return ((ActionItem) getItem(position)).getActionId() == ActionItem.FLAG_EMPTY_ITEM ? 1 : 0;
	}
	

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		if(convertView==null){
			convertView = LayoutInflater.from(context).inflate(R.layout.actionitem_alert_fuction_listitem, null);
			itemView=new ItemViewHolder(convertView);
			convertView.setTag(itemView);
		}else{
			itemView=(ItemViewHolder) convertView.getTag();
		}
		currentItem = (ActionItem) getItem(position);
		// an action id of -1 marks an empty placeholder cell
		if (currentItem.getActionId() == ActionItem.FLAG_EMPTY_ITEM) {
			itemView.setInfoVisibility(View.INVISIBLE);
			itemView.setBackgroundResource(0);
		} else {
			// Items with a resource id use it for the icon; others fall back to the drawable held
			// on the item.
			if (currentItem.hasResId()) {
				itemView.setImageResource(currentItem.getActionRes());
			} else 
				itemView.setImage(currentItem.getActionResDrawable());
			itemView.setTitle(currentItem.getActionName());
			itemView.setInfoVisibility(View.INVISIBLE);
		}
		return convertView;
	}

}
