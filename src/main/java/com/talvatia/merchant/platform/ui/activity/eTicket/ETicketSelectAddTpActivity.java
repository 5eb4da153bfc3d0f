/*
 * Lets the user pick one of two e-ticket kinds and opens the add screen with that kind's type code
 * and title. An OK result from the add screen becomes this screen's own result, so the management
 * screen refreshes its first tab when the user comes back.
 */
package com.talvatia.merchant.platform.ui.activity.eTicket;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;

import com.talvatia.merchant.platform.R;
import com.talvatia.merchant.platform.ui.activity.ActionBarActivity;
import com.talvatia.merchant.platform.utils.CommonUtils;

public class ETicketSelectAddTpActivity extends ActionBarActivity implements View.OnClickListener{
	
	
	private View contentView;
	private int defaultTypeIndex=1;
	private boolean enabled=true;

	private void initData() {
	}
	
	private void setupActionBar() {
		addLeftBackButton(this);
		setTitleText("电子券新增");
	}
	
	
	private void bindClickListeners() {
		findViewById(R.id.add_tp_cash_coupon).setOnClickListener(this);
		findViewById(R.id.add_tp_coin_certificate).setOnClickListener(this);
	}
	
	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		if(resultCode == Activity.RESULT_OK){
			// The activity stays open after this, and the OK result reaches ETicketManageActivity
			// when the user goes back.
			setResult(Activity.RESULT_OK);
		}
		super.onActivityResult(requestCode, resultCode, data);
	}
	
	@Override
	public void onClick(View v) {
		if(!CommonUtils.isRapidClick()){
			String e_ticket_tp=null,title=null;
			// Only the two views bound in bindClickListeners use this listener, so one of the two
			// cases always sets the type and title.
			switch (v.getId()) {
			case R.id.add_tp_cash_coupon:

				e_ticket_tp = ETicketTypeCodes.TYPE_CASH_COUPON;
				title="新增代金券";
				
				break;
			case R.id.add_tp_coin_certificate:

				e_ticket_tp = ETicketTypeCodes.TYPE_COIN_CERTIFICATE;
				title="新增优惠券";
				
				break;

			default:
				break;
			}
			// Request code 0 is not checked in onActivityResult; any OK result is passed back.
			startActivityForResult(
					new Intent("com.talvatia.wpb.action.E_TICKET_ADD")
							.putExtra("op_tp", "add")
							.putExtra("e_ticket_tp", e_ticket_tp)
							.putExtra("_title", title),
					0);
		}
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_e_ticket_select_add_tp);
		
		initData();
		
		setupActionBar();
		
		bindClickListeners();
	}
	
}
