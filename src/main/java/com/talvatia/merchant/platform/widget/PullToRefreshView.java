/*
 * Wraps one AdapterView or ScrollView child with a pull-down header and a pull-up footer, and
 * reports refresh or load requests to listeners. Every pull works by changing the header's top
 * margin, which shifts all children: -headerHeight hides the header, 0 shows it, and
 * -(headerHeight + footerHeight) shows the footer. onInterceptTouchEvent uses shouldIntercept to
 * detect that the content is at its top or bottom and records pullDirection. onTouchEvent then
 * moves the margin and acts on release. After a listener fires, the caller must call
 * completeHeaderRefresh, resetHeader or resetFooter, since interception stays off while either
 * state is STATE_REFRESHING.
 */
package com.talvatia.merchant.platform.widget;

import android.content.Context;
import android.util.AttributeSet;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.LinearInterpolator;
import android.view.animation.RotateAnimation;
import android.widget.AdapterView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.ScrollView;
import android.widget.TextView;

import com.talvatia.merchant.platform.R;

public class PullToRefreshView extends LinearLayout {

    private final static String TAG = "PullToRefreshView";
    /**
     * headerState and footerState take these values. pullDirection reuses STATE_PULL_DOWN for down
     * pulls and STATE_NONE for up pulls.
     */
    private final static int STATE_NONE = 0;
    private final static int STATE_PULL_DOWN = 1;
    private final static int STATE_PULL_UP = 2;
    private final static int STATE_RELEASE = 3;
    private final static int STATE_REFRESHING = 4;

    /**
     * Either listener may be null; the trigger methods check before calling.
     */
    private OnHeaderRefreshListener headerListener;
    private OnFooterRefreshListener footerListener;


    private AdapterView<?> adapterView;
    private ScrollView scrollView;

    private View headerView;
    private ImageView headerArrow;
    private TextView headerText;
    private TextView headerUpdateTime;
    private ProgressBar headerProgress;// 滚动条

    private View footerView;
    private ImageView footerArrow;
    private TextView footerText;
    private ProgressBar footerProgress;// 滚动条

    /**
     * Each height is measured once when its view is added, before any layout, so the margin limits
     * are known from the first drag.
     */
    private int headerHeight;
    private int footerHeight;

    private int headerState;
    private int footerState;

    /**
     * 用来存储move时的y坐标
     */
    private int lastTouchY;

    /**
     * 用来标示是向上pull还是下拉: STATE_PULL_DOWN(1)为下拉, STATE_NONE(0)为上拉
     */
    private int pullDirection;

    /**
     * 向上拉动箭头动画
     */
    private RotateAnimation rotateUpAnimation;
    /**
     * 向下拉动箭头动画
     */
    private RotateAnimation rotateDownAnimation;

    /** 加载更多(滚动底部的时候) */
    private String pullUpLoadText = "上拉加载更多";
    /** 释放立即加载(滚动底部的时候) */
    private String releaseLoadText = "释放立即加载";
    /** 刷新中(滚动顶部的时候) */
    private String refreshingText = "刷新中..";
    /** 手机下拉刷新(滚动顶部的时候) */
    private String pullDownText = "下拉刷新";
    /** 加载中(滚动底部的时候) */
    private String loadingText = "加载中..";
    /** 松开立即刷新(滚动顶部的时候) */
    private String releaseRefreshText = "释放立即刷新";

    /**
     * 显示时间flag
     */
    private boolean showUpdateTime = true;
    private LayoutInflater inflater;

    private String emptyText;
    /**
     * When true, onTouchEvent consumes every event without moving the header.
     */
    private boolean touchDisabled;

    public PullToRefreshView(Context context) {
        super(context);
        // initAnimations also creates the inflater and adds the header as child 0, so each
        // constructor must call it before onFinishInflate uses the inflater.
        initAnimations();
    }

