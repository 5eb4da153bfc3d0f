/*
 * A dialog that first shows a spinning loading icon and then switches in place to a success or
 * failure state. Each state has its own icon, a background color transition and an optional
 * countdown, shown in the title, that dismisses the dialog when it ends. Setters store the title,
 * message, colors, labels and service-terms text in fields, because the views exist only after
 * onCreate; onStart then resets the views, copies the stored values onto them and starts the
 * rotation. Each showSuccess and showFailure overload cancels any running timer, fades out the
 * icon on screen, slides the new icon in and may start a CountDownTimer whose onFinish calls
 * dismiss(). The animating flag, set when a result is shown and cleared when the incoming
 * animation ends, makes cancel() do nothing during the transition.
 */
package com.talvatia.merchant.platform.widget.dialog;

import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.graphics.Color;
import android.graphics.Paint;
import android.os.Bundle;
import android.os.CountDownTimer;
import android.view.View;
import android.view.animation.AccelerateDecelerateInterpolator;
import android.view.animation.AlphaAnimation;
import android.view.animation.Animation;
import android.view.animation.AnimationSet;
import android.view.animation.RotateAnimation;
import android.view.animation.TranslateAnimation;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.talvatia.merchant.platform.R;
import com.talvatia.merchant.platform.view.ColorAnimView;

public class LoadingNoticeDialog extends Dialog {
	private Context context;
	AnimationSet okAnimation;
	AnimationSet fadeOutAnimation;
	/**
	 * Set by the last result shown: okShown on success, xShown on failure, and each show call
	 * clears the other. The fade-out listener reads them to hide the icon being replaced.
	 */
	private boolean okShown;
	private boolean xShown;
	private int okColor;
	private int failColor;
	private int loadingColor;
	/**
	 * Each show call cancels the previous timer before making a new one, and dismiss() and
	 * applyPendingState cancel it too.
	 */
	private CountDownTimer countDownTimer;
	/**
	 * True from the end of a show call until the incoming-icon animation finishes, and also after
	 * cancel() has notified a cancel listener; while it is true, cancel() returns at once.
	 */
	private boolean animating;
	private int titleColor;
	private int messageColor;
	private TranslateAnimation iconSlideUp;
	private TranslateAnimation iconSlideDown;
	private AlphaAnimation titleFadeIn;
	private AlphaAnimation titleFadeOut;
	private String xLabelText;
	private String okLabelText;
	private View rootView;
	private CharSequence title;
	private CharSequence message;
	private CharSequence okLabel;
	private CharSequence xLabel;
	CharSequence serviceTermsText;
	private TextView titleView;
	private TextView messageView;
	private ImageView loadingIcon;
	private ImageView okIcon;
	private ImageView xIcon;
	private RotateAnimation loadingRotation;
	private LinearLayout colorAnimContainer;
	private ColorAnimView colorAnimView;
	/**
	 * Countdown length in milliseconds for the next result; 0 means no timer, so the dialog stays
	 * open.
	 */
	private int duration;
	private DialogInterface.OnDismissListener dismissListener;
	private View serviceTermsView;
	private TextView serviceTermsLink;
	private boolean autoClose;
	OnCancelListener cancelListener;
	private View.OnClickListener serviceTermsClickListener;
	/**
	 * Set by non-empty service-terms text, read by applyPendingState on start, cleared by
	 * dismiss().
	 */
	private boolean footerVisible;

	public LoadingNoticeDialog(Context context) {
		this(context, R.style.InformationDialog);
		this.context = context;
	}

	public LoadingNoticeDialog(Context context, int themeResId) {
		super(context, themeResId);
		this.context = context;
	}

	/**
	 * Uses the default dialog theme, not R.style.InformationDialog; the listener goes through the
	 * overridden setOnCancelListener, so cancel() can call it.
	 */
	public LoadingNoticeDialog(Context context, boolean cancelable,
			OnCancelListener cancelListener) {
		super(context);
		this.setCancelable(cancelable);
		this.setOnCancelListener(cancelListener);
		this.context = context;
	}

