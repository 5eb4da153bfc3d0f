/*
 * Menu screen whose five buttons each start another screen through an implicit intent carrying a
 * fixed action string. The screen that opens is whichever activity declares that action.
 */
package com.talvatia.merchant.platform.ui.activity.revisionboss;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.Button;

import com.talvatia.merchant.platform.R;
import com.talvatia.merchant.platform.ui.activity.ActionBarActivity;

public class MenuChoiceActivity extends ActionBarActivity implements View.OnClickListener {
	
	private Button feeButton;
	private Button fundsButton;
	private Button orderButton;
	private Button convenienceButton;
	private Button transactionButton;
	
	@Override
	public void onClick(View v) {
		// Each button id maps to exactly one action, and any other id is ignored. No extras are
		// added, so each started screen receives only the action.
		switch (v.getId()) {
		case R.id.btn_sxf:
			Intent intent1 = new Intent();
			intent1.setAction("com.talvatia.wpb.action.NEW_HC_QUERY");
			startActivity(intent1);
			break;
		case R.id.btn_zjdz:
			Intent intent2 = new Intent();
			intent2.setAction("com.talvatia.wpb.action.FUNDS_TO_ACCOUNT");
			startActivity(intent2);
			break;
		case R.id.btn_ddcx:
			Intent intent3 = new Intent();
			intent3.setAction("com.talvatia.wpb.action.ORDER_INQUIRY");
			startActivity(intent3);
			break;
		case R.id.btn_bmfr:
			Intent intent4 = new Intent();
			intent4.setAction("com.talvatia.wpb.action.CONVENIENCE_OF_FENRUN");
			startActivity(intent4);
			break;
		case R.id.btn_jycx:
			Intent intent5 = new Intent();
			intent5.setAction("com.talvatia.wpb.action.NEW_TRANCATION_HISTORY");
			startActivity(intent5);
			break;
		default:
			break;
		}
	}
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.menu_choice);
		setTitleText("界面选择");
		addLeftBackButton(this);
		// All five buttons share this activity as their click listener; onClick tells them apart
		// by view id.
		feeButton = (Button) findViewById(R.id.btn_sxf);
		feeButton.setOnClickListener(this);
		fundsButton = (Button) findViewById(R.id.btn_zjdz);
		fundsButton.setOnClickListener(this);
		orderButton = (Button) findViewById(R.id.btn_ddcx);
		orderButton.setOnClickListener(this);
		convenienceButton = (Button) findViewById(R.id.btn_bmfr);
		convenienceButton.setOnClickListener(this);
		transactionButton = (Button) findViewById(R.id.btn_jycx);
		transactionButton.setOnClickListener(this);
	}
}
