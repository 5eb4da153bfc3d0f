/*
 * Binds ActionItem entries to function-button cells through an ItemViewHolder stored in each
 * view's tag. Placeholder items whose action id is FLAG_EMPTY_ITEM render as a blank cell with no
 * image, title or background. Other items get their image, title and a common selector background.
 * selectedPosition, -1 by default, is passed to the holder's setTextSize once it has been set.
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

public class ActionItemAdapter2 extends BaseAdapter {

	private List<ActionItem> items = new ArrayList<ActionItem>();
	private Context context;
	/**
	 * This field and currentItem are overwritten on every getView call, so they only ever hold the
	 * row bound last.
	 */
	private ItemViewHolder buttonHolder;
	private ActionItem currentItem;
	private int selectedPosition = -1;

	public int getSelectedPosition() {
		return selectedPosition;
	}

	public void setSelectedPosition(int selectedPosition) {
		this.selectedPosition = selectedPosition;
	}

	public ActionItemAdapter2(Context context, List<ActionItem> items) {
		this.items = items;
		this.context = context;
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
		// The item id is the action id rather than the position, so ids are unique only when
		// action ids are.
		return ((ActionItem) getItem(position)).getActionId();
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		if (convertView == null) {
			convertView = LayoutInflater.from(context).inflate(R.layout.actionitem_alert_functionbtn, null);
			buttonHolder = new ItemViewHolder(convertView);
			convertView.setTag(buttonHolder);
		} else {
			buttonHolder = (ItemViewHolder) convertView.getTag();
		}
		currentItem = (ActionItem) getItem(position);
		if (currentItem.getActionId() == ActionItem.FLAG_EMPTY_ITEM) {
			buttonHolder.setInfoVisibility(View.INVISIBLE);
			buttonHolder.setImageResource(0);
			buttonHolder.setTitle("");
			buttonHolder.setBackgroundResource(0);
		} else {
			// The image comes from a resource id when the item has one, and from its drawable
			// otherwise.
			if(currentItem.hasResId()){
				buttonHolder.setImageResource(currentItem.getActionRes());
			}else{
				buttonHolder.setImage(currentItem.getActionResDrawable());
			}
			buttonHolder.setTitle(currentItem.getActionName());
			// The stored value itself is passed to setTextSize. While it is -1 the call is
			// skipped, so a reused cell keeps whatever size it had.
			if(selectedPosition!=-1){
				buttonHolder.setTextSize(selectedPosition);
			}
			buttonHolder.setInfoVisibility(View.INVISIBLE);
			buttonHolder.setBackgroundResource(R.drawable.selector_function_bg_common);
		}
		return convertView;
	}
}
