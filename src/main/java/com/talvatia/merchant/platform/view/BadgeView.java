/*
 * TextView badge that shows a count or label over another view. Given a target, it puts that view
 * inside a new FrameLayout in the target's place, or adds a FrameLayout inside the chosen tab of a
 * TabWidget, and stays hidden until shown. Without a target it shows itself at once. Showing
 * applies a rounded background in the badge colour and FrameLayout gravity and margins for the
 * chosen corner. Hide, show and toggle can play a fade or a caller's animation, and increment and
 * decrement treat the text as an integer counter.
 */
package com.talvatia.merchant.platform.view;

import android.content.Context;
import android.graphics.Color;
import android.graphics.Typeface;
import android.graphics.drawable.ShapeDrawable;
import android.graphics.drawable.shapes.RoundRectShape;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewParent;
import android.view.animation.AccelerateInterpolator;
import android.view.animation.AlphaAnimation;
import android.view.animation.Animation;
import android.view.animation.DecelerateInterpolator;
import android.widget.FrameLayout;
import android.widget.TabWidget;
import android.widget.TextView;

/**
 * 通知主体轻量级View
 */
public class BadgeView extends TextView {

	/**
	 * 显示位置
	 */
	public static final int POSITION_TOP_LEFT = 1;
	/**
	 * Position values read by applyLayoutParams; an unlisted value leaves gravity and margins
	 * unset.
	 */
	public static final int POSITION_TOP_RIGHT = 2;
	public static final int POSITION_BOTTOM_LEFT = 3;
	public static final int POSITION_BOTTOM_RIGHT = 4;
	public static final int POSITION_CENTER = 5;

	/**
	 * 默认外边距
	 */
	private static final int DEFAULT_MARGIN_DP = 5;

	/**
	 * 默认左右间距
	 */
	private static final int DEFAULT_LR_MARGIN_DP = 5;

	/**
	 * 圆角大小
	 */
	private static final int CORNER_RADIUS_DP = 8;

	/**
	 * 默认偏移量
	 */
	private static final int DEFAULT_OFFSET_DP = 2;

	/**
	 * 空值、无效数值
	 */
	private static final int NO_VALUE = -1;

	/**
	 * 默认背景色，透明红
	 */
	private static final int DEFAULT_BADGE_COLOR = Color.parseColor("#CCFF0000");// 透明红

	/**
	 * Shared by all badges and recreated in every init, so each new badge replaces the fades that
	 * older badges use.
	 */
	private static Animation fadeIn;
	private static Animation fadeOut;

	private Context context;
	private View target;
	private int position;
	private int horizontalMargin;
	private int verticalMargin;
	private int badgeColor;
	/**
	 * Set by show and hide; isShown returns this flag.
	 */
	private boolean badgeShown;

	private ShapeDrawable backgroundDrawable;

	/**
	 * 表示位于TabWidget的第几个tab。
	 */
	private int tabIndex;

	public BadgeView(Context context) {
		// With no target, init shows the badge immediately.
		this(context, (AttributeSet) null, android.R.attr.textViewStyle);
	}

	public BadgeView(Context context, AttributeSet attrs) {
		this(context, attrs, android.R.attr.textViewStyle);
	}

	public BadgeView(Context context, AttributeSet attrs, int defStyle) {
		this(context, attrs, defStyle, null, 0);
	}

	public BadgeView(Context context, View target) {
		this(context, null, android.R.attr.textViewStyle, target, 0);
	}

	public BadgeView(Context context, TabWidget target, int index) {
		this(context, null, android.R.attr.textViewStyle, target, index);
	}

	public BadgeView(Context context, AttributeSet attrs, int defStyle,
			View target, int tabIndex) {
		super(context, attrs, defStyle);
		init(context, target, tabIndex);
	}

