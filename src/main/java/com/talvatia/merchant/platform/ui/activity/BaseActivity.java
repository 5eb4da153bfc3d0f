/*
 * Provides a base screen that owns a set of reusable dialogs, reacts when the app moves to the
 * background, and restores a lost login. Most message helpers go through showTipsDialog, which
 * builds tipsDialog once and reconfigures it on each call. Confirm helpers go through
 * showConfirmDialog, which builds a new confirmDialog every time. The lifecycle overrides register
 * a battery receiver, report page start and end to MobclickAgent, and post or cancel one
 * background notification. reLogin, otoLogin and loadLoanPeriods read the stored member's user
 * code and password, start a request whose result returns through a lazily built
 * MessageCodeHandler, and open the login screen when those credentials are missing.
 */
package com.talvatia.merchant.platform.ui.activity;

import android.app.Activity;
import android.app.ActivityManager;
import android.app.Notification;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.content.ComponentName;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.support.v4.app.FragmentActivity;
import android.view.View;
import android.widget.Toast;

import com.talvatia.merchant.platform.R;
import com.talvatia.merchant.platform.net.request.MemberRequest;
import com.talvatia.merchant.platform.net.request.OtoMemberRequest;
import com.talvatia.merchant.platform.request.finance.LoginRequest;
import com.talvatia.merchant.platform.network.AppConstants;
import com.talvatia.merchant.platform.network.BaseHttpTask;
import com.talvatia.merchant.platform.network.KeyStoreHttpTask;
import com.talvatia.merchant.platform.task.StreamCallback;
import com.talvatia.merchant.platform.task.Task;
import com.talvatia.merchant.platform.task2.BasicStartupStream;
import com.talvatia.merchant.platform.task2.StartupStream;
import com.talvatia.merchant.platform.entity.FyLocation;
import com.talvatia.merchant.platform.entity.MemberEntity;
import com.talvatia.merchant.platform.entity.MemberLoginBean;
import com.talvatia.merchant.platform.entity.OtoLoginBean;
import com.talvatia.merchant.platform.entity.OtoMemberEntity;
import com.talvatia.merchant.platform.entity.finance.GetLoanInfoLoanPeriods;
import com.talvatia.merchant.platform.entity.finance.LoginRequestEntity;
import com.talvatia.merchant.platform.entity.finance.LoginResponseEntity;
import com.talvatia.merchant.platform.ui.broadcast.BatteryBroadcastReceiver;
import com.talvatia.merchant.platform.utils.ApplicationData;
import com.talvatia.merchant.platform.utils.LocationHelper;
import com.talvatia.merchant.platform.utils.AppLog;
import com.talvatia.merchant.platform.utils.MessageCodeHandler;
import com.talvatia.merchant.platform.utils.ShareValueUtil;
import com.talvatia.merchant.platform.utils.CommonUtils;
import com.talvatia.merchant.platform.utils.CrashHandler;
import com.talvatia.merchant.platform.widget.dialog.ConfirmDialog;
import com.talvatia.merchant.platform.widget.dialog.LoadingNoticeDialog;
import com.talvatia.merchant.platform.widget.LoadingDialog;
import com.talvatia.merchant.platform.widget.ProgressMessageDialog;
import com.talvatia.merchant.platform.widget.NoticeDialog;
import com.umeng.analytics.MobclickAgent;

import java.sql.Date;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * Subclasses reach the dialogs through protected fields and public helpers. Many helpers check
 * isFinishing first, so a screen that is closing opens no new dialog.
 */
public class BaseActivity extends FragmentActivity {
    /**
     * Subclasses assign this field. In this class it is only dismissed and checked for visibility.
     */
    protected LoadingDialog spinnerDialog;
    /**
     * Created on the first showProgress call and reused after that. otoLogin shows its wait text
     * in it.
     */
    protected ProgressMessageDialog messageDialog;
    /**
     * Created on the first showLoading call and reused. It is always shown with a null message.
     */
    protected ProgressMessageDialog loadingDialog;
    /**
     * One shared notice dialog, created on the first showTipsDialog call. Every tips and warning
     * helper writes into this same instance, so each call replaces the title, message and labels
     * left by the previous one.
     */
    LoadingNoticeDialog tipsDialog;
    /**
     * Replaced by a new instance on every showConfirmDialog call. dismissConfirm and
     * dismissConfirmDialog therefore reach only the most recent one.
     */
    ConfirmDialog confirmDialog;
    /**
     * Bound to the main looper in onCreate. reLogin's failure path posts its toast and navigation
     * through it.
     */
    protected Handler mainHandler;
    private NoticeDialog optionDialog;
    /**
     * Registered for ACTION_BATTERY_CHANGED in onCreate and unregistered in onDestroy.
     */
    private BatteryBroadcastReceiver batteryReceiver;

    /**
     * The handler is built on the first reLogin call and then reused. Before each new request
     * starts, the task from the previous call is canceled.
     */
    private MessageCodeHandler loginHandler;
    private BaseHttpTask memberTask;

    /**
     * Follows the same pattern for otoLogin, except the previous task is stopped through
     * setCancelled(true) instead of cancel.
     */
    private MessageCodeHandler otoLoginHandler;
    private KeyStoreHttpTask otoTask;

    /**
     * Starts as false in the constructor. While it is true, onStop skips the background
     * notification.
     */
    private boolean sessionFlag;

    /**
     * Built on the first showLoginTimeoutDialog call and kept, so later timeouts show the same
     * instance again.
     */
    private NoticeDialog loginTimeoutDialog;

    /**
     * Static list shared by every screen; each BaseActivity adds itself in onCreate.
     */
    public static List<Activity> activities = new ArrayList<Activity>();


    /**
     * Same handler-and-task pattern as reLogin, used by loadLoanPeriods.
     */
    private MessageCodeHandler loanInfoHandler;
    private LoginRequest loanInfoTask;

    public BaseActivity() {
        sessionFlag = false;
    }

    public boolean getSessionFlag() {
        return this.sessionFlag;
    }

    public void setSessionFlag(boolean flag) {
        this.sessionFlag = flag;
    }

