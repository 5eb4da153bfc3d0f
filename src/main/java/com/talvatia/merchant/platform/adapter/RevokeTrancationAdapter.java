/*
 * Feeds a list of transactions for revocation, wrapping each NewSimpleTrancationBean in a
 * RevokeItem that carries a selected flag. The adapter owns the item list and a selectedPosition
 * index, which is -1 for none. addAll, add, removeByTxnSsn and clear change the list;
 * removeByTxnSsn and clear also keep selectedPosition pointing at the same item or reset it.
 * getView binds the card number, serial, amount and time into one row layout and routes row and
 * detail clicks to an optional RevokeActionListener with the position and the item.
 */
package com.talvatia.merchant.platform.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.talvatia.merchant.platform.R;
import com.talvatia.merchant.platform.entity.NewSimpleTrancationBean;
import com.talvatia.merchant.platform.utils.CommonUtils;

import java.util.ArrayList;
import java.util.List;

public class RevokeTrancationAdapter extends BaseAdapter {
	/**
	 * Index of the selected row in items, or -1 when none. It is public, so callers can read or
	 * set it directly.
	 */
	public int selectedPosition = -1;
	private List<RevokeItem> items = new ArrayList<RevokeItem>();
	private Context context;
	private RevokeActionListener listener;

	public RevokeTrancationAdapter(Context context) {
		super();
		this.context = context;
	}

	public RevokeTrancationAdapter(Context context,
			List<NewSimpleTrancationBean> datas) {
		super();
		this.context = context;
		// A null list yields an empty adapter instead of failing.
		if (datas != null) {
			for (NewSimpleTrancationBean trancationBean : datas) {
				this.items.add(new RevokeItem(trancationBean));
			}
		}
	}

	/**
	 * Appends each bean in order and returns how many were added; txnlist must not be null. No
	 * change notification is sent here, so the caller has to notify the adapter for the list to
	 * redraw.
	 */
	public int addAll(List<NewSimpleTrancationBean> txnlist) {
		int add_num = 0;
		for (NewSimpleTrancationBean bean : txnlist) {
			this.items.add(new RevokeItem(bean));
			add_num++;
		}
		return add_num;
	}

	public RevokeItem getItemAt(int index) {
		return this.items.get(index);
	}

	/**
	 * Also resets selectedPosition, since an old index would otherwise point past the end of the
	 * emptied list.
	 */
	public void clear() {
		this.items.clear();
		this.selectedPosition = -1;
	}

	public void setListener(RevokeActionListener listener) {
		this.listener = listener;
	}

	public static interface RevokeActionListener {
		public void onItemClick(int position, RevokeItem item);

		public void onDetailClick(int position, RevokeItem item);
	}

	/**
	 * Removes only the first item whose transaction serial equals txnSsn, which must not be null.
	 * If the removed row was selected, selectedPosition becomes -1. If it sat above the selection,
	 * the index drops by one, e.g. a selection at 4 moves to 3 after removing index 2 and still
	 * marks the same transaction.
	 */
	public void removeByTxnSsn(String txnSsn) {
		for (int i = 0; i < this.items.size(); i++) {
			if (txnSsn.equals(this.items.get(i).getTxn().getTxnSsn())) {
				this.items.remove(i);
				if (i == this.selectedPosition) {
					this.selectedPosition = -1;
				} else if (i < this.selectedPosition) {
					this.selectedPosition--;
				}
				break;
			}
		}
	}

	public boolean add(NewSimpleTrancationBean txn) {
		return this.items.add(new RevokeItem(txn));
	}

	public void setSelectedPosition(int pos) {
		// Clears the selected flag on the previously selected item before moving the index.
		// Reselecting the same position leaves its flag alone, and the new item's flag is not set
		// here.
		if (this.selectedPosition != -1 && this.selectedPosition != pos) {
			getItemAt(selectedPosition).setSelected(false);
		}
		this.selectedPosition = pos;
	}

	@Override
	public int getCount() {
		return this.items.size();
	}

	@Override
	public Object getItem(int position) {
		return getItemAt(position);
	}

	@Override
	public long getItemId(int position) {
		// Ids are the positions themselves, so they change whenever items are removed or inserted.
		return position;
	}

	@Override
	public View getView(final int position, View convertView, ViewGroup parent) {

		final RevokeItem item = getItemAt(position);
		RevokeViewHolder tag;
		// Reuses the holder stored in convertView's tag when there is one; every holder bound here
		// ends up with checked set to true.
		if (convertView == null) {
			convertView = LayoutInflater.from(context).inflate(
					R.layout.list_trancation_revoke_item, null);
			tag = new RevokeViewHolder(convertView);
			tag.setChecked(true);
			convertView.setTag(tag);
		} else {
			tag = (RevokeViewHolder) convertView.getTag();
			if (!tag.isChecked()) {
				convertView = LayoutInflater.from(context).inflate(
						R.layout.list_trancation_revoke_item, null);
				tag = new RevokeViewHolder(convertView);
			}
			tag.setChecked(true);
			convertView.setTag(tag);
		}
		// The card number goes through CommonUtils.passThrough before display. The amount goes
		// through formatFenToYuan and gets a yuan sign prefix.
		tag.setCard(CommonUtils.passThrough(item.getTxn().getCardNo()));
		tag.setTxnSsn(item.getTxn().getTxnSsn());
		tag.setAmount("￥" + CommonUtils.formatFenToYuan(item.getTxn().getAmt()));
		tag.setTime(item.getTxn().getTxnTm());

		// Both click handlers capture this bind's position and item, and they do nothing when no
		// listener is set.
		tag.setDetailClickListener(new OnClickListener() {
			@Override
			public void onClick(View v) {
				if (listener != null) {
					listener.onDetailClick(position, item);
				}
			}
		});
		convertView.setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View v) {
				if (listener != null) {
					listener.onItemClick(position, item);
				}
			}
		});

		return convertView;
	}

	/**
	 * Caches a row's child views. Each setter ignores a view the layout does not contain, and
	 * checked records the state the holder was bound with.
	 */
	public static class RevokeViewHolder {
		private TextView amountView;
		private TextView timeView;
		private ImageView detailButton;
		private View detailButtonParent;
		private TextView txnSsnView;
		private TextView cardView;
		private boolean checked = false;

		private RevokeViewHolder(View v) {
			this.amountView = (TextView) v.findViewById(R.id.tranc_amount);
			this.timeView = (TextView) v.findViewById(R.id.tranc_time);
			this.detailButton = (ImageView) v.findViewById(R.id.tranc_detail_btn);
			this.detailButtonParent = v.findViewById(R.id.tranc_detail_btn_parent);
			this.txnSsnView = (TextView) v.findViewById(R.id.info_trancid);
			this.cardView = (TextView) v.findViewById(R.id.info_card);
		}

		public void setDetailClickListener(OnClickListener listener) {
			if (detailButtonParent != null) {
				detailButtonParent.setOnClickListener(listener);
			}
		}

		public void setAmount(String amount) {
			if (amountView != null) {
				amountView.setText(amount);
			}
		}

		public void setChecked(boolean checked) {
			this.checked = checked;
		}

		public boolean isChecked() {
			return checked;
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
	 * Pairs one transaction with a selected flag. Only the adapter can create one, because the
	 * constructor is private.
	 */
	public static class RevokeItem {
		private NewSimpleTrancationBean txn;
		private boolean selected = false;

		private RevokeItem(NewSimpleTrancationBean txn) {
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
