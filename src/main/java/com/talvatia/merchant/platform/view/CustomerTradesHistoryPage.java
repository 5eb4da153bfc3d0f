/*
 * Transaction history page for one customer, reusing FyDayTradesPage and changing only item clicks
 * and the query request. Item clicks toggle selection, while detail and arrow clicks mark the
 * transaction result "1" and open its detail. Requests carry the logged-in member's merchant and
 * user codes, empty dates, and the customer's mobile number once setCustomerInfo has supplied one.
 * setCustomerInfo must therefore be called before the request is built.
 */
package com.talvatia.merchant.platform.view;

import android.content.Context;
import android.util.AttributeSet;

import com.talvatia.merchant.platform.adapter.TrancationAdapter;
import com.talvatia.merchant.platform.entity.NewTrancationRequestEntity;
import com.talvatia.merchant.platform.entity.crm.CustomerInfoResponseEntity;
import com.talvatia.merchant.platform.entity.enums.EnumTrancationType;
import com.talvatia.merchant.platform.utils.ApplicationData;

import java.util.Date;

public class CustomerTradesHistoryPage extends FyDayTradesPage {
	
	private CustomerInfoResponseEntity customerInfo;

	public CustomerTradesHistoryPage(Context context) {
		super(context);
	}
	
	public CustomerTradesHistoryPage(Context context, AttributeSet attrs) {
		super(context, attrs);
	}
	
	protected TrancationAdapter.TrancationActionListener createItemListener(final TrancationAdapter adapter) {
		return new TrancationAdapter.TrancationActionListener() {
			
			@Override
			public void onItemClick(int position, TrancationAdapter.TrancationItem item) {
				// Records the adapter's selected position and flips the item's own flag, then
				// refreshes the list.
				adapter.setSelectedPosition(position);
				item.setSelected(!item.isSelected());
				adapter.notifyDataSetChanged();
			}
			
			@Override
			public void onDetailClick(int position, final TrancationAdapter.TrancationItem item) {
				// Detail and arrow clicks both set result "1" on the transaction before opening
				// it.
				item.getTxn().setTxnRslt("1");
				openDetail(item.getTxn());
			}

			@Override
			public void onArrowClick(int position, final TrancationAdapter.TrancationItem item) {
				item.getTxn().setTxnRslt("1");
				openDetail(item.getTxn());
			}
			
		};
	}

	@Override
	protected NewTrancationRequestEntity buildRequest(EnumTrancationType type, Date startdt, String serial, String orderno) {
		// The application context must be ApplicationData. With no member, no request is built and
		// the existing request is returned unchanged.
		ApplicationData appData = (ApplicationData) getContext().getApplicationContext();
		if(appData.getMember() != null) {
			NewTrancationRequestEntity request = new NewTrancationRequestEntity();
			request.setMchntCd(appData.getMember().getMchntCd());
			request.setUserCd(appData.getMember().getUserCd());
			request.setPageSize("10");
			request.setTxnTp(type.getTypeCode());
			// Start and end dates are sent empty; the startdt and serial arguments are not used.
			request.setStartDt("");
			request.setEndDt("");
			request.setFyOrderNo(orderno);
			// Any other type sends 1.
			request.setTxnSt(type == EnumTrancationType.ALL_FAILED ? "-1" : "1");// 查询失败交易传-1
			
			System.out.println("mobile num :" + (customerInfo != null ? customerInfo.getMobile() : null));
			if(customerInfo != null && customerInfo.getMobile() != null) {
				request.setMobile(customerInfo.getMobile());
			}
			// Stored in the inherited request field, which is returned unchanged when no member is
			// logged in.
			this.request = request;
		}
		return this.request;
	}

	public void setCustomerInfo(CustomerInfoResponseEntity customerInfo) {
		this.customerInfo = customerInfo;
	}

}
