package com.talvatia.merchant.platform.widget.pulltorefresh;

import android.content.Context;
import android.content.res.TypedArray;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewConfiguration;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.talvatia.merchant.platform.R;

/**
 * A vertical layout that wraps a scrolling view: pulling it down past its top shows a header, and
 * pulling it up past its bottom shows a footer; releasing either far enough starts a refresh and
 * tells the {@link OnRefreshListener}. The owner ends it with {@link #onRefreshComplete()}.
 *
 * @param <T> the wrapped view
 */
public abstract class PullToRefreshBase<T extends View> extends LinearLayout {

    /** Pull from the top and from the bottom (the mode every list uses). */
    public static final int MODE_BOTH = 1;
    /** Pull from the top only. */
    public static final int MODE_PULL_DOWN = 2;
    /** Pull from the bottom only. */
    public static final int MODE_PULL_UP = 3;

    private static final float FRICTION = 2.0f;

    /** Told when a pull is released far enough, or the owner starts a refresh itself. */
    public interface OnRefreshListener {
        void onRefresh();
    }

    private final int mode;
    private final T refreshableView;
    private final View header;
    private final View footer;
    private final int headerHeight;
    private final int touchSlop;
    private OnRefreshListener onRefreshListener;
    private String headerPullLabel;
    private String footerPullLabel;
    private final String releaseLabel;
    private final String refreshingLabel;
    private boolean refreshing;
    private boolean pullFromTop = true;
    private boolean dragging;
    private float downY;

    public PullToRefreshBase(Context context) {
        this(context, MODE_PULL_DOWN);
    }

    public PullToRefreshBase(Context context, int mode) {
        this(context, null, mode);
    }

