/*
 * Feeds a summary list of transactions, wrapping each NewSimpleTrancationBean in a SummaryItem,
 * and sets isFirst on the item at index 0 after construction and after each addition. getView uses
 * one layout for every row and chooses two things from the transaction's type code: the
 * card-number field's title, and whether the number goes through CommonUtils.passThrough. TX10
 * amounts are shown with a minus sign. Arrow taps reach the SummaryActionListener as
 * onDetailClick, and taps on the summary and bottom areas as onItemClick, each with the position
 * and the item read back from the list.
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
import com.talvatia.merchant.platform.entity.enums.EnumTrancationType;
import com.talvatia.merchant.platform.utils.CommonUtils;

import java.util.ArrayList;
import java.util.List;

public class TrancationSummaryAdapter extends BaseAdapter {
	private List<SummaryItem> items = new ArrayList<SummaryItem>();
	private Context context;
	private SummaryActionListener listener;

	public TrancationSummaryAdapter(Context context) {
		super();
		this.context = context;
	}

	public TrancationSummaryAdapter(Context context,
			List<NewSimpleTrancationBean> datas) {
		super();
		this.context = context;
		// datas must not be null here.
		for (NewSimpleTrancationBean trancationBean : datas) {
			this.items.add(new SummaryItem(trancationBean));
		}
		this.markFirstAsTop();
	}

	/**
	 * Appends a non-null list, marks the item at index 0 and returns how many were added. A null
	 * list adds nothing and returns 0.
	 */
	public int addAll(List<NewSimpleTrancationBean> txnlist) {
		int add_num = 0;
		if (txnlist != null) {
			for (NewSimpleTrancationBean bean : txnlist) {
				this.items.add(new SummaryItem(bean));
				add_num++;
			}
			this.markFirstAsTop();
		}
		return add_num;
	}

	/**
	 * Sets isFirst on the item at index 0 and leaves an empty list alone. It only ever sets the
	 * flag and never clears it.
	 */
	public void markFirstAsTop() {
		if (this.items.size() > 0) {
			this.items.get(0).isFirst = true;
		}
	}

	public void setListener(SummaryActionListener listener) {
		this.listener = listener;
	}

	public static interface SummaryActionListener {
		public void onItemClick(int position, SummaryItem item);

		public void onDetailClick(int position, SummaryItem item);
	}

	public boolean add(NewSimpleTrancationBean txn) {
		boolean result = this.items.add(new SummaryItem(txn));
		this.markFirstAsTop();
		return result;
	}

	/**
	 * No marking is needed here because nothing remains; the next add or addAll marks the new
	 * first item.
	 */
	public void clear() {
		this.items.clear();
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

		final SummaryItem item = (SummaryItem) getItem(position);
		SummaryViewHolder tag;
		if (convertView == null) {
			convertView = LayoutInflater.from(context).inflate(
					R.layout.list_trancation_item, null);
			tag = new SummaryViewHolder(convertView);
			convertView.setTag(tag);
		} else {
			tag = (SummaryViewHolder) convertView.getTag();
		}

		EnumTrancationType type = EnumTrancationType.mapEnum(item.getTxn()
				.getTxnTp());
		// The listed type codes show the raw number under a matching order-number title; every
		// other type shows it through passThrough under the card-number title. The first two
		// branches also require the type name to equal the literal. Example: code TX15 shows the
		// unaltered number under the third title.
		if ("微信支付".equals(type.getTypeName())
				&& "TX09".equals(type.getTypeCode())) {
			//微信

			tag.setCardNo(item.getTxn().getCardNo());
			tag.setCardNoTitle("微信订单号");

		}else if ("微信支付撤销".equals(type.getTypeName())
				&& "CX09".equals(type.getTypeCode())) {
			//微信

			tag.setCardNo(item.getTxn().getCardNo());
			tag.setCardNoTitle("微信撤销订单号");

		}else if ("TX15".equals(type.getTypeCode())) {
			//支付宝

			tag.setCardNo(item.getTxn().getCardNo());
			tag.setCardNoTitle("支付宝订单号");

		}else if ("CX15".equals(type.getTypeCode())) {
			//支付宝

			tag.setCardNo(item.getTxn().getCardNo());
			tag.setCardNoTitle("支付宝撤销订单号");

		}else if ("PY35".equals(type.getTypeCode())) {

			tag.setCardNo(item.getTxn().getCardNo());
			tag.setCardNoTitle("订单号");

		}else {
			//一般的
			tag.setCardNoTitle("卡号");
			tag.setCardNo(CommonUtils.passThrough(item.getTxn().getCardNo()));

		}
		tag.setSsn(item.getTxn().getTxnSsn());
		// Type TX10 from source channel "17" gets a fixed amount title; other TX10 rows and all
		// other types use the type's name.
		if("TX10".equals(type.getTypeCode())&&"17".equals(item.getTxn().getSrcChnl())){
			tag.setAmountTitle("即时到账（自动）");
		}else{
			tag.setAmountTitle(type.getTypeName());
		}
		// TX10 amounts are shown as "￥-" followed by formatFenToYuan's result; every other type
		// gets "￥" alone.
		if ("TX10".equals(type.getTypeCode())) {
			tag.setAmount("￥-"	+ CommonUtils.formatFenToYuan((item.getTxn().getAmt())));
		} else {
			tag.setAmount("￥"	+ CommonUtils.formatFenToYuan((item.getTxn().getAmt())));
		}

		tag.setTime(item.getTxn().getTxnDt() + " " + item.getTxn().getTxnTm());
		tag.setTypeIcon(type.getTypeIconDeepRes());

		if (item.selected) {
			tag.summaryView.setVisibility(View.VISIBLE);
		} else {
			tag.summaryView.setVisibility(View.GONE);
		}
		// These handlers call the listener without a null check, so setListener must run before
		// rows can be tapped.
		tag.setArrowClickListener(new OnClickListener() {
			@Override
			public void onClick(View v) {
				TrancationSummaryAdapter.this.listener.onDetailClick(position,
						(SummaryItem) TrancationSummaryAdapter.this
								.getItem(position));
			}
		});
		// Sets the summary area visible for every row after the selection check, so it shows
		// whether or not the item is selected.
		tag.summaryView.setVisibility(View.VISIBLE);
		tag.summaryView.setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View v) {
				TrancationSummaryAdapter.this.listener.onItemClick(position,
						(SummaryItem) TrancationSummaryAdapter.this
								.getItem(position));
			}
		});
		// The bottom area raises the same onItemClick as the summary area.
		tag.bottomView.setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View v) {
				TrancationSummaryAdapter.this.listener.onItemClick(position,
						(SummaryItem) TrancationSummaryAdapter.this
								.getItem(position));
			}
		});

		return convertView;
	}

	/**
	 * Caches a row's child views, and the setters skip views the layout lacks. summaryView and
	 * bottomView are used directly in getView, so the layout must contain both.
	 */
	public static class SummaryViewHolder {
		private TextView amountView;
		private TextView amountTitleView;
		private TextView timeView;
		private TextView cardNoTitleView;
		private TextView ssnView;
		private TextView cardNoView;
		private ImageView typeIcon;
		private View topView;
		private View bottomView;
		private View summaryView;
		private TextView arrow;

		private SummaryViewHolder(View v) {
			this.amountTitleView = (TextView) v.findViewById(R.id.tranc_amount_title);
			this.amountView = (TextView) v.findViewById(R.id.tranc_amount);
			this.timeView = (TextView) v.findViewById(R.id.tranc_time);
			this.ssnView = (TextView) v.findViewById(R.id.tranc_ssn);
			this.cardNoView = (TextView) v.findViewById(R.id.tranc_cardno);
			this.typeIcon = (ImageView) v.findViewById(R.id.type_image);
			this.cardNoTitleView = (TextView) v.findViewById(R.id.tranc_cardno_title);
			this.topView = v.findViewById(R.id.tranc_list_top);
			this.bottomView = v.findViewById(R.id.tranc_list_bottom);
			this.summaryView = v.findViewById(R.id.tranc_list_summary);
			this.arrow = (TextView) v.findViewById(R.id.tranc_arrow3);

		}

		public void setTypeIcon(int icon) {
			if (this.typeIcon != null) {
				typeIcon.setImageResource(icon);
			}
		}

		public void setArrowClickListener(OnClickListener listener) {
			if (arrow != null) {
				arrow.setOnClickListener(listener);
			}
		}

		public void setAmount(String amount) {
			if (amountView != null) {
				amountView.setText(amount);
			}
		}

		public void setBottomClickListener(OnClickListener listener) {
			if (bottomView != null) {
				bottomView.setOnClickListener(listener);
			}
		}

		public void setAmountTitle(String amountTitle) {
			if (amountTitleView != null) {
				amountTitleView.setText(amountTitle);
			}
		}

		public void setTime(String time) {
			if (timeView != null) {
				timeView.setText(time);
			}
		}

		public void setSsn(String ssn) {
			if (ssnView != null) {
				ssnView.setText(ssn);
			}
		}

		public void setCardNo(String cardno) {
			if (cardNoView != null) {
				cardNoView.setText(cardno);
			}
		}

		public void setCardNoTitle(String cardnoTitle) {
			if (cardNoTitleView != null) {
				cardNoTitleView.setText(cardnoTitle);
			}
		}
	}

	/**
	 * Wraps one transaction with display flags; markFirstAsTop sets isFirst. Only the adapter can
	 * create one, because the constructor is private.
	 */
	public static class SummaryItem {
		private NewSimpleTrancationBean txn;
		private boolean selected = false;
		private boolean isLast = false;
		private boolean isFirst = false;

		private SummaryItem(NewSimpleTrancationBean txn) {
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
