/*
 * Builds a full-window notice dialog with a title, a message or custom view, a positive button
 * that can count down, an optional second button and a cancel image. The builder's setters only
 * record values. create() inflates getLayoutResId(), wires views and listeners, and returns a
 * dialog whose window fills the screen. The countdown timer lives on the builder, and it is
 * stopped by the three button handlers and by the dismiss wrapper. Subclass builders change only
 * the layout, so their layouts need the same view ids.
 */
package com.talvatia.merchant.platform.widget;

import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.res.Configuration;
import android.os.Bundle;
import android.os.CountDownTimer;
import android.text.Spanned;
import android.text.method.LinkMovementMethod;
import android.text.method.ScrollingMovementMethod;
import android.util.DisplayMetrics;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.talvatia.merchant.platform.R;

/**
 *
 * @note 自定义通知类型对话框
 * 
 */
public class NoticeDialog extends Dialog {
    public NoticeDialog(Context context) {
        super(context);
    }

    public NoticeDialog(Context context, int theme) {
        super(context, theme);
    }

    protected NoticeDialog(Context context, boolean cancelable, DialogInterface.OnCancelListener cancelListener) {
        super(context, cancelable, cancelListener);
    }

    /**
     * Does anything only after content with a TextView under the message id is attached; otherwise
     * the call is silently ignored.
     */
    public void setMessage(int resId) {
        View view = findViewById(R.id.message);
        if (view != null && view instanceof TextView) {
            ((TextView) view).setVisibility(View.VISIBLE);
            ((TextView) view).setText(resId);
        }
    }

    /**
     * A null msg leaves the view shown with empty text.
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
        // Both window dimensions become FILL_PARENT (-1); this runs when the dialog is first
        // created during show().
        ViewGroup.LayoutParams layoutParams = this.getWindow().getAttributes();
        layoutParams.height = WindowManager.LayoutParams.FILL_PARENT;
        layoutParams.width = WindowManager.LayoutParams.FILL_PARENT;

        this.getWindow().setAttributes((WindowManager.LayoutParams) layoutParams);
    }

    @Override
    public void show() {
        // Returns quietly when the owning Activity is finishing, and swallows any exception from
        // the platform show.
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
     * Holds every setting plus the running countdown timer. create() reads these fields, and its
     * handlers keep reading them after it returns.
     */
    public static class NoticeDialogBuilder {
        private Context context;
        private CharSequence message;
        private String title;
        private String button2Text;
        private String positiveText;
        private String negativeText;
        private View customView;
        private View contentView;
        /**
         * Countdown duration and tick step in milliseconds; the constructor sets 5000 and 1000.
         */
        private long countDownMillis;
        private long countDownInterval;
        private boolean cancelable;
        private boolean showCountDown;
        private CountDownTimer countDownTimer;

        private DialogInterface.OnClickListener positiveListener;
        private DialogInterface.OnClickListener button2Listener;
        private DialogInterface.OnClickListener negativeListener;
        private DialogInterface.OnDismissListener dismissListener;
        private DialogInterface.OnCancelListener cancelListener;

        public NoticeDialogBuilder(Context context) {
            // Texts and listeners start as null, so each matching view is hidden or left without a
            // handler unless its setter is called.
            cancelable = true;
            countDownMillis = 5000;
            countDownInterval = 1000;
            showCountDown = false;
            this.context = context;
        }

        /**
         * DoubleButtonDialogBuilder overrides this to run the same create() against another
         * layout.
         */
        protected int getLayoutResId() {
            return R.layout.dialog_notice;
        }

        public NoticeDialogBuilder setPositiveButton(int positiveText, DialogInterface.OnClickListener listener) {
            // The cast needs a plain string resource; for styled text getText returns another
            // CharSequence type and the cast throws ClassCastException.
            this.positiveText = (String) context.getText(positiveText);
            this.positiveListener = listener;
            return this;
        }

        public NoticeDialogBuilder setCountDownTime(long millis) {
            this.countDownMillis = millis;
            return this;
        }

        public NoticeDialogBuilder setOnCancelListener(DialogInterface.OnCancelListener listener) {
            this.cancelListener = listener;
            return this;
        }

        public NoticeDialogBuilder setOnDismissListener(DialogInterface.OnDismissListener listener) {
            this.dismissListener = listener;
            return this;
        }

        public NoticeDialogBuilder setCustomView(View view) {
            this.customView = view;
            return this;
        }

        public NoticeDialogBuilder setCancelable(boolean cancelable) {
            this.cancelable = cancelable;
            return this;
        }

        /**
         * @param message 内容文本
         */
        public NoticeDialogBuilder setMessage(CharSequence message) {
            // A Spanned message gets clickable links in create(); plain text only scrolls.
            this.message = message;
            return this;
        }

        /**
         * @param title   标题文本
         */
        public NoticeDialogBuilder setTitle(String title) {
            this.title = title;
            return this;
        }

        /**
         * @param positiveText 确定按钮文本
         */
        public NoticeDialogBuilder setPositiveButton(String positiveText, DialogInterface.OnClickListener listener) {
            this.positiveText = positiveText;
            this.positiveListener = listener;
            return this;
        }

        /**
         * 设置内容信息
         */
        public NoticeDialogBuilder setMessage(int message) {
            // No cast is made here, so a styled resource keeps its spans and gets link handling.
            this.message = context.getText(message);
            return this;
        }

        /**
         * 设置按钮2信息
         */
        public NoticeDialogBuilder setButton2(int button2Text, DialogInterface.OnClickListener listener) {
            // Same plain-string requirement on the resource as the positive button text.
            this.button2Text = (String) context.getText(button2Text);
            this.button2Listener = listener;
            return this;
        }

