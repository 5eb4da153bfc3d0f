package com.talvatia.merchant.platform.ui.activity;

import android.app.Activity;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.view.KeyEvent;
import android.view.View;

import com.talvatia.merchant.platform.R;
import com.talvatia.merchant.platform.entity.ActionEvent;
import com.talvatia.merchant.platform.entity.enums.EnumLocalAppFunction;
import com.talvatia.merchant.platform.ui.fragment.AccountFragment;
import com.talvatia.merchant.platform.utils.CommonUtils;
import com.talvatia.merchant.platform.utils.localfunction.LocalFunction;
import com.talvatia.merchant.platform.view.FyBPosMainDayTradesPage;
import com.talvatia.merchant.platform.view.FyBPosMainMerchantsPage;

import java.util.HashMap;
import java.util.Map;

/**
 * Main screen of boss users without a Bluetooth POS (action NOBTNEWMAIN): the merchant page
 * (takings, main and common functions) above today's trades. Back offers to leave the app. The
 * merchant page hands its function tiles' taps (tagged with their function) and its drawer's picks
 * to this screen.
 */
public class NoBtMainActivity extends BaseActivity implements View.OnClickListener, ActionEvent {

	private FyBPosMainMerchantsPage merchantsPage;
	private FyBPosMainDayTradesPage dayTradesPage;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_main_new_nobt);
		merchantsPage = (FyBPosMainMerchantsPage) findViewById(R.id.main_merchants_page);
		dayTradesPage = (FyBPosMainDayTradesPage) findViewById(R.id.main_day_trades_page);
		// Inflating only builds the pages; a second refresh loads their data (takings, T+0, trades).
		merchantsPage.refresh();
		dayTradesPage.refresh();
	}

	@Override
	public void onClick(View v) {
		if (!CommonUtils.isRapidClick() && v.getTag() instanceof LocalFunction) {
			onActionDone(v.getTag());
		}
	}

	/**
	 * Runs the function with this screen as its context (it starts the function's screen). Those
	 * without an action are handed on as the four-tab main screen's tabs do.
	 */
	@Override
	public boolean onActionDone(Object function) {
		Map<String, Object> params = new HashMap<String, Object>();
		params.put("context", this);
		LocalFunction lf = (LocalFunction) function;
		if (lf.perform(params) || AccountFragment.startWebFunction(this, lf)) {
			return true;
		}
		if (lf.equals(EnumLocalAppFunction.PRINT_LAST)) {
			startActivity(new Intent("com.talvatia.wpb.action.PRINT_LAST_TRADE"));
		} else if (lf.equals(EnumLocalAppFunction.WECHAT_PAY) || lf.equals(EnumLocalAppFunction.ALIPAY)) {
			startActivity(new Intent("com.talvatia.wpb.action.SCAN_PAYMENT"));
		} else {
			return false;
		}
		return true;
	}

	@Override
	protected void onDestroy() {
		merchantsPage.release();
		dayTradesPage.release();
		super.onDestroy();
	}

	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		if (keyCode == KeyEvent.KEYCODE_BACK) {
			showExitDialog();
			return true;
		}
		return super.onKeyDown(keyCode, event);
	}

	/** Same exit as MainActivity's, without the Bluetooth part. */
	public void showExitDialog() {
		showConfirmSimple(getString(R.string.exit_application_notice), new DialogInterface.OnClickListener() {
			@Override
			public void onClick(DialogInterface dialog, int which) {
				stopService(new Intent("com.talvatia.wpb.action.FY_LOCATION_SERVICE"));
				stopService(new Intent("com.talvatia.wpb.action.PUSH_SERVICE"));
				dialog.dismiss();
				showMessageWithButtons(getString(R.string.on_exit_app), "", "", "");
				new Handler(getMainLooper()).postDelayed(new Runnable() {
					@Override
					public void run() {
						dismissAllDialogs();
						for (Activity activity : activities) {
							activity.finish();
						}
						setSessionFlag(true);
						android.os.Process.killProcess(android.os.Process.myPid());
						System.exit(0);
					}
				}, 3000L);
			}
		}, new DialogInterface.OnClickListener() {
			@Override
			public void onClick(DialogInterface dialog, int which) {
			}
		}, true, false);
	}
}
