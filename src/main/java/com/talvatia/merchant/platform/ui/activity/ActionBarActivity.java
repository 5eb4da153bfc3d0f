/*
 * Provides a base activity with a custom title bar above the subclass content. onCreate inflates
 * activity_action_bar, then keeps its bar (actionBarLayout) and its content frame (viewContainer).
 * The setContentView overrides put subclass content into that frame, so the bar is never replaced.
 * The title and the left and right button rows are created on first use and attached to the bar.
 * They are held in fields that the remove methods reset. Because everything builds on
 * actionBarLayout, super.onCreate must run before any title or button call. The class also offers
 * toast, dialog and keyboard helpers, and keeps AppConstants.SAVED_COOKIE across saved instance
 * state.
 */
package com.talvatia.merchant.platform.ui.activity;

import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.view.inputmethod.InputMethodManager;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.ImageView.ScaleType;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.RelativeLayout.LayoutParams;
import android.widget.TextView;
import android.widget.Toast;

import com.talvatia.merchant.platform.R;
import com.talvatia.merchant.platform.entity.ActionItem;
import com.talvatia.merchant.platform.network.AppConstants;
import com.talvatia.merchant.platform.utils.ApplicationData;
import com.talvatia.merchant.platform.utils.ViewFactory;
import com.talvatia.merchant.platform.widget.ActionbarLeftRightButton;
import com.talvatia.merchant.platform.widget.dialog.ConfirmDialog;

/**
 * 标题栏Activity
 */
public class ActionBarActivity extends BaseActivity
{
    /**
     * 标题栏动作监听接口
     */
    public interface ActionItemListener
    {
        /**
         * Receives the clicked title-bar view together with the ActionItem read from that view's
         * tag at click time.
         */
        public void onItemClick(View v, final ActionItem item);
    }
    /**
     * 普通View's Helper
     */
    protected ViewFactory viewHelper = ViewFactory.getInstance();
    /**
     * 标题栏布局
     */
    private RelativeLayout actionBarLayout;

    /**
     * 标题栏标题布局
     */
    private LinearLayout titleLayout;

    /**
     * 标题栏标题文字
     */
    private TextView titleView;

    /**
     * 标题栏右动作容器
     */
    private LinearLayout rightActionLayout;

    /**
     * 标题栏左动作容器
     */
    private LinearLayout leftActionLayout;

    /**
     * 内容视图容器
     */
    private FrameLayout viewContainer;

    /**
     * 标题栏动作监听器
     */
    private ActionItemListener actionItemListener;

    /**
     * Searches only the bar's subtree, which includes any lazily added title and button rows;
     * actionBarLayout is set in onCreate, so call this after it.
     */
    public View findActionBarView(int id)
    {
        return actionBarLayout.findViewById(id);
    }

    /**
     * Builds an icon-only button and appends it to the right row. A null listener leaves the
     * button without a click handler. The button is returned so the caller can tag, hide or remove
     * it later.
     */
    public View addRightButton(Context context, Drawable iconDrawable, View.OnClickListener listener)
    {
        ActionbarLeftRightButton right = new ActionbarLeftRightButton(context);
        right.setIcon(iconDrawable);

        if (listener != null)
        {
            right.setOnClickListener(listener);
        }

        // The right row is created only once and shared with addRightActionButton and
        // addRightTextButton, so whichever creates it fixes its margins; here the right margin is
        // 0, while addRightTextButton uses 10.
        if (null == rightActionLayout)
        {
            rightActionLayout = new LinearLayout(this);
            rightActionLayout.setGravity(Gravity.CENTER_VERTICAL);
            rightActionLayout.setOrientation(LinearLayout.HORIZONTAL);

            RelativeLayout.LayoutParams mParams = new RelativeLayout.LayoutParams(
                    LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT);
            mParams.addRule(RelativeLayout.ALIGN_PARENT_RIGHT, RelativeLayout.TRUE);
            mParams.addRule(RelativeLayout.CENTER_VERTICAL, RelativeLayout.TRUE);
            mParams.setMargins(0, 0, 0, 0);
            actionBarLayout.addView(rightActionLayout, mParams);
        }

        // Each button fills the row's height and takes only the width it needs, so buttons sit
        // side by side in call order.
        LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(LayoutParams.WRAP_CONTENT,
                LayoutParams.MATCH_PARENT);
        right.setLayoutParams(params);
        rightActionLayout.addView(right);

        return right;
    }

