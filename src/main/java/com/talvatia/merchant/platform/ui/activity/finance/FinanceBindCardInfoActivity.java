/*
 * Shows the merchant's bound bank card. onCreate sets the layout, title and views, then starts a
 * BindCardInfoRequest carrying the merchant code. A successful reply fills the masked card number,
 * bank code and user name; any error shows a finishing dialog. Fling gestures are handled by the
 * inherited sliding-cancel base.
 */
package com.talvatia.merchant.platform.ui.activity.finance;

import android.os.Bundle;
import android.os.Message;
import android.view.View;
import android.widget.TextView;

import com.talvatia.merchant.platform.R;
import com.talvatia.merchant.platform.network.AppConstants;
import com.talvatia.merchant.platform.request.finance.BindCardInfoRequest;
import com.talvatia.merchant.platform.entity.ActionItem;
import com.talvatia.merchant.platform.entity.finance.BindCardInfoRequestEntity;
import com.talvatia.merchant.platform.entity.finance.BindCardInfoResponseEntity;
import com.talvatia.merchant.platform.ui.activity.ActionBarActivity;
import com.talvatia.merchant.platform.utils.ApplicationData;
import com.talvatia.merchant.platform.utils.MessageCodeHandler;
import com.talvatia.merchant.platform.utils.CommonUtils;

public class FinanceBindCardInfoActivity extends ActionBarBlueSlidingCancelActivity 
		implements View.OnClickListener, ActionBarActivity.ActionItemListener {

	/**
	 * Runs last in onCreate; after it, action-bar item clicks reach onItemClick.
	 */
	private void registerActionListener() {
		// 注册监听器
		setActionItemListener((ActionBarActivity.ActionItemListener) this);
	}

	private TextView cardNoText, bankCdText, userNameText;
	private final int mode = 1;

	@Override
	public void onItemClick(View v, ActionItem item) {
		switch (item.getActionId()) {
		// Action id 1 closes the screen; every other id is ignored.
		case 1: {
			finish();
			break;
		}
		default:
			break;
		}
	}

	private void requestBindCardInfo() { // 请求绑定的银行卡信息
		// The loading dialog shown here is removed by dismissAllDialogs, the first step of every
		// reply.
		showLoading(true);
		BindCardInfoRequest serviceRequest = new BindCardInfoRequest(
				new MessageCodeHandler() {

					@Override
					public void dispatchMessage(Message msg) {
						dismissAllDialogs();
						switch (msg.what) {
						case AppConstants.MSG_SUCCESS: {
							BindCardInfoResponseEntity data = (BindCardInfoResponseEntity) msg.obj;
							showBindCardInfo(data);
						}
							break;
						case AppConstants.MSG_CONN_ERROR:
							showFinishingDialog("网络连接失败，请稍候再试！");
							break;
						case AppConstants.MSG_TIMEOUT:
							showFinishingDialog("网络连接超时，请重试！");
							break;
						case AppConstants.MSG_DATA_ERROR: {
							// The server's message is shown when it is non-blank; otherwise the
							// load_lose string is used.
							if (msg.obj != null && CommonUtils.isNotBlank(msg.obj + "")) {
								showFinishingDialog(msg.obj + "");
							} else {
								showFinishingDialog(getText(R.string.load_lose)
										.toString());
							}
							break;
						}
						default: {
							showFinishingDialog("网络连接异常，请稍候再试！");
							break;
						}
						}
						
						super.dispatchMessage(msg);
					}

					@Override
					public void onLoginTimeOut() {
						showLoginTimeoutNow();
						super.onLoginTimeOut();
					}

				}, createRequestEntity());
		serviceRequest.start();
	}

	/**
	 * The merchant code from the logged-in member is the only field the request carries.
	 */
	private BindCardInfoRequestEntity createRequestEntity() {
    	BindCardInfoRequestEntity entity=new BindCardInfoRequestEntity();
    	entity.setMchntCd(ApplicationData.getInstance().member.getMchntCd());
		return entity;
	}

	private void findViews() {
		cardNoText = (TextView) findViewById(R.id.bind_card_no);
		bankCdText = (TextView) findViewById(R.id.bind_bank_cd);
		userNameText = (TextView) findViewById(R.id.bind_user_name);
	}

	/**
	 * The card number goes through maskBankCard before display; the bank code and user name are
	 * shown as received.
	 */
	private void showBindCardInfo(BindCardInfoResponseEntity data) {
		String cardNo = data.getCardNo().toString();
		cardNoText.setText(CommonUtils.maskBankCard(cardNo));
		bankCdText.setText(data.getBankCd().toString());
		userNameText.setText(data.getUserName().toString());
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_finance_bind_card_info);
		setupActionBar();
		findViews();
		// findViews runs before loadData because the reply handler writes into the text views it
		// assigns.
		loadData();
		registerActionListener();
	}

	private void loadData() {
		requestBindCardInfo();
	}

	private void setupActionBar() {
		setTitleText("信用信息");
		addLeftBackButton(this);
	}

	/**
	 * Empty: clicks routed to this listener have no effect.
	 */
	@Override
	public void onClick(View v) {
	}
}
