/*
 * Shows a modal status dialog that switches between loading, success and failure states. It
 * animates the outgoing icon up and out, brings the new icon up and in, and blends the background
 * through ColorAnimView. Views and animations are built in onCreate, so show() must run before
 * showLoading, showSuccess or showFail, which use the views without null checks; setters called
 * earlier only store values that resetState applies on each start. Success and failure can start a
 * CountDownTimer that counts down in the title and then dismisses. The ResultCallback methods let
 * other code drive the dialog, and the animating flag shared with cancel() lets a cancel listener
 * run once without closing the dialog.
 */
package com.talvatia.merchant.platform.widget.dialog;

import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.drawable.AnimationDrawable;
import android.os.Bundle;
import android.os.CountDownTimer;
import android.view.View;
import android.view.ViewTreeObserver;
import android.view.animation.AlphaAnimation;
import android.view.animation.Animation;
import android.view.animation.AnimationSet;
import android.view.animation.TranslateAnimation;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.talvatia.merchant.platform.R;
import com.talvatia.merchant.platform.view.ColorAnimView;

import java.util.HashMap;
import java.util.Map;

public class StatusDialog extends Dialog implements com.talvatia.merchant.platform.widget.dialog.ResultCallback{

    private Context context;
    private CharSequence titleText;
    private CharSequence messageText;
    private CharSequence successText;
    private CharSequence failText;
    private CharSequence docText;
    /**
     * Zero means unset: resetState applies messageColor and titleColor only when they are
     * non-zero, so a colour value of 0 is never applied.
     */
    private int messageColor;
    private int titleColor;
    /**
     * Countdown length in ms for success or failure; 0 means no timer. Each show* call overwrites
     * it with its own argument.
     */
    private int autoCloseMillis;
    /**
     * At most one timer runs at a time, because every show* method, resetState and dismiss cancel
     * the current one before anything new starts.
     */
    private CountDownTimer countDownTimer;
    /**
     * Called by dismiss() on every dismissal, not only when the countdown finishes.
     */
    private OnDismissListener autoCloseListener;

    private int loadingColor;
    private int failColor;
    private int okColor;

    private LinearLayout animBgLayout;
    private ImageView loadingIcon;
    private ImageView okIcon;
    private ImageView failIcon;
    private TextView titleView;
    private TextView messageView;
    private View contentView;
    private View termsView;
    private TextView docTextView;

    private ColorAnimView colorAnimView;

    private TranslateAnimation slideOutAnim;
    private TranslateAnimation slideInAnim;
    private AlphaAnimation fadeInAnim;
    private AlphaAnimation fadeOutAnim;

    private AnimationSet okAnimSet;
    private AnimationSet failAnimSet;

    /**
     * While true, cancel() does nothing.
     */
    private boolean animating;
    /**
     * These flags mark which icon is leaving. failAnimSet's end listener hides okIcon only when
     * okPending is set, and failIcon only when xPending is set. showSuccess sets xPending;
     * showFail and showLoading set okPending.
     */
    private boolean xPending;
    private boolean okPending;
    private boolean docPending;

    /**
     * Own copy of the cancel listener, so that cancel() can call it directly instead of letting
     * the Dialog do so.
     */
    private OnCancelListener cancelListener;
    private View.OnClickListener docClickListener;

    /**
     * Always this; the ResultCallback methods call through it.
     */
    private StatusDialog selfDialog;

    /**
     * Read only by isKeepShowing; setDocText resets it to false.
     */
    private boolean keepShowing;

    public boolean isKeepShowing() {
        return keepShowing;
    }

    /**
     * By default,value is false.
     * @param keepShowing
     */
    public void setKeepShowing(boolean keepShowing) {
        this.keepShowing = keepShowing;
    }


    public StatusDialog(Context context) {
        // Uses the InformationDialog style as the theme.
        this(context, R.style.InformationDialog);
        this.context = context;
        selfDialog=this;
    }


    public StatusDialog(Context context, int themeResId) {
        super(context, themeResId);
        this.context = context;
        selfDialog=this;
    }