    public PullToRefreshView(Context context, AttributeSet attrs) {
        super(context, attrs);
        initAnimations();
    }

    @Override
    protected void onFinishInflate() {
        super.onFinishInflate();
        // This runs after the XML children are added, so the footer becomes the last child and
        // findContentView can skip it.
        addFooterView();
        findContentView();
    }

    private void addFooterView() {
        // 底部加载footer
        footerView = inflater.inflate(R.layout.refresh_footer, this, false);
        footerArrow = (ImageView) footerView.findViewById(R.id.pull_to_load_image);
        footerText = (TextView) footerView.findViewById(R.id.pull_to_load_text);
        footerProgress = (ProgressBar) footerView.findViewById(R.id.pull_to_load_progress);
        measureChild(footerView);
        footerHeight = footerView.getMeasuredHeight();
        // The footer gets exactly its measured height, the same footerHeight used in the release
        // thresholds.
        LinearLayout.LayoutParams params = new LayoutParams(LayoutParams.FILL_PARENT, footerHeight);
        addView(footerView, params);

    }

    private void addHeaderView() {
        // 顶部添加header
        headerView = inflater.inflate(R.layout.refresh_header, this, false);
        headerArrow = (ImageView) headerView.findViewById(R.id.pull_to_refresh_image);// 箭头
        headerText = (TextView) headerView.findViewById(R.id.pull_to_refresh_text);// 刷新状态
        headerUpdateTime = (TextView) headerView
                .findViewById(R.id.pull_to_refresh_updated_at);
        headerProgress = (ProgressBar) headerView.findViewById(R.id.pull_to_refresh_progress);// 滚动条
        measureChild(headerView);// 测量header
        headerHeight = headerView.getMeasuredHeight();// 高度
        LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(
                LayoutParams.FILL_PARENT, headerHeight);
        // 设置负边距;此处是向上推动
        params.topMargin = -headerHeight;
        addView(headerView, params);

    }

    /**
     * 测量视图
     *
     * @param child
     */
    private void measureChild(View child) {
        ViewGroup.LayoutParams p = child.getLayoutParams();// 测量header
        // 如果为null
        if (p == null) {
            p = new ViewGroup.LayoutParams(
                    LayoutParams.FILL_PARENT, LayoutParams.WRAP_CONTENT);
        }
        // With a zero parent spec the width is left unconstrained. The height is exact only when
        // the layout gives a positive pixel height; otherwise it is unspecified, so the child
        // reports its natural height.
        int childWidthSpec = ViewGroup.getChildMeasureSpec(0, 0, p.width);
        int lpHeight = p.height;
        int childHeightSpec;
        if (lpHeight > 0) {
            childHeightSpec = View.MeasureSpec.makeMeasureSpec(lpHeight,View.MeasureSpec.EXACTLY);
        } else {
            childHeightSpec = View.MeasureSpec.makeMeasureSpec(0,View.MeasureSpec.UNSPECIFIED);
        }
        child.measure(childWidthSpec, childHeightSpec);
    }


    /**
     * 查找内容视图
     */
    private void findContentView() {
        int childCount = getChildCount();
        // The count includes the header and footer, so at least one XML child is required.
        if (childCount < 3) {
            throw new IllegalArgumentException(
                    "this layout must contain 3 child views,and AdapterView or ScrollView must in the second position!");
        }

        // The loop stops before the last child, the footer. If several children match, the last
        // one found is kept.
        for (int i = 0; i < childCount - 1; i++) {
            View view = getChildAt(i);
            if (view instanceof AdapterView<?>) {
                adapterView = (AdapterView<?>) view;
            }

            if (view instanceof ScrollView) {
                scrollView = (ScrollView) view;
            }
        }

        if (adapterView == null && scrollView == null) {
            throw new IllegalArgumentException(
                    "must contain a AdapterView or ScrollView in this layout!");
        }

    }


