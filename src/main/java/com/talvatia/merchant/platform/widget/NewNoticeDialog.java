/*
 * Builds a full-window promotional notice dialog from settings gathered on a chained builder. The
 * setters only store values. create() inflates the layout and wires the title, the message or
 * custom view, the positive, second and cancel controls, and a countdown on the positive label.
 * With an image it also places a rule link and a submit button after the first measure. The timer,
 * the bitmap and the layout flag are builder fields, so the dialog's click, pre-draw and dismiss
 * handlers keep reading that shared state after create() returns. The dialog class itself makes
 * its window fill the screen and will not show over a finishing Activity.
 */
package com.talvatia.merchant.platform.widget;

import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.res.Configuration;
import android.graphics.Bitmap;
import android.os.Bundle;
import android.os.CountDownTimer;
import android.text.Spannable;
import android.text.SpannableString;
import android.text.Spanned;
import android.text.method.LinkMovementMethod;
import android.text.method.ScrollingMovementMethod;
import android.text.style.URLSpan;
import android.util.DisplayMetrics;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewTreeObserver;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.CompoundButton;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.talvatia.merchant.platform.R;
import com.talvatia.merchant.platform.utils.AppLog;
import com.talvatia.merchant.platform.utils.ShareValueUtil;
import com.talvatia.merchant.platform.utils.CommonUtils;
import com.talvatia.merchant.platform.view.FundImageView;

public class NewNoticeDialog extends Dialog {

    public NewNoticeDialog(Context context) {
        super(context);
    }

    public NewNoticeDialog(Context context, int theme) {
        super(context, theme);
    }

    protected NewNoticeDialog(Context context, boolean cancelable, DialogInterface.OnCancelListener cancelListener) {
        super(context, cancelable, cancelListener);
    }

    /**
     * Has an effect only when the attached content holds a TextView with the message id, as
     * content from create() does; it also makes that view visible if the layout hid it.
     */
    public void setMessage(int resId) {
        View view = findViewById(R.id.message);
        if (view != null && view instanceof TextView) {
            ((TextView) view).setVisibility(View.VISIBLE);
            ((TextView) view).setText(resId);
        }
    }

    /**
     * String form of the method above; a null msg leaves the view visible with empty text.
     */
    public void setMessage(String msg) {
        View view = findViewById(R.id.message);
        if (view != null && view instanceof TextView) {
            ((TextView) view).setVisibility(View.VISIBLE);
            ((TextView) view).setText(msg);
        }
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // The window width and height become FILL_PARENT (-1), so the dialog window spans the
        // screen instead of wrapping its content; this runs when the dialog is first created
        // during show().
        ViewGroup.LayoutParams layoutParams = this.getWindow().getAttributes();
        layoutParams.height = WindowManager.LayoutParams.FILL_PARENT;
        layoutParams.width = WindowManager.LayoutParams.FILL_PARENT;

        this.getWindow().setAttributes((WindowManager.LayoutParams) layoutParams);
    }

    @Override
    public void show() {
        // If the owning Activity is finishing, nothing is shown. Any exception from the platform
        // show is caught and dropped, so callers get no sign that the dialog did not appear.
        if (getContext() instanceof Activity) {
            if (((Activity) getContext()).isFinishing()) {
                return;
            }
        }
        try {
            super.show();
        } catch (Exception e) {
        }
    }