    /**
     * Uses the platform default theme. The setOnCancelListener call here goes to the override
     * below, so cancelListener is recorded too.
     */
    protected StatusDialog(Context context, boolean cancelable, OnCancelListener cancelListener) {
        super(context);
        this.setCancelable(cancelable);
        this.setOnCancelListener(cancelListener);
        this.context = context;
        selfDialog=this;
    }

    /**
     * Applies each key that is present and leaves absent keys untouched; a null map does nothing.
     * Values are cast by key, so a value of the wrong type throws ClassCastException, and a null
     * under AUTO_CLOSE or CANCELABLE fails when it is unboxed.
     */
    private void applyParams(Map<String, Object> params) {
        if (params != null) {
            if (params.containsKey("TITLE_COLOR")) {
                setTitleColor((Integer) params.get("TITLE_COLOR"));
            }
            if (params.containsKey("MESSAGE")) {
                setMessageText((CharSequence) params.get("MESSAGE"));
            }
            if (params.containsKey("MESSAGE_COLOR")) {
                setMessageColor((Integer) params.get("MESSAGE_COLOR"));
            }
            if (params.containsKey("SUCCESS_MESSAGE")) {
                setSuccessText((CharSequence) params.get("SUCCESS_MESSAGE"));
            }
            if (params.containsKey("FAIL_MESSAGE")) {
                setFailText((CharSequence) params.get("FAIL_MESSAGE"));
            }
            if (params.containsKey("AUTO_CLOSE")) {
                setAutoCloseMillis((Integer) params.get("AUTO_CLOSE"));
            }
            if (params.containsKey("AUTO_CLOSE_LISTENER")) {
                setAutoCloseListener((DialogInterface.OnDismissListener) params.get("AUTO_CLOSE_LISTENER"));
            }
            if (params.containsKey("CANCELABLE")) {
                this.setCancelable((Boolean) params.get("CANCELABLE"));
            }
            if (params.containsKey("ON_CANCEL_LISTENER")) {
                this.setOnCancelListener((OnCancelListener) params.get("ON_CANCEL_LISTENER"));
            }
            if (params.containsKey("DOCTEXT")) {
                setDocText((CharSequence) params.get("DOCTEXT"));
            }
            if(params.containsKey("DOCTEXT_LISTENER")){
                setDocClickListener((View.OnClickListener) params.get("DOCTEXT_LISTENER"));
            }
        }
    }

    /**
     * Must run after contentView is inflated and before initAnimations, which uses the views and
     * colorAnimView found here.
     */
    private void initViews() {
        titleView = (TextView) contentView.findViewById(R.id.dialog_title);
        messageView = (TextView) contentView.findViewById(R.id.dialog_message);
        okIcon = (ImageView) contentView.findViewById(R.id.status_ok);
        failIcon = (ImageView) contentView.findViewById(R.id.status_x);
        animBgLayout = (LinearLayout) contentView.findViewById(R.id.colorAnim_bg);
        termsView=contentView.findViewById(R.id.serviceTerms);
        docTextView=(TextView)contentView.findViewById(R.id.tv_doc);

        loadingColor = context.getResources().getColor(R.color.status_loading_dialog);
        failColor = context.getResources().getColor(R.color.status_x_dialog);
        okColor = context.getResources().getColor(R.color.status_ok_dialog);

        // The colour view starts at the loading colour and fills animBgLayout; the show* methods
        // later set its start and end colours and run it.
        colorAnimView = new ColorAnimView(context);
        colorAnimView.setStartColor(loadingColor).setFrameDelay(200).setDuration(300);
        animBgLayout.addView(colorAnimView);
        startLoadingAnim();

    }

    /**
     * The AnimationDrawable is started from a pre-draw callback because starting it before the
     * view is attached to a window may have no effect. The listener is never removed, so start()
     * is called before every draw; returning true lets each draw go ahead.
     */
    private void startLoadingAnim() {
        loadingIcon = (ImageView) contentView.findViewById(R.id.status_loading);
        loadingIcon.setBackgroundResource(R.anim.status_loading_anim);
        final AnimationDrawable animDrawable = (AnimationDrawable) loadingIcon.getBackground();
        ViewTreeObserver.OnPreDrawListener preDrawListener = new ViewTreeObserver.OnPreDrawListener() {
            @Override
            public boolean onPreDraw() {
                animDrawable.start();
                return true;
            }
        };
        loadingIcon.getViewTreeObserver().addOnPreDrawListener(preDrawListener);
    }

