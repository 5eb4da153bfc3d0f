/*
 * Shows transaction records as swipeable rows, each NewSimpleTrancationBean wrapped in a
 * TransactionItem. getView fills the row text, stores the row's SlidingLayout by position and
 * wires up the taps. A tap on the row toggles its SlidingLayout and tracks the single open row in
 * openPosition. The detail, cancel and print buttons report to the OnItemActionListener, and
 * cancel and print appear only for transactions dated today. clear resets the items, the open row
 * and the stored layouts together.
 */
package com.talvatia.merchant.platform.adapter;

import android.annotation.SuppressLint;
import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.talvatia.merchant.platform.R;
import com.talvatia.merchant.platform.entity.NewSimpleTrancationBean;
import com.talvatia.merchant.platform.entity.enums.EnumTrancationType;
import com.talvatia.merchant.platform.ui.activity.revisionboss.SlidingLayout;
import com.talvatia.merchant.platform.utils.CommonUtils;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.HashMap;
import java.util.List;

/**
 * 
 * 交易查询adapter
 * 
 * 
 */

public class TransactionAdapter extends BaseAdapter {

	/**
	 * Callbacks receive the row position and its item as captured when the row was last bound; no
	 * callback runs while no listener is set.
	 */
	public interface OnItemActionListener {
		
		public void onDetailClick(int position, TransactionItem item);
		
		public void onCancelClick(int position, TransactionItem item);
		
		public void onPrintClick(int position, TransactionItem item);
	}
	
	public static class TransactionItem{
		private boolean selected=false;
		private NewSimpleTrancationBean bean;

		public void setBean(NewSimpleTrancationBean bean) {
			this.bean = bean;
		}

		private TransactionItem(NewSimpleTrancationBean bean) {
			this.bean = bean;
		}

		public void setSelected(boolean selected) {
			this.selected = selected;
		}

		public boolean isSelected() {
			return selected;
		}

		public NewSimpleTrancationBean getBean() {
			return bean;
		}
	}
	public int selectedPosition = -1;
	/**
	 * Position of the row whose SlidingLayout toggle() last returned true, or -1 when none;
	 * getView uses it to reopen that row when it is rebound.
	 */
	private int openPosition = -1;
	private List<TransactionItem> items=new ArrayList<>();
	private Context context;
	private OnItemActionListener listener;
	/**
	 * Maps each position bound so far to the SlidingLayout of the row view last bound there;
	 * entries are replaced as rows are rebound and dropped only by clear().
	 */
	private HashMap<Integer, SlidingLayout> slidingLayouts;

	public static class ViewHolder {
		TextView topLeftText;
		/**
		 * 交易日期 文本框
		 */
		TextView tradingDateText;

		/**
		 * 小票号/订单号 文本框
		 */
		TextView certificateNumberText;

		/**
		 * 消费卡号 文本框
		 */
		TextView cardNumberText;

		/**
		 * 交易金额 文本框
		 */
		TextView topRightText;

		/**
		 * 详情按钮 文本框
		 */
		LinearLayout detailButton;

		/**
		 * 取消按钮 文本框
		 */
		LinearLayout cancelButton;

		/**
		 * 打印按钮
		 */
		LinearLayout printButton;

		/**
		 * 底部布局
		 */
		View footer;
		
		/**
		 * 可拖动的布局
		 */
		SlidingLayout slidingLayout;
		
		private ViewHolder(View view) {
			slidingLayout = (SlidingLayout)view.findViewById(R.id.slidingLayout);
			footer = (View)view.findViewById(R.id.list_new_trancation_item_footer);
			detailButton = (LinearLayout)view
					.findViewById(R.id.list_newtran_item_detail);
			cancelButton = (LinearLayout)view
					.findViewById(R.id.list_newtran_item_cancel);
			printButton = (LinearLayout)view
					.findViewById(R.id.list_newtran_item_print);
			this.topRightText = (TextView)view.findViewById(R.id.list_item_top_right);
			/**
			 * 交易日期 文本框
			 */
			this.tradingDateText = (TextView)view.findViewById(R.id.list_trading_date_right);

			/**
			 * 小票号/订单号 文本框
			 */
			this.certificateNumberText =(TextView)view.findViewById(R.id.list_input_certificate_number_right);

			/**
			 * 消费卡号 文本框
			 */
			this.cardNumberText = (TextView)view.findViewById(R.id.list_consumer_card_number_right);
			/**
			 * 类型
			 */
			this.topLeftText = (TextView)view.findViewById(R.id.list_item_top_left);
		}
		
		public void setTopLeftText(String txt) {
			if (null != topLeftText){
				topLeftText.setText(txt);
			}

		}