	private void init(Context context, View target, int tabIndex) {
		this.context = context;
		this.target = target;
		this.tabIndex = tabIndex;
		this.position = POSITION_TOP_RIGHT;
		this.horizontalMargin = dpToPx(DEFAULT_MARGIN_DP);
		this.verticalMargin = dpToPx(DEFAULT_MARGIN_DP);
		this.badgeColor = DEFAULT_BADGE_COLOR;

		setTypeface(Typeface.DEFAULT_BOLD);
		int paddingPixels = dpToPx(DEFAULT_LR_MARGIN_DP);
		setPadding(paddingPixels, 0, paddingPixels, 0);
		setTextColor(Color.WHITE);

		fadeIn = new AlphaAnimation(0, 1);
		fadeIn.setInterpolator(new DecelerateInterpolator());
		fadeIn.setDuration(200);

		fadeOut = new AlphaAnimation(1, 0);
		fadeOut.setInterpolator(new AccelerateInterpolator());
		fadeOut.setDuration(200);

		this.badgeShown = false;
		// An attached badge starts hidden, because attachToTarget sets it GONE, while a badge with
		// no target is shown now.
		if (this.target != null) {
			attachToTarget(this.target);
		} else {
			show();
		}
	}

	/**
	 * 附着到具体组件
	 * 
	 * @param target
	 */
	private void attachToTarget(View target) {
		// Unless the target is a TabWidget, it must already have a ViewGroup parent; its layout
		// params and index pass to the container.
		ViewGroup.LayoutParams lp = target.getLayoutParams();
		ViewParent parent = target.getParent();
		FrameLayout container = new FrameLayout(context);

		if (target instanceof TabWidget) {
			// The tab at tabIndex must itself be a ViewGroup; it replaces the widget as the stored
			// target.
			target = ((TabWidget) target).getChildTabViewAt(tabIndex);
			this.target = target;

			((ViewGroup) target).addView(container, new ViewGroup.LayoutParams(
					ViewGroup.LayoutParams.MATCH_PARENT,
					ViewGroup.LayoutParams.MATCH_PARENT));

			this.setVisibility(View.GONE);
			container.addView(this);

		} else {
			ViewGroup group = (ViewGroup) parent;
			int index = group.indexOfChild(target);

			// The container takes the target's index and layout params, so its place in the parent
			// does not change; the target is then re-added first, so the badge added after it
			// draws on top.
			group.removeView(target);
			group.addView(container, index, lp);

			container.addView(target);
			this.setVisibility(View.GONE);
			container.addView(this);

			group.invalidate();
		}
	}

	/**
	 * 显示通知标识
	 * 
	 * @param animate
	 *            是否开启动画
	 * @param anim
	 */
	private void showInternal(boolean animate, Animation anim) {
		// A background set by the caller is kept; otherwise the rounded shape is created once and
		// reused.
		if (getBackground() == null) {
			if (backgroundDrawable == null) {
				backgroundDrawable = createBackground();
			}
			setBackgroundDrawable(backgroundDrawable);
		}
		// Layout params are rebuilt on every show, so position and margin changes made since then
		// take effect.
		applyLayoutParams();
		if (animate) {
			this.startAnimation(anim);
		}
		this.setVisibility(View.VISIBLE);
		this.badgeShown = true;
	}

	private void toggleWith(boolean animate, Animation showAnimation,
			Animation hideAnimation) {
		if (this.badgeShown) {
			// An animation plays only when one is requested and supplied; for example,
			// toggleAnimated(true) on a shown badge plays the shared fade-out.
			hideInternal(animate && hideAnimation != null ? true : false,
					hideAnimation);
		} else {
			showInternal(animate && showAnimation != null ? true : false,
					showAnimation);
		}
	}

	private void hideInternal(boolean animate, Animation anim) {
		this.setVisibility(View.GONE);
		if (animate) {
			this.startAnimation(anim);
		}
		this.badgeShown = false;
	}

	private int dpToPx(int dp) {
		// Scales by display density and truncates; for example, 5dp at density 2.0 gives 10px.
		return (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, dp,
				getResources().getDisplayMetrics());
	}

	/**
	 * 创建背景
	 */
	private ShapeDrawable createBackground() {
		int radius = dpToPx(CORNER_RADIUS_DP);
		// Eight values give the x and y radii of the four corners, all equal here.
		float[] radii = { radius, radius,
				radius, radius,
				radius, radius,
				radius, radius,
		};

		// No inset, so the whole shape is filled with badgeColor.
		RoundRectShape rr = new RoundRectShape(radii, null, null);
		ShapeDrawable drawable = new ShapeDrawable(rr);
		drawable.getPaint().setColor(badgeColor);
		return drawable;
	}

