/*
 * A two-sided toggle tab that you drag: a thumb TextView ("between") slides inside drag_layout
 * between left margin 0 and maxOffset, which is the thumb's own width. Touch moves call dragTo,
 * which moves the thumb and switches state when the thumb passes a third of that width. Release
 * snaps it to that side with a short animation and tells the OnStateChangeListener. The context
 * must implement that interface, and the child views come from XML in onFinishInflate, so the
 * setters work only after inflation.
 */
package com.talvatia.merchant.platform.widget;

import android.content.Context;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;
import android.view.animation.Animation;
import android.view.animation.TranslateAnimation;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.talvatia.merchant.platform.R;

public class DragTab extends FrameLayout {

	/**
	 * Copied from totalWidth. If that is zero, animateTo divides by zero.
	 */
	private int maxOffset;
	private int currentLeft;
	private int downX;

	/**
	 * Records which side the thumb starts from during a drag, so a leftward drag is measured from
	 * maxOffset rather than from 0.
	 */
	private boolean expanded;
	private boolean dragEnabled = true;
	private int totalWidth;

	private OnStateChangeListener stateChangeListener;
	public TextView openText;
	public TextView closeText;
	public TextView betweenText;

	private View.OnClickListener openClickListener;
	private View.OnClickListener closeClickListener;
	private View.OnClickListener dragClickListener;
	public LinearLayout dragLayout;

	private String tag;

	public static final int STATE_LEFT = 1;
	public static final int STATE_RIGHT = 2;

	/**
	 * -1 until the first applyState, so the first call with either state always takes effect.
	 */
	private int currentState = -1;

	/**
	 * An empty default, so applyState can notify without checking for null.
	 */
	private OnExpandListener stateListener = new OnExpandListener() {

		@Override
		public void onExpandChanged(boolean isExpand) {
		}
	};

	public DragTab(Context context) {
		super(context);
		// Throws ClassCastException if the context does not implement OnStateChangeListener.
		this.stateChangeListener = (OnStateChangeListener) context;
	}

	public DragTab(Context context, AttributeSet attrs) {
		super(context, attrs);
		this.stateChangeListener = (OnStateChangeListener) context;
	}

	public void setOpenClickListener(View.OnClickListener openClickListener) {
		if (openClickListener != null) {
			this.openClickListener = openClickListener;
			this.openText.setOnClickListener(this.openClickListener);
		}
	}

	public void setCloseClickListener(View.OnClickListener closeClickListener) {
		if (closeClickListener != null) {
			this.closeClickListener = closeClickListener;
			this.closeText.setOnClickListener(this.closeClickListener);
		}
	}

	public void setDragClickListener(View.OnClickListener dragClickListener) {
		if (dragClickListener != null) {
			this.dragClickListener = dragClickListener;
			this.dragLayout.setOnClickListener(this.dragClickListener);
		}
	}

	private void animateTo(int toLeft, int targetLeft) {
		// Fraction of betweenText's own width (equal to maxOffset), so maxOffset must be nonzero.
		float between = ((float) toLeft / maxOffset);
		TranslateAnimation alphaAnimation = new TranslateAnimation(Animation.RELATIVE_TO_SELF, 0,
				Animation.RELATIVE_TO_SELF, between, Animation.RELATIVE_TO_SELF, 0, Animation.RELATIVE_TO_SELF, 0);
		alphaAnimation.setStartOffset(0);
		alphaAnimation.setDuration(100);
		alphaAnimation.setFillBefore(false);
		this.betweenText.startAnimation(alphaAnimation);
		setLeftMargin(targetLeft);
	}

	public interface OnStateChangeListener {
		void onStateChange(int state, DragTab view);
	}

	public interface OnExpandListener {
		void onExpandChanged(boolean isExpand);
	}

	private void setLeftMargin(int left) {
		LinearLayout.LayoutParams layoutParams = (LinearLayout.LayoutParams) betweenText.getLayoutParams();
		layoutParams.leftMargin = left;
		betweenText.setLayoutParams(layoutParams);
	}

	private void dragTo(int offset) {
		LinearLayout.LayoutParams layoutParams = (LinearLayout.LayoutParams) betweenText.getLayoutParams();
		// Read before the new margin is applied below, so the state switch at the end of the
		// method uses the previous position.
		currentLeft = betweenText.getLeft();

		if (maxOffset <= offset) { // 大于最大拖动长度

			layoutParams.leftMargin = maxOffset;

		} else if (offset <= 0) { // 小于0

			if (currentLeft == maxOffset) {
				expanded = true;
			} else if (currentLeft == 0) {
				expanded = false;
			}

			if (expanded) {
				// A left drag from the expanded side counts back from maxOffset. With maxOffset
				// 120, an offset of −30 gives a margin of 90, and it is clamped at 0.
				layoutParams.leftMargin = maxOffset + offset;
				if (layoutParams.leftMargin <= 0) {
					layoutParams.leftMargin = 0;
				}

			} else {
				layoutParams.leftMargin = offset;
				if (layoutParams.leftMargin <= 0) {
					layoutParams.leftMargin = 0;
				}

			}

		} else if (offset > 0 && maxOffset > offset) { // 手指拖动

			layoutParams.leftMargin = offset;
			// Once the thumb sits at maxOffset, small rightward moves leave it there.
			if(currentLeft == maxOffset){
				layoutParams.leftMargin = maxOffset;
			}
		}

		// The threshold is a third of the width. With a width of 120, a left of 40 or more selects
		// STATE_RIGHT; anything lower selects STATE_LEFT.
		if (totalWidth / 3 <= currentLeft) {
			switchTo(STATE_RIGHT);
		} else if (totalWidth / 3 >= currentLeft) {
			switchTo(STATE_LEFT);
		}

		betweenText.setLayoutParams(layoutParams);
	}