		public void setTradingDate(String txt) {
			if (null != tradingDateText){
				tradingDateText.setText(txt);
			}

		}

		public void setCertificateNumber(String txt) {
			if (null != certificateNumberText){
				certificateNumberText.setText(txt);
			}

		}

		public void setCardNumber(String txt) {
			if (null != cardNumberText){
				cardNumberText.setText(txt);
			}
		}

		public void setTopRightText(String txt) {
			if (null != topRightText){
				topRightText.setText(txt);
			}

		}
	}

	@SuppressLint("UseSparseArrays")
	public TransactionAdapter(Context context) {
		this.context = context;
		this.slidingLayouts = new HashMap<Integer, SlidingLayout>();
	}

	/**
	 * Appends one wrapper per bean and returns the number added; a null list throws.
	 */
	public int addItems(List<NewSimpleTrancationBean> items) {
		int count=0;
		for (NewSimpleTrancationBean bean : items) {
			this.items.add(new TransactionItem(bean));
			count++;
		}
		return count;
	}

	/**
	 * openPosition and the layout map are keyed by position, so they are reset along with the
	 * items; otherwise a new list could reopen a row by an old index.
	 */
	public void clear(){
		items.clear();
		openPosition = -1;
		slidingLayouts.clear();
	}

	public void setOnItemActionListener(OnItemActionListener listener) {
		this.listener = listener;
	}

	public int getCount() {
		return items.size();
	}

	public Object getItem(int i) {
		return items.get(i);
	}

	public long getItemId(int i) {
		return i;
	}

	/**
	 * position and item are final so that the listeners created below capture the values of this
	 * bind.
	 */
	public View getView(final int position, View view, ViewGroup viewGroup) {
		final TransactionItem item = (TransactionItem) getItem(position);
		final ViewHolder holder;

		if (view == null) {
			view = LayoutInflater.from(context).inflate(
					R.layout.list_new_trancation_item, null);

			holder = new ViewHolder(view);
			view.setTag(holder);
		} else {
			holder = (ViewHolder) view.getTag();
		}
		holder.setTopLeftText(EnumTrancationType.mapEnum(item.getBean().getTxnTp()).getTypeName());
		holder.setTopRightText("\uffe5"+CommonUtils.formatFenToYuan(item.getBean().getAmt()));
		holder.setTradingDate(item.getBean().getTxnDt()+" "+item.getBean().getTxnTm());
		holder.setCertificateNumber(item.getBean().getTxnSsn());
		holder.setCardNumber(CommonUtils.passThrough(item.getBean().getCardNo()));
		
		// Registered before the listeners are set, because the row click looks up this position in
		// the map.
		slidingLayouts.put(position, holder.slidingLayout);
	
		view.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				// When the tapped row is not the open one, every stored layout is reset before the
				// toggle; tapping the open row skips the reset and only toggles it.
				for (Integer key : slidingLayouts.keySet()) {
					if (openPosition != position) {
						slidingLayouts.get(key).resetScroll();
					}
				}
				
				// The result of toggle() decides the open row: true for position 4 stores 4, false
				// stores -1.
				if (slidingLayouts.get(position).toggle()) {
					openPosition = position;
				} else {
					openPosition = -1;
				}
			}
		});
		
		holder.detailButton.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				if (listener != null) {
					listener.onDetailClick(position, item);
				}
			}
		});
		//只有当天的数据才允许打印和撤掉操作
		String currentDate = new SimpleDateFormat("yyyyMMdd").format(new Date());
		String txnDt = item.getBean().getTxnDt().replace("-","");
		if(currentDate.equals(txnDt)){
			holder.cancelButton.setVisibility(View.VISIBLE);
			holder.cancelButton.setOnClickListener(new View.OnClickListener() {

				@Override
				public void onClick(View v) {
					if (listener != null) {
						listener.onCancelClick(position, item);
					}
				}
			});
		}else{
			// Hiding in this branch matters because rows are recycled; a row reused from a
			// transaction dated today would otherwise keep a visible cancel button.
			holder.cancelButton.setVisibility(View.GONE);
		}
		if(currentDate.equals(txnDt)){
            holder.printButton.setVisibility(View.VISIBLE);
            holder.printButton.setOnClickListener(new View.OnClickListener() {

                @Override
                public void onClick(View v) {
                    if (listener != null) {
                        listener.onPrintClick(position, item);
                    }
                }
            });
        } else{
            holder.printButton.setVisibility(View.GONE);
        }
			
		// 按记录的展开位置恢复滑动状态,避免复用的行显示错误的展开状态
		if (openPosition == position) {
			holder.slidingLayout.open();
		} else {
			holder.slidingLayout.resetScroll();
		}


		return view;
	}

}
