/*
 * Shows a list of items as text rows with checkboxes and keeps their checked flags in a boolean
 * array that runs parallel to the item list by index. Both constructors go through init to get the
 * inflater. The four-argument constructor and setItems replace the items and the flags together,
 * and skip both when the item list is null. getView reads the flag at each row's position. When
 * registered as the list's item click listener, onItemClick flips that flag and redraws. The flag
 * array must have at least as many entries as the list.
 */
package com.talvatia.merchant.platform.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.CheckBox;
import android.widget.TextView;

import com.talvatia.merchant.platform.R;

import java.util.ArrayList;
import java.util.List;

/**
 * 适用相同的list项目的样式和适配器
 * @param <T>
 */
public class CheckableListAdapter<T> extends BaseAdapter implements AdapterView.OnItemClickListener {
	private Context context;
	private List<T> items = new ArrayList<T>();
	/**
	 * A value of 0 keeps the layout's own checkbox drawable, because getView applies only a
	 * nonzero resource.
	 */
	private int buttonDrawableRes = 0;
	/**
	 * Starts as null. It stays null until the four-argument constructor, setItems or
	 * setCheckedStates assigns it, so an adapter built with the two-argument constructor must
	 * receive flags before it shows any rows.
	 */
	private boolean[] checkedStates = null;
	private LayoutInflater inflater;

	/**
	 * 适配器
	 * 
	 * @param buttonDrawableRes
	 *            checkbox的样式
	 */
	public CheckableListAdapter(Context context, int buttonDrawableRes) {
		init(context, buttonDrawableRes);
	}

	/**
	 * 带初始化数据的适配器
	 * 
	 * @param items
	 *            数据列表
	 * @param checkedStates
	 *            初选状态列表
	 */
	public CheckableListAdapter(Context context, List<T> items, boolean[] checkedStates, int buttonDrawableRes) {
		init(context, buttonDrawableRes);
		// A null items list also drops the given checkedStates, leaving the empty list and the
		// null array from the field initialisers.
		if (items != null) {
			this.items = items;
			this.checkedStates = checkedStates;
		}
	}

	private void init(Context context, int buttonDrawableRes) {
		this.context = context;
		this.inflater = (LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
		this.buttonDrawableRes = buttonDrawableRes;
	}

	/**
	 * 查找项目T位于的positon
	 */
	public int indexOf(T t) {
		return items.indexOf(t);
	}

	/**
	 * 设置列表项，不刷新界面
	 * 
	 * @param checkedStates
	 *            选中状态列表
	 */
	public void setItems(List<T> items, boolean[] checkedStates) {
		// A null checkedStates that comes with a non-null list is stored as is, so getView will
		// fail once rows are drawn.
		if (items != null) {
			this.items = items;
			this.checkedStates = checkedStates;
		}
	}

	/**
	 * 设置选中状态并刷新界面，为null时忽略
	 */
	public void setCheckedStates(boolean[] checkedStates) {
		if (checkedStates != null) {
			this.checkedStates = checkedStates;
			notifyDataSetChanged();
		}
	}

	/**
	 * 获取选中状态数组
	 */
	public boolean[] getCheckedStates() {
		// Returns the live array, so flips made by onItemClick can be seen through it without
		// copying.
		return checkedStates;
	}

	/**
	 * 清空表项
	 */
	public void clear() {
		// Empties the held list in place, which is the caller's list if one was passed in.
		// checkedStates is left as it was, so the next setItems should supply a matching array.
		items.clear();
		notifyDataSetChanged();
	}

	@Override
	public int getCount() {
		return items.size();
	}

	@Override
	public T getItem(int position) {
		return items.get(position);
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		CheckItemHolder holder;
		if (convertView == null) {
			convertView = inflater.inflate(R.layout.choice_list_item_layout, null);
			holder = new CheckItemHolder();
			holder.textView = (TextView) convertView.findViewById(R.id.textView);
			holder.checkBox = (CheckBox) convertView.findViewById(R.id.checkBox);
			convertView.setTag(holder);
			if (buttonDrawableRes != 0) {
				holder.checkBox.setButtonDrawable(buttonDrawableRes);
			}
		} else {
			holder = (CheckItemHolder) convertView.getTag();
		}

		// Requires checkedStates.length > position. For example, 3 items need an array of at least
		// 3 flags.
		holder.checkBox.setChecked(checkedStates[position]);
		T item = getItem(position);
		// CharSequence items are set directly so any spans they carry are kept. Other items fall
		// back to toString, which throws on a null item.
		if (item instanceof CharSequence) {
			holder.textView.setText((CharSequence) item);
		} else {
			holder.textView.setText(item.toString());
		}
		return convertView;
	}

	@Override
	public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
		// Toggles the flag in place, so false becomes true, and redraws so getView picks up the
		// new value.
		checkedStates[position] = !checkedStates[position];
		notifyDataSetChanged();
	}

	public static class CheckItemHolder {
		public TextView textView;
		public CheckBox checkBox;
	}
}