    public PullToRefreshBase(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    private PullToRefreshBase(Context context, AttributeSet attrs, int givenMode) {
        super(context, attrs);
        setOrientation(VERTICAL);
        touchSlop = ViewConfiguration.get(context).getScaledTouchSlop();
        headerHeight = (int) (60 * getResources().getDisplayMetrics().density + 0.5f);
        releaseLabel = context.getString(R.string.pull_to_refresh_release_label1);
        refreshingLabel = context.getString(R.string.pull_to_refresh_refreshing_label1);
        headerPullLabel = context.getString(R.string.pull_to_refresh_pull_headerlabel1);
        footerPullLabel = context.getString(R.string.pull_to_refresh_pull_footerlabel1);

        TypedArray a = context.obtainStyledAttributes(attrs, R.styleable.PullToRefresh);
        mode = givenMode != 0 ? givenMode : a.getInt(R.styleable.PullToRefresh_mode, MODE_BOTH);

        LayoutInflater inflater = LayoutInflater.from(context);
        header = inflater.inflate(R.layout.pull_to_refresh_header1, this, false);
        footer = inflater.inflate(R.layout.pull_to_refresh_header1, this, false);
        ((ImageView) footer.findViewById(R.id.ptr_header_image)).setImageResource(R.drawable.ic_pulltorefresh_arrow_up);
        refreshableView = createRefreshableView(context, attrs);

        addView(header, new LayoutParams(LayoutParams.MATCH_PARENT, headerHeight));
        addView(refreshableView, new LayoutParams(LayoutParams.MATCH_PARENT, 0, 1.0f));
        addView(footer, new LayoutParams(LayoutParams.MATCH_PARENT, headerHeight));
        setPadding(0, -headerHeight, 0, -headerHeight);
        setLabel(header, headerPullLabel);
        setLabel(footer, footerPullLabel);

        if (a.hasValue(R.styleable.PullToRefresh_headerTextColor)) {
            setLabelTextColor(a.getColor(R.styleable.PullToRefresh_headerTextColor, 0));
        }
        if (a.hasValue(R.styleable.PullToRefresh_headerBackground)) {
            header.setBackgroundDrawable(a.getDrawable(R.styleable.PullToRefresh_headerBackground));
            footer.setBackgroundDrawable(a.getDrawable(R.styleable.PullToRefresh_headerBackground));
        }
        if (a.hasValue(R.styleable.PullToRefresh_adapterViewBackground)) {
            refreshableView.setBackgroundDrawable(a.getDrawable(R.styleable.PullToRefresh_adapterViewBackground));
        }
        a.recycle();
    }

    /** Makes the wrapped view. */
    protected abstract T createRefreshableView(Context context, AttributeSet attrs);

    /** True when the wrapped view shows its first line, so a downward pull belongs to the header. */
    protected abstract boolean isReadyForPullDown();

    /** True when the wrapped view shows its last line, so an upward pull belongs to the footer. */
    protected abstract boolean isReadyForPullUp();

    public T getRefreshableView() {
        return refreshableView;
    }

    public void setOnRefreshListener(OnRefreshListener listener) {
        onRefreshListener = listener;
    }

    /** Colour of the header and footer labels. */
    public void setLabelTextColor(int color) {
        setHeaderColors(color, color);
    }

    /** Colours of the header and footer labels and of their second line. */
    public void setHeaderColors(int labelColor, int subLabelColor) {
        for (View v : new View[] {header, footer}) {
            ((TextView) v.findViewById(R.id.ptr_header_text)).setTextColor(labelColor);
            ((TextView) v.findViewById(R.id.ptr_header_sub_text)).setTextColor(subLabelColor);
        }
    }

    /** Labels shown while pulling the header down and the footer up. */
    public void setPullLabels(String headerLabel, String footerLabel) {
        headerPullLabel = headerLabel;
        footerPullLabel = footerLabel;
        if (!refreshing) {
            setLabel(header, headerLabel);
            setLabel(footer, footerLabel);
        }
    }

    /** Label shown while pulling the header down. */
    public void setHeaderLabel(String label) {
        setPullLabels(label, footerPullLabel);
    }

    public boolean isRefreshing() {
        return refreshing;
    }

    /** Whether the current (or last) refresh came from the header, i.e. a pull from the top. */
    public boolean isPullFromTop() {
        return pullFromTop;
    }

    /** Shows the header refreshing, as when the owner loads page 1 itself; no listener is told. */
    public void setRefreshing() {
        if (!refreshing) {
            startRefreshing(true);
        }
    }

    /** Ends the refresh and hides the header or footer. */
    public void onRefreshComplete() {
        refreshing = false;
        showState(header, headerPullLabel, false);
        showState(footer, footerPullLabel, false);
        scrollTo(0, 0);
    }

    private void startRefreshing(boolean fromTop) {
        refreshing = true;
        pullFromTop = fromTop;
        showState(fromTop ? header : footer, refreshingLabel, true);
        scrollTo(0, fromTop ? -headerHeight : headerHeight);
    }

    private static void setLabel(View v, String label) {
        ((TextView) v.findViewById(R.id.ptr_header_text)).setText(label);
    }

    private static void showState(View v, String label, boolean busy) {
        setLabel(v, label);
        v.findViewById(R.id.ptr_header_image).setVisibility(busy ? View.GONE : View.VISIBLE);
        v.findViewById(R.id.ptr_header_progress).setVisibility(busy ? View.VISIBLE : View.GONE);
    }

    private boolean canPullDown() {
        return mode != MODE_PULL_UP && isReadyForPullDown();
    }

    private boolean canPullUp() {
        return mode != MODE_PULL_DOWN && isReadyForPullUp();
    }

    @Override
    public boolean onInterceptTouchEvent(MotionEvent event) {
        if (refreshing) {
            return false;
        }
        switch (event.getAction()) {
        case MotionEvent.ACTION_DOWN:
            downY = event.getY();
            dragging = false;
            break;
        case MotionEvent.ACTION_MOVE:
            float dy = event.getY() - downY;
            if (dy > touchSlop && canPullDown()) {
                dragging = true;
                pullFromTop = true;
            } else if (dy < -touchSlop && canPullUp()) {
                dragging = true;
                pullFromTop = false;
            }
            break;
        default:
            dragging = false;
        }
        return dragging;
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        if (refreshing) {
            return false;
        }
        switch (event.getAction()) {
        case MotionEvent.ACTION_DOWN:
            downY = event.getY();
            return canPullDown() || canPullUp();
        case MotionEvent.ACTION_MOVE:
            if (!dragging) {
                return onInterceptTouchEvent(event);
            }
            int pulled = (int) ((event.getY() - downY) / FRICTION);
            pulled = pullFromTop ? Math.max(0, pulled) : Math.min(0, pulled);
            scrollTo(0, -pulled);
            boolean farEnough = Math.abs(pulled) >= headerHeight;
            if (pullFromTop) {
                setLabel(header, farEnough ? releaseLabel : headerPullLabel);
            } else {
                setLabel(footer, farEnough ? releaseLabel : footerPullLabel);
            }
            return true;
        case MotionEvent.ACTION_UP:
        case MotionEvent.ACTION_CANCEL:
            if (!dragging) {
                return false;
            }
            dragging = false;
            if (Math.abs(getScrollY()) >= headerHeight && event.getAction() == MotionEvent.ACTION_UP) {
                startRefreshing(pullFromTop);
                if (onRefreshListener != null) {
                    onRefreshListener.onRefresh();
                }
            } else {
                onRefreshComplete();
            }
            return true;
        default:
            return false;
        }
    }
}
