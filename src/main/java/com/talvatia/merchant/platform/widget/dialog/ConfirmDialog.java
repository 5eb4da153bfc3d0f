/*
 * Builds and shows a full-screen confirmation dialog from an inflated layout that holds a
 * horizontal and a vertical block. The Builder collects title, message, listeners, style and an
 * optional auto-dismiss countdown. create() fills in the block for the chosen style and hides the
 * other. Buttons whose listener was never set are hidden; a positive tap leaves the dialog open
 * while a negative tap closes it. With auto-dismiss on, a CountDownTimer rewrites the message with
 * the seconds left and dismisses at the end, the only path that calls the builder's dismiss
 * listener.
 */
package com.talvatia.merchant.platform.widget.dialog;

import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.res.Configuration;
import android.os.Bundle;
import android.os.CountDownTimer;
import android.text.Spanned;
import android.text.method.LinkMovementMethod;
import android.util.DisplayMetrics;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.TextView;

import com.talvatia.merchant.platform.R;

public class ConfirmDialog extends Dialog {
    /**
     * Selects which of the layout's two blocks, ll_h or ll_v, create() fills and shows.
     */
    public static final int STYLE_HORIZONTAL = 1;
    public static final int STYLE_VERTICAL = 2;

    public ConfirmDialog(Context context) {
        this(context, R.style.InformationDialog);
    }

    public ConfirmDialog(Context context, int theme) {
        super(context, theme);
    }

    /**
     * Goes through this(context), so it uses the InformationDialog theme, then applies the cancel
     * settings straight to the dialog.
     */
    protected ConfirmDialog(Context context, boolean cancelable,
                            OnCancelListener cancelListener) {
        this(context);
        setCancelable(cancelable);
        setOnCancelListener(cancelListener);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Stretches the window to MATCH_PARENT in both directions so it covers the screen.
        WindowManager.LayoutParams attributes = getWindow().getAttributes();
        attributes.height = ViewGroup.LayoutParams.MATCH_PARENT;
        attributes.width = ViewGroup.LayoutParams.MATCH_PARENT;
        getWindow().setAttributes(attributes);
    }

    @Override
    public void show() {
        // Showing is skipped when the context is an Activity that is finishing. In both branches
        // any exception from the platform show is caught and dropped, so a failed show returns
        // without error.
        if (getContext() instanceof Activity) {
            if (!((Activity) getContext()).isFinishing()) {
                try {
                    super.show();
                } catch (Exception e) {
                }
            }
        } else {
            try {
                super.show();
            } catch (Exception e) {
            }
        }
    }

    public static class Builder {
        private Context context;
        private CharSequence title;
        private CharSequence message;
        private DialogInterface.OnClickListener positiveListener;
        private DialogInterface.OnClickListener negativeListener;
        private OnCancelListener cancelListener;
        private boolean cancelable = true;
        /**
         * When true, create() starts a countdown of timeout milliseconds that ticks every
         * countdownInterval.
         */
        private boolean autoDismiss = false;
        private int style = STYLE_HORIZONTAL;
        private long timeout = 4000;
        private long countdownInterval = 1000;
        /**
         * Created in create() only when autoDismiss is set. Both click handlers read this field at
         * click time, so they can cancel a timer built after they were defined.
         */
        private CountDownTimer countDownTimer;
        /**
         * Called only from the countdown's onFinish; it is never registered on the dialog, so
         * dismissals by button or cancel don't reach it.
         */
        private DialogInterface.OnDismissListener dismissListener;

        private View contentView;

        public Builder(Context context) {
            this.context = context;
        }

        /**
         * 显示风格
         *
         * @param style STYLE_HORIZONTAL or STYLE_VERTICAL
         */
        public Builder setStyle(int style) {
            this.style = style;
            return this;
        }

        /**
         * 设置自动关闭的超时时间
         *
         * @param timeout 超时时间，默认4秒
         */
        public Builder setTimeout(long timeout) {
            this.timeout = timeout;
            return this;
        }

        public Builder setOnCancelListener(OnCancelListener cancelListener) {
            this.cancelListener = cancelListener;
            return this;
        }

        /**
         * Set this before create(), which decides whether the button is shown; the listener itself
         * is read from the builder at click time.
         */
        public Builder setPositiveButton(
                DialogInterface.OnClickListener listener) {
            this.positiveListener = listener;
            return this;
        }