    /**
     * findViewWithTag compares tags with equals and returns the first match in the bar, or null.
     */
    public View findActionBarViewByTag(Object tag)
    {
        return actionBarLayout.findViewWithTag(tag);
    }

    /**
     * Adds a back arrow that closes the given context and returns to the main screen chosen by
     * getMainAction for the member held in ApplicationData. The context must be a BaseActivity or
     * the click throws a ClassCastException.
     */
    public void addLeftBackToHomeButton(final Context context)
    {
        ActionbarLeftRightButton phoneImage = new ActionbarLeftRightButton(context);
        phoneImage.setIconResource(R.drawable.arrow_back);
        phoneImage.setOnClickListener(new View.OnClickListener()
        {
            @Override
            public void onClick(View v)
            {
                ((BaseActivity) context).finish();
                // The intent is built from the action string returned by getMainAction, so the
                // target activity is resolved by intent action.
                Intent intent = new Intent(ActionBarActivity.this.getMainAction(ApplicationData
                        .getInstance().getMember()));
                // CLEAR_TOP finishes any activities above an existing instance of the target in
                // the task, so the user lands back on it instead of stacking a new copy on top.
                intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
                ActionBarActivity.this.startActivity(intent);
            }
        });

        if (null == leftActionLayout)
        {
            leftActionLayout = new LinearLayout(ActionBarActivity.this);
            leftActionLayout.setGravity(Gravity.CENTER_VERTICAL);
            leftActionLayout.setOrientation(LinearLayout.HORIZONTAL);

            RelativeLayout.LayoutParams mParams = new RelativeLayout.LayoutParams(
                    LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT);
            mParams.addRule(RelativeLayout.ALIGN_PARENT_LEFT, RelativeLayout.TRUE);
            mParams.addRule(RelativeLayout.CENTER_VERTICAL, RelativeLayout.TRUE);
            mParams.setMargins(0, 0, 0, 0);

            actionBarLayout.addView(leftActionLayout, mParams);
        }

        LinearLayout.LayoutParams mParamsss = new LinearLayout.LayoutParams(
                LayoutParams.WRAP_CONTENT, LayoutParams.MATCH_PARENT);
        phoneImage.setLayoutParams(mParamsss);
        leftActionLayout.addView(phoneImage);
    };

    /**
     * Resolves the string resource through this activity and delegates to the String overload.
     */
    public void addLeftBackButton(Context context, int str, View.OnClickListener clickListener)
    {
        addLeftBackButton(context, getString(str), clickListener);
    }
    
    /**
     * Icon-only back button with the caller's listener. If this call creates the left row, the row
     * fills the bar's height; the other left-row creators make it wrap its content.
     */
    public void addLeftBackButton(Context context, View.OnClickListener clickListener)
    {
        ActionbarLeftRightButton phoneImage = new ActionbarLeftRightButton(context);
        phoneImage.setIconResource(R.drawable.arrow_back);
        phoneImage.setOnClickListener(clickListener);

        if (null == leftActionLayout)
        {
            leftActionLayout = new LinearLayout(ActionBarActivity.this);
            leftActionLayout.setGravity(Gravity.CENTER_VERTICAL);
            leftActionLayout.setOrientation(LinearLayout.HORIZONTAL);

            RelativeLayout.LayoutParams mParams = new RelativeLayout.LayoutParams(
                    LayoutParams.WRAP_CONTENT, LayoutParams.MATCH_PARENT);
            mParams.addRule(RelativeLayout.ALIGN_PARENT_LEFT, RelativeLayout.TRUE);
            mParams.addRule(RelativeLayout.CENTER_VERTICAL, RelativeLayout.TRUE);
            mParams.setMargins(0, 0, 0, 0);

            actionBarLayout.addView(leftActionLayout, mParams);
        }

        LinearLayout.LayoutParams mParamsss = new LinearLayout.LayoutParams(
                LayoutParams.WRAP_CONTENT, LayoutParams.MATCH_PARENT);
        phoneImage.setLayoutParams(mParamsss);
        leftActionLayout.addView(phoneImage);
    }

