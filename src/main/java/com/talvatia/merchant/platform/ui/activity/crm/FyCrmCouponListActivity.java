/*
 * Shows the coupon marketing page: the layout's coupon list block under an action bar with a back
 * button, a centred title and a submit button. The submit button starts the coupon-add screen.
 * onResume calls the block's isReady whenever the layout supplies it.
 */
package com.talvatia.merchant.platform.ui.activity.crm;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;

import com.talvatia.merchant.platform.R;
import com.talvatia.merchant.platform.entity.ActionItem;
import com.talvatia.merchant.platform.ui.activity.ActionBarActivity;
import com.talvatia.merchant.platform.view.FyCrmCouponListBlock;

public class FyCrmCouponListActivity extends ActionBarActivity {

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);

		setContentView(R.layout.activity_coupon_list);

		/******************** 绑定页面UI ********************/
		bindViews();

		/**
		 * 初始化页面
		 */
		initUi();

	}

	@Override
	protected void onResume() {
		super.onResume();
		if (contentBlock != null)
			contentBlock.isReady();
	}

	private void initUi() {


		setupActionBar();

	}

	private void bindViews() {
		contentBlock = (FyCrmCouponListBlock) findViewById(R.id.content_block);
	}

	protected ActionItem extraItem;
	protected ActionItem addItem;

	protected FyCrmCouponListBlock contentBlock;
	protected View rootView;

	protected void setupActionBar() {
		/******************** 页面左侧添加返回按钮，右侧添加提交按钮 ********************/
		addLeftBackButton(this);
		addRightTextButton(
				this,
				getString(R.string.submit),
				new View.OnClickListener() {
					@Override
					public void onClick(
							View v) {

						// An implicit intent carrying only a custom action and no extras; it opens
						// whichever activity declares that action in its intent filter.
						Intent in = new Intent(
								"com.talvatia.wpb.action.COUPON_ADD");
						FyCrmCouponListActivity.this
								.startActivity(in);

					}
				});

		/******************** 页面居中设置标题 ********************/
		setTitleText("优惠营销");
	}

}