	/**
	 * The three status colors are read once here and reused by every state change.
	 */
	private void initViews() {
		titleView = (TextView) rootView.findViewById(R.id.dialog_title);
		messageView = (TextView) rootView.findViewById(R.id.dialog_message);
		loadingIcon = (ImageView) rootView.findViewById(R.id.status_loading);
		okIcon = (ImageView) rootView.findViewById(R.id.status_ok);
		xIcon = (ImageView) rootView.findViewById(R.id.status_x);
		colorAnimContainer = (LinearLayout) rootView
				.findViewById(R.id.colorAnim_bg);

		serviceTermsView = rootView.findViewById(R.id.serviceTerms);
		serviceTermsLink = (TextView) rootView.findViewById(R.id.tv_doc);
		// 初始化颜色
		loadingColor = context.getResources()
				.getColor(R.color.dialog_status_bg1);
		failColor = context.getResources().getColor(R.color.dialog_status_bg2);
		okColor = context.getResources().getColor(R.color.dialog_status_bg3);

		colorAnimView = new ColorAnimView(context);
		colorAnimView.setStartColor(loadingColor).setShape(ColorAnimView.ShapeType.SHAPE_CIRCLE)
				.setDuration(300);

		colorAnimContainer.addView(colorAnimView);
	}

	private void initAnimations() {
		// Rotates from 360 to 0 degrees about the icon's center, so each 1000 ms cycle is one
		// counter-clockwise turn, repeated forever.
		loadingRotation = new RotateAnimation(360, 0, RotateAnimation.RELATIVE_TO_SELF, 0.5f,
				RotateAnimation.RELATIVE_TO_SELF, 0.5f);
		// Moves the icon from rest to two of its own heights above; iconSlideDown brings an icon
		// in from two heights below.
		iconSlideUp = new TranslateAnimation(TranslateAnimation.RELATIVE_TO_SELF, 0,
				TranslateAnimation.RELATIVE_TO_SELF, 0, 
				TranslateAnimation.RELATIVE_TO_SELF, 0,
				TranslateAnimation.RELATIVE_TO_SELF, -2);
		iconSlideDown = new TranslateAnimation(
				TranslateAnimation.RELATIVE_TO_SELF, 0, 
				TranslateAnimation.RELATIVE_TO_SELF, 0,
				TranslateAnimation.RELATIVE_TO_SELF, 2,
				TranslateAnimation.RELATIVE_TO_SELF, 0);
		titleFadeIn = new AlphaAnimation(0, 1);
		titleFadeOut = new AlphaAnimation(1, 0);

		loadingRotation.setDuration(1000);
		loadingRotation.setRepeatCount(RotateAnimation.INFINITE);
		loadingRotation.setRepeatMode(RotateAnimation.RESTART);
		loadingRotation
				.setInterpolator(new AccelerateDecelerateInterpolator());
		iconSlideUp.setDuration(300);
		iconSlideDown.setDuration(300);
		titleFadeIn.setDuration(300);
		titleFadeOut.setDuration(300);

		// false keeps each child's own interpolator. okAnimation (slide in, fade in) is used on
		// the incoming icon for both success and failure; fadeOutAnimation (slide out, fade out)
		// is used on the outgoing one.
		okAnimation = new AnimationSet(false);
		fadeOutAnimation = new AnimationSet(false);
		okAnimation.addAnimation(iconSlideDown);
		okAnimation.addAnimation(titleFadeIn);
		fadeOutAnimation.addAnimation(iconSlideUp);
		fadeOutAnimation.addAnimation(titleFadeOut);

		okAnimation.setAnimationListener(new Animation.AnimationListener() {

			@Override
			public void onAnimationStart(Animation animation) {

			}

			@Override
			public void onAnimationRepeat(Animation animation) {

			}

			@Override
			public void onAnimationEnd(Animation animation) {
				// Only the end of the incoming-icon set turns cancel() back on.
				animating = false;
			}
		});
		fadeOutAnimation.setAnimationListener(new Animation.AnimationListener() {

			@Override
			public void onAnimationStart(Animation animation) {

			}

			@Override
			public void onAnimationRepeat(Animation animation) {

			}

			@Override
			public void onAnimationEnd(Animation animation) {
				// Hides the result icon that was just replaced: the ok icon once failure is shown,
				// the x icon once success is shown.
				if (okIcon.isShown() && xShown) {
					okIcon.setVisibility(View.GONE);

				}
				if (xIcon.isShown() && okShown) {
					xIcon.setVisibility(View.GONE);
				}
			}
		});

		// Needs initViews to have run first, since it touches the icons and colorAnimView.
		resetViews();
	}