        public NoticeDialogBuilder setCountDownInterval(long millis) {
            this.countDownInterval = millis;
            return this;
        }

        /**
         * 设置标题信息
         */
        public NoticeDialogBuilder setTitle(int title) {
            // The title resource must also be plain text for this cast to succeed.
            this.title = (String) context.getText(title);
            return this;
        }

        /**
         * 设置按钮2信息
         */
        public NoticeDialogBuilder setButton2(String button2Text, DialogInterface.OnClickListener listener) {
            this.button2Text = button2Text;
            this.button2Listener = listener;
            return this;
        }

        public NoticeDialogBuilder setNegativeButton(int negativeText, DialogInterface.OnClickListener listener) {
            this.negativeText = (String) context.getText(negativeText);
            this.negativeListener = listener;
            return this;
        }

        /**
         * @param negativeText 取消按钮文本
         */
        public NoticeDialogBuilder setNegativeButton(String negativeText, DialogInterface.OnClickListener listener) {
            this.negativeText = negativeText;
            this.negativeListener = listener;
            return this;
        }


        public NoticeDialogBuilder setShowCountDown(boolean showCountDown) {
            this.showCountDown = showCountDown;
            return this;
        }

        public NoticeDialog create() {
            LayoutInflater inflater = (LayoutInflater) context
                    .getSystemService(Context.LAYOUT_INFLATER_SERVICE);
            // The dialog uses its own style, and its content is inflated from getLayoutResId()
            // without a parent.
            final NoticeDialog dialog = new NoticeDialog(context, R.style.NoticeDialogStyle);//自定义对话框样式
            contentView = inflater.inflate(getLayoutResId(), null);
            Configuration cf = context.getResources().getConfiguration();
            ViewGroup.LayoutParams layoutParams;
            DisplayMetrics outMetrics = new DisplayMetrics();
            outMetrics = context.getResources().getDisplayMetrics();
            // In landscape, or with a hardware keyboard exposed, the content gets a square sized
            // by the screen height; for example 1080x1080 on a 1920x1080 landscape screen.
            // Portrait fills both directions.
            if (cf.orientation == Configuration.ORIENTATION_LANDSCAPE
                    || cf.hardKeyboardHidden == Configuration.HARDKEYBOARDHIDDEN_NO) {
                layoutParams = new ViewGroup.LayoutParams(outMetrics.heightPixels, outMetrics.heightPixels);
            } else {
                layoutParams = new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,
                        ViewGroup.LayoutParams.MATCH_PARENT);
            }
            // Attaches the content with the size above; setContentView at the end replaces the
            // window content and re-adds the same view at MATCH_PARENT.
            dialog.addContentView(contentView, layoutParams);

            ((TextView) contentView.findViewById(R.id.title)).setText(title);

            if (positiveText != null) {
                ((Button) contentView.findViewById(R.id.enter)).setText(positiveText);
                // A positive text without a listener shows the button but attaches no handler and
                // starts no countdown.
                if (positiveListener != null) {
                    ((Button) contentView.findViewById(R.id.enter))
                            .setOnClickListener(new View.OnClickListener() {
                                // Stops the countdown and passes BUTTON_POSITIVE; this handler
                                // never dismisses, so closing is up to the listener.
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
                            // Integer division shows whole seconds: 4200 ms left shows the text
                            // followed by (4).
                            @Override
                            public void onTick(long millisUntilFinished) {
                                ((Button) contentView.findViewById(R.id.enter))
                                        .setText(positiveText + "(" + Integer.toString((int) (millisUntilFinished / 1000)) + ")");
                            }

                            // When a dismiss listener is set, the dialog is dismissed when the
                            // countdown ends, which fires the listener installed on the dialog.
                            @Override
                            public void onFinish() {
                                ((Button) contentView.findViewById(R.id.enter)).setText(positiveText);
                                if (dismissListener != null) {
                                    dialog.dismiss();
                                }
                            }
                        };
                        // Started inside create(), so the countdown runs even before the dialog is
                        // shown.
                        countDownTimer.start();
                    }
                }
            } else {
                contentView.findViewById(R.id.enter).setVisibility(View.GONE);
            }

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
                                    // listener shared with the positive button can tell the two
                                    // apart by the which argument.
                                    button2Listener.onClick(dialog, DialogInterface.BUTTON_NEUTRAL);
                                }
                            });
                }
            } else {
                // Some layouts may lack enter_2, so the view is hidden only if it exists.
                View enter2 = contentView.findViewById(R.id.enter_2);
                if (enter2 != null) {
                    enter2.setVisibility(View.GONE);
                }
            }

            // negativeText is not displayed anywhere; being non-null just keeps the cancel image
            // visible. Without a listener, the image has no click handler.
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

            // A cancel also leads to dismiss, so the wrapper below runs after this listener.
            if (cancelListener != null) {
                dialog.setOnCancelListener(cancelListener);
            }
            // Stops the countdown before forwarding, so ticks no longer rewrite the label of a
            // dismissed dialog.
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

            // The message wins over a custom view: the custom view is used only when message is
            // null and replaces everything in contentLayout. LinkMovementMethod is a
            // ScrollingMovementMethod, so Spanned text keeps scrolling.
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
            }

            // Sets the same contentView as the full-size window content, then applies the
            // cancelable flag, which is true unless changed.
            dialog.setContentView(contentView, new ViewGroup.LayoutParams(
                    ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));
            dialog.setCancelable(cancelable);
            return dialog;
        }
    }
}