    /**
     * Closes spinnerDialog and optionDialog only while the screen is not finishing. finish() calls
     * this before super.finish(), when isFinishing() still returns false, which lets the
     * dismissals run.
     */
    protected void dismissDialogs() {
        if (!this.isFinishing()) {
            if (spinnerDialog != null && spinnerDialog.isShowing()) {
                spinnerDialog.dismiss();
            }
            if (optionDialog != null && optionDialog.isShowing()) {
                optionDialog.dismiss();
            }
        }
    }


    /**
     * Empty here; subclasses can override it.
     */
    public void hideDialogs() {
    }

    /**
     * Empty here; subclasses can override it.
     */
    public void onDataReady() {
    }

    /**
     * Returns null until showTipsDialog or one of the tips helpers has run at least once.
     */
    public LoadingNoticeDialog getTipsDialog() {
        return tipsDialog;
    }

    /**
     * Requires that tipsDialog already exists. It hides the service terms section and turns auto
     * close back on after a caller has changed either setting.
     */
    public void resetTipsDialog() {
        tipsDialog.hideServiceTerms();
        tipsDialog.setAutoClose(true);
    }

    /**
     * Has the same effect as dismissConfirmDialog. It closes the latest confirmDialog only if that
     * dialog is showing.
     */
    public void dismissConfirm() {
        if (confirmDialog != null && confirmDialog.isShowing()) {
            confirmDialog.dismiss();
        }
    }

    public void dismissConfirmDialog() {
        if (confirmDialog != null && confirmDialog.isShowing()) {
            confirmDialog.dismiss();
        }
    }

    /**
     * Opens the signature screen through an implicit action. The bundle carries fixed literal
     * merchant, serial, terminal, time and amount values and an empty card number. CLEAR_TOP
     * closes any screens above an existing instance of the target in the task.
     */
    public void startSignature() {
        Intent intent = new Intent("com.talvatia.wpb.action.SIGNATURE");
        Bundle bundle = new Bundle();
        bundle.putString("merchantCd", "123456789012345");
        bundle.putString("txnSsn", "123456");
        bundle.putString("termId", "12345678");
        bundle.putString("txnTm", "2016-07-25 13:44:00");
        bundle.putString("transAmt", "1");
        bundle.putString("cardNo", "");

        intent.putExtras(bundle);
        intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
        startActivity(intent);
    }

    private void onResumeHook() {
    }

    /**
     * Chooses the main screen action for a member. A null member gets NOBTNEWMAIN. Otherwise the
     * choice follows the per-user homepage setting, and the first time it is derived from the
     * member's type and saved.
     */
    protected String getMainAction(MemberEntity entity) {
        if (entity == null) {
            return "com.talvatia.wpb.action.NOBTNEWMAIN";
        }
        //首页设置状态("true" / "false")
        String value = ShareValueUtil.getHomepageSettingState(BaseActivity.this, entity.getUserCd());

        String action;
        // The stored value must not be null, because equals is called on it. Any string other than
        // "true" or "false", such as a value that was never set, falls through to the else branch.
        if (value.equals("true")) {
            action = "com.talvatia.wpb.action.NOBTNEWMAIN";
        } else if (value.equals("false")) {
            action = "com.talvatia.wpb.action.MAIN";
        } else {
            // no stored setting yet: decide by the user type and remember it

            if (!"1".equals(entity.getIsP2P()) && !entity.isCasher()) {
                ShareValueUtil.setHomepageSettingState(BaseActivity.this, "true", entity.getUserCd());
                action = "com.talvatia.wpb.action.NOBTNEWMAIN";
            } else {
                ShareValueUtil.setHomepageSettingState(BaseActivity.this, "false", entity.getUserCd());
                action = "com.talvatia.wpb.action.MAIN";
            }
        }
        return action;
    }

    /**
     * Passes 0 for the two extra labels, which matches the last branch of showTextDialogFull: the
     * message and ok label are set and the other two labels are empty strings.
     */
    public void showTextDialog(int msgId, int okId) {
        showTextDialogFull(msgId, okId, 0, 0);
    }

    /**
     * Closes every dialog that dismissAllDialogs handles, then shows the reusable timeout dialog,
     * so the timeout message is not hidden behind a progress or tips dialog.
     */
    public void showLoginTimeoutNow() {
        dismissAllDialogs();
        showLoginTimeoutDialog();
    }

    /**
     * Does nothing while finishing. The dialog is cancelable. Its positive button dismisses it and
     * calls reLogin, and its negative button only dismisses it. The isShowing check keeps repeated
     * timeouts from calling show again on an open dialog.
     */
    public void showLoginTimeoutDialog() {
        if (!isFinishing()) {
            if (loginTimeoutDialog == null) {
                loginTimeoutDialog = new NoticeDialog.NoticeDialogBuilder(this)
                        .setCancelable(true)
                        .setMessage(getString(R.string.login_time_out))
                        .setPositiveButton(R.string.btn_login_again, new DialogInterface.OnClickListener() {
                            @Override
                            public void onClick(DialogInterface dialog, int which) {
                                dialog.dismiss();
                                reLogin();
                            }
                        }).setNegativeButton(R.string.cancel, new DialogInterface.OnClickListener() {
                            @Override
                            public void onClick(DialogInterface dialog, int which) {
                                dialog.dismiss();
                            }
                        }).create();
            }
            if (!loginTimeoutDialog.isShowing()) {
                loginTimeoutDialog.show();
            }
        }
    }