	/**
	 * Returns the views to the loading look: only the loading icon visible, default title and
	 * message colors, message emptied and hidden, and cancel() enabled again.
	 */
	private void resetViews() {
		colorAnimView.resetColor(true);
		loadingIcon.clearAnimation();
		okIcon.clearAnimation();
		xIcon.clearAnimation();
		okIcon.setVisibility(View.GONE);
		xIcon.setVisibility(View.GONE);
		loadingIcon.setVisibility(View.VISIBLE);
		titleView.setTextColor(context.getResources().getColor(
				R.color.bg_titlebar));
		messageView.setTextColor(context.getResources().getColor(
				R.color.grey_dark));
		messageView.setText("");
		messageView.setVisibility(View.GONE);
		animating = false;
	}

	private void startLoadingRotation() {
		loadingIcon.startAnimation(loadingRotation);
	}

	/**
	 * Runs on every onStart, so a dialog shown again starts in the loading state with the values
	 * from the setters. A countdown left from the last showing is cancelled so that it cannot
	 * dismiss the new one.
	 */
	private void applyPendingState() {
		resetViews();
		if (title == null) {
			titleView.setText("");
		}
		if (title != null) {
			titleView.setText(title);
		}
		// 0 means unset and keeps the color that resetViews applied; messageColor works the same
		// way.
		if (titleColor != 0) {
			titleView.setTextColor(titleColor);
		}
		// A null or empty message leaves the message view hidden.
		if (message != null && !"".equals(message)) {
			messageView.setText(message);
			messageView.setVisibility(View.VISIBLE);
		}
		if (this.footerVisible) {
			showServiceTerms();
		}
		if (serviceTermsClickListener != null) {
			serviceTermsView.setOnClickListener(serviceTermsClickListener);
		}
		if (messageColor != 0) {
			messageView.setTextColor(messageColor);
		}
		if (countDownTimer != null) {
			countDownTimer.cancel();
		}
	}

	public LoadingNoticeDialog setTitleRes(int titleRes) {
		setTitleText(context.getText(titleRes));
		return this;
	}

	public LoadingNoticeDialog setDismissCallback(DialogInterface.OnDismissListener dismissListener) {
		this.dismissListener = dismissListener;
		return this;
	}

	public LoadingNoticeDialog setServiceTermsClickListener(View.OnClickListener listener) {
		this.serviceTermsClickListener = listener;
		if (serviceTermsView != null) {
			serviceTermsView.setOnClickListener(serviceTermsClickListener);
		}
		return this;
	}

	/**
	 * Before onCreate only the field is set, and onStart applies it; after that the view updates
	 * at once.
	 */
	public LoadingNoticeDialog setTitleText(CharSequence title) {
		this.title = title;
		if (titleView != null) {
			titleView.setText(this.title);
		}
		return this;
	}

	public LoadingNoticeDialog setOkLabelText(String okLabelText) {
		this.okLabelText = okLabelText;
		return this;
	}

	/**
	 * Must be called only after onCreate, because it uses the views directly. The underline bit is
	 * ORed into the current paint flags, so the other flags stay.
	 */
	public void showServiceTerms() {
		serviceTermsLink.setText(serviceTermsText);
		serviceTermsLink.getPaint().setFlags(serviceTermsLink.getPaint().getFlags() | Paint.UNDERLINE_TEXT_FLAG);
		serviceTermsLink.setTextColor(Color.BLUE);
		serviceTermsLink.setVisibility(View.VISIBLE);

		serviceTermsView.setVisibility(View.VISIBLE);
	}

