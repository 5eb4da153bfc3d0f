/*
 * Runs the checkout-payment flow as a chain of fragments in one container, beginning with
 * GlobalStepOneFragment. Navigation keeps two records together: fragmentStack holds every shown
 * fragment, and the FragmentManager back stack holds all of them except the first, under the name
 * "CheckoutPayment". pushFragment, popFragment and the back key each update both, then refresh the
 * left action-bar button from the fragment now on top. That button is hidden for EmptyMarker
 * fragments, handed to ActionbarInitializer fragments for styling, and otherwise set to pop or
 * finish.
 */
package com.talvatia.merchant.platform.ui.activity.virtualcard;

import android.graphics.drawable.StateListDrawable;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentTransaction;
import android.util.Log;
import android.view.KeyEvent;
import android.view.View;

import com.talvatia.merchant.platform.R;
import com.talvatia.merchant.platform.entity.virtualcard.FragmentType;
import com.talvatia.merchant.platform.ui.fragment.virtualcard.GlobalStepOneFragment;
import com.talvatia.merchant.platform.ui.fragment.virtualcard.style.ActionbarInitializer;
import com.talvatia.merchant.platform.ui.fragment.virtualcard.style.EmptyMarker;
import com.talvatia.merchant.platform.utils.DrawableHelper;
import com.talvatia.merchant.platform.widget.ActionbarLeftRightButton;

import java.util.Stack;

public class VirtualCardCheckoutPaymentActivity extends VirtualCardBaseActivity {

	protected Stack<String> tagStack = new Stack<String>();
	/**
	 * The visible fragment is its top element; pushFragment pushes before the button is refreshed
	 * because the refresh peeks this stack.
	 */
	public Stack<Fragment> fragmentStack = new Stack<Fragment>();
	private ActionbarLeftRightButton actionButton;

	private void setupActionButton(){
		setTitleText(getString(R.string.virtualcard_function_checkout_payment));
		final DrawableHelper dh = DrawableHelper.getInstance();
		final StateListDrawable sld = dh.createStateListDrawable(this,
				R.drawable.btn_new_back_title, R.drawable.btn_new_back_title, R.drawable.btn_new_back_title, R.drawable.btn_new_back_title);
		this.actionButton = dh.createActionbarButton(this, sld, getString(R.string.back));
		this.addLeftActionButton(this.actionButton);
	}
	
	private void updateLeftButton() {
		// Any earlier click action is removed, so only the current top fragment decides what the
		// button does.
		actionButton.setOnClickListener(null);
		try {
			Log.d("mytag", "开始处理左上角按钮");
			// An empty stack throws EmptyStackException here; the catch logs it and the button
			// keeps no listener.
			Fragment fragment = fragmentStack.peek();
			if(fragment instanceof ActionbarInitializer){
				ActionbarInitializer abi = ActionbarInitializer.class.cast(fragment);
				actionButton.setVisibility(View.VISIBLE);
				// Made visible before styling, so the fragment may still hide or relabel it inside
				// styleActionbar.
				abi.styleActionbar(this,actionButton);
			} else{
				actionButton.setOnClickListener(new View.OnClickListener() {
					@Override
					public void onClick(View view) {
						handleBackPress();
					}
				});
			}
		} catch (Exception e) {
			e.printStackTrace();
			Log.e("mytag", "fragmentStack.peek()出错");
		}
	}
	
	private void handleBackPress(){
		// With no back-stack entries only the first step is shown, so the activity is closed
		// instead of popping.
		if (getSupportFragmentManager().getBackStackEntryCount() < 1) {
			finish();
		} else {
			popFragment();
		}
	}

	public void popFragment() {
		hideSoftInput(actionButton);
		// Runs the back-stack pop at once so the previous fragment is back in the container before
		// the stack entry is dropped and the popped fragment removed.
		getSupportFragmentManager().popBackStackImmediate();
		Fragment fragment = fragmentStack.pop();
		getSupportFragmentManager().beginTransaction().remove(fragment)
				.commit();
		updateButtonVisibility();
		updateLeftButton();
	}
	public void updateButtonVisibility(){
		try {
			Fragment fragment = fragmentStack.peek();
			// The button is hidden for EmptyMarker fragments and shown for any other fragment.
			if (fragment instanceof EmptyMarker) {
				actionButton.setVisibility(View.GONE);
			} else {
				actionButton.setVisibility(View.VISIBLE);
			}
		} catch (Exception e) {
			e.printStackTrace();
			Log.e("mytag", "fragmentStack.peek()出错");
		}
	}

	public void pushFragment(Fragment page) {
		fragmentStack.push(page);
		updateButtonVisibility();
		updateLeftButton();
		hideSoftInput(actionButton);
		FragmentManager supportFragmentManager = getSupportFragmentManager();
		FragmentTransaction transaction = supportFragmentManager.beginTransaction();
		transaction.replace(R.id.virtualcard_function_mainfragment, page);
		// Only fragments after the first get a back-stack entry, so the back-stack count stays one
		// less than fragmentStack's size; two pushes give one entry.
		if (fragmentStack.size() > 1) {
			transaction.addToBackStack("CheckoutPayment");
		}
		transaction.commit();
	}
	public void popFragments(int quantity) {
		// Calls popFragment quantity times; zero or a negative value pops nothing.
		for(int i = 0; i< quantity ;i++){
			popFragment();
		}
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setRequestCode(FragmentType.CHECKOUTPAYMENT_TYPE);
		setContentView(R.layout.activity_virtualcard_function_entrance);
		setupActionButton();
		if (savedInstanceState != null) {
			// fragmentStack starts empty again, so a restored back stack is cleared to keep both in step.
			getSupportFragmentManager().popBackStackImmediate(null, FragmentManager.POP_BACK_STACK_INCLUSIVE);
		}
		// The flow always restarts at the first step, whether the activity is new or recreated.
		pushFragment(new GlobalStepOneFragment());
	}
	
	@Override
	public boolean onKeyUp(int keyCode, KeyEvent event) {
		boolean result = true;
		FragmentManager fmgr = getSupportFragmentManager();
		int count = fmgr.getBackStackEntryCount();
		if (keyCode == KeyEvent.KEYCODE_BACK) {
			Log.d("mytag", "count = " + count);
			// No back-stack entry left means the first step is on screen, so back finishes the
			// activity.
			if (count  < 1) {
				finish();
			} else if (fragmentStack.peek() instanceof EmptyMarker) {
				// Returning false leaves the key unhandled, so an EmptyMarker step cannot be left
				// with back.
				result = false;
			} else {
				result = super.onKeyUp(keyCode, event);
				// The tracked stack is popped only if the superclass consumed the key, and no
				// remove transaction follows here.
				if(result){
					Fragment fragment = fragmentStack.pop();
					hideSoftInput(actionButton);
					updateButtonVisibility();
					updateLeftButton();
					Log.d("mytag",  "弹出fragment=" + fragment +" size="+ fragmentStack.size());
				}
			}
		} else {
			result = super.onKeyUp(keyCode, event);
		}
		return result;
	}
	
}