    /**
     * A resource id of 0 means that text is absent and becomes an empty string. The branches cover
     * four cases: all four ids set, exactly one id 0, or text and ok set with no and cancel both
     * 0. Example: (msg, ok, 0, 0) gives (text, ok, "", ""). Any other mix, such as only textId
     * set, matches no branch and shows nothing.
     */
    public void showTextDialogFull(int textId, int okId, int noId, int cancelId) {
        if (textId != 0 && okId != 0 && noId != 0 && cancelId != 0) {
            showMessageWithButtons(getText(textId), getText(okId), getText(noId), getText(cancelId));
        } else if (textId == 0 && okId != 0 && noId != 0 && cancelId != 0) {
            showMessageWithButtons("", getText(okId), getText(noId), getText(cancelId));
        } else if (okId == 0 && textId != 0 && noId != 0 && cancelId != 0) {
            showMessageWithButtons(getText(textId), "", getText(noId), getText(cancelId));
        } else if (noId == 0 && textId != 0 && okId != 0 && cancelId != 0) {
            showMessageWithButtons(getText(textId), getText(okId), "", getText(cancelId));
        } else if (cancelId == 0 && textId != 0 && okId != 0 && noId != 0) {
            showMessageWithButtons(getText(textId), getText(okId), getText(noId), "");
        } else if (textId != 0 && okId != 0 && noId == 0 && cancelId == 0) {
            showMessageWithButtons(getText(textId), getText(okId), "", "");
        }
    }

    /**
     * Unlike showTextDialogFull, this passes null rather than empty strings for the two extra
     * labels.
     */
    public void showMessage(CharSequence tipMsg, CharSequence btnOkTitle) {
        this.showMessageWithButtons(tipMsg, btnOkTitle, null, null);
    }


    /**
     * The tipsDialog helpers below show their message in tipsDialog. Where it does not exist yet or
     * is not showing (a request handler dismissed it), it is opened blank first, unless the screen
     * is finishing.
     */
    private boolean tipsOpen() {
        if (!isFinishing() && (tipsDialog == null || !tipsDialog.isShowing())) {
            showTipsDialog("", "", "", "", 0, null, true, null, null, null);
        }
        // Returns false only when the screen is finishing and no tips dialog has ever been built.
        // In every other case a dialog object exists, and the caller goes on to set its content.
        return tipsDialog != null;
    }

    //显示提示框
    public void showTips(CharSequence tipMsg, int success_type) {
        if (tipsOpen()) {
            tipsDialog.showSuccess(tipMsg, success_type, null);
        }
    }

    public void showTipsWithDismiss(CharSequence content, int resId, DialogInterface.OnDismissListener l) {
        if (tipsOpen()) {
            tipsDialog.showSuccess(content, resId, l);
        }
    }

    /**
     * Failure display with the message only, with no type and no listener.
     */
    public void showWarning(CharSequence content) {
        if (tipsOpen()) {
            tipsDialog.showFailure(content);
        }
    }

    public void showWarningCode(CharSequence content, int resId) {
        if (tipsOpen()) {
            tipsDialog.showFailure(content, resId, null);
        }
    }

    public void showWarningWithDismiss(CharSequence content, int resId, DialogInterface.OnDismissListener l) {
        if (tipsOpen()) {
            tipsDialog.showFailure(content, resId, l);
        }
    }

    /**
     * Routes through showConfirmTyped with style 2. showConfirmSimple uses style 1. Neither passes
     * a dismiss listener.
     */
    public void showWarningConfirm(CharSequence content,
                                   DialogInterface.OnClickListener btnOk, DialogInterface.OnClickListener btnCancel,
                                   boolean cancel_on_touch_outside, boolean btn_auto_close) {
        this.showConfirmTyped(content, btnOk, btnCancel, cancel_on_touch_outside, btn_auto_close, 2);
    }

    public void showWarningOnDismiss(CharSequence content, DialogInterface.OnDismissListener l) {
        if (tipsOpen()) {
            tipsDialog.showFailure(content, l);
        }
    }

    public void showSuccess(CharSequence content) {
        if (tipsOpen()) {
            tipsDialog.showSuccess(content);
        }
    }

    public void showTipsOnDismiss(CharSequence content, DialogInterface.OnDismissListener l) {
        if (tipsOpen()) {
            tipsDialog.showSuccess(content, l);
        }
    }

    /**
     * Reconfigures every field on each call, so empty strings and nulls here clear what earlier
     * calls set. The cancel listener is replaced as well, and passing null removes it. show() runs
     * only when the dialog is hidden, so an open dialog updates in place. resIconId is passed to
     * setCountdown.
     */
    public void showTipsDialog(CharSequence titleId, CharSequence contentId, CharSequence okId, CharSequence cancelId, int resIconId,
                               DialogInterface.OnDismissListener onDismissListener,
                               boolean cancelOnTouchOutSide, DialogInterface.OnCancelListener onCancelListener,
                               CharSequence serviceTermsText, View.OnClickListener serviceTermsClickListener) {
        // Created once per activity and reused by every later call.
        if (tipsDialog == null) {
            tipsDialog = new LoadingNoticeDialog(this);
        }
        tipsDialog.setTitleText(titleId).setMessage(contentId).setOkLabel(okId).setXLabel(cancelId)
                .setCountdown(resIconId).setServiceTermsText(serviceTermsText).setServiceTermsClickListener(serviceTermsClickListener)
                .setCancelable(cancelOnTouchOutSide);
        tipsDialog.setOnCancelListener(onCancelListener);
        if (!tipsDialog.isShowing()) {
            tipsDialog.show();
        }
    }

    /**
     * Builds a new dialog on every call. A button is added only when its listener is non-null, so
     * passing null for btnCancel gives a dialog with only the positive button. The previous
     * confirmDialog reference is overwritten; this method does not dismiss it.
     */
    public void showConfirmDialog(CharSequence titleId, DialogInterface.OnClickListener btnOk, DialogInterface.OnClickListener btnCancel,
                                  boolean cancelOnTouchOutSide, DialogInterface.OnDismissListener l,
                                  boolean btn_auto_close, int dialogType) {
        confirmDialog = null;
        ConfirmDialog.Builder builder = new ConfirmDialog.Builder(this);
        builder.setMessage(titleId);
        if (btnOk != null) {
            builder.setPositiveButton(btnOk);
        }
        if (btnCancel != null) {
            builder.setNegativeButton(btnCancel);
        }
        builder.setCancelable(cancelOnTouchOutSide).setOnDismissListener(l).setAutoDismiss(btn_auto_close).setStyle(dialogType);
        confirmDialog = builder.create();
        if (!confirmDialog.isShowing()) {
            confirmDialog.show();
        }
    }

