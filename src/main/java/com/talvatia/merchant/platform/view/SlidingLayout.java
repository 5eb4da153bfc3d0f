/*
 * Slides a left-hand panel open and closed by changing this layout's own left margin between 0
 * (closed) and the panel's measured width (open). Touches pass through dispatchTouchEvent into a
 * GestureDetector whose listener moves the margin during horizontal drags and whose result
 * decides, through onInterceptTouchEvent, whether children lose the gesture. On finger lift after
 * a drag, settleLeft or settleRight picks a final state, and SlideAnimator, an AsyncTask, steps
 * the margin there on the main thread while a background loop paces the ticks. setLeftView and
 * setContentView must be called before init, which measures widths on the first pre-draw.
 */
package com.talvatia.merchant.platform.view;

import android.content.Context;
import android.os.AsyncTask;
import android.util.AttributeSet;
import android.view.GestureDetector;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewTreeObserver;
import android.widget.LinearLayout;

import java.util.concurrent.locks.Lock;
import java.util.concurrent.locks.ReentrantLock;

public class SlidingLayout extends LinearLayout {
    private static final int scrollStep = 30;
    private GestureDetector gestureDetector;
    public static final int SCROLL_LEFT = 1;
    public static final int SCROLL_RIGHT = 2;
    /**
     * Static, so the last drag direction is shared by every instance of this class.
     */
    public static int scrollDirection = 0;
    public static final int STATE_OPEN = 0;
    public static final int STATE_CLOSED = 1;
    private float scrollOffset;
    private int leftViewWidth = 0;
    private View leftView, contentView;
    private int screenWidth;
    private boolean intercept;
    /**
     * Set true by onDown and false once the event reaches this layout's own onTouchEvent; onScroll
     * only moves the margin while it is false.
     */
    private boolean touchStarted = true;
    private boolean isScrolling = false;
    private boolean layoutMeasured = false;
    /**
     * Held across an animation's whole tick loop, so a second SlideAnimator's loop cannot start
     * until the first ends.
     */
    private Lock layoutLock = new ReentrantLock();
    private boolean slideEnabled = true;
    private int openState = STATE_CLOSED;

    public SlidingLayout(Context context) {
        this(context, null);
    }

