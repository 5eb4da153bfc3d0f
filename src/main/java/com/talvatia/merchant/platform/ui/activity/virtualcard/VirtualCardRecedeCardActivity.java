/*
 * Runs the recede-card flow as fragments swapped into one container, starting from
 * GlobalStepOneFragment. fragmentStack mirrors the fragment manager's back stack: pushFragment
 * pushes and replaces, adding a back-stack entry for every fragment after the first, and
 * popFragment pops both, so fragmentStack normally holds one entry more than the back stack. After
 * each change the title-bar back button is restyled from the top fragment. An EmptyMarker hides
 * it, an ActionbarInitializer styles it, and any other fragment gets handleBackPress. The hardware
 * back key in onKeyUp follows the same rules.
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

public class VirtualCardRecedeCardActivity extends VirtualCardBaseActivity {
    private ActionbarLeftRightButton backButton;
    /**
     * Public so that fragments can reach the current step stack.
     */
    public Stack<Fragment> fragmentStack = new Stack<Fragment>();
    protected Stack<String> tagStack = new Stack<String>();

    private void initTitleBar() {
        setTitleText(getString(R.string.virtualcard_function_recede_card));
        StateListDrawable stateListDrawable = DrawableHelper.getInstance()
                .createStateListDrawable(this, R.drawable.btn_new_back_title,
                        R.drawable.btn_new_back_title,
                        R.drawable.btn_new_back_title, R.drawable.btn_new_back_title);
        backButton = DrawableHelper.getInstance()
                .createActionbarButton(this, stateListDrawable, getString(R.string.back));
        addLeftActionButton(backButton);
    }

    /**
     * Clears the old listener first so a fragment's styleActionbar starts with no listener. peek
     * on an empty stack throws EmptyStackException, which the catch logs.
     */
    private void updateLeftButton() {
        backButton.setOnClickListener(null);
        try {
            Log.d("mytag", "开始处理左上角按钮");
            Fragment peekedFragment = fragmentStack.peek();
            if (peekedFragment instanceof ActionbarInitializer) {
                ActionbarInitializer initializer = ActionbarInitializer.class.cast(peekedFragment);
                backButton.setVisibility(View.VISIBLE);
                initializer.styleActionbar(this, backButton);
            } else {
                backButton.setOnClickListener(new View.OnClickListener() {

                    @Override
                    public void onClick(View v) {
                        handleBackPress();
                    }
                });
            }
        } catch (Exception e) {
            e.printStackTrace();
            Log.e("mytag", "fragmentStack.peek()出错");
        }
    }

    /**
     * With no back-stack entry only the first fragment is showing, so the activity finishes;
     * otherwise one fragment is popped.
     */
    private void handleBackPress() {
        if (getSupportFragmentManager().getBackStackEntryCount() < 1) {
            finish();
        } else {
            popFragment();
        }
    }

    /**
     * Pops the manager's back stack at once, then pops fragmentStack, removes that fragment, and
     * restyles the button for the new top fragment.
     */
    public void popFragment() {
        hideSoftInput(backButton);
        getSupportFragmentManager().popBackStackImmediate();
        Fragment fromFragment = fragmentStack.pop();
        getSupportFragmentManager().beginTransaction().remove(fromFragment)
                .commit();
        updateBackButtonVisibility();
        updateLeftButton();
    }

    public void updateBackButtonVisibility() {
        try {
            if (fragmentStack.peek() instanceof EmptyMarker) {
                backButton.setVisibility(View.GONE);
            } else {
                backButton.setVisibility(View.VISIBLE);
            }
        } catch (Exception e) {
            e.printStackTrace();
            Log.e("mytag", "fragmentStack.peek()出错");
        }
    }

    /**
     * Pushes first so that the button is styled for the incoming fragment. The first push adds no
     * back-stack entry, so after two pushes fragmentStack holds 2 and the back stack holds 1.
     */
    public void pushFragment(Fragment toFragment) {
        fragmentStack.push(toFragment);
        updateBackButtonVisibility();
        updateLeftButton();
        hideSoftInput(backButton);
        FragmentTransaction transaction = getSupportFragmentManager().beginTransaction();
        transaction.replace(R.id.virtualcard_function_mainfragment, toFragment);
        if (fragmentStack.size() > 1) {
            transaction.addToBackStack("RecedeCard");
        }
        transaction.commit();
    }
    
    /**
     * Calls popFragment count times, so popFragments(2) goes back two steps and a count of 0 or
     * less does nothing.
     */
    public void popFragments(int count) {
        for (int i = 0; i < count; i++) {
            popFragment();
        }
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setRequestCode(FragmentType.RECEDECARD_TYPE);
        setContentView(R.layout.activity_virtualcard_function_entrance);
        initTitleBar();
        // After recreation fragmentStack starts empty, so every restored back-stack entry is
        // popped to realign both stacks before step one is pushed.
        if (savedInstanceState != null) {
            getSupportFragmentManager().popBackStackImmediate(null,
                    FragmentManager.POP_BACK_STACK_INCLUSIVE);
        }
        pushFragment(new GlobalStepOneFragment());
    }

    /**
     * Back with no back-stack entry finishes the activity. With an EmptyMarker on top, the key is
     * reported unhandled and nothing is popped. Otherwise fragmentStack is popped only if super
     * reports the key handled, and, unlike popFragment, no remove transaction is committed here.
     */
    @Override
    public boolean onKeyUp(int keyCode, KeyEvent event) {
        boolean handled = false;
        int count = getSupportFragmentManager().getBackStackEntryCount();
        if (keyCode == KeyEvent.KEYCODE_BACK) {
            Log.d("mytag", "count = " + count);
            if (count < 1) {
                finish();
                handled = true;
            } else {
                if (fragmentStack.peek() instanceof EmptyMarker) {
                    handled = false;
                } else {
                    handled = super.onKeyUp(keyCode, event);
                    if (handled) {
                        Fragment fromFragment = fragmentStack.pop();
                        hideSoftInput(backButton);
                        updateBackButtonVisibility();
                        updateLeftButton();
                        Log.d("mytag",
                                "弹出fragment=" + fromFragment + " size=" + fragmentStack.size());
                    }
                }
            }
        } else {
            handled = super.onKeyUp(keyCode, event);
        }
        return handled;
    }

}
