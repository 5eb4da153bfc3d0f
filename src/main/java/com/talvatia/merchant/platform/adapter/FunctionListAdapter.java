/*
 * Shows a list of FunctionItem entries as icon-and-title rows that together form one rounded
 * block. getView picks each row's background from its position and the total count, so that only
 * the outer edges of the block are rounded. It shows a divider under every row except the last.
 * The list is held by reference, so changes made to it elsewhere appear once notifyDataSetChanged
 * is called.
 */
package com.talvatia.merchant.platform.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.talvatia.merchant.platform.R;
import com.talvatia.merchant.platform.entity.FunctionItem;

import java.util.ArrayList;

public class FunctionListAdapter extends BaseAdapter {

	private Context context;
	/**
	 * Held by reference, not copied, and must be non-null because getCount reads its size
	 * directly.
	 */
	private ArrayList<FunctionItem> items;

	public FunctionListAdapter(Context context, ArrayList<FunctionItem> items) {
		this.context = context;
		this.items = items;
	}

	/**
	 * 获取列表项数量
	 */
	@Override
	public int getCount() {
		return items.size();
	}

	/**
	 * 获取某项内容
	 */
	@Override
	public Object getItem(int position) {
		return items.get(position);
	}

	/**
	 * 列表项ID
	 */
	@Override
	public long getItemId(int position) {
		return position;
	}

	/**
	 * 视图 获取
	 */
	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		FunctionHolder holder;
		// The holder caches the four view lookups, so recycled rows skip findViewById.
		if (convertView == null) {
			convertView = LayoutInflater.from(context).inflate(
					R.layout.list_account_function_item, null);
			holder = new FunctionHolder();
			holder.iconView = (ImageView) convertView.findViewById(R.id.icon);
			holder.titleView = (TextView) convertView.findViewById(R.id.title);
			holder.detailView = (ImageView) convertView
					.findViewById(R.id.detail);
			holder.divideView = (ImageView) convertView
					.findViewById(R.id.divide);
			convertView.setTag(holder);
		} else {
			holder = (FunctionHolder) convertView.getTag();
		}

		FunctionItem item = items.get(position);

		// 设置图像
		holder.iconView.setImageResource(item.getIconRes());
		// 设置文字
		holder.titleView.setText(item.getName());

		// 设置背景
		if (getCount() == 1) {
			convertView
					.setBackgroundResource(R.drawable.list_corner_round_selector);
		} else {
			if (position == 0) {
				convertView
						.setBackgroundResource(R.drawable.list_corner_round_top_selector);
			} else if (position == getCount() - 1) {
				convertView
						.setBackgroundResource(R.drawable.list_corner_round_bottom_selector);
			} else {
				convertView
						.setBackgroundResource(R.drawable.list_corner_round_center_selector);
			}
		}

		// INVISIBLE rather than GONE keeps the last row's divider space, so every row keeps the
		// same height.
		if (position != items.size() - 1) {
			holder.divideView.setVisibility(View.VISIBLE);
		} else {
			holder.divideView.setVisibility(View.INVISIBLE);
		}

		return convertView;
	}

	class FunctionHolder {
		ImageView iconView;
		TextView titleView;
		ImageView detailView;
		ImageView divideView;
	}
}