        public Builder setOnDismissListener(OnDismissListener dismissListener) {
            this.dismissListener = dismissListener;
            return this;
        }

        public Builder setMessage(CharSequence message) {
            this.message = message;
            return this;
        }

        public Builder setCancelable(boolean cancelable) {
            this.cancelable = cancelable;
            return this;
        }

        @SuppressWarnings("deprecation")
        public ConfirmDialog create() {
            // Each call inflates a new layout and builds a new dialog with the NoticeDialogStyle
            // theme, overwriting contentView and, with auto-dismiss, countDownTimer on this
            // builder.
            LayoutInflater inflater = (LayoutInflater) context
                    .getSystemService(Context.LAYOUT_INFLATER_SERVICE);
            final ConfirmDialog dialog = new ConfirmDialog(context,
                    R.style.NoticeDialogStyle);
            contentView = inflater.inflate(getLayoutId(), null);
            Configuration config = context.getResources().getConfiguration();
            DisplayMetrics dm = context.getResources().getDisplayMetrics();
            // With a hardware keyboard exposed or in landscape, the content gets square params
            // whose side is the screen height in pixels (a 1920x1080 landscape screen gives
            // 1080x1080); otherwise it fills the parent both ways.
            int screenWidth = config.hardKeyboardHidden == Configuration.HARDKEYBOARDHIDDEN_NO
                    || config.orientation == Configuration.ORIENTATION_LANDSCAPE ? dm.heightPixels
                    : ViewGroup.LayoutParams.MATCH_PARENT;
            ViewGroup.LayoutParams params = config.hardKeyboardHidden == Configuration.HARDKEYBOARDHIDDEN_NO
                    || config.orientation == Configuration.ORIENTATION_LANDSCAPE ? new ViewGroup.LayoutParams(
                    screenWidth, screenWidth)
                    : new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,
                    ViewGroup.LayoutParams.MATCH_PARENT);
            dialog.addContentView(contentView, params);
            // Stops any countdown and reports BUTTON_POSITIVE but doesn't dismiss; closing is left
            // to the listener.
            View.OnClickListener onPositiveClickListener = new View.OnClickListener() {

                @Override
                public void onClick(View v) {
                    if (countDownTimer != null) {
                        countDownTimer.cancel();
                    }
                    if (positiveListener != null) {
                        positiveListener.onClick(dialog,
                                DialogInterface.BUTTON_POSITIVE);
                    }
                }
            };
            // Dismisses first, then cancels the countdown so onFinish can't dismiss again or fire
            // the dismiss listener, then reports BUTTON_NEGATIVE.
            View.OnClickListener onNegativeClickListener = new View.OnClickListener() {

                @Override
                public void onClick(View v) {
                    dialog.dismiss();
                    if (countDownTimer != null) {
                        countDownTimer.cancel();
                    }
                    if (negativeListener != null) {
                        negativeListener.onClick(dialog,
                                DialogInterface.BUTTON_NEGATIVE);
                    }
                }
            };
            // Only the two style constants are handled; any other value leaves both blocks as
            // inflated, with no text, buttons or timer set up.
            switch (style) {
                case STYLE_HORIZONTAL:
                    if (title != null) {
                        ((TextView) contentView
                                .findViewById(R.id.dialog_title_h))
                                .setText(title);
                    }
                    if (message != null) {
                        ((TextView) contentView.findViewById(R.id.dialog_message_h)).setText(message);
                        // Spanned messages, such as styled resource text from setMessage(int), get
                        // LinkMovementMethod so links in them respond to taps.
                        if (message instanceof Spanned) {
                            ((TextView) contentView.findViewById(R.id.dialog_message_h)).setMovementMethod(LinkMovementMethod.getInstance());
                        }
                    }

                    View iv_ok_h = contentView.findViewById(R.id.iv_ok_h);
                    View iv_x_h = contentView.findViewById(R.id.iv_x_h);
                    // A button without a listener is hidden rather than left showing with no
                    // action.
                    if (positiveListener != null) {
                        iv_ok_h.setOnClickListener(onPositiveClickListener);
                    } else {
                        iv_ok_h.setVisibility(View.GONE);
                    }

                    if (negativeListener != null) {
                        iv_x_h.setOnClickListener(onNegativeClickListener);
                    } else {
                        iv_x_h.setVisibility(View.GONE);
                    }
                    if (autoDismiss) {
                        countDownTimer = new CountDownTimer(timeout,
                                countdownInterval) {

                            @Override
                            public void onTick(long millisUntilFinished) {
                                ((TextView) contentView
                                        .findViewById(R.id.dialog_message_h))
                                        .setText(message
                                                + "("
                                                + millisUntilFinished / 1000
                                                + ")");
                            }

                            @Override
                            public void onFinish() {
                                // Dismisses, then calls the builder's dismiss listener by hand,
                                // since it isn't registered on the dialog.
                                dialog.dismiss();
                                if (dismissListener != null) {
                                    dismissListener.onDismiss(dialog);
                                }
                            }
                        };
                        countDownTimer.start();
                    }
                    contentView.findViewById(R.id.ll_h)
                            .setVisibility(View.VISIBLE);
                    contentView.findViewById(R.id.ll_v).setVisibility(View.GONE);
                    break;
                case STYLE_VERTICAL:
                    // Same wiring as the horizontal branch, against the _v ids.
                    if (title != null) {
                        ((TextView) contentView
                                .findViewById(R.id.dialog_title_v))
                                .setText(title);
                    }
                    if (message != null) {
                        ((TextView) contentView.findViewById(R.id.dialog_message_v)).setText(message);
                        if (message instanceof Spanned) {
                            ((TextView) contentView.findViewById(R.id.dialog_message_v)).setMovementMethod(LinkMovementMethod.getInstance());
                        }
                    }
                    View iv_ok_v = contentView.findViewById(R.id.iv_ok_v);
                    View iv_x_v = contentView.findViewById(R.id.iv_x_v);
                    if (positiveListener != null) {
                        iv_ok_v.setOnClickListener(onPositiveClickListener);
                    } else {
                        iv_ok_v.setVisibility(View.GONE);
                    }

                    if (negativeListener != null) {
                        iv_x_v.setOnClickListener(onNegativeClickListener);
                    } else {
                        iv_x_v.setVisibility(View.GONE);
                    }
                    if (autoDismiss) {
                        countDownTimer = new CountDownTimer(timeout,
                                countdownInterval) {

                            @Override
                            public void onTick(long millisUntilFinished) {
                                ((TextView) contentView
                                        .findViewById(R.id.dialog_message_v))
                                        .setText(message
                                                + "("
                                                + millisUntilFinished / 1000
                                                + ")");
                            }

                            @Override
                            public void onFinish() {
                                dialog.dismiss();
                                if (dismissListener != null) {
                                    dismissListener.onDismiss(dialog);
                                }
                            }
                        };
                        countDownTimer.start();
                    }
                    contentView.findViewById(R.id.ll_h).setVisibility(View.GONE);
                    contentView.findViewById(R.id.ll_v).setVisibility(View.VISIBLE);
                    break;
            }