    private void initAnimations() {
        // Both slides move by multiples of the view's own height. slideOut goes from its place to
        // 2 heights above, and slideIn rises from 2 heights below to its place; e.g. a 48 px icon
        // starts 96 px lower.
        slideOutAnim = new TranslateAnimation(
                Animation.RELATIVE_TO_SELF, 0, Animation.RELATIVE_TO_SELF, 0,
                Animation.RELATIVE_TO_SELF, 0, Animation.RELATIVE_TO_SELF, -2f);
        slideInAnim = new TranslateAnimation(
                Animation.RELATIVE_TO_SELF, 0, Animation.RELATIVE_TO_SELF, 0,
                Animation.RELATIVE_TO_SELF, 2f, Animation.RELATIVE_TO_SELF, 0);
        fadeInAnim = new AlphaAnimation(0f, 1f);
        fadeOutAnim = new AlphaAnimation(1f, 0f);

        slideOutAnim.setDuration(300);
        slideInAnim.setDuration(300);
        fadeInAnim.setDuration(300);
        fadeOutAnim.setDuration(300);


        // okAnimSet is the entering motion (slide up into place, fade in) and failAnimSet the
        // leaving motion (slide up, fade out). They are applied to whichever icon enters or
        // leaves, whatever the result.
        okAnimSet = new AnimationSet(false); // do not share interpolator
        failAnimSet = new AnimationSet(false); // do not share interpolator

        okAnimSet.addAnimation(slideInAnim);
        okAnimSet.addAnimation(fadeInAnim);
        failAnimSet.addAnimation(slideOutAnim);
        failAnimSet.addAnimation(fadeOutAnim);

        okAnimSet.setAnimationListener(new Animation.AnimationListener() {

            @Override
            public void onAnimationStart(Animation animation) {
            }

            @Override
            public void onAnimationRepeat(Animation animation) {
            }

            @Override
            public void onAnimationEnd(Animation animation) {
                // Clears the flag that cancel() sets, so a later cancel is handled again once an
                // entering icon has finished.
                animating = false;
            }
        });
        failAnimSet.setAnimationListener(new Animation.AnimationListener() {

            @Override
            public void onAnimationStart(Animation animation) {
            }

            @Override
            public void onAnimationRepeat(Animation animation) {
            }

            @Override
            public void onAnimationEnd(Animation animation) {
                // Hides only the icon flagged as leaving; isShown() skips an icon that is already
                // hidden.
                if (okIcon.isShown() && okPending) {
                    okIcon.setVisibility(View.GONE);
                }
                if (failIcon.isShown() && xPending) {
                    failIcon.setVisibility(View.GONE);
                }
            }
        });

        // Needs colorAnimView, the icons and the text views from initViews, so initViews must run
        // first.
        resetState();
    }

    /**
     * Returns the dialog to the loading state and applies stored text, colours and doc settings.
     * It runs on every start, so values set while the dialog was hidden appear when it is shown
     * again.
     */
    private void resetState() {
        colorAnimView.resetColor(true);
        okIcon.clearAnimation();
        failIcon.clearAnimation();
        okIcon.setVisibility(View.GONE);
        failIcon.setVisibility(View.GONE);
        loadingIcon.setVisibility(View.VISIBLE);

        animating = false;
        // Doc text is re-applied only while docPending is set, and dismiss clears it, so
        // setDocText must be called again before a later showing.
        if(docPending){
            showDocText();
        }
        if(docClickListener!=null){
            termsView.setOnClickListener(docClickListener);
        }
        if (messageColor != 0) {
            messageView.setTextColor(messageColor);
        }
        // A null or empty message leaves the message view's text and visibility as they were.
        if (messageText != null && !"".equals(messageText)) {
            messageView.setText(messageText);
            messageView.setVisibility(View.VISIBLE);
        }
        if (countDownTimer != null) {
            countDownTimer.cancel();
        }
        // A null title clears any text left from the last state, such as a countdown title.
        if (titleText == null) {
            titleView.setText("");
        }
        if (titleText != null) {
            titleView.setText(titleText);
        }
        if (titleColor != 0) {
            titleView.setTextColor(titleColor);
        }
    }

