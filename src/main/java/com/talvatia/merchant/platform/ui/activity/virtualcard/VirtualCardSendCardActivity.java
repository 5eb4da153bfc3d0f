/*
 * Runs a send-card flow as a stack of fragments in its own container, starting from
 * SendCardQueryCardBinFragment. Alongside the stack, the activity holds five card and issuer
 * strings through public setters and getters, so the values outlive any single fragment; onDestroy
 * blanks them. pushFragment and popFragment keep fragmentStack matched to the support fragment
 * manager's back stack and refresh the action-bar back button from the top fragment after each
 * change. The back button and the hardware back key both finish the activity when the back stack
 * is empty, and otherwise step back one fragment unless an EmptyMarker fragment sits on top for
 * the key.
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
import com.talvatia.merchant.platform.ui.fragment.virtualcard.SendCardQueryCardBinFragment;
import com.talvatia.merchant.platform.ui.fragment.virtualcard.style.ActionbarInitializer;
import com.talvatia.merchant.platform.ui.fragment.virtualcard.style.EmptyMarker;
import com.talvatia.merchant.platform.utils.DrawableHelper;
import com.talvatia.merchant.platform.widget.ActionbarLeftRightButton;

import java.util.Stack;

public class VirtualCardSendCardActivity extends VirtualCardBaseActivity {
    /**
     * Created in initActionBar; all refresh methods use it, so that call has to come before any
     * push.
     */
    private ActionbarLeftRightButton backButton;
    /**
     * The current fragment is on top. The size is one more than the manager's back stack count,
     * because the first push adds no entry: two steps shown means one entry.
     */
    public Stack<Fragment> fragmentStack = new Stack();
    protected Stack<String> titleStack = new Stack();
    /**
     * The five strings below are null until their setter runs and become empty strings after
     * clearInputs.
     */
    private String cardNumber;
    private String issueCd;
    private String cardName;
    private String issuerLogo;
    private String issuerName;

    private void initActionBar() {
        this.setTitleText(this.getString(R.string.virtualcard_function_send_card));
        StateListDrawable backButtonDrawable = DrawableHelper.getInstance().createStateListDrawable(this, R.drawable.btn_new_back_title, R.drawable.btn_new_back_title, R.drawable.btn_new_back_title, R.drawable.btn_new_back_title);
        this.backButton = DrawableHelper.getInstance().createActionbarButton(this, backButtonDrawable, this.getString(R.string.back));
        this.addLeftActionButton(this.backButton);
    }

    private void updateLeftButton() {
        // Removing the old listener first means a failed peek on an empty stack leaves the button
        // with no handler rather than a stale one.
        this.backButton.setOnClickListener(null);

        try {
            Log.d("mytag", "开始处理左上角按钮");
            Fragment currentFragment = this.fragmentStack.peek();
            // Fragments that style the back button themselves also set its click handling
            if(currentFragment instanceof ActionbarInitializer) {
                ActionbarInitializer backBtnInitializer = ActionbarInitializer.class.cast(currentFragment);
                // Shown here even if updateBackButtonVisibility just hid it for an EmptyMarker,
                // since pushFragment and popFragment run that method first.
                this.backButton.setVisibility(View.VISIBLE);
                backBtnInitializer.styleActionbar(this, this.backButton);
            } else {
                this.backButton.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        VirtualCardSendCardActivity.this.onBackButtonClick();
                    }
                });
            }
        } catch (Exception e) {
            e.printStackTrace();
            Log.e("mytag", "fragmentStack.peek()出错");
        }

    }

    /**
     * Default click target: finishes when only the root is shown (no back stack entries), else
     * steps back one fragment.
     */
    private void onBackButtonClick() {
        if(this.getSupportFragmentManager().getBackStackEntryCount() < 1) {
            this.finish();
        } else {
            this.popFragment();
        }

    }

    /**
     * Sets every card field to an empty string rather than null, so the getters return ""
     * afterwards.
     */
    public void clearInputs() {
        this.cardNumber = "";
        this.issueCd = "";
        this.cardName = "";
        this.issuerLogo = "";
        this.issuerName = "";
    }

    public String getCardNumber() {
        return this.cardNumber;
    }

    public String getIssueCd() {
        return this.issueCd;
    }

    public String getCardName() {
        return this.cardName;
    }

    public String getIssuerLogo() {
        return this.issuerLogo;
    }

    public String getIssuerName() {
        return this.issuerName;
    }

    /**
     * Requires a non-empty fragmentStack; Stack.pop throws EmptyStackException otherwise.
     */
    public void popFragment() {
        this.hideSoftInput(this.backButton);
        // Synchronous pop so the previous fragment is shown again before the refreshes run.
        this.getSupportFragmentManager().popBackStackImmediate();
        Fragment fragment = this.fragmentStack.pop();
        // The popped fragment is additionally removed in its own asynchronously committed
        // transaction.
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
     * The new fragment goes on the stack first so both refreshes see it as the top, then it
     * replaces the sendcard container's content.
     */
    public void pushFragment(Fragment fragment) {
        this.fragmentStack.push(fragment);
        this.updateBackButtonVisibility();
        this.updateLeftButton();
        this.hideSoftInput(this.backButton);
        FragmentTransaction transaction = this.getSupportFragmentManager().beginTransaction();
        transaction.replace(R.id.virtualcard_sendcard_mainfragment, fragment);
        // No entry for the first fragment keeps the root from being popped; back on the root
        // finishes the activity.
        if(this.fragmentStack.size() > 1) {
            transaction.addToBackStack("SendCard");
        }

        transaction.commit();
    }

    /**
     * Repeats a full popFragment count times; a count of zero or less changes nothing. Example:
     * four fragments and popFragments(3) leave only the root.
     */
    public void popFragments(int count) {
        for(int i = 0; i < count; ++i) {
            this.popFragment();
        }

    }

    public void setCardNumber(String cardNumber) {
        this.cardNumber = cardNumber;
    }

    public void setIssueCd(String issueCd) {
        this.issueCd = issueCd;
    }

    public void setCardName(String cardName) {
        this.cardName = cardName;
    }

    public void setIssuerLogo(String issuerLogo) {
        this.issuerLogo = issuerLogo;
    }

    public void setIssuerName(String issuerName) {
        this.issuerName = issuerName;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // This layout holds the virtualcard_sendcard_mainfragment container that pushFragment
        // replaces into; unlike the other activities here, no request code is set.
        this.setContentView(R.layout.activity_virtualcard_sendcard);
        this.initActionBar();
        // Example: recreated after two pushes, the restored manager has one entry; popping
        // inclusive leaves zero, matching the fresh fragmentStack before the root push.
        if(savedInstanceState != null) {
            this.getSupportFragmentManager().popBackStackImmediate(null, FragmentManager.POP_BACK_STACK_INCLUSIVE);
        }
        // Root push: the stack size is 1, so no back stack entry is made.
        this.pushFragment(new SendCardQueryCardBinFragment());
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Runs after the superclass teardown and blanks the card fields.
        this.clearInputs();
    }

    @Override
    public boolean onKeyUp(int keyCode, KeyEvent event) {
        // Stays true when the activity finishes, so the key counts as consumed.
        boolean handled = true;
        int count = this.getSupportFragmentManager().getBackStackEntryCount();
        if(keyCode == KeyEvent.KEYCODE_BACK) {
            Log.d("mytag", "count = " + count);
            if(count < 1) {
                this.finish();
            } else {
                Fragment fragment = this.fragmentStack.peek();
                // With an EmptyMarker on top, the key goes back unhandled and nothing is popped.
                if(fragment instanceof EmptyMarker) {
                    handled = false;
                } else {
                    // fragmentStack is popped only if the superclass reports the back key handled,
                    // so it stays in step with the manager's stack.
                    handled = super.onKeyUp(keyCode, event);
                    if(handled) {
                        // No extra remove transaction here, unlike popFragment; the refreshes come
                        // after the pop to read the new top.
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