    /**
     * 判断是否拦截滑动事件，并记录拉动方向
     *
     * @param deltaY
     * @return
     */
    private boolean shouldIntercept(int deltaY) {
        // Interception is refused while a refresh or load is running.
        if (headerState == STATE_REFRESHING || footerState == STATE_REFRESHING) {
            return false;
        }

        if (adapterView != null) {
            if (deltaY > 0) {
                View child = adapterView.getChildAt(0); // AdapterView中第一个子View(索引从0开始)
                // An AdapterView with no visible children never starts a pull.
                if (child == null) {
                    return false;
                }
                if (adapterView.getFirstVisiblePosition() == 0
                        && child.getTop() == 0) {
                    pullDirection = STATE_PULL_DOWN;
                    return true;
                }
                int top = child.getTop();
                int padding = adapterView.getPaddingTop();
                // This also accepts a first item whose top is within 8 px of the list's top
                // padding; for example, top 12 with padding 10 counts as at the top.
                if ((adapterView.getFirstVisiblePosition() == 0 && Math.abs(top
                        - padding) <= 8)) {
                    pullDirection = STATE_PULL_DOWN;
                    return true;
                }

            } else if (deltaY < 0) {
                // A pull-up needs the last visible child to end within this layout's height and to
                // be the adapter's last item, so the list is scrolled to its end.
                View lastChild = adapterView.getChildAt(
                        adapterView.getChildCount() - 1);
                if (lastChild == null) {
                    return false;
                }
                // 调用getBottom(), 而不是getHeight();
                if (lastChild.getBottom() <= getHeight()
                        && adapterView.getLastVisiblePosition() == adapterView
                        .getCount() - 1) {
                    pullDirection = STATE_NONE;
                    return true;
                }

            }

        }

        if (scrollView != null) {
            View child = scrollView.getChildAt(0);
            // The content is at the top when scrollY is 0. It is at the bottom when its height
            // fits within this view's height plus scrollY; for example, content 1500, height 800
            // and scrollY 700 give 1500 <= 1500.
            if (deltaY > 0 && scrollView.getScrollY() == 0) {
                pullDirection = STATE_PULL_DOWN;
                return true;
            } else if (deltaY < 0
                    && child.getMeasuredHeight() <= getHeight()
                    + scrollView.getScrollY()) {
                pullDirection = STATE_NONE;
                return true;
            }

        }

        return false;
    }

    public void resetHeader() {
        setHeaderTopMargin(-headerHeight);// 设置边距
        headerArrow.setVisibility(View.VISIBLE);// 箭头显示
        headerArrow.setImageResource(R.drawable.ic_pulltorefresh_arrow);// 箭头
        headerText.setText(pullDownText);// 文字此时为"下拉刷新"
        headerProgress.setVisibility(View.GONE);// 滚动条隐藏
        // headerState becomes STATE_PULL_UP, which is not STATE_REFRESHING, so pulls are detected
        // again.
        headerState = STATE_PULL_UP;
    }

    public void resetFooter() {
        // The footer is hidden by returning the header margin to -headerHeight, which shifts the
        // footer back out of view.
        setHeaderTopMargin(-headerHeight);
        footerArrow.setVisibility(View.VISIBLE);
        footerArrow.setImageResource(R.drawable.ic_pulltorefresh_arrow_up);
        footerText.setText(pullUpLoadText);
        footerProgress.setVisibility(View.GONE);
        footerState = STATE_PULL_UP;
    }

    /**
     * Changing the header's margin moves every child after it in this vertical layout, so this one
     * value positions both the header and the footer.
     */
    private void setHeaderTopMargin(int topMargin) {
        LayoutParams params = (LayoutParams) headerView.getLayoutParams();// 获得header的布局设置
        params.topMargin = topMargin;
        headerView.setLayoutParams(params);// 设置这个属性
        invalidate();// 调用invalidate()可以实现刷新
    }