    /**
     * Runs from onStart before the dialog appears.
     */
    private void resetOnStart() {
        resetState();
        if (titleText == null) {
            titleView.setText("");
        }
        if (titleText != null) {
            titleView.setText(titleText);
        }
        if (titleColor != 0) {
            titleView.setTextColor(titleColor);
        }
        if (countDownTimer != null) {
            countDownTimer.cancel();
        }
    }

    public StatusDialog setTitleText(int stringID) {
        setTitleText(context.getText(stringID));
        return this;
    }

    /**
     * Before the views exist, only the field is set; resetState copies it to the view on start.
     */
    public StatusDialog setTitleText(CharSequence title) {
        this.titleText = title;
        if (titleView != null) {
            titleView.setText(titleText);
        }
        return this;
    }

    @Override
    public void onCodeResult(int resultCode, String resultMsg, Map<String, Object> params) {
        applyParams(params);
        int autoCloseMilli;
        switch (resultCode){
            case 1:
                // A missing map is treated as empty, so with null params code 1 shows nothing;
                // e.g. AUTO_CLOSE 3000 shows the loading state with resultMsg as the title.
                Map<String, Object> tmp=params!=null?params:new HashMap<String, Object>();
                if(tmp.containsKey("AUTO_CLOSE")){
                    autoCloseMilli=(Integer) tmp.get("AUTO_CLOSE");
                }else{
                    autoCloseMilli=0;
                }
                if(tmp.containsKey("AUTO_CLOSE_LISTENER")){
                    setAutoCloseListener((DialogInterface.OnDismissListener) tmp.get("AUTO_CLOSE_LISTENER"));
                }
                if(autoCloseMilli!=0){
                    selfDialog.show();
                    selfDialog.showLoading(resultMsg,autoCloseMilli,null);
                }
                break;
            case 2:
                selfDialog.show();
                selfDialog.showSuccess(resultMsg,4000,null);
                break;
            case 3:
                selfDialog.show();
                selfDialog.showFail(resultMsg,4000,null);
                break;
            default:
                break;
        }
    }

    /**
     * Switches to the success state. The fail icon, if visible, or else the loading icon slides
     * out, and the ok icon slides in. The background blends to okColor and successText fades into
     * the title.
     */
    public void showSuccess(CharSequence successText, int autoCloseMillis,
                                  OnDismissListener dismissListener) {
        setAutoCloseListener(dismissListener);
        setAutoCloseMillis(autoCloseMillis);
        setSuccessText(successText);
        if (countDownTimer != null) {
            countDownTimer.cancel();
        }

        loadingIcon.setVisibility(View.GONE);
        // isShown() is true only when the icon and all its ancestors are visible and attached, so
        // the morph from a failure happens only while the dialog is on screen.
        if (failIcon.isShown()) {
            // morph from x to ok
            colorAnimView.setStartColor(failColor);
            colorAnimView.start();
            failIcon.startAnimation(failAnimSet);
        } else {
            colorAnimView.start();
            loadingIcon.startAnimation(failAnimSet);
        }
        colorAnimView.setEndColor(okColor);
        failIcon.setVisibility(View.GONE);
        okIcon.startAnimation(okAnimSet);
        okIcon.setVisibility(View.VISIBLE);
        xPending = true;
        okPending = false;

        if (this.successText != null) {
            titleView.setText(this.successText);
            titleView.startAnimation(fadeInAnim);
        }
        if (this.autoCloseMillis != 0) {
            // Ticks once a second, and integer division truncates; e.g. with 2500 ms left the
            // title shows successText followed by (2). onFinish dismisses, which also calls the
            // auto-close listener.
            countDownTimer = new CountDownTimer(this.autoCloseMillis, 1000) {

                @Override
                public void onTick(long millisUntilFinished) {
                    int seconds = (int) (millisUntilFinished / 1000);
                    titleView.setText(StatusDialog.this.successText + "("
                            + Integer.toString(seconds) + ")");
                }

                @Override
                public void onFinish() {
                    dismiss();
                }
            };
            countDownTimer.start();
        }
        // Each result state makes the dialog cancelable and clears animating, so cancel() works
        // again.
        setCancelable(true);
        animating = false;
    }

