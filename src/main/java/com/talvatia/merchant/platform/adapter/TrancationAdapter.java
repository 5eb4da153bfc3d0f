/*
 * Feeds a transaction list in which each NewSimpleTrancationBean is wrapped in a TrancationItem
 * with a selected flag, and draws selected items with a different row layout. getView picks
 * list_trancation_item_h for selected items and list_trancation_item_g for the rest, using the
 * holder's checked flag to tell which layout a recycled view holds. It then fills in the card,
 * serial, amount, time and the type's colour, icon and name from EnumTrancationType. Row clicks,
 * long presses, detail clicks and arrow clicks go to the TrancationActionListener with the
 * position and the item re-read from the list.
 */
package com.talvatia.merchant.platform.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.View.OnLongClickListener;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.talvatia.merchant.platform.R;
import com.talvatia.merchant.platform.entity.NewSimpleTrancationBean;
import com.talvatia.merchant.platform.entity.enums.EnumTrancationType;
import com.talvatia.merchant.platform.utils.CommonUtils;

import java.util.ArrayList;
import java.util.List;

public class TrancationAdapter extends BaseAdapter {
	/**
	 * Index of the selected item, or -1 when none; callers can set it directly or through
	 * setSelectedPosition.
	 */
	public int selectedPosition = -1;
	private List<TrancationItem> items = new ArrayList<TrancationItem>();
	private Context context;
	private TrancationActionListener listener;

	public TrancationAdapter(Context context) {
		super();
		this.context = context;
	}

	public TrancationAdapter(Context context,
			List<NewSimpleTrancationBean> datas) {
		super();
		this.context = context;
		// datas must not be null here, unlike addAll, which skips a null list.
		for (NewSimpleTrancationBean trancationBean : datas) {
			this.items.add(new TrancationItem(trancationBean));
		}
	}

	/**
	 * Returns the number of items appended, or 0 for a null list. The caller still has to notify
	 * the adapter.
	 */
	public int addAll(List<NewSimpleTrancationBean> txnlist) {
		int add_num = 0;
		if (txnlist != null) {
			for (NewSimpleTrancationBean bean : txnlist) {
				this.items.add(new TrancationItem(bean));
				add_num++;
			}
		}
		return add_num;
	}

	/**
	 * Leaves selectedPosition unchanged; the size check in setSelectedPosition covers an index
	 * beyond the new list.
	 */
	public void clear() {
		this.items.clear();
	}

	public void setSelectedPosition(int pos) {

		// Unselects the old item only when it differs from pos and still lies inside the list. The
		// size check prevents an IndexOutOfBoundsException after the list has shrunk, e.g. a
		// selection of 5 on a 3-item list is skipped. The new item's flag is left to the caller.
		if (this.selectedPosition != -1 && this.selectedPosition != pos
				&& items.size() > selectedPosition) {
			((TrancationItem) getItem(selectedPosition)).setSelected(false);
		}
		this.selectedPosition = pos;
	}

	public void setListener(TrancationActionListener listener) {
		this.listener = listener;
	}

	public static interface TrancationActionListener {
		public void onItemClick(int position, TrancationItem item);

		public void onDetailClick(int position, TrancationItem item);

		public void onArrowClick(int position, TrancationItem item);
	}

	public boolean add(NewSimpleTrancationBean txn) {
		return this.items.add(new TrancationItem(txn));
	}

	@Override
	public int getCount() {
		return this.items.size();
	}

