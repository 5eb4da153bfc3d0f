/*
 * Builds list rows for a selectable collection of CasherInfoBean entries. Each row shows the user
 * name and a tick image that is visible only when the item's wrapper is selected. Holders cached
 * in the view tag let recycled rows reuse their looked-up views, and a row click passes its
 * position to the listener held by SelectableAdapter.
 */
package com.talvatia.merchant.platform.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.talvatia.merchant.platform.R;
import com.talvatia.merchant.platform.entity.CasherInfoBean;
import com.talvatia.merchant.platform.utils.CommonUtils;

import java.util.Collection;

public class CashierAdapter extends SelectableAdapter<CasherInfoBean> {
	private Context context;
	public CashierAdapter(Context context, Collection<CasherInfoBean> data) {
		super(context, data);
		this.context = context;
	}

	@Override
	public View getView(final int position, View convertView, ViewGroup parent) {
		CashierViewHolder holder;
		if (convertView == null) {
			convertView = LayoutInflater.from(context).inflate(R.layout.activity_virtualcard_cashier_listitem, null);
			holder = new CashierViewHolder();
			holder.nameView = (TextView) convertView.findViewById(R.id.cashier_name);
			holder.tickView = (ImageView) convertView.findViewById(R.id.cashier_item_tick);
			convertView.setTag(holder);
		} else {
			holder = (CashierViewHolder) convertView.getTag();
		}
		ItemWrapper<CasherInfoBean> wrapper = this.getWrapper(position);
		CasherInfoBean bean = wrapper.getData();
		// A blank name is written as empty text, so a recycled row drops the previous item's name.
		if (CommonUtils.isNotBlank(bean.getUserName())) {
			holder.nameView.setText(bean.getUserName());
		} else {
			holder.nameView.setText("");
		}

		// INVISIBLE keeps the tick's space reserved, so the row layout does not shift on
		// selection.
		if(wrapper.isSelected()){
			holder.tickView.setVisibility(View.VISIBLE);
		}else{
			holder.tickView.setVisibility(View.INVISIBLE);
		}

		// A new listener is set on every bind because the captured position changes when the row
		// is recycled.
		convertView.setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View v) {
				listener.onItemClick(position);
			}
		});
		return convertView;
	}

	private class CashierViewHolder{
		TextView nameView;
		ImageView tickView;
	}
}
