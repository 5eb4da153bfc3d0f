/*
 * Shows a list of drawable resource ids as icon cells and highlights the cell whose id equals
 * selectedIcon. getView reuses the inflated row, finds its two views through
 * ViewUtils.getCachedView, and sets the background to blue for the selected icon and to the group
 * background for every other icon.
 */
package com.talvatia.merchant.platform.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;

import com.talvatia.merchant.platform.R;
import com.talvatia.merchant.platform.utils.ViewUtils;

import java.util.List;

public class ClassIconAdapter extends BaseAdapter{
	private List<Integer> icons;
	private Context context;
	/**
	 * At -1, no cell is highlighted until setSelectedIcon stores a resource id.
	 */
	private int selectedIcon = -1;
	public int getSelectedIcon() {
		return selectedIcon;
	}

	/**
	 * A null argument throws when it is unboxed; the highlight repaints only when the list
	 * redraws.
	 */
	public void setSelectedIcon(Integer selectedIcon) {
		this.selectedIcon = selectedIcon;
	}

	public ClassIconAdapter(Context context, List<Integer> icons){
		this.context = context;
		this.icons = icons;
	}
	
	@Override
	public int getCount() {
		return icons.size();
	}

	@Override
	public Object getItem(int position) {
		return icons.get(position);
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		if (convertView == null) {
			convertView = LayoutInflater.from(context).inflate(
					R.layout.account_add_class_item, parent, false);
		}

		View all = ViewUtils.getCachedView(convertView, R.id.all);
		ImageView classIcon = (ImageView) ViewUtils.getCachedView(convertView, R.id.classIcon);

		// Set contents
		Integer iconRes = (Integer)getItem(position);
		// Both branches set the background, because a recycled row keeps the background of the row
		// it last showed.
		if (selectedIcon==iconRes.intValue()) {
			all.setBackgroundResource(R.color.blue);
		} else {
			all.setBackgroundResource(R.color.account_journal_expandableList_group_item_bg);
		}

		classIcon.setImageResource(iconRes);
		return convertView;
	}

}