	/**
	 * Does nothing when okText and the stored okLabel are both null. Otherwise okText replaces
	 * okLabel even when it is null, and the title then keeps its current text. The countdown and
	 * listener passed here replace earlier ones, so a null listener removes a previous dismiss
	 * callback.
	 */
	public void showSuccess(CharSequence okText, int countdown, OnDismissListener onDismissListener) {//显示成功

		if (okText == null && okLabel == null) {
			return;
		}

		setDismissCallback(onDismissListener);
		this.setCountdown(countdown);
		setOkLabel(okText);
		xShown = false;
		if (countDownTimer != null) {
			countDownTimer.cancel();
		}

		loadingRotation.cancel();
		loadingIcon.clearAnimation();
		loadingIcon.setVisibility(View.GONE);
		messageView.setText("");
		messageView.setVisibility(View.GONE);
		// The color always ends on okColor. It starts from failColor when a failure is on screen,
		// and otherwise from the last start color set; the icon on screen gets the outgoing
		// animation.
		colorAnimView.setEndColor(okColor);
		if (xIcon.isShown()) {
			colorAnimView.setStartColor(failColor);
			colorAnimView.start();
			xIcon.startAnimation(fadeOutAnimation);
		} else {
			colorAnimView.start();
			loadingIcon.startAnimation(fadeOutAnimation);
		}
		okIcon.startAnimation(okAnimation);
		okIcon.setVisibility(View.VISIBLE);
		okShown = true;
		titleView.setTextColor(context.getResources().getColor(
				R.color.grey_dark));
		if (okLabel != null) {
			titleView.setText(okLabel);
		}
		titleView.startAnimation(titleFadeIn);
		if (duration != 0) {
			// Ticks every 1000 ms; the title shows the label and the whole seconds left, using
			// integer division, so 2500 ms left gives label(2). onFinish calls the overridden
			// dismiss(), which fires the dismiss callback.
			countDownTimer = new CountDownTimer(duration, 1000) {
				@Override
				public void onTick(long millisUntilFinished) {
					titleView.setText(okLabel + "("
							+ Integer.toString((int) (millisUntilFinished / 1000))
							+ ")");
				}
				@Override
				public void onFinish() {
					dismiss();
				}
			};
			countDownTimer.start();
		}
		hideServiceTerms();
		// A result state can be closed by the user, but cancel() does nothing until the incoming
		// animation ends.
		this.setCancelable(true);
		animating = true;
	}

	/**
	 * Uses a default countdown of 4000 ms.
	 */
	public void showSuccess(CharSequence okText, OnDismissListener onDismissListener) {
		showSuccess(okText, 4000, onDismissListener);
	}

	/**
	 * Same flow as the CharSequence overload, but it uses okLabelText, a field apart from okLabel,
	 * so a label set through setOkLabel or setOkLabelRes is not read here. A String argument
	 * selects this overload.
	 */
	public void showSuccess(String okText, int countdown, OnDismissListener onDismissListener) {//显示成功

		if (okText == null && okLabelText == null) {
			return;
		}

		setDismissCallback(onDismissListener);
		this.setCountdown(countdown);
		setOkLabelText(okText);
		xShown = false;
		if (countDownTimer != null) {
			countDownTimer.cancel();
		}
		loadingRotation.cancel();
		loadingIcon.clearAnimation();
		loadingIcon.setVisibility(View.GONE);
		messageView.setText("");
		messageView.setVisibility(View.GONE);
		colorAnimView.setEndColor(okColor);
		if (xIcon.isShown()) {
			colorAnimView.setStartColor(failColor);
			colorAnimView.start();
			xIcon.startAnimation(fadeOutAnimation);
		} else {
			colorAnimView.start();
			loadingIcon.startAnimation(fadeOutAnimation);
		}
		okIcon.startAnimation(okAnimation);
		okIcon.setVisibility(View.VISIBLE);
		okShown = true;
		titleView.setTextColor(context.getResources().getColor(
				R.color.grey_dark));
		if (okLabelText != null) {
			titleView.setText(okLabelText);
		}
		titleView.startAnimation(titleFadeIn);
		if (duration != 0) {
			countDownTimer = new CountDownTimer(duration, 1000) {
				@Override
				public void onTick(long millisUntilFinished) {
					titleView.setText(okLabelText + "("
							+ Integer.toString((int) (millisUntilFinished / 1000))
							+ ")");
				}
				@Override
				public void onFinish() {
					dismiss();
				}
			};
			countDownTimer.start();
		}
		hideServiceTerms();
		this.setCancelable(true);
		animating = true;
	}

	/**
	 * Only stored here; isAutoClose reads it, and setServiceTermsText sets it to false.
	 */
	public void setAutoClose(boolean autoClose) {
		this.autoClose = autoClose;
	}