    /**
     * Style 1 confirm with no dismiss listener.
     */
    public void showConfirmSimple(CharSequence contentId,
                                  DialogInterface.OnClickListener btnOk, DialogInterface.OnClickListener btnCancel,
                                  boolean cancelOnTouchOutSide, boolean btn_auto_close) {
        this.showConfirmTyped(contentId, btnOk, btnCancel, cancelOnTouchOutSide, btn_auto_close, 1);
    }

    /**
     * Forwards to showConfirmDialog with a null dismiss listener and the given style.
     */
    public void showConfirmTyped(CharSequence contentId,
                                 DialogInterface.OnClickListener btnOk, DialogInterface.OnClickListener btnCancel,
                                 boolean cancelOnTouchOutSide, boolean btn_auto_close, int dialogType) {
        showConfirmDialog(contentId, btnOk, btnCancel, cancelOnTouchOutSide, null, btn_auto_close, dialogType);
    }

    /**
     * Calls the callback with a null Message, so the callback must not read fields from it. The
     * dialog is dismissed after the callback returns. A touch outside the dialog cancels it
     * without calling the callback.
     */
    public void showConfirmCallback(String content, final Handler.Callback callback) {
        if (!isFinishing()) {
            showWarningConfirm(content, new DialogInterface.OnClickListener() {
                @Override
                public void onClick(DialogInterface dialog, int which) {
                    callback.handleMessage(null);
                    dialog.dismiss();
                }
            }, null, true, true);
        }
    }

    /**
     * Same as showConfirmCallback, except the caller decides whether a touch outside the dialog
     * cancels it.
     */
    public void showConfirmCallbackFlag(String content, final Handler.Callback callback, boolean cancel_on_touch_outside) {
        if (!isFinishing()) {
            showWarningConfirm(content, new DialogInterface.OnClickListener() {
                @Override
                public void onClick(DialogInterface dialog, int which) {
                    callback.handleMessage(null);
                    dialog.dismiss();
                }
            }, null, cancel_on_touch_outside, true);
        }
    }

    /**
     * Failure display with a type and a dismiss listener, opening a blank tipsDialog first when
     * needed.
     */
    public void showWarningAt(String contentId, int strIntResId, DialogInterface.OnDismissListener onDismissListener) {
        if (tipsOpen()) {
            tipsDialog.showFailure(contentId, strIntResId, onDismissListener);
        }
    }

    /**
     * Skips tipsOpen and the failure display. It calls showTipsDialog directly with the text in
     * the title slot and the other texts empty, which makes it behave the same as
     * showTipsCancelable.
     */
    public void showWarningCancelable(String msgStrResId, DialogInterface.OnCancelListener onCancelListener) {
        showTipsDialog(msgStrResId, "", "", "", 0, null, true, onCancelListener, null, null);
    }

    public void showWarningDismissable(String msgStrResId, DialogInterface.OnDismissListener onDismissListener) {
        if (tipsOpen()) {
            tipsDialog.showFailure(msgStrResId, onDismissListener);
        }
    }

    //没有点击确定的弹框，注意这里的flag为判断用户点击物理键盘是否可以取消dialog，true为可以，false为不可以
    public void showMessageFlag(String message, boolean flag) {
        // Passes the flag to showTipsDialog as its cancelOnTouchOutSide argument, which goes to
        // setCancelable.
        showTipsDialog(message, "", "", "", 0, null, flag, null, null, null);
    }

    public void showTipsCancelable(String msgStrResId, DialogInterface.OnCancelListener onCancelListener) {
        showTipsDialog(msgStrResId, "", "", "", 0, null, true, onCancelListener, null, null);
    }

    /**
     * Success display with a dismiss listener. The listener fires when tipsDialog closes.
     */
    public void showTipsDismissable(String msgStrResId, DialogInterface.OnDismissListener onDismissListener) {
        if (tipsOpen()) {
            tipsDialog.showSuccess(msgStrResId, onDismissListener);
        }
    }

    /**
     * Despite its name, this uses the failure display, like showWarningCode.
     */
    public void showTipsCode(String contentId, int strIntResId) {
        if (tipsOpen()) {
            tipsDialog.showFailure(contentId, strIntResId, null);
        }
    }

    public void showTipsAt(String contentId, int strIntResId, DialogInterface.OnDismissListener onDismissListener) {
        if (tipsOpen()) {
            tipsDialog.showSuccess(contentId, strIntResId, onDismissListener);
        }
    }

    //没有点击确定的弹框，注意这里的flag为判断用户点击物理键盘是否可以取消dialog，true为可以，false为不可以
    public void showInfoFlag(String contentId, boolean cancel_on_touch_outside) {
        // Same path as showMessageFlag: the text goes in the title slot and no success or failure
        // display is set.
        showTipsDialog(contentId, "", "", "", 0, null, cancel_on_touch_outside, null, null, null);
    }

    public void showInfoCode(String contentId, int resIntResId) {
        if (tipsOpen()) {
            tipsDialog.showSuccess(contentId, resIntResId, null);
        }
    }

    //信息弹框 点击确定收起此弹框
    public void showInfo(String contentId) {
        // Style 2 confirm that a touch outside cannot cancel. The only way to close it is its
        // button, which just dismisses the dialog.
        if (!isFinishing()) {
            showWarningConfirm(contentId, new DialogInterface.OnClickListener() {

                @Override
                public void onClick(DialogInterface dialog, int which) {
                    dialog.dismiss();
                }
            }, null, false, true);
        }
    }

    // 显示信息 点击确定收起此提示信息并关闭本页面
    public void showInfoFinish(String contentId) {
        // Only the button closes the screen. A touch outside cancels the dialog without calling
        // finish(), because the click listener is attached to the button alone.
        if (!isFinishing()) {
            showWarningConfirm(contentId, new DialogInterface.OnClickListener() {

                @Override
                public void onClick(DialogInterface dialog, int which) {
                    dialog.dismiss();
                    finish();
                }
            }, null, true, true);
        }
    }