    /**
     * Uses a default 4000 ms countdown.
     */
    public void showSuccess(CharSequence successText, OnDismissListener dismissListener) {
        showSuccess(successText, 4000, dismissListener);
    }

    @Override
    public void onStringResult(String resultStr, Map<String, Object> params) {
        selfDialog.show();
        selfDialog.setTitleText(resultStr);
    }

    @Override
    public void onMapResult(Map<String, Object> results) {
        selfDialog.dismiss();
    }

    /**
     * @param color : Set the color of title. If not set, the default color
     *              will be used.
     */
    public StatusDialog setTitleColor(int color) {
        titleColor = color;
        return this;
    }

    /**
     * @param message : Set the success message.
     */
    public StatusDialog setSuccessText(CharSequence message) {
        this.successText = message;
        return this;
    }

    /**
     * Does nothing before onCreate. resetState makes the terms view visible again on start while
     * docPending is set.
     */
    public void hideDocText() {
        if(termsView!=null){
            termsView.setVisibility(View.GONE);
        }
    }

    /**
     * Mirror of showSuccess. The ok icon, if visible, or else the loading icon slides out, and the
     * fail icon slides in. The background blends to failColor and failText fades into the title.
     */
    public void showFail(CharSequence failText, int autoCloseMillis,
                                  OnDismissListener dismissListener) {
        setAutoCloseListener(dismissListener);
        setAutoCloseMillis(autoCloseMillis);
        setFailText(failText);
        if (countDownTimer != null) {
            countDownTimer.cancel();
        }

        loadingIcon.setVisibility(View.GONE);
        colorAnimView.setEndColor(failColor);
        if (okIcon.isShown()) {
            // morph from ok to x
            colorAnimView.setStartColor(okColor);
            colorAnimView.start();
            okIcon.startAnimation(failAnimSet);
        } else {
            colorAnimView.start();
            loadingIcon.startAnimation(failAnimSet);
        }
        okIcon.setVisibility(View.GONE);
        failIcon.setVisibility(View.VISIBLE);
        failIcon.startAnimation(okAnimSet);
        okPending = true;
        xPending = false;

        if (this.failText != null) {
            titleView.setText(this.failText);
            titleView.startAnimation(fadeInAnim);
        }
        if (this.autoCloseMillis != 0) {
            countDownTimer = new CountDownTimer(this.autoCloseMillis, 1000) {

                @Override
                public void onTick(long millisUntilFinished) {
                    int seconds = (int) (millisUntilFinished / 1000);
                    titleView.setText(StatusDialog.this.failText + "("
                            + Integer.toString(seconds) + ")");
                }

                @Override
                public void onFinish() {
                    dismiss();
                }
            };
            countDownTimer.start();
        }
        setCancelable(true);
        animating = false;

    }

    /**
     * Uses a default 4000 ms countdown.
     */
    public void showFail(CharSequence failText, OnDismissListener dismissListener) {
        showFail(failText, 4000, dismissListener);
    }

    /**
     * Null until onCreate has inflated the layout.
     */
    public View getTermsView(){
        return termsView;
    }

    /**
     * @param color : Set the color of message. If not set, the default color
     *              will be used.
     */
    public StatusDialog setMessageColor(int color) {
        messageColor = color;
        return this;
    }

    /**
     * @param message : Set the fail message.
     */
    public StatusDialog setFailText(CharSequence message) {
        this.failText = message;
        return this;
    }

    /**
     * Returns to the loading state with message as the title. No countdown is started here, so the
     * dialog stays until it is dismissed or another state replaces it. A visible ok or fail icon
     * is animated out, and okPending makes failAnimSet's end listener hide the ok icon.
     */
    public void showLoading(CharSequence message, int autoCloseMillis,OnDismissListener dismissListener) {
        setAutoCloseListener(dismissListener);
        setAutoCloseMillis(autoCloseMillis);
        setTitleText(message);
        if (countDownTimer != null) {
            countDownTimer.cancel();
        }

        loadingIcon.setVisibility(View.VISIBLE);

        colorAnimView.setEndColor(loadingColor);
        if (okIcon.isShown()) {
            colorAnimView.setStartColor(okColor);
            colorAnimView.start();
            okIcon.startAnimation(failAnimSet);
        } else {
            colorAnimView.start();
            loadingIcon.startAnimation(failAnimSet);

        }
        if (failIcon.isShown()) {
            failIcon.startAnimation(failAnimSet);
            failIcon.setVisibility(View.GONE);
        } else {
            colorAnimView.start();
            loadingIcon.startAnimation(failAnimSet);
        }
        okPending = true;
        xPending = false;
        setCancelable(true);
        animating = false;
    }