    /**
     * 释放触发header刷新
     */
    private void triggerHeaderRefresh() {
        headerState = STATE_REFRESHING;
        // Margin 0 keeps the header fully visible while the listener's work runs.
        setHeaderTopMargin(0);
        headerArrow.setVisibility(View.GONE);
        headerArrow.clearAnimation();
        // Clearing the image drops the rotated arrow; resetHeader sets it again.
        headerArrow.setImageDrawable(null);
        headerProgress.setVisibility(View.VISIBLE);
        headerText.setText(refreshingText);
        if (headerListener != null) {
            headerListener.onHeaderRefresh(this);
        }
    }

    /**
     * 释放触发footer刷新
     */
    private void triggerFooterLoad() {
        footerState = STATE_REFRESHING;
        // This pins the layout shifted up by both heights, so the footer stays visible during the
        // load.
        int topMargin = -(headerHeight + footerHeight);
        setHeaderTopMargin(topMargin);// 设置这个
        footerArrow.setVisibility(View.GONE);// 设置箭头隐藏
        footerArrow.clearAnimation();// 清除动画
        footerArrow.setImageDrawable(null);
        footerProgress.setVisibility(View.VISIBLE);
        footerText.setText(loadingText);
        if (footerListener != null) {
            footerListener.onFooterRefresh(this);
        }
    }


    private int getHeaderTopMargin() {
        LayoutParams params = (LayoutParams) headerView.getLayoutParams();
        return params.topMargin;
    }

    private void disableTouch() {
        touchDisabled = true;
    }

    private void enableTouch() {
        touchDisabled = false;
    }

    /**
     * Pull down to refresh
     * 设置Margin使Header可见;如果下拉超过本身高度headerState = STATE_RELEASE,并且设置headerText = releaseRefreshText
     * @param deltaY
     */
    private void onPullDownMove(int deltaY) {
        int topMargin = moveHeader(deltaY);// 返回的是当前的margin
        // Entering STATE_RELEASE only once per crossing keeps the arrow animation from restarting
        // on every move event.
        if (topMargin >= 0 && headerState != STATE_RELEASE) {
            headerText.setText(releaseRefreshText);
            if (showUpdateTime) {
                headerUpdateTime.setVisibility(View.VISIBLE);
            } else {
                headerUpdateTime.setVisibility(View.GONE);
            }
            headerArrow.clearAnimation();
            headerArrow.startAnimation(rotateUpAnimation);
            headerState = STATE_RELEASE;

        } else if (topMargin < 0 && topMargin > -headerHeight) {
            // The arrow rotates back only when leaving the release state. Margins at or below
            // -headerHeight change nothing here.
            if (headerState == STATE_RELEASE) {
                headerArrow.clearAnimation();
                headerArrow.startAnimation(rotateDownAnimation);
            }
            headerText.setText(pullDownText);
            headerState = STATE_PULL_UP;
        }

    }

    /**
     * Pull up to refresh
     * 设置header View的margin使footer可见，并按拉动距离更新footer的文字和状态
     * @param deltaY
     */
    private void onPullUpMove(int deltaY) {
        int topMargin = moveHeader(deltaY);
        // For example, with a 60 px header and a 50 px footer the margin must reach -110 or lower,
        // at which point the footer is fully shown.
        if (Math.abs(topMargin) >= headerHeight + footerHeight
                && footerState != STATE_RELEASE) {
            footerText.setText(releaseLoadText);
            footerArrow.clearAnimation();
            footerArrow.startAnimation(rotateUpAnimation);
            footerState = STATE_RELEASE;

        } else if (Math.abs(topMargin) < headerHeight + footerHeight) {
            if (footerState == STATE_RELEASE) {
                footerArrow.clearAnimation();
                footerArrow.startAnimation(rotateDownAnimation);
            }
            footerText.setText(pullUpLoadText);
            footerState = STATE_PULL_UP;
        }

    }