    /**
     * Back arrow plus text; a null listener leaves the button without a click handler.
     */
    public void addLeftBackButton(Context context, String str, View.OnClickListener clickListener)
    {
        ActionbarLeftRightButton phoneImage = new ActionbarLeftRightButton(context);
        phoneImage.setIconResource(R.drawable.arrow_back);
        phoneImage.setText(str);
        
        if (clickListener != null)
        {
            phoneImage.setOnClickListener(clickListener);
        }
        
        if (null == leftActionLayout)
        {
            leftActionLayout = new LinearLayout(ActionBarActivity.this);
            leftActionLayout.setGravity(Gravity.CENTER_VERTICAL);
            leftActionLayout.setOrientation(LinearLayout.HORIZONTAL);

            RelativeLayout.LayoutParams mParams = new RelativeLayout.LayoutParams(
                    LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT);
            mParams.addRule(RelativeLayout.ALIGN_PARENT_LEFT, RelativeLayout.TRUE);
            mParams.addRule(RelativeLayout.CENTER_VERTICAL, RelativeLayout.TRUE);
            mParams.setMargins(0, 0, 0, 0);

            actionBarLayout.addView(leftActionLayout, mParams);
        }

        LinearLayout.LayoutParams mParamsss = new LinearLayout.LayoutParams(
                LayoutParams.WRAP_CONTENT, LayoutParams.MATCH_PARENT);
        phoneImage.setLayoutParams(mParamsss);
        leftActionLayout.addView(phoneImage);
    }

    /**
     * 设置右动作布局
     * 
     * @param rightActionLayout 右动作布局
     */
    public void setRightActionLayout(LinearLayout rightActionLayout)
    {
        // The supplied layout is not attached to the bar here. Later right-side adds go into it,
        // and removeRightActionLayout detaches it from actionBarLayout.
        this.rightActionLayout = rightActionLayout;
    }

    /**
     * 设置标题布局
     * 
     * @param actionBarLayout 标题布局
     */
    public void setActionBarLayout(RelativeLayout actionBarLayout)
    {
        // Rows and title already attached stay in the previous bar; finders and later adds work on
        // the new one.
        this.actionBarLayout = actionBarLayout;
    }

    /**
     * 设置标题栏动作监听
     * 
     * @param actionItemListener 标题栏动作监听器
     */
    public void setActionItemListener(ActionItemListener actionItemListener)
    {
        // The listener is looked up at click time, so it may be set before or after the tagged
        // buttons are added. It only hears views that bindActionItem wired up.
        this.actionItemListener = actionItemListener;
    }

    /**
     * 弹出提示信息框
     * 
     * @param text 提示信息
     */
    public void showToast(CharSequence text)
    {
        // Always uses the short toast duration; showToastWithDuration lets the caller choose.
        Toast.makeText(this, text, Toast.LENGTH_SHORT).show();
    }