    /**
     * Nothing touches views until create(). Handlers made there read countDownTimer, image and
     * needsLayout from this builder, so every dialog built from one builder shares those fields.
     */
    public static class NewNoticeDialogBuilder {
        private Context context;
        private CharSequence message;
        private String title;
        private String button2Text;
        private String positiveText;
        private String negativeText;
        private View customView;
        private View contentView;
        /**
         * Countdown duration and tick step in milliseconds, passed straight to CountDownTimer; the
         * constructor sets 5000 and 1000.
         */
        private long countDownMillis;
        private long countDownInterval;
        private boolean cancelable;
        private boolean showCountDown;
        private Bitmap image;
        private String url;
        private FundImageView contentImageView;
        /**
         * True until the first pre-draw pass has placed the rule link and submit button. Clearing
         * it keeps later redraws from redoing that layout work, and a second create() on the same
         * builder skips the work too.
         */
        private boolean needsLayout;
        private CountDownTimer countDownTimer;
        private boolean showSubmitButton;
        /**
         * Height-to-width factor used to estimate where the image's bottom edge lies. A value of
         * zero or below is replaced by 1.6 at layout time.
         */
        private float imageRatio;
        /**
         * shareType, shareContent and marketingId reach the rule-link intent only together:
         * shareType must be exactly "t" and the other two must not be blank.
         */
        private String shareType;
        private String shareContent;
        private String marketingId;

        private DialogInterface.OnClickListener positiveListener;
        private DialogInterface.OnClickListener button2Listener;
        private DialogInterface.OnClickListener negativeListener;
        private DialogInterface.OnDismissListener dismissListener;
        private DialogInterface.OnCancelListener cancelListener;

        public NewNoticeDialogBuilder(Context context) {
            showSubmitButton = false;
            needsLayout = true;
            countDownMillis = 5000;
            countDownInterval = 1000;
            showCountDown = false;
            cancelable = true;
            this.context = context;

        }


        public NewNoticeDialogBuilder setImageRatio(float imageRatio) {
            this.imageRatio = imageRatio;
            return this;
        }

        public NewNoticeDialogBuilder setMessage(int message) {
            // getText keeps any styling from the resource. A styled string therefore makes message
            // a Spanned, which turns on link handling in create().
            this.message = context.getText(message);
            return this;
        }

        public NewNoticeDialogBuilder setPositiveButton(int positiveText, DialogInterface.OnClickListener listener) {
            // The cast needs a plain string resource: for styled text getText returns a
            // CharSequence that is not a String, and the cast throws ClassCastException.
            this.positiveText = (String) context.getText(positiveText);
            this.positiveListener = listener;
            return this;
        }

        public NewNoticeDialogBuilder setCountDownTime(long millis) {
            this.countDownMillis = millis;
            return this;
        }

        public NewNoticeDialogBuilder setOnCancelListener(DialogInterface.OnCancelListener listener) {
            this.cancelListener = listener;
            return this;
        }

        public NewNoticeDialogBuilder setOnDismissListener(DialogInterface.OnDismissListener listener) {
            this.dismissListener = listener;
            return this;
        }

        public NewNoticeDialogBuilder setImage(Bitmap image) {
            this.image = image;
            return this;
        }

        public NewNoticeDialogBuilder setCustomView(View view) {
            this.customView = view;
            return this;
        }

        public NewNoticeDialogBuilder setMessage(CharSequence message) {
            this.message = message;
            return this;
        }

        public NewNoticeDialogBuilder setTitle(String title) {
            this.title = title;
            return this;
        }

        public NewNoticeDialogBuilder setPositiveButton(String positiveText, DialogInterface.OnClickListener listener) {
            this.positiveText = positiveText;
            this.positiveListener = listener;
            return this;
        }

        public NewNoticeDialogBuilder setShowSubmitButton(boolean showSubmitButton) {
            this.showSubmitButton = showSubmitButton;
            return this;
        }

