/*
 * Hosts a two-step sales slip as two fragments in a ViewPager, with step one at index 0 and step
 * two at index 1. The transaction serial number is read from the launching intent. Both the
 * action-bar back button and the system back key return from step two to step one, and finish from
 * step one.
 */
package com.talvatia.merchant.platform.ui.activity;

import android.content.Intent;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.view.ViewPager;
import android.view.View;

import com.talvatia.merchant.platform.R;
import com.talvatia.merchant.platform.adapter.FragmentViewPagerAdapter;
import com.talvatia.merchant.platform.ui.fragment.SalesSlipStepOneFragment;
import com.talvatia.merchant.platform.ui.fragment.SalesSlipStepTwoFragment;

import java.util.ArrayList;
import java.util.List;

/**
 * 销售单
 * 
 */
public class SalesSlipActivity extends ActionBarActivity {

	private View contentView;
	public ViewPager viewPager;// 标签
	public List<Fragment> fragments;// frament界面集合
	public SalesSlipStepOneFragment stepOneFragment;
	public SalesSlipStepTwoFragment stepTwoFragment;
	/**
	 * Read from the "txnSsn" extra in initData; it stays null if that extra is absent.
	 */
	public String transactionSsn;// 交易流水号

	private void initData() {

		// The order of insertion fixes the page indices that goBackOrFinish switches on.
		fragments = new ArrayList<Fragment>();
		stepOneFragment = new SalesSlipStepOneFragment();
		stepTwoFragment = new SalesSlipStepTwoFragment();
		fragments.add(stepOneFragment);
		fragments.add(stepTwoFragment);

		Intent intent = getIntent();
		if (intent != null) {
			transactionSsn = intent.getStringExtra("txnSsn");
		}

	}

	// 初始化ActionBar
	private void initActionBar() {
		setTitleText(getString(R.string.salesslip));
		addLeftBackButton(this, "\u8fd4\u56de", new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				goBackOrFinish();
			}
		});
	}

	private void goBackOrFinish() {
		// Page 0 finishes the activity, page 1 returns to page 0, and any other index does
		// nothing.
		switch (viewPager.getCurrentItem()) {
		case 0:
			finish();
			break;
		case 1:
			viewPager.setCurrentItem(0);
			break;
		default:
			break;
		}
	}

	@Override
	public void onBackPressed() {
		// The system back key goes through the same page logic instead of always finishing.
		goBackOrFinish();
	}

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_salesslip);
		initData();
		initActionBar();
		// Assigned after initActionBar, which is fine because the back handler reads viewPager
		// only when clicked.
		viewPager = (ViewPager) findViewById(R.id.viewPager);// 标签切换器
		// The adapter is not kept in a field; it receives the support fragment manager, the pager
		// and the two-fragment list.
		new FragmentViewPagerAdapter(getSupportFragmentManager(), viewPager,
				fragments);
	}

}