    /**
     * 设置标题文字信息
     * 
     * @param text 标题内容
     */
    public void setTitleText(String text)
    {
        // Creates the centered title row and its TextView on the first call, whether that call
        // comes here or through setTitleTextRes. Later calls only replace the text.
        if (null == titleLayout)
        {
            titleLayout = new LinearLayout(this);
            titleLayout.setGravity(Gravity.CENTER_VERTICAL);
            titleLayout.setOrientation(LinearLayout.HORIZONTAL);

            RelativeLayout.LayoutParams mParams = new RelativeLayout.LayoutParams(
                    LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT);
            mParams.addRule(RelativeLayout.CENTER_IN_PARENT, RelativeLayout.TRUE);
            actionBarLayout.addView(titleLayout, mParams);
        }

        if (null == titleView)
        {
            titleView = new TextView(this);
            titleView.setTextColor(getResources().getColor(R.color.white));
            // The float overload of setTextSize takes scaled pixels, so the title follows the
            // user's font scale.
            titleView.setTextSize(22f);
            titleView.setSingleLine(true);
            titleView.setShadowLayer(1, 1, 1, getResources().getColor(R.color.black));
            titleView.setGravity(Gravity.CENTER);
            titleLayout.addView(titleView);
        }

        titleView.setText(text);
    }

    /**
     * 关闭activity通用对话框
     * 
     * @param msg
     * @param dismiss
     */
    public void showFinishingDialog(String msg, boolean dismiss)
    {
        // Every way out of the dialog ends the activity: the positive button, a dismissal, or a
        // cancel by back press or an outside touch allowed by setCancelable(true). The dismiss
        // flag is only forwarded to the builder.
        DialogInterface.OnClickListener listener = new DialogInterface.OnClickListener()
        {
            public void onClick(DialogInterface dialog, int which)
            {
                dialog.dismiss();
                ActionBarActivity.this.finish();
            }
        };
        
        DialogInterface.OnDismissListener onDismissListener = new DialogInterface.OnDismissListener() {
            
            @Override
            public void onDismiss(DialogInterface dialogInterface)
            {
                ActionBarActivity.this.finish();
            }
        };

        DialogInterface.OnCancelListener listener2 = new DialogInterface.OnCancelListener()
        {
            @Override
            public void onCancel(DialogInterface dialog)
            {
                ActionBarActivity.this.finish();
            }
        };

        ConfirmDialog.Builder builder = new ConfirmDialog.Builder(ActionBarActivity.this);
        builder.setMessage(msg);
        builder.setPositiveButton(listener);
        builder.setAutoDismiss(dismiss).setOnDismissListener(onDismissListener).setCancelable(true).setStyle(2);
        builder.setOnCancelListener(listener2);
        ConfirmDialog addDialog = builder.create();
        // Shows the dialog only while the activity is not finishing, since a dialog needs a live
        // activity window to attach to.
        if (!ActionBarActivity.this.isFinishing() && !addDialog.isShowing()) addDialog.show();
    }

    /**
     * 添加标题栏左边按钮
     * 
     * @param view 标题栏左边按钮
     */
    public void addLeftActionButton(View view)
    {
        // Adds a caller-built view to the left row at its wrap-content size. If the view's tag is
        // an ActionItem, its clicks go to the ActionItemListener.
        if (null == leftActionLayout)
        {
            leftActionLayout = new LinearLayout(ActionBarActivity.this);
            leftActionLayout.setGravity(Gravity.CENTER_VERTICAL);
            leftActionLayout.setOrientation(LinearLayout.HORIZONTAL);

            RelativeLayout.LayoutParams mParams = new RelativeLayout.LayoutParams(
                    LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT);
            mParams.addRule(RelativeLayout.ALIGN_PARENT_LEFT, RelativeLayout.TRUE);
            mParams.addRule(RelativeLayout.CENTER_VERTICAL, RelativeLayout.TRUE);
            mParams.setMargins(0, 0, 0, 0);

            actionBarLayout.addView(leftActionLayout, mParams);
        }

        LinearLayout.LayoutParams mParamsss = new LinearLayout.LayoutParams(
                LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT);
        view.setLayoutParams(mParamsss);
        bindActionItem(view);
        leftActionLayout.addView(view);
    }