    /**
     * 移动header的高度;修改topMargin，改变header的高度才会有相对应的变化-0.3f是为了改变移动速度
     *
     * @param deltaY
     * @return
     */
    private int moveHeader(int deltaY) {
        LayoutParams params = (LayoutParams) headerView.getLayoutParams();
        // Only 30% of the finger movement is applied. From margin -60 with deltaY 20 the new
        // margin is -54, and the int cast truncates any fraction toward zero.
        float newTopMargin = params.topMargin + deltaY * 0.3f;
        // up blocks a downward finger move during a pull-up while the margin's magnitude is at
        // most headerHeight. down blocks an upward move during a pull-down once the header is
        // fully hidden or beyond. In either case the margin is returned unchanged.
        boolean up = deltaY>0&&pullDirection==STATE_NONE&&Math.abs(params.topMargin)<=headerHeight;
        boolean down = deltaY<0&&pullDirection==STATE_PULL_DOWN&&Math.abs(params.topMargin)>=headerHeight;
        //这里对上拉做了控制，当执行下拉的时候，head不会出现
        if (up || down) {
            return params.topMargin;
        }
        params.topMargin = (int) newTopMargin;
        headerView.setLayoutParams(params);
        invalidate();
        return params.topMargin;
    }

    @Override
    public boolean onInterceptTouchEvent(MotionEvent ev) {
        switch (ev.getAction()) {
            case MotionEvent.ACTION_DOWN:
                // lastTouchY is set only here on press. Interception does not update it on move,
                // so the first delta handled in onTouchEvent spans from the press point.
                lastTouchY = (int) ev.getRawY();
                break;

            case MotionEvent.ACTION_MOVE:
                // A positive deltaY means the finger moved down; a deltaY of zero never
                // intercepts.
                int deltaY = (int) ev.getRawY() - lastTouchY;
                if (shouldIntercept(deltaY)) {
                    return true;
                }
                break;

            case MotionEvent.ACTION_UP:
                break;
        }
        return false;
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        if(!touchDisabled) {
            switch (event.getAction()) {
                case MotionEvent.ACTION_DOWN:
                    break;
                case MotionEvent.ACTION_MOVE:
                    int deltaY = (int) event.getRawY() - lastTouchY;
                    if (pullDirection == STATE_PULL_DOWN) {
                        Log.i(TAG, " pull down!parent view move!");
                        onPullDownMove(deltaY);

                    } else if (pullDirection == STATE_NONE) {
                        Log.i(TAG, "pull up!parent view move!");
                        onPullUpMove(deltaY);
                    }
                    // Advancing lastTouchY makes each later deltaY the movement since the previous
                    // event, not since the press.
                    lastTouchY = (int) event.getRawY();
                    break;
                case MotionEvent.ACTION_UP:
                case MotionEvent.ACTION_CANCEL:
                    int topMargin = getHeaderTopMargin();
                    if (pullDirection == STATE_PULL_DOWN) {
                        // Releasing with the header fully visible, at margin 0 or above, starts a
                        // refresh; anything less hides the header again.
                        if (topMargin >= 0) {
                            // 开始刷新
                            triggerHeaderRefresh();
                        } else {
                            // 还没有执行刷新，重新隐藏
                            setHeaderTopMargin(-headerHeight);
                        }

                    } else if (pullDirection == STATE_NONE) {
                        // This uses the same threshold as onPullUpMove, so the footer text shown
                        // at release matches what happens.
                        if (Math.abs(topMargin) >= headerHeight + footerHeight) {
                            // 开始执行footer 刷新
                            triggerFooterLoad();
                        } else {
                            // 还没有执行刷新，重新隐藏
                            setHeaderTopMargin(-headerHeight);
                        }

                    }
                    break;
            }
            return super.onTouchEvent(event);
        }
        // While touch is disabled every event is reported as handled and nothing moves.
        return true;
    }