	@Override
	public Object getItem(int position) {
		return this.items.get(position);
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	@Override
	public View getView(final int position, View convertView, ViewGroup parent) {

		final TrancationItem item = (TrancationItem) getItem(position);
		TrancationViewHolder tag;
		// Both layouts share one recycling pool, so a recycled view is checked against the item's
		// state. If its holder's checked flag does not match, a new view of the right layout is
		// inflated instead of reusing the wrong one.
		if (item.isSelected()) {
			if (convertView == null) {
				convertView = LayoutInflater.from(context).inflate(
						R.layout.list_trancation_item_h, null);
				tag = new TrancationViewHolder(convertView);
				tag.setChecked(true);
				convertView.setTag(tag);
			} else {
				tag = (TrancationViewHolder) convertView.getTag();
				if (!tag.isChecked()) {
					convertView = LayoutInflater.from(context).inflate(
							R.layout.list_trancation_item_h, null);
					tag = new TrancationViewHolder(convertView);
				}
				tag.setChecked(true);
				convertView.setTag(tag);
			}

		} else {
			if (convertView == null) {
				convertView = LayoutInflater.from(context).inflate(
						R.layout.list_trancation_item_g, null);

				tag = new TrancationViewHolder(convertView);
				tag.setChecked(false);
				convertView.setTag(tag);
			} else {
				tag = (TrancationViewHolder) convertView.getTag();
				if (tag.isChecked()) {
					convertView = LayoutInflater.from(context).inflate(
							R.layout.list_trancation_item_g, null);
					tag = new TrancationViewHolder(convertView);
				}
				tag.setChecked(false);
				convertView.setTag(tag);
			}

		}
		// mapEnum turns the raw type code into the enum that supplies the tab colour, icons and
		// label.
		EnumTrancationType type = EnumTrancationType.mapEnum(item.getTxn()
				.getTxnTp());
		tag.setCard(CommonUtils.passThrough(item.getTxn().getCardNo()));
		tag.setTxnSsn(item.getTxn().getTxnSsn());
		// The amount is shown exactly as formatFenToYuan returns it, with no currency sign prefix.
		tag.setAmount(CommonUtils.formatFenToYuan((item.getTxn().getAmt())));
		tag.setTime(item.getTxn().getTxnDt() + " " + item.getTxn().getTxnTm());
		tag.setTypeTabColor(type.getTypeFlagColor(this.context));
		tag.setTypeIcon(type.getTypeIconDeepRes());
		tag.setTypeText(type.getTypeName());
		// These handlers fetch the item by position at click time instead of capturing it, and
		// they call the listener without a null check, so setListener must run before any row can
		// be clicked.
		tag.setArrowClickListener(new OnClickListener() {
			@Override
			public void onClick(View v) {
				TrancationAdapter.this.listener.onArrowClick(position,
						(TrancationItem) TrancationAdapter.this
								.getItem(position));
			}
		});
		// Checked holders, which belong to selected items, get getTypeIconRes and the others get
		// getTypeIconDeepRes. This replaces the icon set a few lines above.
		if (tag.isChecked()) {
			tag.setTypeIcon(type.getTypeIconRes());
		} else {
			tag.setTypeIcon(type.getTypeIconDeepRes());
		}
		tag.setDetailClickListener(new OnClickListener() {
			@Override
			public void onClick(View v) {
				TrancationAdapter.this.listener.onDetailClick(position,
						(TrancationItem) TrancationAdapter.this
								.getItem(position));
			}
		});
		// Returning false leaves the long press unconsumed, so the view may still treat the press
		// as a normal click.
		convertView.setOnLongClickListener(new OnLongClickListener() {

			@Override
			public boolean onLongClick(View v) {
				TrancationAdapter.this.listener.onDetailClick(position,
						(TrancationItem) TrancationAdapter.this
								.getItem(position));
				return false;
			}
		});
		convertView.setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View v) {
				TrancationAdapter.this.listener.onItemClick(position,
						(TrancationItem) TrancationAdapter.this
								.getItem(position));
			}
		});

		return convertView;
	}

	/**
	 * Caches a row's child views. Each setter skips a view the layout lacks, and checked records
	 * whether the holder belongs to the selected layout.
	 */
	public static class TrancationViewHolder {
		private TextView amountView;
		private TextView timeView;
		private ImageView detailButton;
		private TextView txnSsnView;
		private TextView cardView;
		private ImageView typeIcon;
		private TextView typeText;
		private View typeTab;
		private View arrow;
		private boolean checked = false;

		private TrancationViewHolder(View v) {
			this.amountView = (TextView) v.findViewById(R.id.tranc_amount);
			this.timeView = (TextView) v.findViewById(R.id.tranc_time);
			this.detailButton = (ImageView) v.findViewById(R.id.tranc_detail_btn);
			this.txnSsnView = (TextView) v.findViewById(R.id.info_trancid);
			this.cardView = (TextView) v.findViewById(R.id.info_card);
			this.typeIcon = (ImageView) v.findViewById(R.id.type_image);
			this.typeText = (TextView) v.findViewById(R.id.type_text);
			this.typeTab = v.findViewById(R.id.type_tab);
			this.arrow = v.findViewById(R.id.tranc_arrow);
		}

		public void setTypeTabColor(int color) {
			if (typeTab != null) {
				typeTab.setBackgroundColor(color);
			}
		}

		public void setArrowClickListener(OnClickListener listener) {
			if (arrow != null) {
				arrow.setOnClickListener(listener);
			}
		}

		public void setTypeText(String typeText) {
			if (this.typeText != null) {
				this.typeText.setText(typeText);
			}
		}

		public void setChecked(boolean checked) {
			this.checked = checked;
		}

		public boolean isChecked() {
			return checked;
		}

		public void setTypeIcon(int icon) {
			if (this.typeIcon != null) {
				typeIcon.setImageResource(icon);
			}
		}

		public void setDetailClickListener(OnClickListener listener) {
			if (detailButton != null) {
				detailButton.setOnClickListener(listener);
			}
		}

		public void setAmount(String amount) {
			if (amountView != null) {
				amountView.setText(amount);
			}
		}

		public void setTime(String time) {
			if (timeView != null) {
				timeView.setText(time);
			}
		}

		public void setTxnSsn(String ssn) {
			if (txnSsnView != null) {
				txnSsnView.setText(ssn);
			}
		}

		public void setCard(String card) {
			if (cardView != null) {
				cardView.setText(card);
			}
		}
	}

	/**
	 * Pairs one transaction with the selected flag that getView uses to choose the layout. Only
	 * the adapter can create one.
	 */
	public static class TrancationItem {
		private NewSimpleTrancationBean txn;
		private boolean selected = false;

		private TrancationItem(NewSimpleTrancationBean txn) {
			super();
			this.txn = txn;
		}

		public void setTxn(NewSimpleTrancationBean txn) {
			this.txn = txn;
		}

		public void setSelected(boolean selected) {
			this.selected = selected;
		}

		public boolean isSelected() {
			return selected;
		}

		public NewSimpleTrancationBean getTxn() {
			return txn;
		}
	}

}