	/**
	 * 布局参数
	 */
	private void applyLayoutParams() {
		FrameLayout.LayoutParams lp = new FrameLayout.LayoutParams(
				FrameLayout.LayoutParams.WRAP_CONTENT,
				FrameLayout.LayoutParams.WRAP_CONTENT);

		switch (this.position) {
		case POSITION_BOTTOM_LEFT:
			lp.gravity = Gravity.BOTTOM | Gravity.LEFT;
			lp.setMargins(horizontalMargin, 0, 0, verticalMargin);
			break;
		case POSITION_BOTTOM_RIGHT:
			lp.gravity = Gravity.BOTTOM | Gravity.RIGHT;
			lp.setMargins(0, 0, horizontalMargin, verticalMargin);
			break;
		case POSITION_TOP_LEFT:
			lp.gravity = Gravity.TOP | Gravity.LEFT;
			lp.setMargins(horizontalMargin, verticalMargin, 0, 0);
			break;
		case POSITION_TOP_RIGHT:
			lp.gravity = Gravity.TOP | Gravity.RIGHT;
			lp.setMargins(0, verticalMargin, horizontalMargin, 0);
			break;
		case POSITION_CENTER:
			lp.gravity = Gravity.CENTER;
			lp.setMargins(0, 0, 0, 0);
			break;
		}

		this.setLayoutParams(lp);
	}

	// =========自定义方法=========
	public int increment(int offset) {
		// Text that is not a number, including empty text, counts as 0; for example, text "3" with
		// offset 2 becomes "5".
		CharSequence text = getText();
		int i;
		if (text != null) {
			try {
				i = Integer.parseInt(text.toString());
			} catch (NumberFormatException e) {
				i = 0;
			}

		} else {
			i = 0;
		}

		i = i + offset;

		setText(String.valueOf(i));
		return i;

	}

	public void show() {
		showInternal(false, null);
	}

	public void setBadgeMargins(int horizontal, int vertical) {
		// Values are in pixels and apply on the next show.
		this.horizontalMargin = horizontal;
		this.verticalMargin = vertical;
	}

	public void showWithAnimation(Animation anim) {
		showInternal(true, anim);
	}

	public void toggleWithAnimations(Animation showAnimation,
			Animation hideAnimation) {
		toggleWith(true, showAnimation, hideAnimation);
	}

	public void showAnimated(boolean animate) {
		// Uses the shared 200 ms fade-in.
		showInternal(animate, BadgeView.fadeIn);
	}

	public int decrement(int offset) {
		return increment(-offset);

	}

	public void hide() {
		hideInternal(false, null);
	}

	public void hideWithAnimation(Animation anim) {
		hideInternal(true, anim);
	}

	public void hideAnimated(boolean animate) {
		hideInternal(animate, BadgeView.fadeOut);
	}

	public void toggle() {
		toggleWith(false, null, null);
	}

	public void setPosition(int position) {
		this.position = position;
	}

	public void toggleAnimated(boolean animate) {
		toggleWith(animate, BadgeView.fadeIn, BadgeView.fadeOut);
	}

	public View getTarget() {
		return target;
	}

	public void setMargin(int margin) {
		this.horizontalMargin = margin;
		this.verticalMargin = margin;
	}

	public int getPosition() {
		return position;
	}

	public void setBadgeColor(int badgeColor) {
		this.badgeColor = badgeColor;
		// showInternal installs this shape only when the view has no background yet.
		this.backgroundDrawable = createBackground();
	}

	public int getHorizontalMargin() {
		return horizontalMargin;
	}

	public int getVerticalMargin() {
		return this.verticalMargin;
	}

	public int getBadgeColor() {
		return badgeColor;
	}

	@Override
	public boolean isShown() {
		// Reports the badge flag rather than View's own visibility check.
		return badgeShown;
	}
}