    /**
     * A title-bar view tagged with its ActionItem reports its clicks to the listener set by
     * setActionItemListener.
     */
    private void bindActionItem(View view)
    {
        // Untagged views keep whatever click listener they already had. For tagged views, any
        // earlier click listener is replaced.
        if (view.getTag() instanceof ActionItem)
        {
            view.setOnClickListener(new View.OnClickListener()
            {
                @Override
                public void onClick(View v)
                {
                    if (actionItemListener != null)
                    {
                        // The tag is read again at each click, so retagging a view with another
                        // ActionItem changes which item is reported.
                        actionItemListener.onItemClick(v, (ActionItem) v.getTag());
                    }
                }
            });
        }
    }

    /**
     * 添加标题栏右边按钮
     * 
     * @param view 标题栏右边按钮
     */
    public void addRightActionButton(View view)
    {
        // Right-side counterpart of addLeftActionButton: same wrap-content sizing and the same
        // ActionItem click binding, with the row created flush right on first use.
        if (null == rightActionLayout)
        {
            rightActionLayout = new LinearLayout(ActionBarActivity.this);
            rightActionLayout.setGravity(Gravity.CENTER_VERTICAL);
            rightActionLayout.setOrientation(LinearLayout.HORIZONTAL);

            RelativeLayout.LayoutParams mParams = new RelativeLayout.LayoutParams(
                    LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT);
            mParams.addRule(RelativeLayout.ALIGN_PARENT_RIGHT, RelativeLayout.TRUE);
            mParams.addRule(RelativeLayout.CENTER_VERTICAL, RelativeLayout.TRUE);
            mParams.setMargins(0, 0, 0, 0);
            actionBarLayout.addView(rightActionLayout, mParams);
        }

        LinearLayout.LayoutParams mParamsss = new LinearLayout.LayoutParams(
                LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT);
        view.setLayoutParams(mParamsss);
        bindActionItem(view);
        rightActionLayout.addView(view);
    }

    /**
     * 获取标题栏布局
     * 
     * @return 标题栏布局视图
     */
    public RelativeLayout getActionBarLayout()
    {
        return actionBarLayout;
    }

    /**
     * 设置标题栏标题
     * 
     * @param strID 标题栏标题资源ID
     */
    public void setTitleTextRes(int strID)
    {
        // Same as setTitleText but resolves the string resource first; the two share the lazily
        // built title row and TextView.
        if (null == titleLayout)
        {
            titleLayout = new LinearLayout(this);
            titleLayout.setGravity(Gravity.CENTER_VERTICAL);
            titleLayout.setOrientation(LinearLayout.HORIZONTAL);

            RelativeLayout.LayoutParams mParams = new RelativeLayout.LayoutParams(
                    LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT);
            mParams.addRule(RelativeLayout.CENTER_IN_PARENT, RelativeLayout.TRUE);
            actionBarLayout.addView(titleLayout, mParams);
        }

        if (null == titleView)
        {
            titleView = new TextView(this);
            titleView.setTextColor(getResources().getColor(R.color.white));
            titleView.setTextSize(22f);
            titleView.setSingleLine(true);
            titleView.setShadowLayer(1, 1, 1, getResources().getColor(R.color.black));
            titleView.setGravity(Gravity.CENTER);
            titleLayout.addView(titleView);
        }

        titleView.setText(getResources().getString(strID));
    }

    /**
     * 添加左动作返回键
     * 
     * @param context 上下文
     */
    public void addLeftBackButton(final Context context)
    {
        // Back arrow that only finishes the given context, which must be a BaseActivity; no other
        // screen is started.
        ActionbarLeftRightButton phoneImage = new ActionbarLeftRightButton(context);
        phoneImage.setIconResource(R.drawable.arrow_back);
        phoneImage.setOnClickListener(new View.OnClickListener()
        {
            @Override
            public void onClick(View v)
            {
                ((BaseActivity) context).finish();
            }
        });

        if (null == leftActionLayout)
        {
            leftActionLayout = new LinearLayout(ActionBarActivity.this);
            leftActionLayout.setGravity(Gravity.CENTER_VERTICAL);
            leftActionLayout.setOrientation(LinearLayout.HORIZONTAL);

            RelativeLayout.LayoutParams mParams = new RelativeLayout.LayoutParams(
                    LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT);
            mParams.addRule(RelativeLayout.ALIGN_PARENT_LEFT, RelativeLayout.TRUE);
            mParams.addRule(RelativeLayout.CENTER_VERTICAL, RelativeLayout.TRUE);
            mParams.setMargins(0, 0, 0, 0);

            actionBarLayout.addView(leftActionLayout, mParams);
        }

        LinearLayout.LayoutParams mParamsss = new LinearLayout.LayoutParams(
                LayoutParams.WRAP_CONTENT, LayoutParams.MATCH_PARENT);
        phoneImage.setLayoutParams(mParamsss);
        leftActionLayout.addView(phoneImage);
    }

