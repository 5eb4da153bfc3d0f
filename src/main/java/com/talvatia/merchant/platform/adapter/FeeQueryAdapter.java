/*
 * Lists fee records with transaction time, amount and fee, and sends a tap on a row to a
 * FeeQueryListener. Items come from the constructor list or from addItems and addItem. getView
 * reuses rows through a FeeQueryViewHolder kept in the view tag, reformats the time text, and
 * formats both amounts with CommonUtils.formatFenToYuan. Of the three listener callbacks, only
 * onItemEdit is called here, so setListener must run before any row is tapped.
 */
package com.talvatia.merchant.platform.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.talvatia.merchant.platform.R;
import com.talvatia.merchant.platform.entity.FeeQueryDetailBean;
import com.talvatia.merchant.platform.utils.AppConstants;
import com.talvatia.merchant.platform.utils.CommonUtils;

import java.text.ParseException;
import java.util.ArrayList;
import java.util.List;

public class FeeQueryAdapter extends BaseAdapter {
	private List<FeeQueryDetailBean> items = new ArrayList<FeeQueryDetailBean>();
	private Context context;
	private FeeQueryListener listener;

	public FeeQueryAdapter(Context context) {
		this.context = context;
	}

	/**
	 * The list is used directly, so addItems, addItem and clearItems also change the caller's
	 * list.
	 */
	public FeeQueryAdapter(Context context, List<FeeQueryDetailBean> items) {
		this.context = context;
		this.items = items;
	}

	/**
	 * Returns the size of the argument, not the new total; the list redraws only after
	 * notifyDataSetChanged.
	 */
	public int addItems(List<FeeQueryDetailBean> items) {
		this.items.addAll(items);
		return items.size();
	}

	public void clearItems() {
		items.clear();
	}
	
	public void setListener(FeeQueryListener listener) {
		this.listener = listener;
	}
	
	public boolean addItem(FeeQueryDetailBean item) {
		return items.add(item);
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
		return position;
	}

	@Override
	public View getView(final int position, View convertView, ViewGroup parent) {
		final FeeQueryDetailBean item = (FeeQueryDetailBean) getItem(position);

		FeeQueryViewHolder holder;
		if (convertView == null) {
			// With a null parent, the layout params of the row root in the XML are not applied.
			convertView = LayoutInflater.from(context).inflate(R.layout.list_fee_query_detail_item_g, null);

			holder = new FeeQueryViewHolder(convertView);
			// The holder goes in the tag, so later binds skip the findViewById lookups.
			convertView.setTag(holder);
		} else {
			holder = (FeeQueryViewHolder) convertView.getTag();
		}

		// Converts the compact time format to the dotted one. If parsing fails, the time text view
		// shows the raw transaction time.
		try {
			holder.timeText.setText(AppConstants.DATE_FORMAT_DOTTED
					.format(AppConstants.DATE_FORMAT_COMPACT.parse(item.getTransTime())));
		} catch (ParseException e) {
			e.printStackTrace();
			holder.timeText.setText(item.getTransTime());
		}
		holder.accountText.setText(CommonUtils.formatFenToYuan(item.getTransAccount()));
		holder.feeText.setText(CommonUtils.formatFenToYuan(item.getFactorage()));

		// A new listener is set on every bind, so a recycled row reports its current position
		// rather than the one it was built for.
		holder.detailLayout.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				listener.onItemEdit(position, (FeeQueryDetailBean) getItem(position));
			}
		});

		return convertView;
	}

	/**
	 * Holds the row's four child views, found once for each inflated row.
	 */
	private static class FeeQueryViewHolder {
		TextView accountText;
		TextView feeText;
		TextView timeText;
		LinearLayout detailLayout;

		public FeeQueryViewHolder(View convertView) {
			accountText = (TextView) convertView.findViewById(R.id.transAccount);
			feeText = (TextView) convertView.findViewById(R.id.factorage);
			timeText = (TextView) convertView.findViewById(R.id.transTime);
			detailLayout = (LinearLayout) convertView.findViewById(R.id.full_fee_detail_item);
		}
	}

	/**
	 * position is the adapter index, and item is the bean at that index.
	 */
	public interface FeeQueryListener {
		public void onItemEdit(int position, FeeQueryDetailBean item);
		public void onItemDelete(int position, FeeQueryDetailBean item);
		public void onDetailClick(int position, FeeQueryDetailBean item);
	}
}
