/*
 * Lists profit-share summaries, each row showing a business name, a transaction count, a total
 * amount, a fee shown as profit, and a type icon. Each ProfitShareBean is wrapped in a
 * ProfitShareItem that carries a selected flag. selectedPosition records the last chosen row, and
 * setSelectedPosition clears the flag on the row chosen before it. The ViewHolder looks its views
 * up once and stores itself in the row's tag for reuse.
 */
package com.talvatia.merchant.platform.adapter;

import android.content.Context;
import android.graphics.Color;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.talvatia.merchant.platform.R;
import com.talvatia.merchant.platform.entity.ProfitShareBean;
import com.talvatia.merchant.platform.entity.enums.EnumTrancationType;
import com.talvatia.merchant.platform.utils.AppLog;
import com.talvatia.merchant.platform.utils.CommonUtils;

import java.util.ArrayList;
import java.util.List;

public class ProfitShareAdapter extends BaseAdapter {

	private Context context;
	private OnProfitItemListener listener;
	/**
	 * Every setter checks its view for null, so a layout without one of these ids is skipped
	 * instead of failing.
	 */
	public static class ViewHolder {
		
		private View profitShareHandler;
		private View profitShareSummary;
		
		private ImageView typeImage;
		
		private boolean selected=false;

		TextView businessNameView;
		TextView summaryBusinessNameView;
		TextView summaryTotalCountView;
		TextView summaryTotalAmtView;
		TextView profitView;
		TextView summaryFeeView;

		private ViewHolder(View rootView) {
			this.businessNameView = (TextView) rootView.findViewById(R.id.business_name);
			this.summaryBusinessNameView = (TextView) rootView.findViewById(R.id.summary_business_name);
			this.summaryTotalCountView = (TextView) rootView.findViewById(R.id.summary_total_count);
			this.summaryTotalAmtView = (TextView) rootView.findViewById(R.id.summary_total_amt);
			this.profitView = (TextView) rootView.findViewById(R.id.profit);


			typeImage= (ImageView) rootView.findViewById(R.id.type_image);
			profitShareHandler = rootView.findViewById(R.id.prifit_share_handler);
			profitShareSummary = rootView.findViewById(R.id.profit_share_summary);

		}

		/**
		 * typeIcon is a drawable resource id.
		 */
		public void setTypeIcon(int typeIcon){
			if(typeImage!=null){
				typeImage.setImageResource(typeIcon);
			}
		}

		public void setBusinessName(String text) {
			if(businessNameView!=null){
				businessNameView.setText(text);
			}
		}

		public void setSelected(boolean selected) {
			this.selected=selected;
		}
		
		public boolean isSelected(){
			return this.selected;
		}

		public void setSummaryBusinessName(String text) {
			if (summaryBusinessNameView != null) {
				summaryBusinessNameView.setText(text);
			}
		}

		public void setSummaryTotalCount(String text) {
			if (summaryTotalCountView != null) {
				summaryTotalCountView.setText(text);
			}
		}

		public void setSummaryTotalAmt(String text) {
			if (summaryTotalAmtView != null) {
				summaryTotalAmtView.setText(text);
			}
		}

		/**
		 * When profitView exists, the text must parse as a double, since Double.parseDouble throws
		 * NumberFormatException otherwise. For example, "-3.20" turns the text red, and "0.00"
		 * turns it gray.
		 */
		public void setProfit(String text) {
			if(summaryFeeView!=null){
				summaryFeeView.setText(text);
				
			}
			if (profitView != null) {
				
				profitView.setText(text);
				double profit=Double.parseDouble(text);
				AppLog.info("dev","profit=="+profit);
				// positive in green, negative in red, zero in gray
				if(profit>0){
					profitView.setTextColor(Color.GREEN);
				}else if(profit<0){
					profitView.setTextColor(Color.RED);
				}else{
					profitView.setTextColor(Color.GRAY);
				}
				
			}
		}

	}

	/**
	 * Pairs a bean with the selection flag that setSelectedPosition clears and getView reads.
	 */
	public static class ProfitShareItem {
		private boolean selected = false;
		private ProfitShareBean bean;
		private ProfitShareItem(ProfitShareBean bean) {
			this.bean = bean;
		}
		public void setBean(ProfitShareBean bean){
			this.bean=bean;
		}
		public void setSelected(boolean selected) {
			this.selected=selected;
		}
		public boolean isSelected(){
			return selected;
		}
		public ProfitShareBean getBean(){
			return this.bean;
		}
	}

