/*
 * Runs the change-card flow as a chain of fragments in one container, starting from
 * GlobalStepOneFragment. fragmentStack tracks the fragments in step with the support
 * FragmentManager back stack. pushFragment adds to both, except that the first fragment gets no
 * back-stack entry. popFragment and the back key remove from both. After each change the left
 * action-bar button is refreshed: it is hidden for EmptyMarker fragments, styled by
 * ActionbarInitializer fragments, and otherwise wired to go back. Pressing back with an empty back
 * stack finishes the activity.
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

public class VirtualCardChangeCardActivity extends VirtualCardBaseActivity {
	/**
	 * Its top element is the fragment on screen. updateButtonVisibility and updateLeftButton peek
	 * it, so a fragment must be pushed before either runs.
	 */
	public Stack<Fragment> fragmentStack = new Stack<Fragment>();
	private ActionbarLeftRightButton actionButton;
	protected Stack<String> tagStack = new Stack<String>();

	private void setupActionButton() {
		setTitleText(getString(R.string.virtualcard_function_change_card));
		final DrawableHelper dh = DrawableHelper.getInstance();
		final StateListDrawable sld = dh.createStateListDrawable(this,
				R.drawable.btn_new_back_title, R.drawable.btn_new_back_title, R.drawable.btn_new_back_title, R.drawable.btn_new_back_title);
		this.actionButton = dh.createActionbarButton(this, sld, getString(R.string.back));
		this.addLeftActionButton(this.actionButton);
	}

	private void updateLeftButton() {
		// Clears the old listener so an ActionbarInitializer fragment starts with a button that
		// has no click action and can set its own in styleActionbar.
		actionButton.setOnClickListener(null);
		try {
			Log.d("mytag", "开始处理左上角按钮");
			// On an empty stack, peek throws EmptyStackException, which is caught and logged,
			// leaving the button with no listener.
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
		// A count below one means only the first fragment is shown, since it never went on the
		// back stack, so back leaves the activity.
		if (getSupportFragmentManager().getBackStackEntryCount() < 1) {
			finish();
		} else {
			popFragment();
		}
	}

	public void popFragment() {
		hideSoftInput(actionButton);
		// Popping the back-stack entry first brings back the previous fragment; the matching
		// fragmentStack entry is then dropped and that fragment removed, keeping both stacks
		// aligned.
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
			// EmptyMarker fragments get no back button, and onKeyUp also ignores back while one is
			// on top.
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
		// The first fragment is committed without a back-stack entry. With three fragments pushed,
		// for example, the back stack holds two entries, so back from the first fragment reaches
		// finish() rather than an empty container.
		if (fragmentStack.size() > 1) {
			transaction.addToBackStack("ChangeCard");
		}
		transaction.commit();
	}
	
	public void popFragments(int quantity) {
		// Each pass pops one back-stack entry and one fragmentStack entry; asking for more than
		// fragmentStack holds ends in EmptyStackException from pop.
		for(int i = 0; i< quantity ;i++){
			popFragment();
		}
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setRequestCode(FragmentType.CHANGE_CARD);
		setContentView(R.layout.activity_virtualcard_function_entrance);
		setupActionButton();
		if (savedInstanceState != null) {
			// After recreation fragmentStack is new and empty, so every restored back-stack entry
			// is popped before the first step is pushed again.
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
			if (count  < 1) {
				finish();
			} else if (fragmentStack.peek() instanceof EmptyMarker) {
				result = false;
			} else {
				// fragmentStack is popped only when the superclass reports the key handled; unlike
				// popFragment, no remove transaction is committed on this path.
				result = super.onKeyUp(keyCode, event);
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
