/*
 * Lists repayment records one per row, showing each record's source, date and amount. Rows are
 * reused through a DetailsHolder kept in the view tag, and each bind rewrites all three fields.
 * The date is converted from AppConstants' compact format to its display format.
 */
package com.talvatia.merchant.platform.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.talvatia.merchant.platform.R;
import com.talvatia.merchant.platform.entity.enums.EnumFinanceLoanRefundsSource;
import com.talvatia.merchant.platform.entity.finance.RepaymentDetailsQuery;
import com.talvatia.merchant.platform.utils.AppConstants;
import com.talvatia.merchant.platform.utils.AppLog;
import com.talvatia.merchant.platform.utils.CommonUtils;

import java.text.ParseException;
import java.util.ArrayList;
import java.util.Map;

public class RepaymentDetailsAdapter extends BaseAdapter {

	private Context context;
	private ArrayList<RepaymentDetailsQuery> details;

	/**
	 * Callback contract for row actions, where each method receives the row position and a map of
	 * string fields.
	 */
	public interface ItemActionListener
	{
		void onActionFirst(int position, Map<String, String> data);
		void onActionSecond(int position, Map<String, String> data);
		void onActionThird(int position, Map<String, String> data);
	}

	public RepaymentDetailsAdapter(Context context,ArrayList<RepaymentDetailsQuery> details){
		this.context = context;
		this.details = details;
	}

	@Override
	public int getCount() {
		return details.size();
	}

	@Override
	public Object getItem(int position) {
		return details.get(position);
	}

	@Override
	public long getItemId(int position) {
		// Positions double as ids.
		return position;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		DetailsHolder holder;
		if(convertView == null){
			convertView = LayoutInflater.from(context).inflate(R.layout.list_finance_repayment_details_item, null);
			holder = new DetailsHolder(convertView);
			convertView.setTag(holder);
		}else{
			holder = (DetailsHolder) convertView.getTag();
		}
		RepaymentDetailsQuery detail = details.get(position);
		// The refund method is converted with toString and trimmed before the
		// EnumFinanceLoanRefundsSource lookup, so surrounding whitespace in the code does not
		// affect the match.
		holder.modeText.setText(EnumFinanceLoanRefundsSource.mapTypes(detail.getRefundMethod().toString().trim()).getName());
		try {
			// The real repayment date arrives in the compact format and is shown in the display
			// format. If parsing fails, the error is logged and the time text shows the date as
			// given.
			holder.timeText.setText(AppConstants.DATE_FORMAT.format(AppConstants.DATE_FORMAT_COMPACT.parse(detail.getRepaymentRealDate().toString())));
		} catch (ParseException e) {
			AppLog.error("FinanceRepaymentDetailsItemAdapter", e.toString());
			holder.timeText.setText(detail.getRepaymentRealDate().toString());
		}
		// The amount is formatted with formatFenToYuan and followed by 元.
		holder.amountText.setText(CommonUtils.formatFenToYuan(detail.getRepayRealTotal())+"元");

		return convertView;
	}

	/**
	 * Holds the three text views of one repayment row.
	 */
	class DetailsHolder{

		TextView modeText;
		TextView timeText;
		TextView amountText;

		public DetailsHolder(View view ){

			modeText = (TextView) view.findViewById(R.id.repayment_mode);
			timeText = (TextView) view.findViewById(R.id.repayment_time);
			amountText = (TextView) view.findViewById(R.id.repayment_amount);
		}
	}
}
