/*
 * Shows the transaction history page and adds three behaviours around it: a begin-date picker
 * limited to boss users, handling of scanner results, and a loading popup. initBase creates the
 * popup once and sets up the toolbar, and bindFilterClick wires the date view; both run after the
 * page becomes the content view. A scan returned under request code 9001 is accepted as an order
 * number only when it is all digits, then handed to the page's search. Destroying the activity
 * clears the shared tradeHistoryOpen flag.
 */
package com.talvatia.merchant.platform.ui.activity;

import android.content.DialogInterface;
import android.content.Intent;
import android.os.Bundle;
import android.support.v4.app.FragmentManager;
import android.view.Gravity;
import android.view.KeyEvent;
import android.view.View;
import android.widget.TextView;

import com.talvatia.merchant.platform.R;
import com.talvatia.merchant.platform.entity.ActionItem;
import com.talvatia.merchant.platform.entity.enums.EnumUserType;
import com.talvatia.merchant.platform.utils.ApplicationData;
import com.talvatia.merchant.platform.utils.CommonUtils;
import com.talvatia.merchant.platform.view.TransactionHistoryPage;
import com.talvatia.merchant.platform.widget.HelpPopWindow;
import com.talvatia.merchant.platform.widget.calendarDialog.CalendarDialog;

public class TrancationHistoryActivity extends ActionBarActivity {
	private View searchView;
	private View toggleView;
	private View contentParent;

	private HelpPopWindow loadingPopup;

	private ActionItem startDateItem;
	private ActionItem endDateItem;

	private TransactionHistoryPage historyPage;

	private String keyword = "";


	private void initBase() {
		initPopup();
		initToolbar();
	}


	private void initToolbar() {
		addLeftBackButton(this);
		setTitleText("交易查询");
	}

	private void initContentParent() {
		contentParent = findViewById(R.id.contentlist_parent);
	}


	private void bindFilterClick() {
		// Only the begin date is wired here. The picker opens for a logged-in boss user; taps by
		// anyone else, or with no member, do nothing.
		historyPage.beginDateView.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				ApplicationData applicationContext = ((ApplicationData) getApplicationContext());

				// 仅老板用户可选择起始日期
				if(applicationContext.getMember() !=null && applicationContext.getMember().getUserTp().equals(EnumUserType.BOSS.getTypeCode()))
					showCalendarDialog(0,historyPage.beginDateView);
			}
		});

	}



	private void openScanner() {
		Intent intent = new Intent();
		intent.setClass(this, MipcaCaptureActivity.class);

		intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
		// Request code 9001 must match the case handled in onActivityResult.
		startActivityForResult(intent, 9001);

	}

	private CalendarDialog showCalendarDialog(int type, TextView targetTextView) {
		FragmentManager fragmentManager = getSupportFragmentManager();
		// The dialog starts at the date already shown in the target view and writes the chosen
		// date back into it; cancelling leaves the view unchanged.
		CalendarDialog calendarDialog = new CalendarDialog(type, targetTextView.getText().toString());
		calendarDialog.show(fragmentManager, "calendarDialog");
		calendarDialog.setOnCalendarSelectListener(new CalendarDialog.OnCalendarSelectListener() {

			@Override
			public void onDateSelected(String date) {
				targetTextView.setText(date);

			}

			@Override
			public void onCancel() {

			}
		});
		return calendarDialog;
	}

	protected void initPopup() {
		if (loadingPopup == null) {
			loadingPopup = HelpPopWindow.create(this);
		}
	}

	/**
	 * 反转toggleView的选中状态
	 */
	public void toggleSelected() {
		// This is a no-op while toggleView is null.
		if (toggleView != null) {
			boolean sel = toggleView.isSelected();
			toggleView.setSelected(!sel);
		}
	}


	protected void showPopup() {
		loadingPopup.notifyPagerChanged();
		loadingPopup
				.showAtLocation(getContentParent(), Gravity.NO_GRAVITY, 0, 0);
	}


	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		switch (requestCode) {
			case 9001:
				if (resultCode == RESULT_OK) {
					// The scanned value is stored on the page even when rejected; only an
					// all-digit value is searched as an order number.
					historyPage.authNumber = data.getStringExtra("extra_auth_number");
					if (!CommonUtils.isAllDigits(historyPage.authNumber)){
						// The rejection dialog sends the user back to the scanner.
						showConfirmDialog("该条码/二维码不是订单号, 请重新操作", null, new DialogInterface.OnClickListener() {
							@Override
							public void onClick(DialogInterface dialog, int which) {
								dialog.dismiss();
								openScanner();
							}
						} , true, new DialogInterface.OnDismissListener() {
							@Override
							public void onDismiss(DialogInterface dialog) {
								openScanner();
							}
						}, false, 2);
					}else {
						historyPage.submitOrderSearch();
					}
				}
				break;

		}

    }

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// The page is inflated without a parent and becomes the whole content view; the
		// contentlist_parent lookup and bindFilterClick both depend on it.
		historyPage = (TransactionHistoryPage) getLayoutInflater().inflate(R.layout.moduleview_transaction_history, null);
		setContentView(historyPage);
		
		initContentParent();
		initBase();
		bindFilterClick();

	}


	@Override
	protected void onDestroy() {
		super.onDestroy();
		// Clears the shared flag so ApplicationData no longer records this screen as open.
		ApplicationData.getInstance().tradeHistoryOpen = false;
	}

	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		if (keyCode == KeyEvent.KEYCODE_BACK){
			// Back first closes the loading popup and is consumed; only when the popup is hidden
			// does the activity handle back.
			if (loadingPopup.isShowing()){
				loadingPopup.dismiss();
				return true;
			}

		}
		return super.onKeyDown(keyCode, event);
	}

	@Override
	protected void onResume() {

		super.onResume();
	}


}
