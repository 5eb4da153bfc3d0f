/*
 * ViewPager whose paging can be switched off or limited to parts of the screen.
 * onInterceptTouchEvent first asks the Predicate; when it allows, the pager never intercepts and
 * children get the whole gesture. Otherwise it sums horizontal and vertical movement since
 * ACTION_DOWN. A mainly horizontal move whose window Y lies strictly inside the range set by
 * setRange is not intercepted, which leaves it to a child.
 */
package com.talvatia.merchant.platform.widget;

import android.content.Context;
import android.support.v4.view.ViewPager;
import android.util.AttributeSet;
import android.view.MotionEvent;

/**
 * 可设置过滤条件的滚动组件
 */
public class FyViewPager extends ViewPager {
    private float verticalDistance;
    private float horizontalDistance;
    /**
     * Range bounds are window Y coordinates; the initial -1 keeps the range check off until both
     * are set above 0.
     */
    private float lastX, lastY, rangeStart = -1, rangeEnd = -1;
    private Predicate interceptor = null;

    public FyViewPager(Context context) {
        super(context);
    }

    public FyViewPager(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public Predicate getInterceptor() {
        return interceptor;
    }

    public void setRange(float rangeStart, float rangeEnd) {
        this.rangeStart = rangeStart;
        this.rangeEnd = rangeEnd;
    }

    public void setInterceptor(Predicate interceptor) {
        this.interceptor = interceptor;
    }

    @Override
    public boolean onInterceptTouchEvent(MotionEvent event) {
        if (getInterceptor() != null && getInterceptor().isAllowed()) {
            return false;
        } else {
            // 根据条件过滤
            switch (event.getAction()) {
                case MotionEvent.ACTION_DOWN:
                    // A new gesture resets the totals, so direction is judged per gesture.
                    verticalDistance = 0;
                    horizontalDistance = 0;
                    lastX = event.getX();
                    lastY = event.getY();
                    break;
                case MotionEvent.ACTION_MOVE:
                    float deltaX = event.getX();
                    float deltaY = event.getY();

                    // Totals of absolute movement per axis, so a back-and-forth drag still counts
                    // its full path.
                    horizontalDistance += Math.abs(deltaX - lastX);
                    verticalDistance += Math.abs(deltaY - lastY);

                    lastX = deltaX;
                    lastY = deltaY;

                    if (horizontalDistance > verticalDistance) { // 只有在横向滑动的时候校验位置
                        int[] location = new int[2];
                        this.getLocationInWindow(location);
                        // Adds the view's top in the window to turn the local Y into window Y;
                        // e.g. pager top at 200 and touch Y 50 give 250, which with range 100..300
                        // skips interception.
                        float deltasY = lastY + location[1];
                        if (rangeStart > 0 && rangeEnd > 0 && deltasY > rangeStart
                                && deltasY < rangeEnd) {
                            // This MOVE is not passed to ViewPager's own interception either.
                            return false;
                        }
                    }

                    break;
            }
            // 还是要走父类拦截
            return super.onInterceptTouchEvent(event);
        }
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        return super.onTouchEvent(event);
    }
}
