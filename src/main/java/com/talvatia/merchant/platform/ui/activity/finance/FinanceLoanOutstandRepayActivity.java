/*
 * Shows a repayment confirmation for one loan agreement, whose number arrives as an intent extra.
 * onCreate builds the views, starts the confirmation query, then wires the listeners. A successful
 * reply reaches bindData, which branches on a prepayment flag. A "t" flag opens a confirm dialog
 * whose buttons finish this screen, and the OK button first launches the prepayment tip screen. An
 * "f" flag with records fills the list and reveals the content. Submit forwards the shown total
 * and the agreement number to the card screen, and a skip-refresh result from it closes this
 * screen.
 */
package com.talvatia.merchant.platform.ui.activity.finance;

import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Bundle;
import android.os.Message;
import android.view.View;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;

import com.talvatia.bluetooth.util.FyGloable;
import com.talvatia.merchant.platform.R;
import com.talvatia.merchant.platform.adapter.RepayConfirmAdapter;
import com.talvatia.merchant.platform.network.AppConstants;
import com.talvatia.merchant.platform.request.finance.RepayConfirmQueryRequest;
import com.talvatia.merchant.platform.entity.ActionItem;
import com.talvatia.merchant.platform.entity.finance.RepayConfirmQueryRequestEntity;
import com.talvatia.merchant.platform.entity.finance.RepayConfirmQueryResponseEntity;
import com.talvatia.merchant.platform.ui.activity.ActionBarActivity;
import com.talvatia.merchant.platform.utils.ApplicationData;
import com.talvatia.merchant.platform.utils.MessageCodeHandler;
import com.talvatia.merchant.platform.utils.CommonUtils;

/**
 * 还款确认
 */
