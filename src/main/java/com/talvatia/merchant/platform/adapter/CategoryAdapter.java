/*
 * Shows a list of category rows, each with only the category's Chinese name taken from a
 * CategoryInfo list. The list passed to the constructor is kept by reference, so clear and
 * addCategories change the caller's list, and the owner must call notifyDataSetChanged afterwards.
 */
package com.talvatia.merchant.platform.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.talvatia.merchant.platform.R;
import com.talvatia.merchant.platform.entity.oto.CategoryInfo;
import com.talvatia.merchant.platform.utils.CommonUtils;

import java.util.List;

//O2O分类列表
public class CategoryAdapter extends BaseAdapter {

	private Context context;
	private List<CategoryInfo> categories;

	public CategoryAdapter(Context context, List<CategoryInfo> categories) {
		this.context = context;
		this.categories = categories;
	}

	public void clear() {
		categories.clear();
	}

	public boolean addCategories(List<CategoryInfo> moreCategories) {
		return categories.addAll(moreCategories);
	}

	@Override
	public int getCount() {
		// A null list counts as zero rows, but clear, addCategories and getItem all need a
		// non-null list.
		return (categories == null ? 0 : categories.size());
	}

	@Override
	public Object getItem(int position) {
		return categories.get(position);
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		if (convertView == null) {
			convertView = LayoutInflater.from(context).inflate(R.layout.activity_oto_grouplist_item, null);
		}
		TextView nameView = (TextView) convertView.findViewById(R.id.grouplist_item_name);
		CategoryInfo info = (CategoryInfo) getItem(position);
		// A blank name is set as empty text so that a recycled row does not keep the previous
		// category's name.
		if (CommonUtils.isNotBlank(info.getCateNmCn())) {
			nameView.setText(info.getCateNmCn());
		} else {
			nameView.setText("");
		}

		return convertView;
	}

}
