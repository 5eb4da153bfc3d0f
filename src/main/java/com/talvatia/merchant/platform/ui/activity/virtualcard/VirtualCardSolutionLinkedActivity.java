/*
 * Runs a multi-step flow, titled with the solution-linked string, as a stack of fragments in one
 * container, starting from GlobalStepOneFragment. The request code is set to SOLUTIONLINKED_TYPE
 * before the layout is loaded. pushFragment and popFragment keep fragmentStack in step with the
 * support fragment manager's back stack. After each change the action-bar back button is refreshed
 * from the top fragment. The button and the hardware back key finish the activity when no back
 * stack entries exist and otherwise step back one fragment; the key alone is passed on unhandled
 * while an EmptyMarker fragment is on top.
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

public class VirtualCardSolutionLinkedActivity extends VirtualCardBaseActivity {
    /**
     * Set up by initActionBar and dereferenced by every refresh, so initActionBar has to run
     * before pushing.
     */
    private ActionbarLeftRightButton backButton;
    /**
     * Current fragment on top. Because the root has no back stack entry, the size is the manager's
     * back stack count plus one: a count of 2 means three fragments.
     */
    public Stack<Fragment> fragmentStack = new Stack();
    protected Stack<String> titleStack = new Stack();

    private void initActionBar() {
        this.setTitleText(this.getString(R.string.virtualcard_function_solution_linked));
        StateListDrawable backButtonDrawable = DrawableHelper.getInstance().createStateListDrawable(this, R.drawable.btn_new_back_title, R.drawable.btn_new_back_title, R.drawable.btn_new_back_title, R.drawable.btn_new_back_title);
        this.backButton = DrawableHelper.getInstance().createActionbarButton(this, backButtonDrawable, this.getString(R.string.back));
        this.addLeftActionButton(this.backButton);
    }

    private void updateLeftButton() {
        // Dropping the previous handler first; an empty stack makes peek throw, leaving the button
        // without a listener.
        this.backButton.setOnClickListener(null);

        try {
            Log.d("mytag", "开始处理左上角按钮");
            Fragment currentFragment = this.fragmentStack.peek();
            // Fragments that style the back button themselves also set its click handling
            if(currentFragment instanceof ActionbarInitializer) {
                ActionbarInitializer backBtnInitializer = ActionbarInitializer.class.cast(currentFragment);
                // Overrides a GONE that updateBackButtonVisibility may have just set when the top
                // fragment is also an EmptyMarker.
                this.backButton.setVisibility(View.VISIBLE);
                backBtnInitializer.styleActionbar(this, this.backButton);
            } else {
                this.backButton.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        VirtualCardSolutionLinkedActivity.this.onBackButtonClick();
                    }
                });
            }
        } catch (Exception e) {
            e.printStackTrace();
            Log.e("mytag", "fragmentStack.peek()出错");
        }

    }

    /**
     * Default listener target: finishes with zero back stack entries, otherwise performs
     * popFragment.
     */
    private void onBackButtonClick() {
        if(this.getSupportFragmentManager().getBackStackEntryCount() < 1) {
            this.finish();
        } else {
            this.popFragment();
        }

    }

    /**
     * Needs at least one fragment on fragmentStack, since Stack.pop throws EmptyStackException
     * when it is empty.
     */
    public void popFragment() {
        this.hideSoftInput(this.backButton);
        // Immediate pop so the previous fragment is displayed before the button is refreshed.
        this.getSupportFragmentManager().popBackStackImmediate();
        Fragment fragment = this.fragmentStack.pop();
        // A second, asynchronously committed transaction removes the popped fragment.
        this.getSupportFragmentManager().beginTransaction().remove(fragment).commit();
        this.updateBackButtonVisibility();
        this.updateLeftButton();
    }

    public void updateBackButtonVisibility() {
        try {
            Fragment fragment = this.fragmentStack.peek();
            if(fragment instanceof EmptyMarker) {
                this.backButton.setVisibility(View.GONE);
            } else {
                this.backButton.setVisibility(View.VISIBLE);
            }
        } catch (Exception e) {
            e.printStackTrace();
            Log.e("mytag", "fragmentStack.peek()出错");
        }

    }

    /**
     * The push comes first so the refreshes style the button for the incoming fragment; the
     * container swap follows.
     */
    public void pushFragment(Fragment fragment) {
        this.fragmentStack.push(fragment);
        this.updateBackButtonVisibility();
        this.updateLeftButton();
        this.hideSoftInput(this.backButton);
        FragmentTransaction transaction = this.getSupportFragmentManager().beginTransaction();
        transaction.replace(R.id.virtualcard_function_mainfragment, fragment);
        // The root gets no entry, so it cannot be popped, and back on it finishes the activity.
        if(this.fragmentStack.size() > 1) {
            transaction.addToBackStack("SolutionLinked");
        }

        transaction.commit();
    }

    /**
     * Performs popFragment count times; a count of zero or less changes nothing. Example: three
     * fragments and popFragments(1) leave two.
     */
    public void popFragments(int count) {
        for(int i = 0; i < count; ++i) {
            this.popFragment();
        }

    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // SOLUTIONLINKED_TYPE and the title are what set this flow apart from the other activities
        // here that start with GlobalStepOneFragment.
        this.setRequestCode(FragmentType.SOLUTIONLINKED_TYPE);
        this.setContentView(R.layout.activity_virtualcard_function_entrance);
        this.initActionBar();
        // Example: recreated after three pushes, the manager restores two entries; the inclusive
        // pop clears both to match the new, empty fragmentStack.
        if(savedInstanceState != null) {
            this.getSupportFragmentManager().popBackStackImmediate(null, FragmentManager.POP_BACK_STACK_INCLUSIVE);
        }
        // Root push with stack size 1, so no back stack entry is created.
        this.pushFragment(new GlobalStepOneFragment());
    }

    @Override
    public boolean onKeyUp(int keyCode, KeyEvent event) {
        // Left true when the activity finishes, so the key is reported as consumed.
        boolean handled = true;
        int count = this.getSupportFragmentManager().getBackStackEntryCount();
        if(keyCode == KeyEvent.KEYCODE_BACK) {
            Log.d("mytag", "count = " + count);
            if(count < 1) {
                this.finish();
            } else {
                Fragment fragment = this.fragmentStack.peek();
                // An EmptyMarker on top makes the key unhandled, and neither stack is touched.
                if(fragment instanceof EmptyMarker) {
                    handled = false;
                } else {
                    // Only a handled result from the superclass pops fragmentStack, keeping it
                    // matched to the manager's stack.
                    handled = super.onKeyUp(keyCode, event);
                    if(handled) {
                        // No remove transaction follows here, unlike popFragment; the refreshes
                        // read the new top.
                        fragment = this.fragmentStack.pop();
                        this.hideSoftInput(this.backButton);
                        this.updateBackButtonVisibility();
                        this.updateLeftButton();
                        Log.d("mytag", "弹出fragment=" + fragment + " size=" + this.fragmentStack.size());
                    }
                }
            }
        } else {
            handled = super.onKeyUp(keyCode, event);
        }

        return handled;
    }
}