    /**
     * 添加右文字按钮
     * 
     * @param context 上下文
     * @param iconResource 文字资源ID
     * @param listener 点击监听器
     */
    public void addRightTextButton(Context context, final int iconResource,
            View.OnClickListener listener)
    {
        // The string is resolved through this activity, not through the passed context.
        final String str = ActionBarActivity.this.getString(iconResource);
        this.addRightTextButton(context, str, listener);
    }

    /**
     * Text-only button appended to the right row; a null listener leaves it without a click
     * handler.
     */
    public void addRightTextButton(Context context, final String str, View.OnClickListener listener)
    {
        ActionbarLeftRightButton right = new ActionbarLeftRightButton(context);
        right.setText(str);

        if (listener != null)
        {
            right.setOnClickListener(listener);
        }

        if (null == rightActionLayout)
        {
            rightActionLayout = new LinearLayout(this);
            rightActionLayout.setGravity(Gravity.CENTER_VERTICAL);
            rightActionLayout.setOrientation(LinearLayout.HORIZONTAL);

            RelativeLayout.LayoutParams mParams = new RelativeLayout.LayoutParams(
                    LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT);
            mParams.addRule(RelativeLayout.ALIGN_PARENT_RIGHT, RelativeLayout.TRUE);
            mParams.addRule(RelativeLayout.CENTER_VERTICAL, RelativeLayout.TRUE);
            // setMargins takes raw pixels, so the 10 is not scaled by screen density. It only
            // applies if this call is the one that creates the row.
            mParams.setMargins(0, 0, 10, 0);
            actionBarLayout.addView(rightActionLayout, mParams);
        }

        LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(LayoutParams.WRAP_CONTENT,
                LayoutParams.MATCH_PARENT);
        right.setLayoutParams(params);
        rightActionLayout.addView(right);
    }

    /**
     * 关闭activity通用对话框
     * 
     * @param msg
     */
    public void showFinishingDialog(String msg)
    {
        // Same as showFinishingDialog(msg, false): the positive button, dismissal and cancel each
        // finish the activity.
        DialogInterface.OnClickListener listener = new DialogInterface.OnClickListener()
        {
            public void onClick(DialogInterface dialog, int which)
            {
                dialog.dismiss();
                ActionBarActivity.this.finish();
            }
        };

        DialogInterface.OnDismissListener dismissListener = new DialogInterface.OnDismissListener()
        {
            @Override
            public void onDismiss(DialogInterface dialog)
            {
                ActionBarActivity.this.finish();
            }
        };

        DialogInterface.OnCancelListener listener2 = new DialogInterface.OnCancelListener()
        {
            @Override
            public void onCancel(DialogInterface dialog)
            {
                ActionBarActivity.this.finish();
            }
        };

        ConfirmDialog.Builder builder = new ConfirmDialog.Builder(ActionBarActivity.this);
        builder.setMessage(msg);
        builder.setPositiveButton(listener);
        builder.setAutoDismiss(false).setOnDismissListener(dismissListener)
                .setCancelable(true).setStyle(2);
        builder.setOnCancelListener(listener2);
        ConfirmDialog addDialog = builder.create();
        if (!ActionBarActivity.this.isFinishing() && !addDialog.isShowing()) addDialog.show();
    }

