/*
 * Runs the consumer-revoked flow as fragments swapped into one container, beginning with
 * GlobalStepOneFragment. fragmentStack lists every fragment shown, while the FragmentManager back
 * stack holds all but the first under "ConsumerRevoked"; pushFragment, popFragment and the back
 * key change both together. After each change the left action-bar button follows the fragment on
 * top: hidden for EmptyMarker fragments, styled by ActionbarInitializer fragments, and otherwise
 * set to step back or finish. Unlike the other two flows, the button gets a back listener when it
 * is created, before any fragment is pushed.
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

public class VirtualCardConsumerRevokedActivity extends VirtualCardBaseActivity {
	public Stack<Fragment> fragmentStack = new Stack<Fragment>();
	private ActionbarLeftRightButton actionButton;
	protected Stack<String> tagStack = new Stack<String>();

	private void setupActionButton() {
		setTitleText(getString(R.string.virtualcard_function_consumer_revoked));
		final DrawableHelper dh = DrawableHelper.getInstance();
		final StateListDrawable sld = dh.createStateListDrawable(this,
				R.drawable.btn_new_back_title, R.drawable.btn_new_back_title, R.drawable.btn_new_back_title, R.drawable.btn_new_back_title);
		this.actionButton = dh.createActionbarButton(this, sld, getString(R.string.back));
		// pushFragment in onCreate replaces this listener at once, because updateLeftButton clears
		// the listener before choosing a new one.
		this.actionButton.setOnClickListener(new View.OnClickListener(){
			@Override
			public void onClick(View view) {
				handleBackPress();
			};
		});
		this.addLeftActionButton(this.actionButton);
	}

	private void updateLeftButton() {
		// Removing the listener first means an ActionbarInitializer fragment that sets none leaves
		// the button inert.
		actionButton.setOnClickListener(null);
		try {
			Log.d("mytag", "开始处理左上角按钮");
			// An empty stack makes peek throw EmptyStackException, which is caught and logged.
			Fragment fragment = fragmentStack.peek();
			if(fragment instanceof ActionbarInitializer){
				ActionbarInitializer abi = ActionbarInitializer.class.cast(fragment);
				actionButton.setVisibility(View.VISIBLE);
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
		// A back stack with no entries means the first step is showing, so the activity finishes.
		if (getSupportFragmentManager().getBackStackEntryCount() < 1) {
			finish();
		} else {
			popFragment();
		}
	}

	public void popFragment() {
		hideSoftInput(actionButton);
		// The back stack is popped immediately, then the same fragment leaves fragmentStack and is
		// removed so both stay matched.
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
			// An EmptyMarker fragment hides the button; any other fragment shows it.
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
		// The first fragment gets no back-stack entry; after three pushes the back stack holds
		// two, one fewer than fragmentStack.
		if (fragmentStack.size() > 1) {
			transaction.addToBackStack("ConsumerRevoked");
		}
		transaction.commit();
	}
	
	public void popFragments(int quantity) {
		// Each call pops one step; a quantity above fragmentStack's size ends in
		// EmptyStackException from pop.
		for(int i = 0; i< quantity ;i++){
			popFragment();
		}
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setRequestCode(FragmentType.CONSUMERREVOKED);
		setContentView(R.layout.activity_virtualcard_function_entrance);
		setupActionButton();
		if (savedInstanceState != null) {
			// A recreated activity starts with an empty fragmentStack, so all restored back-stack
			// entries are cleared before the first step is pushed.
			getSupportFragmentManager().popBackStackImmediate(null, FragmentManager.POP_BACK_STACK_INCLUSIVE);
		}
		pushFragment(new GlobalStepOneFragment());
	}
	
	
	@Override
	public boolean onKeyUp(int keyCode, KeyEvent event) {
		boolean result = true;
		FragmentManager fmgr = getSupportFragmentManager();
		int count = fmgr.getBackStackEntryCount();
		if (keyCode == KeyEvent.KEYCODE_BACK) {
			Log.d("mytag", "count = " + count);
			// Back on the first step, which has no back-stack entry, finishes the activity.
			if (count  < 1) {
				finish();
			} else if (fragmentStack.peek() instanceof EmptyMarker) {
				// Back is ignored while an EmptyMarker fragment is on top, matching its hidden
				// button.
				result = false;
			} else {
				result = super.onKeyUp(keyCode, event);
				// fragmentStack is popped only when the superclass reports the key handled; this
				// path commits no remove transaction.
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