            dialog.setCancelable(cancelable);
            // The cancel listener is only applied when one was given.
            if (cancelListener != null) {
                dialog.setOnCancelListener(cancelListener);
            }
            dialog.setContentView(contentView, params);
            return dialog;
        }

        /**
         * Subclasses may return another layout, which must still provide the block and button ids
         * create() looks up without null checks.
         */
        protected int getLayoutId() {
            return R.layout.dialog_confirm;
        }

        public Builder setMessage(int message) {
            // Resolved through getText, which keeps resource styling so the Spanned check in
            // create() can apply.
            this.message = context.getText(message);
            return this;
        }

        /**
         * Controls how often the seconds in the message refresh; the default is 1000 ms.
         */
        public Builder setCountdownInterval(long countdownInterval) {
            this.countdownInterval = countdownInterval;
            return this;
        }

        public ConfirmDialog.Builder setNegativeButton(
                DialogInterface.OnClickListener listener) {
            this.negativeListener = listener;
            return this;
        }

        public Builder setTitle(CharSequence title) {
            this.title = title;
            return this;
        }

        /**
         * Set this before create(), which is where the timer is built and started, so the
         * countdown begins at create rather than at show.
         */
        public Builder setAutoDismiss(boolean autoDismiss) {
            this.autoDismiss = autoDismiss;
            return this;
        }

        public Builder setTitle(int title) {
            this.title = context.getText(title);
            return this;
        }
    }
}
