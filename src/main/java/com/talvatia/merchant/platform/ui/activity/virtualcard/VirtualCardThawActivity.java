/*
 * Runs a multi-step flow, titled with the thaw string, as a stack of fragments in one container,
 * starting from GlobalStepOneFragment. The request code is set to THAW_TYPE before the layout is
 * loaded. pushFragment and popFragment move fragmentStack and the support fragment manager's back
 * stack together and refresh the action-bar back button from the top fragment afterwards. The
 * button and the hardware back key finish the activity when there are no back stack entries and
 * otherwise step back one fragment; only the key is passed on unhandled while an EmptyMarker
 * fragment is on top.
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

public class VirtualCardThawActivity extends VirtualCardBaseActivity {
    /**
     * initActionBar creates it; every refresh dereferences it, so that setup has to come before
     * the first push.
     */
    private ActionbarLeftRightButton backButton;
    /**
     * Current fragment on top; its size runs one ahead of the manager's back stack count since the
     * root adds no entry: one entry means two fragments.
     */
    public Stack<Fragment> fragmentStack = new Stack();
    protected Stack<String> titleStack = new Stack();

    private void initActionBar() {
        this.setTitleText(this.getString(R.string.virtualcard_function_thaw));
        StateListDrawable backButtonDrawable = DrawableHelper.getInstance().createStateListDrawable(this, R.drawable.btn_new_back_title, R.drawable.btn_new_back_title, R.drawable.btn_new_back_title, R.drawable.btn_new_back_title);
        this.backButton = DrawableHelper.getInstance().createActionbarButton(this, backButtonDrawable, this.getString(R.string.back));
        this.addLeftActionButton(this.backButton);
    }

    private void updateLeftButton() {
        // The old handler is removed up front; if peek throws on an empty stack, no listener
        // remains.
        this.backButton.setOnClickListener(null);

        try {
            Log.d("mytag", "开始处理左上角按钮");
            Fragment currentFragment = this.fragmentStack.peek();
            // Fragments that style the back button themselves also set its click handling
            if(currentFragment instanceof ActionbarInitializer) {
                ActionbarInitializer backBtnInitializer = ActionbarInitializer.class.cast(currentFragment);
                // Makes the button visible even when updateBackButtonVisibility hid it a moment
                // earlier for an EmptyMarker that is also an ActionbarInitializer.
                this.backButton.setVisibility(View.VISIBLE);
                backBtnInitializer.styleActionbar(this, this.backButton);
            } else {
                this.backButton.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        VirtualCardThawActivity.this.onBackButtonClick();
                    }
                });
            }
        } catch (Exception e) {
            e.printStackTrace();
            Log.e("mytag", "fragmentStack.peek()出错");
        }

    }

    /**
     * Default click handler: finishes when the back stack is empty, otherwise steps back through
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
     * fragmentStack must hold at least one fragment, because Stack.pop throws EmptyStackException
     * on an empty stack.
     */
    public void popFragment() {
        this.hideSoftInput(this.backButton);
        // Popping immediately puts the previous fragment back in the container before the refresh.
        this.getSupportFragmentManager().popBackStackImmediate();
        Fragment fragment = this.fragmentStack.pop();
        // The popped fragment is also removed by a separate transaction, committed asynchronously.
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
     * Pushed first so the refreshes act for the incoming fragment; the container is replaced
     * afterwards.
     */
    public void pushFragment(Fragment fragment) {
        this.fragmentStack.push(fragment);
        this.updateBackButtonVisibility();
        this.updateLeftButton();
        this.hideSoftInput(this.backButton);
        FragmentTransaction transaction = this.getSupportFragmentManager().beginTransaction();
        transaction.replace(R.id.virtualcard_function_mainfragment, fragment);
        // The root gets no entry, so it is never popped, and back on it finishes the activity.
        if(this.fragmentStack.size() > 1) {
            transaction.addToBackStack("Thaw");
        }

        transaction.commit();
    }

    /**
     * Runs popFragment count times; zero or a negative count does nothing. Example: two fragments
     * and popFragments(1) leave just the root.
     */
    public void popFragments(int count) {
        for(int i = 0; i < count; ++i) {
            this.popFragment();
        }

    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // THAW_TYPE and the title distinguish this flow from the other activities here that also
        // start with GlobalStepOneFragment.
        this.setRequestCode(FragmentType.THAW_TYPE);
        this.setContentView(R.layout.activity_virtualcard_function_entrance);
        this.initActionBar();
        // Example: after a recreation with two pushes the restored manager has one entry; the
        // inclusive pop removes it so the count matches the fresh, empty fragmentStack.
        if(savedInstanceState != null) {
            this.getSupportFragmentManager().popBackStackImmediate(null, FragmentManager.POP_BACK_STACK_INCLUSIVE);
        }
        // Root push; with stack size 1 no back stack entry is added.
        this.pushFragment(new GlobalStepOneFragment());
    }

    @Override
    public boolean onKeyUp(int keyCode, KeyEvent event) {
        // Remains true if the activity finishes, so the key counts as consumed.
        boolean handled = true;
        int count = this.getSupportFragmentManager().getBackStackEntryCount();
        if(keyCode == KeyEvent.KEYCODE_BACK) {
            Log.d("mytag", "count = " + count);
            if(count < 1) {
                this.finish();
            } else {
                Fragment fragment = this.fragmentStack.peek();
                // With an EmptyMarker on top the key is left unhandled and both stacks stay
                // unchanged.
                if(fragment instanceof EmptyMarker) {
                    handled = false;
                } else {
                    // fragmentStack is popped only if the superclass handled the back key, so the
                    // two stacks stay aligned.
                    handled = super.onKeyUp(keyCode, event);
                    if(handled) {
                        // No remove transaction is issued here, unlike popFragment; the refreshes
                        // follow so they see the new top.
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