public class FinanceLoanOutstandRepayActivity extends ActionBarBlueSlidingCancelActivity implements
		android.view.View.OnClickListener, ActionBarActivity.ActionItemListener {

	private TextView mchntNameView, totalMaturityView;
	private ListView outstandListView;
	private Button submitButton;
	private LinearLayout contentLayout;

	private Context context;
	private RepayConfirmAdapter adapter;

	/**
	 * A final int with a constant initializer is a compile-time constant, which is what lets
	 * onItemClick use it as a switch case label.
	 */
	private final int actionId = 1;

	/**
	 * Stays empty when the launching intent lacks the extra, so the query and the outgoing extras
	 * then carry "" rather than null.
	 */
	private String loanAgreementNo = "";

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_finance_repayment_repay);

		if (getIntent().hasExtra("loanAgreementNo")) {
			loanAgreementNo = getIntent().getStringExtra("loanAgreementNo");
		}

		context = this;
		setupActionBar();
		initViews();
		loadRepayConfirm();
		setListeners();
	}

	/**
	 * 加载还款确认信息
	 */
	private void loadRepayConfirm() {
		requestRepayConfirm();
	}

	/**
	 * 请求还款确认查询
	 */
	private void requestRepayConfirm() {
		// Every branch of the reply handler below calls dismissAllDialogs, which clears this
		// loading indicator whatever the outcome.
		showLoading(true);
		new RepayConfirmQueryRequest(new MessageCodeHandler() {

			@Override
			public void onLoginTimeOut() {
				showLoginTimeoutNow();
				super.onLoginTimeOut();
			}

			@Override
			public void dispatchMessage(Message msg) {
				switch (msg.what) {
				case AppConstants.MSG_SUCCESS:
					RepayConfirmQueryResponseEntity response = (RepayConfirmQueryResponseEntity) msg.obj;
					// Dialogs are cleared before bindData runs, because bindData may open a
					// confirm dialog of its own.
					dismissAllDialogs();
					bindData(response);
					break;
				case AppConstants.MSG_CONN_ERROR:
					showWarning("网络连接失败，请稍候再试！");
					dismissAllDialogs();
					break;
				case AppConstants.MSG_TIMEOUT:
					showWarning("网络连接超时，请重试！");
					dismissAllDialogs();
					break;
				case AppConstants.MSG_DATA_ERROR:
					// Concatenating with "" turns a null obj into the text "null", so both blank
					// text and that literal fall back to the load_lose string.
					if (CommonUtils.isNotBlank("" + msg.obj) && !"null".equals("" + msg.obj)) {
						showWarning("" + msg.obj);
					} else {
						showWarning(getText(R.string.load_lose).toString());
					}
					dismissAllDialogs();
					break;
				default:
					showWarning("网络连接异常，请稍候再试！");
					dismissAllDialogs();
					break;
				}

				// The base handler still receives each message after the local handling, including
				// the login-timeout path.
				super.dispatchMessage(msg);
			}

		}, buildRequest()).start();
	}

	/**
	 * 请求消息体
	 */
	private RepayConfirmQueryRequestEntity buildRequest() {
		RepayConfirmQueryRequestEntity request = new RepayConfirmQueryRequestEntity();
		// The agreement number is sent as the loan id, so an empty number is queried as "".
		request.setLoanId(loanAgreementNo);
		return request;
	}

	private void initViews() {
		submitButton = (Button) findViewById(R.id.but_submit);
		submitButton.setEnabled(true);

		totalMaturityView = (TextView) findViewById(R.id.total_maturity);
		mchntNameView = (TextView) findViewById(R.id.mchnt_name);

		outstandListView = (ListView) findViewById(R.id.lv_outstand);

		contentLayout = (LinearLayout) findViewById(R.id.show);
	}

	/**
	 * 绑定数据
	 */
	private void bindData(RepayConfirmQueryResponseEntity response) {
		// 商户名
		mchntNameView.setText(ApplicationData.getInstance().member.getMchntName());
		mchntNameView.setSelected(true);

		// 还款总额
		if (CommonUtils.isNotBlank(response.getRepayMaturityTotal())) {
			// The amount is converted from fen to yuan and given a yuan suffix; a blank total
			// leaves whatever text the layout had.
			totalMaturityView.setText(CommonUtils.formatFenToYuan(response.getRepayMaturityTotal()) + "元");
		}

		// 是否提前还款
		if (CommonUtils.isNotBlank(response.getRspPrerefundCd())) {
			// Only "t", or "f" with a non-empty record list, returns early. A blank or other flag,
			// or "f" with null or empty records, falls through to the load-failure warning.
			if ("t".equals(response.getRspPrerefundCd())) {
				showPrepaymentConfirm("未到还款日期，确定提前还款吗？");
				return;
			} else if ("f".equals(response.getRspPrerefundCd())) {
				if (response.getRecords() != null && response.getRecords().size() > 0) {
					adapter = new RepayConfirmAdapter(context, response.getRecords());
					outstandListView.setAdapter(adapter);
					// Resizes the list to the total height of its rows, so every record is laid
					// out instead of a scrolling window.
					CommonUtils.setListViewHeightByChildren(outstandListView);

					contentLayout.setVisibility(View.VISIBLE);
					findViewById(R.id.all).setVisibility(View.VISIBLE);
					return;
				}
			}
		}
		
		showWarning("数据加载失败！");
	}

	/**
	 * 弹出提前还款确认
	 */
	private void showPrepaymentConfirm(String text) {
		// The OK path passes the same agreement number on to the prepayment tip screen before
		// closing this one.
		DialogInterface.OnClickListener okClick = new DialogInterface.OnClickListener() {

			@Override
			public void onClick(DialogInterface dialog, int which) {
				dialog.dismiss();
				startActivity(new Intent("com.talvatia.wpb.action.FINANCE_PREPAYMENT_TIP").putExtra("loanAgreementNo",
						loanAgreementNo));
				finish();
			}
		};
		DialogInterface.OnClickListener cancelClick = new DialogInterface.OnClickListener() {

			@Override
			public void onClick(DialogInterface dialog, int which) {
				dialog.dismiss();
				finish();
			}
		};
		// Closing the dialog by any means also finishes the screen, so the user cannot stay on a
		// half-filled page.
		DialogInterface.OnDismissListener dismiss = new DialogInterface.OnDismissListener() {

			@Override
			public void onDismiss(DialogInterface dialog) {
				finish();
			}
		};

		showConfirmDialog(getText(R.string.hold_inquiry).toString(), okClick, cancelClick, false, dismiss, true,
				1);
	}

	private void setupActionBar() {
		setTitleText("还款");
		addLeftBackButton(this);
	}

	private void setListeners() {
		setActionItemListener(this);

		submitButton.setOnClickListener(this);
	}

	@Override
	public void onItemClick(View view, ActionItem action) {
		switch (action.getActionId()) {
		// The matching action bar item simply closes the screen; other action ids are ignored.
		case actionId:
			finish();
			break;

		default:
			break;
		}
	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);

		// Only the skip-refresh code closes this screen; any other result leaves it open with its
		// loaded data.
		if (resultCode == FyGloable.ACTIVITY_RESULT_CODE_SKIP_REFRESH_DATA) {
			finish();
		}
	}

	@Override
	public void onClick(View v) {
		if (v == submitButton) {
			Bundle bundle = new Bundle();
			// This is the displayed text, so it includes the yuan suffix added in bindData, or the
			// layout's text if the total was blank.
			bundle.putString("repaymentAmt", totalMaturityView.getText().toString());
			bundle.putString("repaymentNo", loanAgreementNo);

			Intent intent = new Intent("com.talvatia.wpb.action.FINANCE_LOAN_OUTSTAND_REPAY_CARD");
			intent.putExtras(bundle);

			// The result comes back through onActivityResult above.
			startActivityForResult(intent, FyGloable.ACTIVITY_REQUEST_CODE_GANERL);
		}
	}
}