    /**
     * Calls show() on every call, even when the dialog is already showing, then sets the text and
     * cancelability. The cancel listener is empty, so canceling does nothing more than close the
     * dialog.
     */
    public void showProgress(String contentId, boolean cancelOnTouchOutSide) {
        if (messageDialog == null) {
            messageDialog = new ProgressMessageDialog(this);
            messageDialog.setOnCancelListener(new DialogInterface.OnCancelListener() {

                @Override
                public void onCancel(DialogInterface dialog) {

                }
            });
        }
        messageDialog.show();
        messageDialog.setMessage(contentId);
        messageDialog.setCancelable(cancelOnTouchOutSide);
    }

    public void showError(String content) {
        if (tipsOpen()) {
            tipsDialog.showFailure(content);
        }
    }

    //提示弹框
    public void showNotice(String content) {
        if (tipsOpen()) {
            tipsDialog.showSuccess(content);
        }
    }

    /**
     * Shows the dialog only when it is hidden. Each call sets the message to null, which clears
     * any text set earlier.
     */
    public void showLoading(boolean cancelOnTouchOutSide) {
        if (loadingDialog == null) {
            loadingDialog = new ProgressMessageDialog(this);
            loadingDialog.setOnCancelListener(new DialogInterface.OnCancelListener() {

                @Override
                public void onCancel(DialogInterface dialog) {

                }
            });
        }
        if (!loadingDialog.isShowing()) {
            loadingDialog.show();
        }
        loadingDialog.setMessage(null);
        loadingDialog.setCancelable(cancelOnTouchOutSide);
    }

    /**
     * Does nothing at all while finishing. spinnerDialog is dismissed without an isShowing check.
     * confirmDialog, optionDialog and loginTimeoutDialog are not touched.
     */
    public void dismissAllDialogs() {
        if (!this.isFinishing() && spinnerDialog != null) {
            spinnerDialog.dismiss();
        }
        if (!this.isFinishing() && messageDialog != null && messageDialog.isShowing()) {
            messageDialog.dismiss();
        }
        if (!this.isFinishing() && loadingDialog != null && loadingDialog.isShowing()) {
            loadingDialog.dismiss();
        }
        if (!this.isFinishing() && tipsDialog != null && tipsDialog.isShowing()) {
            tipsDialog.dismiss();
        }
    }

    /**
     * When tipsDialog exists, its state alone decides the result. spinnerDialog is checked only
     * while tipsDialog is null, and messageDialog, loadingDialog and confirmDialog are never
     * checked.
     */
    public boolean isAnyDialogShowing() {
        if (tipsDialog != null) {
            return tipsDialog.isShowing();
        }
        if (spinnerDialog != null) {
            return spinnerDialog.isShowing();
        }
        return false;
    }

    /**
     * Maps result keys to extras: card_No becomes cardNo and transAmt becomes consumAmt, each
     * converted with toString. Example: a result holding only card_No gives a bundle with cardNo
     * and transresult and no consumAmt. A null result gives transresult alone.
     */
    public void showTransactionTips(Map<String, Object> result, String tipString) {
        dismissAllDialogs();
        Intent tipIntent = new Intent("com.talvatia.wpb.action.TipsActivity");
        Bundle b = new Bundle();
        if (result != null && result.get("card_No") != null) {
            b.putString("cardNo", result.get("card_No").toString());
        }
        if (result != null && result.get("transAmt") != null) {
            b.putString("consumAmt", result.get("transAmt").toString());
        }
        b.putString("transresult", tipString);
        tipIntent.putExtras(b);
        startActivity(tipIntent);
    }

    /**
     * Closes the dialogs, then opens the failure page with the message in tipsMsg. This screen
     * stays open underneath.
     */
    public void showFailPage(String msg) {
        dismissAllDialogs();
        Intent intent = new Intent("com.talvatia.wpb.action.TipsFailActivity");
        Bundle b = new Bundle();
        b.putString("tipsMsg", msg);
        intent.putExtras(b);
        startActivity(intent);
    }

    /**
     * Same flow as showFailPage, but it opens the warning page.
     */
    public void showWarnPage(String msg) {
        dismissAllDialogs();
        Intent intent = new Intent("com.talvatia.wpb.action.TipsWarnActivity");
        Bundle b = new Bundle();
        b.putString("tipsMsg", msg);
        intent.putExtras(b);
        startActivity(intent);
    }

    /**
     * Returns false here; subclasses can override it.
     */
    public boolean canSkipLogin() {
        return false;
    }

    /**
     * dismissDialogs has to run before super.finish(). Once finish has run, isFinishing() is true
     * and dismissDialogs would skip the dismissals.
     */
    @Override
    public void finish() {
        dismissDialogs();
        super.finish();
    }

    /**
     * Logs the class's simple name. It registers the battery receiver once per instance,
     * initialises the crash handler on every create, binds mainHandler to the main looper and adds
     * this screen to the static list.
     */
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        AppLog.info("LifeCycle", "[" + this.getClass().getSimpleName() + "] onCreate...");
        super.onCreate(savedInstanceState);
        if (batteryReceiver == null) {
            batteryReceiver = new BatteryBroadcastReceiver();
            IntentFilter filter = new IntentFilter(Intent.ACTION_BATTERY_CHANGED);
            registerReceiver(batteryReceiver, filter);
        }
        CrashHandler.getInstance().init(this);