	private List<ProfitShareItem> items;
	/**
	 * A value of -1 means no row is selected.
	 */
	public int selectedPosition = -1;

	public ProfitShareAdapter(Context context) {
		this.items = new ArrayList<ProfitShareItem>();
		this.context = context;
	}

	public ProfitShareAdapter(Context context, List<ProfitShareBean> profitShares) {
		this.items = new ArrayList<ProfitShareItem>();
		this.context = context;
		for(ProfitShareBean b:profitShares){
			items.add(new ProfitShareItem(b));
		}
	}

	/**
	 * Only beans with a non-null, non-empty sumFee are added, and the return value is how many
	 * were added. For example, three beans where one has a sumFee of "" add two items and return
	 * 2. A null list throws.
	 */
	public int addProfits(List<ProfitShareBean> profitShares) {
		int num=0;
		for (ProfitShareBean b : profitShares) {
			if(b.getSumFee()!=null&&!b.getSumFee().equals("")){
				items.add(new ProfitShareItem(b));
				num++;
			}
			
			
		}
		return num;
	}

	public void clear() {
		items.clear();
	}

	public void setSelectedPosition(int position) {
		// The old item is cleared only when one was chosen, it differs from the new position, and
		// it still lies inside the list, which guards against a list that shrank after clear. The
		// new position's own flag is not set here.
		if (selectedPosition != -1 && selectedPosition != position&&items.size()>selectedPosition) {
			ProfitShareAdapter.ProfitShareItem item = (ProfitShareAdapter.ProfitShareItem) getItem(selectedPosition);
			item.setSelected(false);
		}
		this.selectedPosition = position;
	}

	public void setListener(OnProfitItemListener listener) {
		this.listener = listener;
	}

	public boolean addProfit(ProfitShareBean profit) {
		return items.add(new ProfitShareItem(profit));
	}

	@Override
	public int getCount() {
		return items.size();
	}

	@Override
	public Object getItem(int position) {
		return items.get(position);
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	@Override
	public View getView(final int position, View convertView, ViewGroup parent) {
		ProfitShareAdapter.ViewHolder holder;
		final ProfitShareAdapter.ProfitShareItem item = (ProfitShareAdapter.ProfitShareItem) getItem(position);

		if (convertView == null) {
			convertView = LayoutInflater.from(context).inflate(R.layout.list_profit_share_item, null);
			holder = new ProfitShareAdapter.ViewHolder(convertView);
			convertView.setTag(holder);
		} else {
			holder = (ProfitShareAdapter.ViewHolder) convertView.getTag();
		}
		// The business code is mapped to a transaction type only to pick the row icon.
		EnumTrancationType type= EnumTrancationType.mapEnum(item.getBean().getBusiCd());
		holder.setBusinessName(item.getBean().getBusinessName());
		holder.setSummaryBusinessName(item.getBean().getBusiName());
		// The amount and the fee go through formatFenToYuan before display. The fee text then
		// feeds setProfit, which parses it as a number.
		holder.setSummaryTotalAmt(CommonUtils.formatFenToYuan(item.getBean().getSumAmt()));
		holder.setSummaryTotalCount(item.getBean().getSumNum());
		holder.setProfit(CommonUtils.formatFenToYuan(item.getBean().getSumFee()));
		holder.setTypeIcon(type.getTypeIconRes());

		if (item.selected) {

			holder.profitShareSummary.setVisibility(View.VISIBLE);

		} else {

			holder.profitShareSummary.setVisibility(View.GONE);
		}
		holder.profitShareSummary.setVisibility(View.VISIBLE);

		return convertView;
	}

	/**
	 * Each callback receives the row position and its wrapped item. The listener is stored through
	 * setListener.
	 */
	public interface OnProfitItemListener {
		void onItemChanged(int position, ProfitShareItem item);

		void onItemLongClick(int position, ProfitShareItem item);

		void onItemClick(int position, ProfitShareItem item);
	}

}
