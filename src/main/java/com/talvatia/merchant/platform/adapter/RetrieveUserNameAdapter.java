/*
 * Lists retrieved accounts for a dialog, each row showing a merchant name and a user code. The
 * list passed in is kept by reference and must not be null, and each row's views are cached in a
 * ViewHolder stored in the view's tag.
 */
package com.talvatia.merchant.platform.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.talvatia.merchant.platform.R;
import com.talvatia.merchant.platform.entity.RetrieveUserNameBean;

import java.util.List;

//找回用户名列表
public class RetrieveUserNameAdapter extends BaseAdapter {

	public static class ViewHolder {
		private TextView merchantNameView;
		private TextView userNameView;
	}

	private List<RetrieveUserNameBean> users;
	private Context context;

	public RetrieveUserNameAdapter(Context context, List<RetrieveUserNameBean> users) {
		this.users = users;
		this.context = context;
	}

	@Override
	public int getCount() {
		return users.size();
	}

	@Override
	public Object getItem(int position) {
		return users.get(position);
	}

	@Override
	public long getItemId(int i) {
		return i;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		ViewHolder viewHolder;
		if (convertView == null) {

			convertView = LayoutInflater.from(context).inflate(R.layout.dialog_listview_itme, null);
			viewHolder = new ViewHolder();

			viewHolder.merchantNameView = (TextView) convertView.findViewById(R.id.mMerchantName);
			viewHolder.userNameView = (TextView) convertView.findViewById(R.id.mUserName);
			convertView.setTag(viewHolder);
		} else {

			viewHolder = (ViewHolder) convertView.getTag();
		}

		// Both getMchntNm and getUserCd must be non-null, since trim is called on them. Trimming
		// removes surrounding whitespace before display.
		viewHolder.merchantNameView.setText(users.get(position).getMchntNm().trim());
		viewHolder.userNameView.setText(users.get(position).getUserCd().trim());

		return convertView;
	}

}
