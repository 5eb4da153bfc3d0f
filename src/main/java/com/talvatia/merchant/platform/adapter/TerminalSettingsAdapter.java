/*
 * Shows terminal settings as rows pairing a title from the terminal_settings_title string array
 * with a value from the array passed in. Row count comes from the titles, and the first four rows
 * each get a fixed icon.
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

//终端设置列表
public class TerminalSettingsAdapter extends BaseAdapter {

	private String[] titles;
	private Context context;
	private String[] values;

	public TerminalSettingsAdapter(Context context, String[] values) {
		this.context = context;
		this.values = values;
		// values must have at least as many entries as this resource array, otherwise
		// values[position] throws ArrayIndexOutOfBoundsException.
		titles = context.getResources().getStringArray(R.array.terminal_settings_title);
	}

	@Override
	public int getCount() {
		return titles.length;
	}

	@Override
	public Object getItem(int position) {

		// Returns the title, not the value.
		return titles[position];
	}

	@Override
	public long getItemId(int i) {
		return i;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		ViewHolder viewHolder;

		if (convertView == null) {
			convertView = LayoutInflater.from(context).inflate(R.layout.list_terminal_settings_item, null);
			viewHolder = new ViewHolder();
			viewHolder.icon = (ImageView) convertView.findViewById(R.id.icon);
			viewHolder.titleView = (TextView) convertView.findViewById(R.id.title);
			viewHolder.contentView = (TextView) convertView.findViewById(R.id.content);
			convertView.setTag(viewHolder);
		} else {
			viewHolder = (ViewHolder) convertView.getTag();
		}
		viewHolder.titleView.setText(titles[position]);
		viewHolder.contentView.setText(values[position]);
		// Icons are chosen by position only, so rows 0 to 3 must stay in the same order as the
		// title array. Any row past 3 sets no icon and shows whatever the layout or recycled view
		// already holds.
		switch (position) {
		case 0:
			viewHolder.icon.setImageResource(R.drawable.icon_tag_merchant40);
			break;
		case 1:
			viewHolder.icon.setImageResource(R.drawable.icon_tag_device40);
			break;
		case 2:
			viewHolder.icon.setImageResource(R.drawable.icon_tag_adress40);
			break;
		case 3:
			viewHolder.icon.setImageResource(R.drawable.icon_tag_mac_adress40);
			break;
		}

		return convertView;
	}

	class ViewHolder {
		ImageView icon;
		TextView titleView;
		TextView contentView;
	}

}