    /**
     * 弹出提示信息框
     * 
     * @param text 提示信息
     * @param duration 时间
     */
    public void showToastWithDuration(String text, int duration)
    {
        // The duration goes straight to Toast.makeText, normally Toast.LENGTH_SHORT or
        // Toast.LENGTH_LONG.
        Toast.makeText(ActionBarActivity.this, text, duration).show();
    }

    /**
     * 异常处理及提示的对话框
     * 
     * @param msg
     * @param dismiss
     */
    public void showDialog(String msg, boolean dismiss)
    {
        // Unlike showFinishingDialog, only the positive button finishes the activity. Dismissing
        // or cancelling the dialog leaves the screen open.
        DialogInterface.OnClickListener listener = new DialogInterface.OnClickListener()
        {
            public void onClick(DialogInterface dialog, int which)
            {
                dialog.dismiss();
                ActionBarActivity.this.finish();
            }
        };
        DialogInterface.OnDismissListener listener2 = new DialogInterface.OnDismissListener()
        {

            @Override
            public void onDismiss(DialogInterface dialog)
            {
                dialog.dismiss();
            }
        };

        ConfirmDialog.Builder builder = new ConfirmDialog.Builder(ActionBarActivity.this);
        builder.setMessage(msg);
        builder.setPositiveButton(listener);
        builder.setAutoDismiss(dismiss).setOnDismissListener(listener2).setCancelable(true)
                .setStyle(2);

        ConfirmDialog addDialog = builder.create();
        if (!ActionBarActivity.this.isFinishing() && !addDialog.isShowing()) addDialog.show();
    }
    
    /**
     * 在标题栏左侧添加Logo图片
     */
    public void addTitleLogo()
    {
        // The logo is added straight to the bar with no alignment rules, so the RelativeLayout
        // places it at the top-left, 10 px from the edge and as tall as the bar.
        ImageView titleImaged = new ImageView(this);
        titleImaged.setImageResource(R.drawable.titlebar_fylogo_g);
        titleImaged.setAdjustViewBounds(true);
        titleImaged.setScaleType(ScaleType.CENTER_INSIDE);
        LayoutParams mRelParams = new LayoutParams(LayoutParams.WRAP_CONTENT,
                LayoutParams.MATCH_PARENT);
        mRelParams.leftMargin = 10;
        actionBarLayout.addView(titleImaged, mRelParams);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState)
    {
        // Calls super.setContentView because this class's own override adds into viewContainer,
        // which is still null at this point.
        super.onCreate(savedInstanceState);
        super.setContentView(R.layout.activity_action_bar);
        // Restores the shared cookie that onSaveInstanceState stored, so a recreated activity gets
        // the cookie value back.
        if (savedInstanceState != null && savedInstanceState.containsKey("savedCookie")) {
            AppConstants.SAVED_COOKIE = savedInstanceState.getString("savedCookie");
        }

        // Both lookups depend on the activity_action_bar layout set just above; every bar and
        // container method uses these fields.
        this.actionBarLayout = (RelativeLayout) this.findViewById(R.id.actionBar);
        this.viewContainer = (FrameLayout) this.findViewById(R.id.viewContainer);
    }

    @Override
    protected void onSaveInstanceState(Bundle outState) {
        // The parameter can only be reassigned locally; a fresh Bundle created here is passed to
        // super but is not the caller's object.
        if (outState == null) {
            outState = new Bundle();
        }
        outState.putString("savedCookie", AppConstants.SAVED_COOKIE);
        super.onSaveInstanceState(outState);
    }

    @Override
    public void setContentView(int layoutResID)
    {
        // With a null root, the layout's own root layout attributes are dropped, and FrameLayout's
        // default match-parent params apply instead. Repeated calls stack views in the container.
        View view = getLayoutInflater().inflate(layoutResID, null);
        this.viewContainer.addView(view);
    }

    @Override
    public void setContentView(View view)
    {
        this.viewContainer.addView(view);
    }