        public NewNoticeDialog create() {
            LayoutInflater inflater = (LayoutInflater) context
                    .getSystemService(Context.LAYOUT_INFLATER_SERVICE);
            // The dialog gets the builder's own style, and its content is inflated from
            // getLayoutResId() with no parent.
            final NewNoticeDialog dialog = new NewNoticeDialog(context, R.style.NewNoticeDialogStyle);//自定义对话框样式
            contentView = inflater.inflate(getLayoutResId(), null);
            Configuration cf = context.getResources().getConfiguration();
            ViewGroup.LayoutParams layoutParams;
            DisplayMetrics outMetrics = new DisplayMetrics();
            outMetrics = context.getResources().getDisplayMetrics();
            // In landscape, or with a hardware keyboard exposed, the content gets a square whose
            // side is the screen height. For example, a 1920x1080 landscape screen gives
            // heightPixels 1080, so 1080x1080. Portrait uses full width and wrapped height.
            if (cf.orientation == Configuration.ORIENTATION_LANDSCAPE
                    || cf.hardKeyboardHidden == Configuration.HARDKEYBOARDHIDDEN_NO) {
                layoutParams = new ViewGroup.LayoutParams(outMetrics.heightPixels, outMetrics.heightPixels);
            } else {
                layoutParams = new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,
                        ViewGroup.LayoutParams.WRAP_CONTENT);
            }
            // This first attaches contentView with the size chosen above. setContentView at the
            // end replaces the window content and re-adds the same view with MATCH_PARENT in both
            // directions.
            dialog.addContentView(contentView, layoutParams);

            ((TextView) contentView.findViewById(R.id.title)).setText(title);