	public String getTabTag() {
		return tag;
	}

	public OnExpandListener getStateListener() {
		return stateListener;
	}

	public void setTabTag(String tag) {
		this.tag = tag;
	}

	public void setDragEnabled(boolean enable) {
		this.dragEnabled = enable;
	}

	public void setStateListener(OnExpandListener stateListener) {
		this.stateListener = stateListener;
	}

	public void setState(int state) {
		applyState(state, true, false);
		// Set after applyState because applyState does nothing when the state has not changed, and
		// expanded must still match.
		expanded = state == STATE_LEFT ? false : true;
	}

	public void switchTo(int state) {
		applyState(state, false, true);
	}

	/**
	 * force moves the thumb straight to that side. notifyListener calls the OnExpandListener. The
	 * thumb takes the label of the text it covers, which is hidden.
	 */
	public void applyState(int state, boolean force, boolean notifyListener) {
		if (currentState != state) {
			currentState = state;

			if (state == STATE_LEFT) {
				openText.setVisibility(INVISIBLE);
				expanded = false;
				closeText.setVisibility(VISIBLE);
				betweenText.setText(openText.getText());
				if (force) {
					setLeftMargin(0);
				}
			} else if (state == STATE_RIGHT) {
				closeText.setVisibility(INVISIBLE);
				openText.setVisibility(VISIBLE);
				expanded = true;
				betweenText.setText(closeText.getText());
				if (force) {
					setLeftMargin(maxOffset);
				}
			}
			
			if(notifyListener){
				this.stateListener.onExpandChanged(state == STATE_LEFT ? false : true);
			}
		}
	}

	public boolean isExpanded() {
		return expanded;
	}

	public void setOpenText(String text) {
		if (text != null) {
			this.openText.setText(text);
		}

	}

	public void setOpenText(int resid) {
		if (resid > 0) {
			this.openText.setText(resid);
		}

	}

	public void setCloseText(String text) {
		if (text != null) {
			this.closeText.setText(text);
		}
	}

	public void setCloseText(int resid) {
		if (resid > 0) {
			this.closeText.setText(resid);
		}
	}

	public void setBetweenText(String text) {
		if (text != null) {
			this.betweenText.setText(text);
		}
	}

	public void setBetweenText(int resid) {
		if (resid > 0) {
			this.betweenText.setText(resid);
		}
	}

	@Override
	protected void onFinishInflate() {
		this.dragLayout = (LinearLayout) this.findViewById(R.id.drag_layout);
		this.openText = (TextView) this.findViewById(R.id.open);
		this.closeText = (TextView) this.findViewById(R.id.close);
		this.betweenText = (TextView) this.findViewById(R.id.between);
		// The thumb's width comes from its XML layout params, so it must be a fixed pixel value.
		// MATCH_PARENT or WRAP_CONTENT would give a negative number.
		this.totalWidth = ((LinearLayout.LayoutParams) betweenText.getLayoutParams()).width;
		this.maxOffset = (int) (totalWidth / 1.0);
	}

	@Override
	public boolean onTouchEvent(MotionEvent event) {
		int action = event.getAction();
		// Worked out before the switch, so on ACTION_DOWN it uses the old downX. That branch only
		// records the new one.
		int offset = (int) (event.getX()) - downX;

		switch (action) {
		case MotionEvent.ACTION_DOWN:
			downX = (int) (event.getX());
			break;
		case MotionEvent.ACTION_UP:
		case MotionEvent.ACTION_CANCEL:
		case MotionEvent.ACTION_OUTSIDE:
			if (currentState == STATE_LEFT) {
				// If the thumb is left of the edge, it snaps back to 0. If it is right of the
				// edge, it snaps out to maxOffset.
				if (currentLeft != 0) {
					this.animateTo(-currentLeft, 0);
				}
				if (this.stateChangeListener != null) {
					this.stateChangeListener.onStateChange(STATE_LEFT, this);
				} else {
					// Returns false only when there is no listener. Otherwise the event counts as
					// handled.
					return false;
				}
			} else if (currentState == STATE_RIGHT) {
				if (currentLeft != maxOffset) {
					this.animateTo(currentLeft, maxOffset);
				}
				if (this.stateChangeListener != null) {
					this.stateChangeListener.onStateChange(STATE_RIGHT, this);
				} else {
					return false;
				}

			}
			break;
		case MotionEvent.ACTION_MOVE:
			if (dragEnabled == true) {
				this.dragTo(offset);
			}
			break;
		default:
			break;
		}

		return true;
	}

}
