/*
 * Shows a coupon list block under an action bar with a back button, a right action button and a
 * condition text button, whose click handlers do nothing. onCreate inflates the layout and finds
 * the block before building the action bar. onResume calls isReady on the block each time the
 * screen returns to the foreground.
 */
package com.talvatia.merchant.platform.ui.activity.crm;

import android.os.Bundle;
import android.view.View;

import com.talvatia.merchant.platform.R;
import com.talvatia.merchant.platform.entity.ActionItem;
import com.talvatia.merchant.platform.ui.activity.ActionBarActivity;
import com.talvatia.merchant.platform.view.FyCrmCouponListBlock;
import com.talvatia.merchant.platform.widget.ActionbarLeftRightButton;

/**
 * 优惠券发送
 */
public class FyCrmIssueCouponActivity extends ActionBarActivity {
	private ActionItem actionItem;
	private ActionbarLeftRightButton actionButton;
	private FyCrmCouponListBlock couponListBlock;
	private ActionItem rightActionItem;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// The layout must be set before bindViews, or findViewById cannot find content_block.
		setContentView(R.layout.activity_coupon_issue);
		bindViews();
		initActionBar();

	}

	private void initActionBar() {
		setupActionBar();
	}

	private void setupActionBar() {
		addLeftBackButton(this);
		actionButton = new ActionbarLeftRightButton(this);
		actionButton
				.setText("");
		actionButton.setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View v) {
			}
		});
		addRightActionButton(actionButton);
		
		addRightTextButton(this,getResources().getString(R.string.condition), new View.OnClickListener() {
			
			@Override
			public void onClick(View v) {
			}
		});
		
		
		setTitleText("");
	}

	private void bindViews() {
		couponListBlock = (FyCrmCouponListBlock) findViewById(R.id.content_block);
	}

	@Override
	protected void onResume() {
		super.onResume();
		if (couponListBlock != null) {
			// This runs on every resume, and only when the block was found in the layout.
			couponListBlock.isReady();
		}
	}
}