            // The rule link and submit button are set up only inside this branch; without a bitmap
            // they keep whatever the layout gives them.
            if (image != null) {
                RelativeLayout.LayoutParams params = new RelativeLayout.LayoutParams(
                        ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT);
                ((FundImageView) contentView.findViewById(R.id.content_image)).setLayoutParams(params);
                ((FundImageView) contentView.findViewById(R.id.content_image)).setImageBitmap(image);
                // Position the rule link and submit button once the image has been measured
                ((FundImageView) contentView.findViewById(R.id.content_image)).getViewTreeObserver().addOnPreDrawListener(new ViewTreeObserver.OnPreDrawListener() {
                    @Override
                    public boolean onPreDraw() {
                        // Runs before each draw, once the image has a measured size. Returning
                        // true lets the draw go ahead, and the needsLayout check limits the
                        // placement to the first pass.
                        int height = ((FundImageView) contentView.findViewById(R.id.content_image)).getMeasuredHeight();
                        final int width = ((FundImageView) contentView.findViewById(R.id.content_image)).getMeasuredWidth();
                        if (needsLayout) {
                            needsLayout = false;
                            if (imageRatio <= 0) {
                                imageRatio = 1.6f;
                            }
                            // The rule link appears only for a non-blank url; otherwise it is
                            // hidden.
                            if (CommonUtils.isNotBlank(url)) {
                                ((TextView) contentView.findViewById(R.id.click_desc)).setVisibility(View.VISIBLE);
                                SpannableString sp = new SpannableString("活动规则");
                                // The span covers the four label characters (0 to 4) and uses the
                                // label itself as its URL. Navigation comes from the click
                                // listener below, which sends the url field.
                                sp.setSpan(new URLSpan("活动规则"), 0, 4, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);//设置链接

                                ((TextView) contentView.findViewById(R.id.click_desc)).setText(sp);
                                RelativeLayout.LayoutParams linearParams = (RelativeLayout.LayoutParams) ((TextView) contentView.findViewById(R.id.click_desc)).getLayoutParams(); //取控件textView当前的布局参数
                                // The image bottom is estimated as imageRatio * width. The link
                                // sits 80 dp above it and 60 dp in from the right edge. Example:
                                // width 900 px, ratio 1.6 and 80 dp converting to 240 px give a
                                // top margin of 1440 - 240 = 1200 px.
                                linearParams.topMargin = ((int) (imageRatio * width)) - CommonUtils.dpToPx(context, 80);
                                linearParams.leftMargin = width - CommonUtils.dpToPx(context, 60);
                                ((TextView) contentView.findViewById(R.id.click_desc)).setLayoutParams(linearParams); //使设置好的布局参数应用到控件textView
                                ((TextView) contentView.findViewById(R.id.click_desc)).setOnClickListener(new View.OnClickListener() {
                                    @Override
                                    public void onClick(View v) {
                                        Intent intent = new Intent("com.talvatia.wpb.action.FUND_ARGMENT");
                                        intent.putExtra("url", url);
                                        // The share extras are added only when all three share
                                        // values are present and shareType is "t"; otherwise the
                                        // intent carries only url.
                                        if (CommonUtils.isNotBlank(shareType) && "t".equals(shareType) && CommonUtils.isNotBlank(shareContent) && CommonUtils.isNotBlank(marketingId)) {
                                            intent.putExtra("shareContent", shareContent);
                                            intent.putExtra("marketingId", marketingId);
                                        }
                                        context.startActivity(intent);
                                        dialog.dismiss();
                                        // The bitmap passed to setImage is recycled once the
                                        // dialog is left this way, so the caller must not draw it
                                        // again. Clearing the field also makes a later create() on
                                        // this builder skip the image branch. The positive, cancel
                                        // and dismiss paths do not recycle it.
                                        if (image != null && !image.isRecycled()) {
                                            image.recycle();
                                            image = null;
                                            System.gc();
                                        }
                                    }
                                });
                            } else {
                                ((TextView) contentView.findViewById(R.id.click_desc)).setVisibility(View.GONE);
                            }

                            if (showSubmitButton) {
                                ((Button) contentView.findViewById(R.id.click_submit)).setVisibility(View.VISIBLE);
                                RelativeLayout.LayoutParams linearParams = (RelativeLayout.LayoutParams) ((Button) contentView.findViewById(R.id.click_submit)).getLayoutParams(); //取控件当前的布局参数
                                // The button sits 50 dp above the estimated image bottom and spans
                                // the image width minus 15 dp on each side. For example, width 900
                                // px with 15 dp converting to 45 px gives 810 px.
                                linearParams.topMargin = ((int) (imageRatio * width)) - CommonUtils.dpToPx(context, 50);
                                linearParams.width = width - CommonUtils.dpToPx(context, 15) * 2;
                                ((Button) contentView.findViewById(R.id.click_submit)).setLayoutParams(linearParams); //使设置好的布局参数应用到控件
                                ((Button) contentView.findViewById(R.id.click_submit)).setOnClickListener(new View.OnClickListener() {
                                    @Override
                                    public void onClick(View v) {
                                        // Opens the target screen by intent action, dismisses the
                                        // dialog, then frees the bitmap in the same way as the
                                        // rule link.
                                        Intent intent = new Intent("com.talvatia.wpb.action.FUND_MAIN");
                                        context.startActivity(intent);
                                        dialog.dismiss();
                                        if (image != null && !image.isRecycled()) {
                                            image.recycle();
                                            image = null;
                                            System.gc();
                                        }
                                    }
                                });
                            } else {
                                ((Button) contentView.findViewById(R.id.click_submit)).setVisibility(View.GONE);
                            }
                        }

                        return true;
                    }
                });
                ((FundImageView) contentView.findViewById(R.id.content_image)).setScaleType(ImageView.ScaleType.FIT_START);
            }

