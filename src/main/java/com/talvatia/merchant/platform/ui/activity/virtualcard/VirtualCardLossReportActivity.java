/*
 * Hosts the card loss-report flow as a stack of fragments in one container, starting from
 * GlobalStepOneFragment. pushFragment and popFragment keep fragmentStack and the support fragment
 * manager's back stack in step. The root fragment is never added to the back stack, so a
 * back-stack count of 0 means the root is showing. After every push or pop, the back button is
 * restyled from the new top fragment: it is hidden for EmptyMarker, handed to the fragment for
 * ActionbarInitializer, and otherwise wired to onLeftButtonClicked. The hardware back key in
 * onKeyUp follows the same rules.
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
 * 虚拟卡挂失功能主activity
 */
public class VirtualCardLossReportActivity extends VirtualCardBaseActivity {

    //保存各个子功能的fragment
    public Stack<Fragment> fragmentStack = new Stack<>();

    protected Stack<String> titleStack = new Stack<>();
    private ActionbarLeftRightButton backButton;

    /**
     * Creates the back button with one drawable for every state and adds it to the action bar. No
     * click listener is set here because updateLeftButton assigns one after each stack change, so
     * this must run before the first pushFragment.
     */
    private void initActionBar() {
        setTitleText(getString(R.string.virtualcard_function_loss_report));
        StateListDrawable backBg = DrawableHelper.getInstance().createStateListDrawable(VirtualCardLossReportActivity.this,
                R.drawable.btn_new_back_title, R.drawable.btn_new_back_title, R.drawable.btn_new_back_title, R.drawable.btn_new_back_title);
        backButton = DrawableHelper.getInstance().createActionbarButton(VirtualCardLossReportActivity.this, backBg, getString(R.string.back));
        addLeftActionButton(backButton);
    }

    private void updateLeftButton() {
        // The listener is cleared first so an ActionbarInitializer fragment starts from no handler
        // and sets its own. If peek throws on an empty stack, the exception is caught and the
        // button is left with no listener.
        backButton.setOnClickListener(null);
        try {
            Log.d("mytag", "开始处理左上角按钮");
            Fragment fragment = fragmentStack.peek();
            // Fragments that implement ActionbarInitializer style the button themselves. All
            // others get the default handler, which pops one step or leaves.
            if (fragment instanceof ActionbarInitializer) {
                ActionbarInitializer actionbarStyle = ActionbarInitializer.class.cast(fragment);
                backButton.setVisibility(View.VISIBLE);
                actionbarStyle.styleActionbar(VirtualCardLossReportActivity.this, backButton);
            } else {
                backButton.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        onLeftButtonClicked();
                    }
                });
            }
        } catch (Exception e) {
            e.printStackTrace();
            Log.e("mytag", "fragmentStack.peek()出错");
        }
    }

    private void onLeftButtonClicked() {
        // With one child pushed over the root the count is 1, and the click pops back to the root.
        // At the root the count is 0, and the activity finishes.
        int count = getSupportFragmentManager().getBackStackEntryCount();
        if (count < 1) {    //在全局页面点左上角, 则退出整个界面
            finish();
        } else {
            popFragment();
        }
    }

    /**
     * Undoes the fragment manager's last transaction first, then pops the matching entry from
     * fragmentStack and removes that fragment explicitly, so both stacks shrink by one. It then
     * restyles the back button for the fragment now on top.
     */
    public void popFragment() {
        hideSoftInput(backButton);
        getSupportFragmentManager().popBackStackImmediate();
        Fragment fragment = fragmentStack.pop();
        getSupportFragmentManager().beginTransaction().remove(fragment).commit();
        updateLeftButtonVisibility();
        updateLeftButton();
    }

    public void updateLeftButtonVisibility() {
        try {
            // On an empty stack, peek throws EmptyStackException, which is caught and logged, and
            // the visibility stays as it was.
            Fragment top = fragmentStack.peek();
            if (top instanceof EmptyMarker)
                backButton.setVisibility(View.GONE);
            else
                backButton.setVisibility(View.VISIBLE);
        } catch (Exception e) {
            e.printStackTrace();
            Log.e("mytag", "fragmentStack.peek()出错");
        }
    }

    public void pushFragment(Fragment fragment) {
        // The fragment goes on fragmentStack before the button is restyled, so the visibility and
        // click handling are chosen for the fragment about to be shown.
        fragmentStack.push(fragment);
        updateLeftButtonVisibility();
        updateLeftButton();
        hideSoftInput(backButton);
        FragmentTransaction transaction = getSupportFragmentManager().beginTransaction();
        transaction.replace(R.id.virtualcard_function_mainfragment, fragment);
        // Only fragments after the root are recorded on the back stack, under "LossReport". For
        // example, the root push leaves size 1 and no entry, and the second push makes size 2 and
        // one entry.
        if (fragmentStack.size() > 1) {
            transaction.addToBackStack("LossReport");
        }
        transaction.commit();
    }

    public void popFragments(int count) {
        // Pops one level per iteration; a count of 0 or less pops nothing.
        for (int i = 0; i < count; i++) {
            popFragment();
        }
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setRequestCode(FragmentType.LOSSREPORT_TYPE);

        setContentView(R.layout.activity_virtualcard_function_entrance);

        initActionBar();
        // On re-creation the fragment manager restores its back stack while the new fragmentStack
        // starts empty, so every entry is popped inclusively before the root is pushed again.
        if (savedInstanceState != null) {
            getSupportFragmentManager().popBackStackImmediate(null, FragmentManager.POP_BACK_STACK_INCLUSIVE);
        }
        pushFragment(new GlobalStepOneFragment());
    }

    @Override
    public boolean onKeyUp(int keyCode, KeyEvent event) {
        // Defaults to true, so a back key at the root is reported as handled after finish.
        boolean result = true;
        int count = getSupportFragmentManager().getBackStackEntryCount();
        if (keyCode == KeyEvent.KEYCODE_BACK) {
            Log.d("mytag", "count = " + count);

            if (count < 1) {
                finish();
            } else {    //非空页面, 则交给系统处理
                Fragment top = fragmentStack.peek();
                // With an EmptyMarker on top, the back key is left unhandled by returning false.
                if (top instanceof EmptyMarker) {
                    result = false;
                } else {
                    // When the superclass reports the key handled, the top of fragmentStack is
                    // popped to match and the back button is restyled for the new top.
                    result = super.onKeyUp(keyCode, event);
                    if (result) {
                        Fragment t = fragmentStack.pop();
                        hideSoftInput(backButton);
                        updateLeftButtonVisibility();
                        updateLeftButton();
                        Log.d("mytag", "弹出fragment=" + t + " size=" + fragmentStack.size());
                    }
                }
            }
        } else {
            // Keys other than back go straight to the superclass.
            result = super.onKeyUp(keyCode, event);
        }
        return result;
    }
}
