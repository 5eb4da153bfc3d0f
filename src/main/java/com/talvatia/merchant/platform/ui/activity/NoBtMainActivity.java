package com.talvatia.merchant.platform.ui.activity;

import android.app.Activity;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.view.KeyEvent;

import com.talvatia.merchant.platform.R;
import com.talvatia.merchant.platform.view.FyBPosMainDayTradesPage;
import com.talvatia.merchant.platform.view.FyBPosMainMerchantsPage;

/**
 * Main screen of boss users without a Bluetooth POS (action NOBTNEWMAIN): the merchant page
 * (takings, main and common functions) above today's trades. Back offers to leave the app.
 */
public class NoBtMainActivity extends BaseActivity {

	private FyBPosMainMerchantsPage merchantsPage;
	private FyBPosMainDayTradesPage dayTradesPage;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_main_new_nobt);
		merchantsPage = (FyBPosMainMerchantsPage) findViewById(R.id.main_merchants_page);
		dayTradesPage = (FyBPosMainDayTradesPage) findViewById(R.id.main_day_trades_page);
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
