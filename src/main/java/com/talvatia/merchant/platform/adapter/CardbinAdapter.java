/*
 * Builds list rows for a selectable collection of CardbinInfo entries. Each row shows the issue
 * code, the card bin and the card name, plus a tick image that is visible only when the item's
 * wrapper is selected. Rows are recycled through a view holder stored in the view's tag. Row
 * backgrounds alternate between two drawables by position parity, and each row click passes its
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
import com.talvatia.merchant.platform.entity.virtualcard.CardbinInfo;
import com.talvatia.merchant.platform.utils.CommonUtils;

import java.util.Collection;

/**
 * 虚拟卡发卡的发行方名adapter
 * 
 */
public class CardbinAdapter extends SelectableAdapter<CardbinInfo> {
	/**
	 * Kept so getView can inflate row layouts.
	 */
	private Context context;

	public CardbinAdapter(Context context, Collection<CardbinInfo> data) {
		super(context, data);
		this.context = context;
	}

	@Override
	public View getView(final int position, View convertView, ViewGroup parent) {
		CardbinViewHolder holder;
		// A new row is inflated and its four child views are looked up once. The holder goes into
		// the tag, so recycled rows skip findViewById.
		if (convertView == null) {
			holder = new CardbinViewHolder();
			convertView = LayoutInflater.from(context).inflate(R.layout.activity_virtualcard_sendcard_cardbin_listitem, null);
			holder. issueCdView = (TextView) convertView.findViewById(R.id.cardbin_issuecd);
			holder. cardbinView = (TextView) convertView.findViewById(R.id.cardbin);
			holder.  nameView = (TextView) convertView.findViewById(R.id.cardbin_name);
			holder.  tickView = (ImageView) convertView.findViewById(R.id.cardbin_tick);
			convertView.setTag(holder);
		} else {
			holder = (CardbinViewHolder) convertView.getTag();
		}

		ItemWrapper<CardbinInfo> wrapper = this.getWrapper(position);
		CardbinInfo info = wrapper.getData();
		// Blank or missing values are written as empty text rather than skipped, so a recycled row
		// never keeps text from the item it showed before.
		if (CommonUtils.isNotBlank(info.getCardbin())) {
			holder. cardbinView.setText(info.getCardbin());
		} else {
			holder. cardbinView.setText("");
		}

		if (CommonUtils.isNotBlank(info.getCardNam())) {
			holder. nameView.setText(info.getCardNam());
		} else {
			holder. nameView.setText("");
		}

		if (CommonUtils.isNotBlank(info.getIssueCd())) {
			holder. issueCdView.setText(info.getIssueCd());
		} else {
			holder. issueCdView.setText("");
		}


		// INVISIBLE rather than GONE keeps the tick's space, so a row's layout does not shift when
		// its selection changes.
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
		// Even positions get the first background and odd positions the second, e.g. positions 0
		// and 2 share one drawable and 1 and 3 share the other.
		if(position%2==0){
			convertView.setBackgroundResource(R.drawable.virtualcard_consumerrevoked_item_bg);
		}else{
			convertView.setBackgroundResource(R.drawable.virtualcard_consumerrevoked_item_bg2);
		}
		return convertView;
	}

	private class CardbinViewHolder{
		TextView issueCdView;
		TextView cardbinView;
		TextView nameView;
		ImageView tickView;
	}
}
