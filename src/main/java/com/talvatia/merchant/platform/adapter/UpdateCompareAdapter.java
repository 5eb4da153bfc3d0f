/*
 * Lists IUpdateInfo entries from SelectableAdapter as compare rows, choosing one of three layouts
 * from each entry's getIndex: "term", "licUrl" or any other value. getItemViewType applies the
 * same mapping, so ListView hands back only convertViews inflated from the matching layout.
 * getView fills only the views that the layout contains, since CompareHolder leaves absent ones
 * null. Old and new values show "无数据" when blank. A row's delete button removes its wrapper,
 * refreshes, and then passes the entry to OnDeleteListener if one is set.
 */
package com.talvatia.merchant.platform.adapter;

import android.content.Context;
import android.graphics.Typeface;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.talvatia.merchant.platform.R;
import com.talvatia.merchant.platform.entity.IUpdateInfo;
import com.talvatia.merchant.platform.utils.CommonUtils;

import java.util.Collection;

public class UpdateCompareAdapter extends SelectableAdapter<IUpdateInfo> {

	private OnDeleteListener deleteListener;

	public UpdateCompareAdapter(Context context, Collection<IUpdateInfo> datas) {
		super(context, datas);
	}

	public void setDeleteListener(OnDeleteListener deleteListener) {
		this.deleteListener = deleteListener;
	}

	public OnDeleteListener getDeleteListener() {
		return deleteListener;
	}

	private CompareHolder holder;

	@Override
	public int getViewTypeCount() {
		// Must match the number of distinct values returned by getItemViewType, which are 0, 1 and
		// 2.
		return 3;
	}

	@Override
	public int getItemViewType(int position) {
		// getIndex must be non-null, or equals throws.
		String index = ((IUpdateInfo) getWrapper(position).getData()).getIndex();
		if (index.equals("term")) {
			return 0;
		}
		return index.equals("licUrl") ? 1 : 2;
	}

	@Override
	public View getView(final int position, View convertView, ViewGroup viewGroup) {
		final ItemWrapper wrapper = getWrapper(position);
		// The layout is chosen with the same mapping as getItemViewType, so recycled views always
		// fit the entry type.
		if (convertView == null) {
			if (((IUpdateInfo) wrapper.getData()).getIndex().equals("term")) {
				convertView = LayoutInflater.from(context).inflate(R.layout.list_merchant_info_commit_compare_item_bk,	null);
				holder = new CompareHolder(convertView);
				convertView.setTag(holder);
			} else {
				if (((IUpdateInfo) wrapper.getData()).getIndex().equals("licUrl")) {
					convertView = LayoutInflater.from(context).inflate(R.layout.list_merchant_info_commit_compare_item_bk2, null);
					holder = new CompareHolder(convertView);
					convertView.setTag(holder);
				} else {
					convertView = LayoutInflater.from(context).inflate(R.layout.list_merchant_info_commit_compare_item_bk1, null);
					holder = new CompareHolder(convertView);
					convertView.setTag(holder);
				}
			}


		}

		holder = (CompareHolder) convertView.getTag();
		// The listener is rebound on each bind and captures this bind's position and wrapper.
		if (holder.deleteButton != null) {
			holder.deleteButton.setOnClickListener(new View.OnClickListener() {
				@Override
				public void onClick(View v) {
					// Removes from the inherited wrappers list and refreshes before notifying, so
					// the listener already sees the shortened list.
					wrappers.remove(position);
					notifyDataSetChanged();
					if (deleteListener != null) {
						deleteListener.onDelete((IUpdateInfo) wrapper.getData());
					}
				}
			});
		}
		if (holder.topicView != null) {
			holder.topicView.setText(((IUpdateInfo) wrapper.getData()).getItemName());
			holder.topicView.setTypeface(Typeface.defaultFromStyle(Typeface.BOLD));
			holder.topicView.getPaint().setFakeBoldText(true);
		}
		if (holder.descView != null) {
			holder.descView.setText(((IUpdateInfo) wrapper.getData()).getItemDescription());
			holder.descView.setTypeface(Typeface.defaultFromStyle(Typeface.BOLD));
			holder.descView.getPaint().setFakeBoldText(true);
		}
		if (holder.oldDataView != null) {
			Object oldData = ((IUpdateInfo) wrapper.getData()).getPrimaryData();
			// A null value becomes "", which then shows as "无数据". Other values use String.valueOf,
			// so Integer 0 shows "0".
			String oldDataText = oldData == null ? "" : String.valueOf(oldData);
			if (!CommonUtils.isNotBlank(oldDataText)) {
				oldDataText = "无数据";
			}
			holder.oldDataView.setText(oldDataText);
		}
		if (holder.newDataView != null) {
			Object newData = ((IUpdateInfo) wrapper.getData()).getNewData();
			String newDataText = newData == null ? "" : String.valueOf(newData);
			if (!CommonUtils.isNotBlank(newDataText)) {
				newDataText = "无数据";
			}
			holder.newDataView.setText(newDataText);
		}
		return convertView;
	}

	private class CompareHolder {
		static final int TOPIC_ID = R.id.topic;
		static final int DESC_ID = R.id.desc;
		static final int NEW_DATA_ID = R.id.new_data;
		static final int OLD_DATA_ID = R.id.old_data;
		static final int DELETE_BTN_ID = R.id.delete_btn;
		private TextView topicView;
		private TextView descView;
		private TextView newDataView;
		private TextView oldDataView;
		/**
		 * Typed as a plain View, so any clickable widget with this id works.
		 */
		private View deleteButton;

		public CompareHolder(View view) {
			topicView = (TextView) view.findViewById(TOPIC_ID);
			descView = (TextView) view.findViewById(DESC_ID);
			newDataView = (TextView) view.findViewById(NEW_DATA_ID);
			oldDataView = (TextView) view.findViewById(OLD_DATA_ID);
			deleteButton = (View) view.findViewById(DELETE_BTN_ID);
		}
	}

	/**
	 * Called after the entry has already been removed from the adapter.
	 */
	public interface OnDeleteListener {
		void onDelete(IUpdateInfo info);
	}
}