        mainHandler = new Handler(getMainLooper());
        activities.add(this);
    }

    @Override
    protected void onDestroy() {
        // Unregisters the receiver only when onCreate registered it, which the null check guards.
        super.onDestroy();

        if (batteryReceiver != null) {
            unregisterReceiver(batteryReceiver);
        }
    }

    @Override
    protected void onPause() {
        super.onPause();
        MobclickAgent.onPause(this);
        // The page name is the class name of the top activity in the first running task, read at
        // the moment of pausing.
        MobclickAgent.onPageEnd(getTopActivityName());
    }

    @Override
    protected void onResume() {
        super.onResume();
        MobclickAgent.onResume(this);
        MobclickAgent.onPageStart(getTopActivityName());
        // Removes the background notification as soon as any BaseActivity resumes.
        cancelBackgroundNotification();
        onResumeHook();
    }

    @Override
    protected void onStop() {
        super.onStop();
        // Posts the notification only when isAppInForeground finds no foreground process entry for
        // this package and sessionFlag is false. Setting sessionFlag to true lets a screen stop
        // without posting it.
        if (!isAppInForeground() && !getSessionFlag()) {
            AppLog.debug("BaseActivity", "onStop");
            showBackgroundNotification();// the app went to the background: show the notification
        }
    }

    /**
     * Reads the first entry from getRunningTasks(1) and returns its top activity's class name. It
     * assumes the list has at least one entry, because get(0) is called without a check.
     */
    protected String getTopActivityName() {
        ActivityManager mActivityManager = (ActivityManager) getSystemService(Context.ACTIVITY_SERVICE);
        List<ActivityManager.RunningTaskInfo> mRunningActivities = mActivityManager.getRunningTasks(1);
        ActivityManager.RunningTaskInfo runningTaskInfo = mRunningActivities.get(0);
        ComponentName componentName = runningTaskInfo.topActivity;
        String componentClassName = componentName.getClassName();
        return componentClassName;
    }

    //预加载分期期限
    public void loadLoanPeriods() {
        // Needs a stored member with a user code and password. Otherwise the else branch sends the
        // user to the login screen.
        final MemberEntity member = ((ApplicationData) getApplicationContext()).getMember();
        if (member != null && member.getUserCd() != null && member.getUserPwd() != null) {
            if(loanInfoTask!= null){
                // Cancels a request from an earlier call that may still be running, before the new
                // one replaces it.
                loanInfoTask.cancel(true);
            }
            if (loanInfoHandler == null) {
                // Built once and reused. Every code path dismisses the open dialogs, which
                // includes the wait message shown below.
                loanInfoHandler = new MessageCodeHandler() {

                    @Override
                    public void dispatchMessage(Message msg) {
                        if (!isFinishing()) {
                            switch (msg.what) {
                                case AppConstants.MSG_DATA_ERROR:
                                case AppConstants.MSG_TIMEOUT:
                                case AppConstants.MSG_CONN_ERROR:
                                    dismissAllDialogs();
                                    break;
                                case AppConstants.MSG_SUCCESS:
                                    dismissAllDialogs();
                                    LoginResponseEntity responseEntity = (LoginResponseEntity) msg.obj;
                                    // The cache is cleared only when a non-empty period list
                                    // arrives, so an empty or missing list keeps the earlier
                                    // entries. Each period is stored under its period code as a
                                    // map with day_desc set to LoanPeriodDesc and month_desc set
                                    // to LoanPeriodDesc1.
                                    if (responseEntity != null && responseEntity.getParams() != null
                                            && responseEntity.getParams().size() > 0) {
                                        ApplicationData.cachedMaps.clear();
                                        for (GetLoanInfoLoanPeriods loanPeriods : responseEntity.getParams()) {
                                            HashMap<String, String> map = new HashMap<String, String>();
                                            map.put("day_desc", loanPeriods.getLoanPeriodDesc());
                                            map.put("month_desc", loanPeriods.getLoanPeriodDesc1());
                                            ApplicationData.cachedMaps.put(loanPeriods.getLoanPeriodCode(), map);
                                        }
                                    }
                                    break;
                                // Any other code goes to the base handler after the dialogs close.
                                default:
                                    dismissAllDialogs();
                                    super.dispatchMessage(msg);
                                    break;
                            }
                        }
                    }

                    // Shows the timeout dialog immediately, then runs the base timeout handling.
                    @Override
                    public void onLoginTimeOut() {
                        showLoginTimeoutNow();
                        super.onLoginTimeOut();
                    }
                };
            }
            LoginRequestEntity entity  = new LoginRequestEntity();
            entity.setUserCd(member.getUserCd());
            entity.setPwd(member.getUserPwd());
            loanInfoTask = new LoginRequest(loanInfoHandler, entity);
            loanInfoTask.start();
            // The wait text goes into tipsDialog, can be canceled, and is closed when the handler
            // calls dismissAllDialogs.
            showMessageFlag(getString(R.string.on_logging), true);
        } else {
            goToLogin();
        }
    }

    public void reLogin() {
        // Clears the flag that showLoginTimeoutAgain and showLoginTimeout set before they offer
        // this retry.
        ApplicationData.debugMode = false;
        final MemberEntity member = ((ApplicationData) getApplicationContext()).getMember();
        if (member != null && member.getUserCd() != null && member.getUserPwd() != null) {
            if (memberTask != null) {
                memberTask.cancel(true);
            }
            if (loginHandler == null) {
                loginHandler = new MessageCodeHandler() {

                    @Override
                    public void dispatchMessage(Message msg) {
                        if (!isFinishing()) {
                            switch (msg.what) {
                                // A data, timeout or connection error sends the user to the full
                                // login screen and closes this one.
                                case AppConstants.MSG_DATA_ERROR:
                                case AppConstants.MSG_TIMEOUT:
                                case AppConstants.MSG_CONN_ERROR:
                                    goToLogin();
                                    dismissAllDialogs();
                                    break;
                                case AppConstants.MSG_SUCCESS:
                                    // Uses the member returned in msg.obj, not the stored one. Its
                                    // terminal id comes from index 1 of the saved POS info array.
                                    ApplicationData.resetSession();
                                    final MemberEntity member = (MemberEntity) msg.obj;
                                    String[] pos = ShareValueUtil.getPosInfo(BaseActivity.this);
                                    ApplicationData applicationData = (ApplicationData) getApplicationContext();
                                    member.setTermId(pos[1]);
                                    ShareValueUtil.setMerchantCd(BaseActivity.this, member.getMchntCd());
                                    // Saves the cookie, domain and path currently held in the
                                    // static AppConstants fields.
                                    ShareValueUtil.saveCookie(BaseActivity.this, AppConstants.SAVED_COOKIE);
                                    ShareValueUtil.setDomain(BaseActivity.this,
                                            AppConstants.SAVED_COOKIE_DOMAIN);
                                    ShareValueUtil.setPath(BaseActivity.this,
                                            AppConstants.SAVED_COOKIE_PATH);

                                    applicationData.setMember(member);

                                    // The query reports what = 1 on success, which opens the main
                                    // screen. Any other value, including 0 on cancel, takes the
                                    // failure path. A null message would do nothing.
                                    runPlatformQuery(new Handler.Callback() {

                                        @Override
                                        public boolean handleMessage(Message msg) {

                                            if (null != msg)
                                                switch (msg.what) {
                                                    default:
                                                        // Posted through mainHandler. It shows a toast,
                                                        // opens the login screen with CLEAR_TOP and
                                                        // SINGLE_TOP, and closes this screen.
                                                        mainHandler.post(new Runnable() {

                                                            @Override
                                                            public void run() {
                                                                dismissAllDialogs();
                                                                Toast.makeText(BaseActivity.this, "初始化系统项失败，请重新登录", Toast.LENGTH_SHORT).show();
                                                                Intent i = new Intent("com.talvatia.wpb.action.LOGIN");
                                                                i.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
                                                                i.addFlags(Intent.FLAG_ACTIVITY_SINGLE_TOP);
                                                                startActivity(i);
                                                                finish();
                                                            }
                                                        });
                                                        break;
                                                    case 1:
                                                        Intent intent = new Intent();
                                                        // Uses the freshly returned member, so a first login
                                                        // for a user also stores that user's homepage
                                                        // setting.
                                                        String action = getMainAction(member);
                                                        intent.setAction(action);
                                                        intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
                                                        intent.putExtra("isFirstLaunchMainActivity", "true");
                                                        startActivity(intent);
                                                        finish();
                                                        break;
                                                }
                                            return false;
                                        }
                                    });
                                    break;
                                default:
                                    dismissAllDialogs();
                                    super.dispatchMessage(msg);
                                    break;
                            }
                        }
                    }

                    // A timeout during re-login shows the confirm dialog again, and its button
                    // calls reLogin once more.
                    @Override
                    public void onLoginTimeOut() {
                        handleLoginTimeout();
                        super.onLoginTimeOut();
                    }
                };
            }

            // Besides the stored credentials, the bean carries fixed literal flags, the saved
            // location and several device fields.
            MemberLoginBean bean = new MemberLoginBean();
            bean.setUserCd(member.getUserCd());
            bean.setUserPwd(member.getUserPwd());
            bean.setIsCheckRandom("2");
            bean.setRandomCd("");
            FyLocation location = LocationHelper.getSavedLocation(this);
            bean.setCityCd(location.getCityCode());
            bean.setLat(location.getLatitude());
            bean.setLnt(location.getLontitude());
            bean.setAppVersion(CommonUtils.getVersionCode(this));
            bean.setAppType("1");
            bean.setDevSn(CommonUtils.getDeviceFingerprint(this));
            bean.setSysVersion(Build.VERSION.RELEASE);
            bean.setDevMac(CommonUtils.getMacAddress2(this));
            bean.setDevModel(Build.MANUFACTURER + Build.MODEL);
            bean.setBdChannelId(ShareValueUtil.getChannelId(this));
            bean.setBdUserId(ShareValueUtil.getUserId(this));
            // Replaces the canceled task with a new one. The wait text goes into tipsDialog and is
            // cancelable.
            memberTask = new MemberRequest(loginHandler, bean);
            memberTask.start();
            showMessageFlag(getString(R.string.on_logging), true);
        } else {
            goToLogin();
        }
    }

    /**
     * Scans the running processes for an entry whose name equals this package and whose importance
     * is IMPORTANCE_FOREGROUND. A null process list counts as not in the foreground.
     */
    public boolean isAppInForeground() {
        ActivityManager activityManager = (ActivityManager) getApplicationContext()
                .getSystemService(Context.ACTIVITY_SERVICE);
        String packageName = getApplicationContext().getPackageName();
        List<ActivityManager.RunningAppProcessInfo> appProcesses = activityManager
                .getRunningAppProcesses();
        if (appProcesses == null) {
            return false;
        }
        for (ActivityManager.RunningAppProcessInfo appProcess : appProcesses) {
            if (appProcess.processName.equals(packageName)
                    && appProcess.importance == ActivityManager.RunningAppProcessInfo.IMPORTANCE_FOREGROUND) {
                return true;
            }
        }
        return false;
    }

    /**
     * Posts notification id 110, the same id cancelBackgroundNotification removes. Request code 0
     * with FLAG_UPDATE_CURRENT reuses one PendingIntent and updates its extra. AUTO_CANCEL removes
     * the notification when tapped, and NO_CLEAR keeps it through clear-all. Afterwards today's
     * date is saved in yyyy-MM-dd form.
     */
    private void showBackgroundNotification() {
        Notification notification = new Notification(R.drawable.ic_launcher, getString(R.string.app_name), System.currentTimeMillis());
        Intent intentBack = new Intent(this, LauncherActivity.class);
        intentBack.putExtra("back_from_background", true);
        PendingIntent pi = PendingIntent.getActivity(this, 0, intentBack, PendingIntent.FLAG_UPDATE_CURRENT);
        notification.setLatestEventInfo(this, getString(R.string.app_name), getString(R.string.on_background), pi);
        notification.defaults = Notification.DEFAULT_SOUND;
        notification.flags = Notification.FLAG_AUTO_CANCEL | Notification.FLAG_NO_CLEAR;
        NotificationManager mManager = (NotificationManager) getSystemService(Context.NOTIFICATION_SERVICE);
        mManager.notify(110, notification);
        Date currentDate = new Date(System.currentTimeMillis());
        SimpleDateFormat format = new SimpleDateFormat("yyyy-MM-dd");
        String date = format.format(currentDate);
        ShareValueUtil.setUpdateDate(this, date);
    }

    public void cancelBackgroundNotification() {
        NotificationManager mManager = (NotificationManager) getSystemService(Context.NOTIFICATION_SERVICE);
        // Uses the same id as showBackgroundNotification.
        mManager.cancel(110);
    }

    /**
     * Calls the callback with a null Message only when the stream finishes. A canceled stream
     * calls nothing.
     */
    protected void runPlatformRequest(final Handler.Callback callback) {
        BasicStartupStream stream = new BasicStartupStream(this);
        stream.execute(null, new StreamCallback() {
            @Override
            public boolean onStreamFinished(Map<String, Object> map) {
                callback.handleMessage(null);
                return false;
            }
            @Override
            public boolean onStreamCanceled(Task task) {
                return false;
            }
        });
    }

    // reports what = 1 when the stream finished and what = 0 when it was canceled
    protected void runPlatformQuery(final Handler.Callback callback) {
        // Each call builds and runs a new StartupStream. No reference is kept, so a second call
        // runs a second stream.
        StartupStream stream = new StartupStream(this);
        stream.execute(null, new StreamCallback() {
            @Override
            public boolean onStreamFinished(Map<String, Object> map) {
                Message msg = new Message();
                msg.what = 1;
                callback.handleMessage(msg);
                return false;
            }
            @Override
            public boolean onStreamCanceled(Task task) {
                Message msg = new Message();
                msg.what = 0;
                callback.handleMessage(msg);
                return false;
            }
        });
    }

    /**
     * Closes the open dialogs and shows the re-login confirm dialog.
     */
    public void handleLoginTimeout() {
        dismissAllDialogs();
        showLoginTimeoutAgain();
    }

    /**
     * Follows the same steps as handleLoginTimeout.
     */
    public void handleSessionTimeout() {
        dismissAllDialogs();
        showLoginTimeoutAgain();
    }

    public void otoLogin() {
        final MemberEntity member = ((ApplicationData) getApplicationContext()).getMember();
        // Needs stored credentials, as reLogin does. Otherwise it opens the login screen.
        if (member != null && member.getUserCd() != null && member.getUserPwd() != null) {
            if (otoTask != null) {
                // Marks a request from an earlier call as cancelled before the new one replaces
                // it.
                otoTask.setCancelled(true);
            }
            if (otoLoginHandler == null) {
                otoLoginHandler = new MessageCodeHandler() {

                    @Override
                    public void dispatchMessage(Message msg) {
                        if (!isFinishing()) {
                            switch (msg.what) {
                                case AppConstants.MSG_DATA_ERROR:
                                case AppConstants.MSG_TIMEOUT:
                                case AppConstants.MSG_CONN_ERROR:
                                    goToLogin();
                                    dismissAllDialogs();
                                    break;
                                // On success, shopTp and shopId are copied onto the stored member
                                // in place. The stored member is read again here, not taken from
                                // the request.
                                case AppConstants.MSG_SUCCESS:
                                    dismissAllDialogs();
                                    OtoMemberEntity result = (OtoMemberEntity) msg.obj;
                                    ShareValueUtil.saveCookie(BaseActivity.this, AppConstants.SAVED_COOKIE);
                                    ApplicationData applicationData = (ApplicationData) getApplicationContext();
                                    MemberEntity mem = applicationData.getMember();
                                    mem.setShopTp(result.getShopTp());
                                    mem.setShopId(result.getShopId());
                                    applicationData.setMember(mem);
                                    break;
                                default:
                                    dismissAllDialogs();
                                    super.dispatchMessage(msg);
                                    break;
                            }
                        }
                    }
                };
            }

            OtoLoginBean bean = new OtoLoginBean(getApplicationContext());
            bean.setOperatorId(member.getUserCd());
            bean.setUserPwd(member.getUserPwd());
            bean.setAppType("1");
            bean.setSysVersion(Build.VERSION.RELEASE);
            bean.setDevMac(CommonUtils.getMacAddress2(this));
            bean.setBdChannelId(ShareValueUtil.getChannelId(this));
            bean.setBdUserId(ShareValueUtil.getUserId(this));
            // Resets the static cookie to null before the new request is registered.
            AppConstants.SAVED_O2O_COOKIE = null;
            otoTask = new OtoMemberRequest(otoLoginHandler, bean);
            // register() starts the request. Its wait text uses messageDialog, not tipsDialog.
            otoTask.register();
            showProgress(getString(R.string.on_logging), true);
        } else {
            goToLogin();
        }
    }

    /**
     * Opens the login screen with CLEAR_TOP and the loginTimeOut extra set to true, then closes
     * this screen.
     */
    private void goToLogin() {
        Intent i = new Intent("com.talvatia.wpb.action.LOGIN");
        i.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
        i.putExtra("loginTimeOut", true);
        startActivity(i);
        finish();
    }

    /**
     * Sets debugMode to true, then shows a style 1 confirm that a touch outside cannot close.
     * Confirm calls reLogin, which sets debugMode back to false; cancel only dismisses.
     */
    public void showLoginTimeoutAgain() {
        if (!isFinishing()) {
            ApplicationData.debugMode = true;
            showConfirmSimple(getString(R.string.login_time_out), new DialogInterface.OnClickListener() {

                @Override
                public void onClick(DialogInterface dialog, int which) {
                    dialog.dismiss();
                    reLogin();
                }
            }, new DialogInterface.OnClickListener() {

                @Override
                public void onClick(DialogInterface dialog, int which) {
                    dialog.dismiss();
                }
            }, false, true);
        }
    }

    /**
     * Builds the same dialog as showLoginTimeoutAgain, with the same debugMode change.
     */
    public void showLoginTimeout() {
        if (!isFinishing()) {
            ApplicationData.debugMode = true;
            showConfirmSimple(getString(R.string.login_time_out), new DialogInterface.OnClickListener() {

                @Override
                public void onClick(DialogInterface dialog, int which) {
                    dialog.dismiss();
                    reLogin();
                }
            }, new DialogInterface.OnClickListener() {

                @Override
                public void onClick(DialogInterface dialog, int which) {
                    dialog.dismiss();
                }
            }, false, true);
        }
    }

    /**
     * Forwards the four texts in order to showTipsDialog's title, content, ok and X label slots,
     * with no icon, cancelable, and no listeners.
     */
    public void showMessageWithButtons(CharSequence message, CharSequence btnOkId, CharSequence
            btnNoId, CharSequence btnCancelId) {
        showTipsDialog(message, btnOkId, btnNoId, btnCancelId, 0, null, true, null, null, null);
    }


} // end class BaseActivity
