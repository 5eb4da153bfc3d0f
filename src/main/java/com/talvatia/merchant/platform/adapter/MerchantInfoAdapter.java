/*
 * Shows merchant detail rows whose titles and left icons come from two parallel resource arrays,
 * while each row's content comes from one MerchantEntity according to its position. The row count
 * follows the title array. Positions 0 to 4 show getMchntSName, getContactor, getCtrMobile, and
 * then the bank name and account number of the first entry in getAcconts. Any later position
 * leaves whatever content the recycled view already had.
 */
package com.talvatia.merchant.platform.adapter;

import android.content.Context;
import android.content.res.TypedArray;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.talvatia.merchant.platform.R;
import com.talvatia.merchant.platform.entity.MerchantEntity;

public class MerchantInfoAdapter extends BaseAdapter {

	private Context context;
	private String[] titles;
	/**
	 * Indexed by position in parallel with titles, so it needs at least as many entries as the
	 * title array.
	 */
	private TypedArray icons;
	private MerchantEntity merchant;

	public MerchantInfoAdapter(Context context, MerchantEntity merchant) {
		this.context = context;
		this.merchant = merchant;
		titles = context.getResources().getStringArray(R.array.merchant_info_title);
		icons = context.getResources().obtainTypedArray(R.array.merchant_info_title_icon);
	}

	@Override
	public int getCount() {
		return titles.length;
	}

	@Override
	public Object getItem(int position) {
		return titles[position];
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		InfoItemHolder holder;
		if (convertView == null) {
			convertView = LayoutInflater.from(context).inflate(R.layout.widget_infoitem_default, null);

			holder = new InfoItemHolder();
			holder.titleView = (TextView) convertView.findViewById(R.id.title);
			holder.contentView = (TextView) convertView.findViewById(R.id.content);
			convertView.setTag(holder);
		} else {
			holder = (InfoItemHolder) convertView.getTag();
		}

		holder.titleView.setText(titles[position]);
		// A missing entry yields resource id 0, which draws no icon.
		holder.titleView.setCompoundDrawablesWithIntrinsicBounds(icons.getResourceId(position, 0), 0, 0, 0);

		switch (position) {
		case 0:
			holder.contentView.setText(merchant.getMchntSName());
			// 设置选中状态
			holder.contentView.setSelected(true);
			break;
		case 1:
			holder.contentView.setText(merchant.getContactor());
			break;
		case 2:
			String ctrMobile = merchant.getCtrMobile();
			// A null, empty or whitespace-only mobile shows "未知" instead.
			if (ctrMobile == null || ctrMobile.trim().length() == 0) {
				holder.contentView.setText("未知");
			} else {
				holder.contentView.setText(ctrMobile);
			}
			break;
		case 3:
			// Rows 3 and 4 read the first account, so getAcconts must return a non-empty list.
			String bankName = merchant.getAcconts().get(0).getAcntBankName();
			if (bankName == null || bankName.trim().length() == 0) {
				holder.contentView.setText("未知");
			} else {
				holder.contentView.setText(bankName);
			}
			break;
		case 4:
			holder.contentView.setText(merchant.getAcconts().get(0).getAcntNo());
			break;
		}
		return convertView;
	}

	class InfoItemHolder {
		TextView titleView;
		TextView contentView;
	}
}
