/*
 * Runs the freeze flow as a sequence of fragments in one container, keeping fragmentStack in step
 * with the support FragmentManager back stack. pushFragment pushes a fragment and replaces the
 * container, recording a back-stack entry only from the second fragment on; popFragment and the
 * back key undo both. After each change, the action bar back button is recomputed from the top
 * fragment. An EmptyMarker on top hides it, an ActionbarInitializer styles it itself, and any
 * other fragment gets a listener that calls handleBack. The flow starts with
 * GlobalStepOneFragment.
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

/**
 * 冻结fragment流程的Activity,<br>
 * 需要注意的是，如果是第一个Fragment需要实现 EmptyMarker,这个EmptyMarker用于Fragment的流程管理.<br>
 * 另外Fragment中需要Actionbar左侧显示按钮可以实现ActionbarInitializer.
 * @see com.talvatia.merchant.platform.ui.fragment.virtualcard.style.EmptyMarker
 *
 */
public class VirtualCardFreezeActivity extends VirtualCardBaseActivity 
{
	private ActionbarLeftRightButton backButton;

	/**
	 * The top element is the fragment currently shown. While stack and back stack stay in sync,
	 * the back-stack entry count equals this size minus one, because the first push records no
	 * entry.
	 */
	public Stack<Fragment> fragmentStack = new Stack<Fragment>();
	
	protected Stack<String> tagStack = new Stack<String>();
	
	private void initActionBar()
	{
		setTitleText(getString(R.string.virtualcard_function_freeze));
		StateListDrawable stateListDrawable = DrawableHelper.getInstance().createStateListDrawable(
				VirtualCardFreezeActivity.this, R.drawable.btn_new_back_title,
				R.drawable.btn_new_back_title,
				R.drawable.btn_new_back_title,
				R.drawable.btn_new_back_title);
		this.backButton = DrawableHelper.getInstance().createActionbarButton(
				this, stateListDrawable, getString(R.string.back));
		addLeftActionButton(this.backButton);
	}

	private void refreshBackButton()
	{
		// The old listener is cleared first, so an ActionbarInitializer that sets no listener of
		// its own leaves none behind.
		backButton.setOnClickListener(null);
		try
		{
			Log.d("mytag","开始处理左上角按钮");
			// peek throws EmptyStackException on an empty stack; the catch logs it and leaves the
			// button without a listener.
			Fragment peekFragment = fragmentStack.peek();
			if (peekFragment instanceof ActionbarInitializer)
			{	
				ActionbarInitializer actionbarInitializer =
						ActionbarInitializer.class.cast(peekFragment);
				backButton.setVisibility(View.VISIBLE);
				actionbarInitializer.styleActionbar(this,backButton);					
			}
			else				
			{
				backButton.setOnClickListener(new View.OnClickListener() {

					@Override
					public void onClick(View v) {
						handleBack();
					}
				});					
			}
		}
		catch(Exception ex)
		{
			ex.printStackTrace();
			Log.e("mytag","fragmentStack.peek()出错");
		}
	}
	
	private void handleBack()
	{
		// No back-stack entries means only the first fragment is showing, so back closes the
		// activity instead of emptying the container.
		if (getSupportFragmentManager().getBackStackEntryCount() < 1)
		{
			finish();
		}
		else
		{
			popFragment();
		}
	}

    public void popFragment() {

    	hideSoftInput(backButton);
    	// Reverts the last replace synchronously, then pops the local stack and removes that
    	// fragment. fragmentStack must be non-empty here, because pop throws outside any catch.
    	getSupportFragmentManager().popBackStackImmediate();
		Fragment fragment = fragmentStack.pop();
		getSupportFragmentManager().beginTransaction().remove(fragment).commit();
		updateBackButtonVisibility();
    	refreshBackButton();
    }
	
    /**
     * 更新左侧Actionbar按钮的可视状态
     */
	public void updateBackButtonVisibility()
	{
		try
		{		
			Fragment peekFragment = fragmentStack.peek();
			if (peekFragment instanceof EmptyMarker)
			{
				backButton.setVisibility(View.GONE);
			}
			else
			{
				backButton.setVisibility(View.VISIBLE);
			}
		}
		catch(Exception ex)
		{
			ex.printStackTrace();
			Log.e("mytag","fragmentStack.peek()出错");
		}
	}
	
    public void pushFragment(Fragment fragment) {        
    	// The push happens before the button refresh, so visibility and listener reflect the
    	// fragment about to be shown.
    	fragmentStack.push(fragment);
    	updateBackButtonVisibility();
    	refreshBackButton();
    	hideSoftInput(backButton);
        FragmentTransaction ft = getSupportFragmentManager().beginTransaction();
        ft.replace(R.id.virtualcard_function_mainfragment, fragment);
        // The first fragment gets no back-stack entry, which is what lets handleBack and onKeyUp
        // finish the activity from it.
        if (fragmentStack.size() > 1)
        {
        	ft.addToBackStack("Freeze");
        }
        ft.commit();

    }
    
    /**
     * Calls popFragment num times, so popFragments(2) goes back two steps; a num of zero or less
     * does nothing.
     */
    public void popFragments(int num)
    {
    	for (int i = 0;i<num;i++)
    	{
    		popFragment();
    	}
    }
    
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setRequestCode(FragmentType.FREEZE_TYPE);
		setContentView(R.layout.activity_virtualcard_function_entrance);
		
		initActionBar();
		// On recreation, every restored back-stack entry is popped so the flow restarts cleanly
		// from step one with a fresh fragmentStack.
		if (savedInstanceState != null) {
			getSupportFragmentManager().popBackStackImmediate(null, FragmentManager.POP_BACK_STACK_INCLUSIVE);
		}
		
		Fragment fragment = new GlobalStepOneFragment();
		pushFragment(fragment);
		
	}

	@Override
	public boolean onKeyUp(int keyCode, KeyEvent event) {
	     // Back with no entries finishes the activity, and an EmptyMarker on top returns false so
	     // the key is left unconsumed. Otherwise the superclass handles the key, and only when it
	     // reports the key consumed is the local stack popped to match, followed by a button
	     // refresh.
	     int count = getSupportFragmentManager().getBackStackEntryCount();
	     boolean consumed = true;
	     
	     if (keyCode == KeyEvent.KEYCODE_BACK)
	     {
	    	 Log.d("mytag", "count = " + count);
	    	 if (count < 1)
	    	 {
	    		 finish();
	    	 }
	    	 else if (fragmentStack.peek() instanceof EmptyMarker)
	    	 {
	    		 consumed = false;
	    	 }
	    	 else
	    	 {
	   	        consumed = super.onKeyUp(keyCode, event);	    		
	   	        if (consumed)
	   	        {
		    	 	Fragment fragment = fragmentStack.pop();
		    	 	hideSoftInput(backButton);
		    	 	updateBackButtonVisibility();
		    	 	refreshBackButton();
		    	 	Log.d("mytag", "弹出fragment=" + fragment + " size=" + fragmentStack.size());
	   	        }
	    	 }
	    }
	    else
	    {
	   	  consumed = super.onKeyUp(keyCode, event);
	    }
    
        return consumed;                  
    }
}