            // With no positive text, the whole enter container is hidden. With text but no
            // listener, the label shows but has no click handler and no countdown starts.
            if (positiveText != null) {
                ((TextView) contentView.findViewById(R.id.enter_text)).setText(positiveText);
                if (positiveListener != null) {
                    ((TextView) contentView.findViewById(R.id.enter_text))
                            .setOnClickListener(new View.OnClickListener() {
                                // Stops the countdown and reports BUTTON_POSITIVE; the dialog is
                                // not dismissed here, so the listener must call dismiss if it
                                // wants the dialog closed.
                                public void onClick(View v) {
                                    if (countDownTimer != null) {
                                        countDownTimer.cancel();
                                    }
                                    if (positiveListener != null) {
                                        positiveListener.onClick(dialog, DialogInterface.BUTTON_POSITIVE);
                                    }
                                }
                            });

                    if (showCountDown) {
                        countDownTimer = new CountDownTimer(countDownMillis, countDownInterval) {
                            // millisUntilFinished / 1000 truncates, so 3400 ms left shows the
                            // label followed by (3).
                            @Override
                            public void onTick(long millisUntilFinished) {
                                ((TextView) contentView.findViewById(R.id.enter_text))
                                        .setText(positiveText + "(" + Integer.toString((int) (millisUntilFinished / 1000)) + ")");
                            }

                            // When a dismiss listener is set, the dialog is dismissed when the
                            // countdown ends, which fires the listener installed on the dialog.
                            @Override
                            public void onFinish() {
                                ((TextView) contentView.findViewById(R.id.enter_text)).setText(positiveText);
                                if (dismissListener != null) {
                                    dialog.dismiss();
                                }
                            }
                        };
                        // The timer starts inside create(), not in show(), so any delay before the
                        // dialog is shown uses up part of the countdown.
                        countDownTimer.start();
                    }
                }
            } else {
                contentView.findViewById(R.id.enter).setVisibility(View.GONE);
            }