	public LoadingNoticeDialog setTitleColor(int color) {
		this.titleColor = color;
		return this;
	}

	public LoadingNoticeDialog setMessage(CharSequence message) {
		this.message = message;
		if (messageView != null) {
			messageView.setText(this.message);
		}
		return this;
	}

	public LoadingNoticeDialog setXLabelText(String xLabelText) {
		this.xLabelText = xLabelText;
		return this;
	}

	/**
	 * The null checks let this run before onCreate, unlike showServiceTerms.
	 */
	public void hideServiceTerms() {
		if (serviceTermsView != null) {
			serviceTermsView.setVisibility(View.GONE);
		}
		if (serviceTermsLink != null) {
			serviceTermsLink.setVisibility(View.GONE);
		}
	}

	/**
	 * The failure form of showSuccess. The color ends on failColor, the x icon slides in with the
	 * same okAnimation, and the ok icon is faded out when a success is on screen.
	 */
	public void showFailure(CharSequence xText, int countdown, OnDismissListener onDismissListener) {//显示失败

		if (xText == null && xLabel == null) {
			return;
		}

		setDismissCallback(onDismissListener);
		this.setCountdown(countdown);
		setXLabel(xText);
		okShown = false;
		if (countDownTimer != null) {
			countDownTimer.cancel();
		}
		loadingRotation.cancel();
		loadingIcon.clearAnimation();
		loadingIcon.setVisibility(View.GONE);
		messageView.setText("");
		messageView.setVisibility(View.GONE);
		colorAnimView.setEndColor(failColor);
		if (okIcon.isShown()) {
			colorAnimView.setStartColor(okColor);
			colorAnimView.start();
			okIcon.startAnimation(fadeOutAnimation);
		} else {
			colorAnimView.start();
			loadingIcon.startAnimation(fadeOutAnimation);
		}
		xIcon.startAnimation(okAnimation);
		xIcon.setVisibility(View.VISIBLE);
		xShown = true;
		titleView.setTextColor(context.getResources().getColor(
				R.color.grey_dark));
		if (xLabel != null) {
			titleView.setText(xLabel);
		}
		titleView.startAnimation(titleFadeIn);
		if (duration != 0) {
			countDownTimer = new CountDownTimer(duration, 1000) {
				@Override
				public void onTick(long millisUntilFinished) {
					titleView.setText(xLabel
							+ "("
							+ Integer.toString((int) (millisUntilFinished / 1000))
							+ ")");
				}
				@Override
				public void onFinish() {
					dismiss();
				}
			};
			countDownTimer.start();
		}
		hideServiceTerms();
		this.setCancelable(true);
		animating = true;
	}

	public void showFailure(CharSequence xText, DialogInterface.OnDismissListener onDismissListener) {
		showFailure(xText, 4000, onDismissListener);
	}

	/**
	 * String variant that reads and writes xLabelText instead of xLabel.
	 */
	public void showFailure(String xText, int countdown, OnDismissListener onDismissListener) {

		if (xText == null && xLabelText == null) {
			return;
		}

		setDismissCallback(onDismissListener);
		this.setCountdown(countdown);
		setXLabelText(xText);
		okShown = false;
		if (countDownTimer != null) {
			countDownTimer.cancel();
		}
		loadingRotation.cancel();
		loadingIcon.clearAnimation();
		loadingIcon.setVisibility(View.GONE);
		messageView.setText("");
		messageView.setVisibility(View.GONE);
		colorAnimView.setEndColor(failColor);
		if (okIcon.isShown()) {
			colorAnimView.setStartColor(okColor);
			colorAnimView.start();
			okIcon.startAnimation(fadeOutAnimation);
		} else {
			colorAnimView.start();
			loadingIcon.startAnimation(fadeOutAnimation);
		}
		xIcon.startAnimation(okAnimation);
		xIcon.setVisibility(View.VISIBLE);
		xShown = true;
		titleView.setTextColor(context.getResources().getColor(
				R.color.grey_dark));
		if (xLabelText != null) {
			titleView.setText(xLabelText);
		}
		titleView.startAnimation(titleFadeIn);
		if (duration != 0) {
			countDownTimer = new CountDownTimer(duration, 1000) {
				@Override
				public void onTick(long millisUntilFinished) {
					titleView.setText(xLabelText + "("
							+ Integer.toString((int) (millisUntilFinished / 1000))
							+ ")");
				}
				@Override
				public void onFinish() {
					dismiss();
				}
			};
			countDownTimer.start();
		}
		hideServiceTerms();
		this.setCancelable(true);
		animating = true;
	}
	