    @Override
    public void setContentView(View view, android.view.ViewGroup.LayoutParams params)
    {
        this.viewContainer.addView(view, params);
    }
    
    /**
     * 设置主内容背景色
     * 
     * @param color 背景色
     */
    public void setContentBackgroundColor(int color)
    {
        // Colors both the outer parent, if the layout has one, and the content frame, so no other
        // background shows around the content.
        View parentView = findViewById(R.id.activity_parent);
        if (parentView != null)
        {
            parentView.setBackgroundColor(color);
        }

        if (null != viewContainer)
        {
            viewContainer.setBackgroundColor(color);
        }
    }
    
    /**
     * 更改标题栏 按钮可视性
     */
    public void updateActionItemVisibility()
    {
        // Every child of both rows must carry an ActionItem tag, since each tag is cast and read
        // with no check. Views added by addRightButton or the back-button helpers have no such tag
        // unless the caller sets one.
        if (null != rightActionLayout)
        {
            int count = rightActionLayout.getChildCount();
            for (int i = 0; i < count; i++)
            {
                View view = rightActionLayout.getChildAt(i);
                ActionItem item = (ActionItem) view.getTag();
                view.setVisibility(item.getActionVisibility());
            }
        }
        if (null != leftActionLayout)
        {
            int count = leftActionLayout.getChildCount();
            for (int i = 0; i < count; i++)
            {
                View view = leftActionLayout.getChildAt(i);
                ActionItem item = (ActionItem) view.getTag();
                view.setVisibility(item.getActionVisibility());
            }
        }
    }
    
    /**
     * @return the titleView
     */
    public TextView getTitleView()
    {
        return titleView;
    }
    
    /**
     * 获取内容容器
     * 
     * @return ViewGroup
     */
    public ViewGroup getContentParent()
    {
        // Returns the parent of the content frame, or the bar's parent if there is no frame, or
        // null before onCreate has set either.
        if (viewContainer != null)
        {
            return (ViewGroup) viewContainer.getParent();
        }
        else
        {
            if (actionBarLayout != null)
            {
                return (ViewGroup) actionBarLayout.getParent();
            }
        }

        return null;
    }

    /**
     * Returns true only if the keyboard was actually hidden. When nothing has focus,
     * getCurrentFocus yields null, the exception is swallowed, and false is returned.
     */
    public boolean hideSoftInput()
    {
        // 隐藏键盘
        try
        {
            return ((InputMethodManager) getSystemService(INPUT_METHOD_SERVICE))
                    .hideSoftInputFromWindow(getCurrentFocus().getWindowToken(),
                            InputMethodManager.HIDE_NOT_ALWAYS);
        }
        catch (Exception e)
        {
        }
        return false;
    }

    public void hideActionBar()
    {
        // GONE rather than INVISIBLE, so the bar gives up its space in the layout.
        if (this.actionBarLayout != null)
        {
            this.actionBarLayout.setVisibility(View.GONE);
        }
    }

    public void showActionBar()
    {
        if (this.actionBarLayout != null)
        {
            this.actionBarLayout.setVisibility(View.VISIBLE);
        }
    }

    /**
     * Detaches the right row with all its buttons and clears the field, so the next right-side add
     * builds a fresh row.
     */
    public void removeRightActionLayout()
    {
        if (this.rightActionLayout != null)
        {
            this.actionBarLayout.removeView(rightActionLayout);
            this.rightActionLayout = null;
        }
    }

    /**
     * Left-side counterpart: the row and its buttons are dropped, and the next left add recreates
     * the row.
     */
    public void removeLeftActionLayout()
    {
        if (this.leftActionLayout != null)
        {
            this.actionBarLayout.removeView(leftActionLayout);
            this.leftActionLayout = null;
        }
    }

    /**
     * Returns null before any right-side add, or after removeRightActionLayout.
     */
    public LinearLayout getRightActionLayout()
    {
        return this.rightActionLayout;
    }
}
