/*
 * Lists GroupInfo entries by getGroupNmCn. Groups whose getHot is 2 get a smaller, orange "热门"
 * suffix. clearGroups and addGroups change the held list in place but do not call
 * notifyDataSetChanged, so callers must refresh the list afterwards.
 */
package com.talvatia.merchant.platform.adapter;

import android.content.Context;
import android.text.SpannableStringBuilder;
import android.text.Spanned;
import android.text.style.AbsoluteSizeSpan;
import android.text.style.ForegroundColorSpan;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.talvatia.merchant.platform.R;
import com.talvatia.merchant.platform.entity.oto.GroupInfo;

import java.util.List;

public class GroupListAdapter extends BaseAdapter{

	private Context context;
	private List<GroupInfo> groups;
	
	public GroupListAdapter(Context context,List<GroupInfo> groups){
		this.context = context;
		this.groups = groups;
	}
	/**
	 * Clears in place, so the list passed to the constructor is emptied too.
	 */
	public void clearGroups(){
		groups.clear();
	}
	
	public boolean addGroups(List<GroupInfo> groups){
		return this.groups.addAll(groups);
	}
	
	@Override
	public int getCount() {
		// A null list counts as empty here, but clearGroups and addGroups still need a non-null
		// list.
		return groups == null ? 0 : groups.size();
	}

	@Override
	public Object getItem(int position) {
		return groups.get(position);
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup viewGroup) {
		// No holder is kept, so findViewById runs on every bind.
		if (convertView == null) {
			convertView = LayoutInflater.from(context).inflate(R.layout.activity_oto_grouplist_item,null);
		}
		TextView groupName = (TextView) convertView.findViewById(R.id.grouplist_item_name);
		GroupInfo group = (GroupInfo) getItem(position);
		if(group.getHot()==2){
			String str = group.getGroupNmCn()+"  热门";
			SpannableStringBuilder ssb = new SpannableStringBuilder(str);
			// lastIndexOf finds the second space that was added, because the suffix contains no
			// spaces. For example, "AB  热门" has length 6, so both spans cover 3 to 6: that space
			// plus the suffix.
			ssb.setSpan(new AbsoluteSizeSpan(context.getResources().getDimensionPixelSize(R.dimen.textsize_mini)), str.lastIndexOf(" "),str.length(),Spanned.SPAN_INCLUSIVE_INCLUSIVE);
			ssb.setSpan(new ForegroundColorSpan(context.getResources().getColor(R.color.oto_orange)),str.lastIndexOf(" "),str.length(), Spanned.SPAN_INCLUSIVE_INCLUSIVE);
			groupName.setText(ssb);
		}else{
			groupName.setText(group.getGroupNmCn());
		}
		return convertView;
	}

}