    public SlidingLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
        gestureDetector = new GestureDetector(new SlideGestureListener());
        gestureDetector.setIsLongpressEnabled(false);
        setLongClickable(true);
    }

    /**
     * False only when the margin is already 0 and the drag goes left, i.e. closing past fully
     * closed.
     */
    private boolean canSlideBack(final ViewGroup.MarginLayoutParams layoutParams) {
        return (layoutParams.leftMargin > 0 || scrollDirection != SCROLL_LEFT);
    }

    private void scrollBy(float distance) {
        final ViewGroup.MarginLayoutParams layoutParams = (ViewGroup.MarginLayoutParams) getLayoutParams();
        if (canSlideBack(layoutParams) && canSlideForward(layoutParams)) {
            // scrollOffset holds only this single distance, so the margin is reduced by it
            // alone. A positive distanceX (finger
            // moving left) shrinks the margin.
            scrollOffset = distance;
            layoutParams.leftMargin -= scrollOffset;
            if (layoutParams.leftMargin <= 0)
                layoutParams.leftMargin = 0;
            else if (layoutParams.leftMargin >= leftViewWidth)
                layoutParams.leftMargin = leftViewWidth;
            setLayoutParams(layoutParams);
        }
    }

    /**
     * False only when the margin is already at the full width and the drag goes right, i.e.
     * opening past fully open.
     */
    private boolean canSlideForward(final ViewGroup.MarginLayoutParams layoutParams) {
        return (layoutParams.leftMargin < leftViewWidth || scrollDirection != SCROLL_RIGHT);
    }

    /**
     * this method initializes the parameters of the views which will be sliding
     */
    private void initLayoutListener() {
        // Acts once, on the first pre-draw: stretches the content view to the display width and
        // records the left view's width, which is 0 until then, so margins clamp to 0 before the
        // first frame.
        contentView.getViewTreeObserver().addOnPreDrawListener(new ViewTreeObserver.OnPreDrawListener() {
            @Override
            public boolean onPreDraw() {
                if (!layoutMeasured) {
                    screenWidth = getContext().getResources().getDisplayMetrics().widthPixels;
                    LinearLayout.LayoutParams layoutParams = (LinearLayout.LayoutParams) contentView.getLayoutParams();
                    layoutParams.width = screenWidth;
                    contentView.setLayoutParams(layoutParams);
                    leftViewWidth = leftView.getWidth();
                    layoutMeasured = true;
                }
                return true;
            }
        });
    }

    /**
     * Makes the panel visible before moving it so it shows while being dragged; does nothing while
     * sliding is disabled.
     */
    public void onScrollDistance(float distance) {
        if (isSlideEnabled()) {
            leftView.setVisibility(VISIBLE);
            scrollBy(distance);
        }
    }

    public void setLeftView(View v) {
        leftView = v;
    }

    public void setSlideEnabled(boolean slideEnabled) {
        this.slideEnabled = slideEnabled;
    }

    public boolean isSlideEnabled() {
        return slideEnabled;
    }

    public View getLeftView() {
        return leftView;
    }

    public void setContentView(View v) {
        contentView = v;
    }

    public View getContentView() {
        return contentView;
    }

    public int getOpenState() {
        return openState;
    }

    @Override
    public boolean dispatchTouchEvent(MotionEvent event) {
        // The detector sees every event first, and its result for this event is what
        // onInterceptTouchEvent returns.
        intercept = gestureDetector.onTouchEvent(event);
        // Settling follows a lift only while onScroll has set isScrolling; the state held at the
        // time picks which settle method runs.
        if (event.getAction() == MotionEvent.ACTION_UP && openState == STATE_CLOSED && isScrolling)
            settleLeft();
        else if (event.getAction() == MotionEvent.ACTION_UP && openState == STATE_OPEN && isScrolling)
            settleRight();
        return super.dispatchTouchEvent(event);
    }

    public void init() {
        initLayoutListener();
    }

    /**
     * after a drag from the closed state, opens the left view if it is at least half shown, else closes it again
     */
    public void settleLeft() {
        ViewGroup.MarginLayoutParams layoutParams = (ViewGroup.MarginLayoutParams) getLayoutParams();
        if (canSlideBack(layoutParams)) {
            // Half the width uses integer division; e.g. with a 250-pixel panel, a margin of 125
            // or more opens it and 124 or less closes it.
            if (layoutParams.leftMargin >= leftViewWidth / 2) {
                openState = STATE_OPEN;
                leftView.setVisibility(VISIBLE);
                new SlideAnimator().execute(-scrollStep);
            } else {
                openState = STATE_CLOSED;
                new SlideAnimator().execute(scrollStep);
            }
        }
    }

    /**
     * after a drag from the open state, closes the left view if it is at most half shown, else opens it again
     */
    public void settleRight() {
        ViewGroup.MarginLayoutParams layoutParams = (ViewGroup.MarginLayoutParams) getLayoutParams();
        if (canSlideForward(layoutParams)) {
            if (layoutParams.leftMargin <= leftViewWidth / 2) {
                openState = STATE_CLOSED;
                new SlideAnimator().execute(scrollStep);
            } else {
                openState = STATE_OPEN;
                leftView.setVisibility(VISIBLE);
                new SlideAnimator().execute(-scrollStep);
            }
        }
    }

    /**
     * settles view towards left or right according to the last state and arrived margin
     */
    public void settleToNearest() {
        // Flips the state: an open layout whose margin is at least half the width closes, and a
        // closed one whose margin is at most half opens.
        ViewGroup.MarginLayoutParams layoutParams = (ViewGroup.MarginLayoutParams) getLayoutParams();
        if (layoutParams.leftMargin >= leftViewWidth / 2 && openState == STATE_OPEN) {
            openState = STATE_CLOSED;
            new SlideAnimator().execute(scrollStep);
        } else if (layoutParams.leftMargin <= leftViewWidth / 2 && openState == STATE_CLOSED) {
            openState = STATE_OPEN;
            leftView.setVisibility(VISIBLE);
            new SlideAnimator().execute(-scrollStep);
        }

    }

    @Override
    public boolean onInterceptTouchEvent(MotionEvent event) {
        // The superclass result is ignored; children lose the gesture once the detector reports a
        // mostly horizontal scroll.
        super.onInterceptTouchEvent(event);
        return intercept;
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        // Reaching here lets onScroll move the margin for the rest of the gesture.
        touchStarted = false;
        return super.onTouchEvent(event);
    }

    /**
     * An animator that continuously moves view position with a little pauses between
     */
    class SlideAnimator extends AsyncTask<Integer, Integer, Integer> {

        @Override
        protected Integer doInBackground(Integer... params) {
            return animateMargin(params);
        }

        protected Integer animateMargin(Integer... params) {
            try {
                layoutLock.lock();
                ViewGroup.MarginLayoutParams layoutParams = (ViewGroup.MarginLayoutParams) getLayoutParams();
                // For opening (negative step) the distance left is the gap to the full width, e.g.
                // 200 - 50 = 150, exactly 5 ticks of 30.
                int leftMargin = params[0] < 0 ? leftViewWidth - layoutParams.leftMargin :
                        layoutParams.leftMargin <= 0 ? leftViewWidth : layoutParams.leftMargin;
                // The tick count is the ceiling of the distance left to travel divided by step;
                // when closing, a margin of 0 counts as the full width. For example, closing from
                // a margin of 100 with step 30 gives 4
                // ticks, and moveMargin() clamps the overshoot.
                int distance = leftMargin % Math.abs(params[0]) == 0 ? leftMargin / Math.abs(params[0]) :
                        leftMargin / Math.abs(params[0]) + 1;
                for (int i = 0; i < distance; i++) {
                    publishProgress(params[0]);
                    try {
                        // Sleeps half the step per tick, 15 ms for the 30-pixel step, so 5 ticks
                        // take about 75 ms plus scheduling.
                        Thread.sleep(Math.abs(params[0] / 2));
                    } catch (InterruptedException e) {
                        e.printStackTrace();
                    }
                }
            } finally {
                layoutLock.unlock();
            }
            return params[0];
        }

        @Override
        protected void onPostExecute(Integer result) {
            hideLeftView(result);
        }

        protected void hideLeftView(Integer result) {
            // Runs on the main thread after the loop; the panel is hidden only if this animation
            // closed it and the state is still closed.
            if (result > 0 && openState == STATE_CLOSED) {
                leftView.setVisibility(INVISIBLE);
            }
        }

        @Override
        protected void onProgressUpdate(Integer... values) {
            moveMargin(values);
        }

        protected void moveMargin(Integer... params) {
            ViewGroup.MarginLayoutParams layoutParams = (ViewGroup.MarginLayoutParams) getLayoutParams();
            // Positive steps shrink the margin toward 0 and negative ones grow it toward the full
            // width, each clamped so a final partial tick stops exactly at the end.
            if (params[0] > 0)
                layoutParams.leftMargin = Math.max(layoutParams.leftMargin - params[0], 0);
            else
                layoutParams.leftMargin = Math.min(layoutParams.leftMargin - params[0], leftViewWidth);
            setLayoutParams(layoutParams);
        }

    }

    class SlideGestureListener extends GestureDetector.SimpleOnGestureListener {

        @Override
        public boolean onDown(MotionEvent e) {
            touchStarted = true;
            return super.onDown(e);
        }

        @Override
        public boolean onScroll(MotionEvent e1, MotionEvent e2, float distanceX, float distanceY) {
            // Direction compares the gesture's start point e1 with the current point e2, while
            // distanceX is only the change since the last scroll event.
            if (!touchStarted) {
                if (e2.getX() > e1.getX())
                    scrollDirection = SCROLL_RIGHT;
                else
                    scrollDirection = SCROLL_LEFT;
                isScrolling = true;
                onScrollDistance(distanceX);
            } else
                isScrolling = false;
            // Returns true, and so intercepts, when horizontal movement is at least as large as
            // vertical; ties count as horizontal.
            return !(Math.abs(distanceY) > Math.abs(distanceX));
        }
    }

}