            ((CheckBox) contentView.findViewById(R.id.check_box)).setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
                @Override
                public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
                    // Each toggle is logged and written through ShareValueUtil, so the stored
                    // value follows the box's latest state.
                    AppLog.debug("check_box", isChecked + "");
                    ShareValueUtil.setFundActivityCheck(context, isChecked);

                }
            });

            // When button2Text is null, enter_2 is not hidden here and keeps the visibility set in
            // the layout.
            if (this.button2Text != null) {
                ((Button) contentView.findViewById(R.id.enter_2)).setText(button2Text);
                if (button2Listener != null) {
                    ((Button) contentView.findViewById(R.id.enter_2))
                            .setOnClickListener(new View.OnClickListener() {
                                public void onClick(View v) {
                                    if (countDownTimer != null) {
                                        countDownTimer.cancel();
                                    }
                                    // The second button reports BUTTON_NEUTRAL, so a
                                    // listener shared with the positive button can tell them
                                    // apart by the which argument.
                                    button2Listener.onClick(dialog, DialogInterface.BUTTON_NEUTRAL);
                                }
                            });
                }
            }

            // negativeText is only checked for null and never shown; it decides whether the cancel
            // image stays visible. With text but no listener, the image shows but has no click
            // handler.
            if (negativeText != null) {
                if (negativeListener != null) {
                    ((ImageView) contentView.findViewById(R.id.cancel))
                            .setOnClickListener(new View.OnClickListener() {
                                public void onClick(View v) {
                                    if (countDownTimer != null) {
                                        countDownTimer.cancel();
                                    }
                                    negativeListener.onClick(dialog, DialogInterface.BUTTON_NEGATIVE);
                                }
                            });
                }
            } else {
                contentView.findViewById(R.id.cancel).setVisibility(View.GONE);
            }

            // Cancelling a dialog also dismisses it, so a cancel runs this listener and then the
            // dismiss wrapper below.
            if (cancelListener != null) {
                dialog.setOnCancelListener(cancelListener);
            }

            // The wrapper stops the countdown first, so its ticks no longer rewrite the dismissed
            // dialog's label, then forwards to the caller's listener if one is set.
            dialog.setOnDismissListener(new DialogInterface.OnDismissListener() {
                @Override
                public void onDismiss(DialogInterface d) {
                    if (countDownTimer != null) {
                        countDownTimer.cancel();
                    }
                    if (dismissListener != null) {
                        dismissListener.onDismiss(d);
                    }
                }
            });

            // A null title hides the title view.
            if (this.title != null) {
                ((TextView) contentView.findViewById(R.id.title)).setText(this.title);
            } else {
                ((TextView) contentView.findViewById(R.id.title)).setVisibility(View.GONE);
            }

            // A message takes priority over a custom view; the custom view is used only when
            // message is null and replaces everything in contentLayout. LinkMovementMethod extends
            // ScrollingMovementMethod, so Spanned text still scrolls and also gets clickable
            // links.
            if (message != null) {
                ((TextView) contentView.findViewById(R.id.message)).setText(message);
                ((TextView) contentView.findViewById(R.id.message)).setMovementMethod(new ScrollingMovementMethod());
                if (message instanceof Spanned) {
                    ((TextView) contentView.findViewById(R.id.message)).setMovementMethod(LinkMovementMethod.getInstance());
                }
            } else if (customView != null) {
                ((LinearLayout) contentView.findViewById(R.id.contentLayout)).removeAllViews();
                ((LinearLayout) contentView.findViewById(R.id.contentLayout)).addView(customView, new ViewGroup.LayoutParams(
                        ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));
                // The logged sizes are the MATCH_PARENT values (-1) assigned just above, not
                // measured pixels.
                AppLog.debug("congtentView:", "width:" + customView.getLayoutParams().width + ";" + "height:" + customView.getLayoutParams().height);
            }

            // Re-sets the same contentView as the full-size window content, then applies the
            // cancelable flag, which is true unless changed.
            dialog.setContentView(contentView, new ViewGroup.LayoutParams(
                    ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));
            dialog.setCancelable(cancelable);
            return dialog;
        }

        /**
         * Layout inflated by create(); any replacement layout must contain the view ids that
         * create() casts and uses.
         */
        protected int getLayoutResId() {
            return R.layout.dialog_notice_new;
        }

        public NewNoticeDialogBuilder setTitle(int title) {
            // Same plain-string requirement as the positive text resource.
            this.title = (String) context.getText(title);
            return this;
        }

        public NewNoticeDialogBuilder setButton2(int button2Text, DialogInterface.OnClickListener listener) {
            // The cast fails for styled string resources in the same way as the title and positive
            // text.
            this.button2Text = (String) context.getText(button2Text);
            this.button2Listener = listener;
            return this;
        }

        public NewNoticeDialogBuilder setCountDownInterval(long millis) {
            // Tick step for the countdown label. Since the label shows whole seconds, a step below
            // 1000 ms repeats the same number.
            this.countDownInterval = millis;
            return this;
        }

        /**
         * A non-blank url shows the rule link over the image and is sent as the intent's url
         * extra; without setImage it has no effect.
         */
        public NewNoticeDialogBuilder setUrl(String url) {
            this.url = url;
            return this;
        }

        public NewNoticeDialogBuilder setButton2(String button2Text, DialogInterface.OnClickListener listener) {
            this.button2Text = button2Text;
            this.button2Listener = listener;
            return this;
        }

        public NewNoticeDialogBuilder setCancelable(boolean cancelable) {
            // false keeps the back key from cancelling the dialog; applied at the end of create().
            this.cancelable = cancelable;
            return this;
        }

        public NewNoticeDialogBuilder setNegativeButton(int negativeText, DialogInterface.OnClickListener listener) {
            // The resource text is only tested for null, but the cast still needs a plain string.
            this.negativeText = (String) context.getText(negativeText);
            this.negativeListener = listener;
            return this;
        }

        public NewNoticeDialogBuilder setMarketingId(String marketingId) {
            this.marketingId = marketingId;
            return this;
        }

        public NewNoticeDialogBuilder setNegativeButton(String negativeText, DialogInterface.OnClickListener listener) {
            this.negativeText = negativeText;
            this.negativeListener = listener;
            return this;
        }

        public NewNoticeDialogBuilder setShowCountDown(boolean showCountDown) {
            // Has an effect only when a positive button with a listener is also set.
            this.showCountDown = showCountDown;
            return this;
        }

        public NewNoticeDialogBuilder setShareType(String shareType) {
            this.shareType = shareType;
            return this;
        }

        public NewNoticeDialogBuilder setShareContent(String shareContent) {
            this.shareContent = shareContent;
            return this;
        }
    }
}