	public View getServiceTermsView() {
		return serviceTermsView;
	}

	public LoadingNoticeDialog setOkLabelRes(int okLabelRes) {
		this.setOkLabel(context.getText(okLabelRes));
		return this;
	}

	public LoadingNoticeDialog setOkLabel(CharSequence okLabel) {
		this.okLabel = okLabel;
		return this;
	}

	@Override
	public void cancel() {
		// Back presses and outside touches go through cancel() and do nothing during a transition.
		if (animating) {
			return;
		}
		// With a listener set, the first cancel only notifies it. It then removes the listener
		// here and in Dialog and blocks later cancels through animating, so the dialog stays open.
		// Without a listener, the normal Dialog cancel runs.
		if (cancelListener != null && !animating) {
			animating = true;
			cancelListener.onCancel(this);
			cancelListener = null;
			super.setOnCancelListener(null);
		} else {
			super.cancel();
		}
	}

	public LoadingNoticeDialog setMessageColor(int color) {
		this.messageColor = color;
		return this;
	}

	public LoadingNoticeDialog setXLabel(CharSequence xLabel) {
		this.xLabel = xLabel;
		return this;
	}

	public boolean isAutoClose() {
		return autoClose;
	}

	/**
	 * Stops the countdown first, so onFinish cannot call dismiss again. The dismiss callback is
	 * called here directly, so it fires on every dismiss() call.
	 */
	@Override
	public void dismiss() {

		if (countDownTimer != null) {
			countDownTimer.cancel();
		}
		// colorAnimView is null until onCreate, so a dialog that was never shown skips this.
		if (colorAnimView != null) {
			colorAnimView.pause();
		}
		// The listener is kept after it fires, so a reused dialog calls it again unless it is
		// replaced.
		if (dismissListener != null) {
			dismissListener.onDismiss(this);
		}
		if (cancelListener != null) {
			cancelListener = null;
		}
		// setServiceTermsText must be called again before the footer comes back on the next show.
		footerVisible = false;
		super.dismiss();
	}

	public LoadingNoticeDialog setMessageRes(int resId) {
		this.setMessage(context.getText(resId));
		return this;
	}

	public LoadingNoticeDialog setServiceTermsText(CharSequence serviceTermsText) {
		// Null or empty text leaves the stored text and the footer flag as they were; autoClose
		// becomes false in every case. Before onCreate, applyPendingState shows the footer later.
		if (serviceTermsText != null && !"".equals(serviceTermsText)) {
			this.serviceTermsText = serviceTermsText;
			this.footerVisible = true;
			if (serviceTermsLink != null && serviceTermsView != null) {
				showServiceTerms();
			}
		}
		setAutoClose(false);
		return this;
	}

	public LoadingNoticeDialog setXLabelRes(int xLabelRes) {
		this.setXLabel(context.getText(xLabelRes));
		return this;
	}

	public void showSuccess(CharSequence okText) {
		// Countdown 0 means no timer, and the null listener clears any earlier dismiss callback.
		showSuccess(okText, 0, null);
	}

	public LoadingNoticeDialog setCountdown(int duration) {
		this.duration = duration;
		return this;
	}

	public void showFailure(CharSequence okText) {
		// Same as the single-argument showSuccess, but for the failure state.
		showFailure(okText, 0, null);
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		rootView = View.inflate(context, R.layout.dialog_loading_notice, null);
		// The order matters: initAnimations ends with resetViews, which needs the views and
		// colorAnimView built by initViews.
		initViews();
		initAnimations();
		setContentView(rootView);
	}

	@Override
	protected void onStart() {
		// Restores the loading state and starts the rotation before the window appears.
		applyPendingState();
		startLoadingRotation();
		super.onStart();
	}

	@Override
	public void setOnCancelListener(OnCancelListener listener) {
		// Keeps a copy so that cancel() can call the listener itself instead of letting Dialog
		// cancel.
		this.cancelListener = listener;
		super.setOnCancelListener(listener);
	}
}