    private void initAnimations() {
        // 向上旋转的箭头动画
        rotateUpAnimation = new RotateAnimation(0, -180,
                RotateAnimation.RELATIVE_TO_SELF, 0.5f,
                RotateAnimation.RELATIVE_TO_SELF, 0.5f);
        rotateUpAnimation.setInterpolator(new LinearInterpolator());// 设置线性转换
        rotateUpAnimation.setDuration(250);
        // fillAfter keeps the arrow at its end angle after the 250 ms rotation about its centre.
        rotateUpAnimation.setFillAfter(true);

        rotateDownAnimation = new RotateAnimation(-180, 0,
                RotateAnimation.RELATIVE_TO_SELF, 0.5f,
                RotateAnimation.RELATIVE_TO_SELF, 0.5f);
        rotateDownAnimation.setInterpolator(new LinearInterpolator());// 设置线性转换
        rotateDownAnimation.setDuration(250);
        rotateDownAnimation.setFillAfter(true);

        inflater = LayoutInflater.from(getContext());
        addHeaderView();// 添加header
    }

    public void setOnHeaderRefreshListener(OnHeaderRefreshListener headerListener) {
        this.headerListener = headerListener;
    }

    public void setOnFooterRefreshListener(OnFooterRefreshListener footerListener) {
        this.footerListener = footerListener;
    }

    /**
     * 设置下拉(刷新)和上拉(加载)切换流水时的提示文字
     *
     * @param nextRefresh 下拉切换到的流水
     * @param nextLoad 上拉切换到的流水
     */
    public void setLoadingLabels(String nextRefresh, String nextLoad) {
        // These calls only replace the stored strings. The header and footer texts change the next
        // time a move, reset or trigger sets them.
        pullUpLoadText = "上拉切换到" + nextLoad + "流水";
        releaseLoadText = "释放切换到" + nextLoad + "流水";
        loadingText = "正在载入" + nextLoad + "流水..";
        refreshingText = "正在载入" + nextRefresh + "流水..";
        pullDownText = "下拉切换到" + nextRefresh + "流水";
        releaseRefreshText = "释放切换到" + nextRefresh + "流水";


    }

    /**
     * if show update time print time.
     *
     * @param showUpdateTime
     */
    public void setShowUpdateTime(boolean showUpdateTime) {
        this.showUpdateTime = showUpdateTime;
    }

    /**
     * Shows the given update time, or hides it when it is null, and returns the header to its
     * hidden, idle state.
     */
    public void completeHeaderRefresh(CharSequence updateDt) {
        setUpdateTime(updateDt);
        resetHeader();
    }

    public void setUpdateTime(CharSequence updateDt) {
        if (updateDt != null) {
            headerUpdateTime.setVisibility(View.VISIBLE);
            headerUpdateTime.setText(updateDt);
        } else {
            headerUpdateTime.setVisibility(View.GONE);
        }
    }

    public int setYearLabels(int year) {

        // Footer labels name year - 1 and header labels name year + 1; the argument is returned
        // unchanged.
        pullUpLoadText = "上拉切换到" + (year - 1) + "年流水";
        releaseLoadText = "释放切换到" + (year - 1) + "年流水";
        loadingText = "正在载入" + (year - 1) + "年流水..";
        refreshingText = "正在载入" + (year + 1) + "年流水..";
        pullDownText = "下拉切换到" + (year + 1) + "年流水";
        releaseRefreshText = "释放切换到" + (year + 1) + "年流水";
        return year;
    }


    /**
     * Called once each time a pull-down release at margin 0 or above starts a refresh.
     */
    public interface OnHeaderRefreshListener {

        void onHeaderRefresh(PullToRefreshView view);
    }

    /**
     * Called once each time a pull-up release past the threshold starts a load. The footer stays
     * shown until the margin is reset, for example by resetFooter.
     */
    public interface OnFooterRefreshListener {

        void onFooterRefresh(PullToRefreshView view);
    }
}