    @Override
    public void cancel() {
        if (!animating) {
            if (cancelListener != null && !animating) {
                animating = true;
                cancelListener.onCancel(this);
                cancelListener = null;
                super.setOnCancelListener(null);
            } else {
                super.cancel();
            }
        }
    }

    public StatusDialog setSuccessText(int stringID) {
        setSuccessText(context.getText(stringID));
        return this;
    }


    /**
     * Null or empty text is ignored, but keepShowing is still reset. Otherwise the text is marked
     * pending and shown now if the views exist, or by resetState at the next start.
     */
    public StatusDialog setDocText(CharSequence docText) {
        if(docText!=null&&!"".equals(docText)){
            this.docText=docText;
            this.docPending=true;

            if(docTextView!=null&&termsView!=null){
                showDocText();
            }
        }
        setKeepShowing(false);
        return this;
    }

    /**
     * Needs the views from onCreate; makes the terms view visible with blue text.
     */
    public void showDocText(){
        docTextView.setText(docText);
        // This adds the underline flag and keeps the paint's other flags.
        docTextView.getPaint().setFlags(docTextView.getPaint().getFlags() | Paint.UNDERLINE_TEXT_FLAG); //下划线
        docTextView.setTextColor(Color.BLUE);
        termsView.setVisibility(View.VISIBLE);
    }

    @Override
    public void dismiss() {
        if (countDownTimer != null) {
            countDownTimer.cancel();
        }
        if (colorAnimView != null) {
            colorAnimView.pause();
        }
        if (autoCloseListener != null) {
            autoCloseListener.onDismiss(this);
        }
        if (cancelListener != null) {
            cancelListener = null;
        }
        docPending=false;
        super.dismiss();
    }

    /**
     * @param stringID : Set the fail message according to the string res id.
     */
    public StatusDialog setFailText(int stringID) {
        setFailText(context.getText(stringID));
        return this;
    }
    /**
     * @param message : Set the message text
     */
    public StatusDialog setMessageText(CharSequence message) {
        this.messageText = message;
        if (messageView != null) {
            messageView.setText(this.messageText);
        }
        return this;
    }



    /**
     * @param autoCloseMillis : Set the duration of time(millisecond unit) to
     *                        auto close the dialog while success or fail
     */
    public StatusDialog setAutoCloseMillis(int autoCloseMillis) {
        this.autoCloseMillis = autoCloseMillis;
        return this;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        contentView = View.inflate(context, R.layout.dialog_status_loading_notice, null);
        initViews();
        initAnimations();

        setContentView(contentView);
    }

    /**
     * 0 ms means no countdown, so the dialog stays open.
     */
    public void showSuccess(CharSequence successMessage) {
        showSuccess(successMessage, 0, null);
    }

    public void showLoading(CharSequence loadingMessage) {
        showLoading(loadingMessage, 0, null);
    }

    public void showFail(CharSequence failMessage) {
        showFail(failMessage, 0, null);

    }

    @Override
    protected void onStart() {
        resetOnStart();
        super.onStart();

    }

    @Override
    public void setOnCancelListener(OnCancelListener listener) {
        cancelListener = listener;
        super.setOnCancelListener(listener);
    }

    /**
     * @param dismissListener It will be called while dismissing.
     */
    public StatusDialog setAutoCloseListener(OnDismissListener dismissListener) {
        autoCloseListener = dismissListener;
        return this;
    }

    /**
     * Attaches the listener at once if the terms view exists; resetState attaches it again on each
     * start.
     */
    public StatusDialog setDocClickListener(View.OnClickListener onClickListener){
        docClickListener=onClickListener;

        if(termsView!=null){
            termsView.setOnClickListener(docClickListener);
        }
        return this;
    }
}
