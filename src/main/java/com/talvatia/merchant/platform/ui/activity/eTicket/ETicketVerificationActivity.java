/*
 * Shows one voucher passed in the intent and lets the user redeem it by its voucher code. The
 * redeem button is shown and wired only when the voucher's status equals the NOT_USE code. Success
 * sets RESULT_OK and shows a dialog whose button finishes the activity. A failure shows the
 * returned message.
 */
package com.talvatia.merchant.platform.ui.activity.eTicket;

import android.app.Activity;
import android.content.DialogInterface;
import android.os.Bundle;
import android.os.Message;
import android.view.View;
import android.widget.TextView;

import com.talvatia.merchant.platform.R;
import com.talvatia.merchant.platform.entity.eTicket.Busi100019ReqEntity;
import com.talvatia.merchant.platform.entity.eTicket.Busi200018RespEntity;
import com.talvatia.merchant.platform.entity.enums.EnumETicketType;
import com.talvatia.merchant.platform.net.request.ticket.Busi100019Request;
import com.talvatia.merchant.platform.ui.activity.ActionBarActivity;
import com.talvatia.merchant.platform.utils.CommonUtils;
import com.talvatia.merchant.platform.utils.MessageCodeHandler;

public class ETicketVerificationActivity extends ActionBarActivity implements View.OnClickListener {
	
	private TextView valueText, nameText, statusText, rulesText, detailText, useButton;
	private Busi200018RespEntity voucher;

	private void initActionBar() {
		addLeftBackButton(this);
		setTitleText("电子券核销");
	}
	
	private void showVoucher(Busi200018RespEntity voucher) {
		// The status label comes from the EnumETicketType entry that matches the voucher's status
		// code.
		statusText.setText(EnumETicketType.mapTypes(voucher.getStatus()).getName());
		nameText.setText(CommonUtils.isNotBlank(voucher.getNameCn()) ? voucher.getNameCn() : "");
		// 面值由分转换为元显示
		valueText.setText("￥" + (CommonUtils.isNotBlank(voucher.getFaceValue()) ? CommonUtils.fenToYuanString(voucher.getFaceValue()) : "0"));
		rulesText.setText(voucher.getUseRule());
		detailText.setText(voucher.getVoucherDetail());
		
		// The NOT_USE status shows green with the redeem button. Any other status shows red and
		// hides the button, so it cannot be redeemed again.
		if(EnumETicketType.NOT_USE.getCode().equals(voucher.getStatus())) {

			statusText.setTextColor(getResources().getColor(R.color.green_2));
			useButton.setVisibility(View.VISIBLE);
			useButton.setOnClickListener(this);
		} else {

			statusText.setTextColor(getResources().getColor(R.color.red));
			useButton.setVisibility(View.GONE);
		}
		
		
	}
	
	
	private void findViews() {
		statusText = (TextView) findViewById(R.id.e_tickket_vouch_st_tv);
		nameText = (TextView) findViewById(R.id.e_ticket_vouch_nm_tv);
		valueText = (TextView) findViewById(R.id.e_ticket_dention_tv);
		rulesText = (TextView) findViewById(R.id.e_ticket_rules_tv);
		detailText = (TextView) findViewById(R.id.e_ticket_detail_tv);
		useButton = (TextView) findViewById(R.id.btn);
	}

	private MessageCodeHandler verifyCallback;
	private Busi100019Request verifyTask;
	private void verifyVoucher() {
		// A request held from an earlier tap is flagged cancelled and dropped before a new one is
		// made.
		if(verifyTask != null) {
			verifyTask.setCancelled(true);
			verifyTask = null;
		}
		
		if(verifyCallback == null) {
			verifyCallback = new  MessageCodeHandler() {
				
				@Override
				public void dispatchMessage(Message msg) {
					dismissAllDialogs();
					switch (msg.what) {
					case 0:
						// The result is set before the dialog, so the caller sees OK however this
						// screen closes.
						setResult(Activity.RESULT_OK);
						showWarningConfirm(voucher.getNameCn()+"成功核销！", new DialogInterface.OnClickListener() {
							
							@Override
							public void onClick(DialogInterface dialog, int which) {
								finish();
							}
						}, null, false, true);
						break;
					default:
						// String concatenation turns a null message into the text "null".
						showInfo(msg.obj + "");
						break;
					}
					super.dispatchMessage(msg);
				}
			};
		}

		Busi100019ReqEntity request = new Busi100019ReqEntity();
		request.setVoucherCode(voucher.getVoucherCode());
		verifyTask = new Busi100019Request(verifyCallback, request);
		verifyTask.register();
		// The dialog is shown after registering, and the callback closes it with dismissAllDialogs
		// in both branches.
		showProgress("核销中...", true);
		
	}
	
	@Override
	public void onClick(View v) {
		if(v == useButton) {

			verifyVoucher();
		}
		
	}
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_e_ticket_verification);
		
		initActionBar();
		
		findViews();
		
		// showVoucher reads this at once, so the launching intent must carry a non-null entity
		// under "post_entity".
		voucher = (Busi200018RespEntity) getIntent().getParcelableExtra("post_entity");
		
		showVoucher(voucher);
		
	}
	
}
