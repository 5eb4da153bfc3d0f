/*
 * A ListView whose first, non-selectable row is a pull header, shown and hidden by changing that
 * header's top padding. onTouchEvent follows a downward drag that starts at the top of the list
 * and stretches the header by half the finger's travel. On release it calls refresh if that travel
 * reaches the header height. refresh and onRefreshComplete switch between the arrow and progress
 * views and their labels. While refreshing is true, every touch event goes straight to ListView.
 */
package com.talvatia.merchant.platform.widget.pulltorefresh;

import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.widget.ListView;
import android.widget.TextView;

import com.talvatia.merchant.platform.R;

/**
 * A {@link ListView} whose first row is a pull header: pulling the list down from its top and
 * releasing far enough shows the header refreshing and tells the {@link OnRefreshListener};
 * {@link #onRefreshComplete()} hides it again.
 */
public class RefreshListView extends ListView {

    /**
     * Finger travel is divided by this, so the header moves half as far as the finger.
     */
    private static final float FRICTION = 2.0f;

    public interface OnRefreshListener {
        void onRefresh();
    }

    private final View header;
    private final TextView headerText;
    private final int headerHeight;
    private OnRefreshListener onRefreshListener;
    private boolean refreshing;
    private boolean pulling;
    private float downY;

    public RefreshListView(Context context) {
        this(context, null);
    }

    public RefreshListView(Context context, AttributeSet attrs) {
        super(context, attrs);
        header = LayoutInflater.from(context).inflate(R.layout.widget_refreshlist_head, this, false);
        headerText = (TextView) header.findViewById(R.id.refreshlist_head_text);
        // 50dp converted to pixels and rounded; e.g. density 2.0 gives 100.
        headerHeight = (int) (50 * getResources().getDisplayMetrics().density + 0.5f);
        addHeaderView(header, null, false);
        // The header starts fully hidden, because a top padding of minus its height pushes its
        // content above the row.
        showHeader(0);
    }

    public void setOnRefreshListener(OnRefreshListener listener) {
        onRefreshListener = listener;
    }

    public boolean isRefreshing() {
        return refreshing;
    }

    /** Shows the header refreshing and tells the listener, as a released pull does. */
    public void refresh() {
        // Set first, so onTouchEvent stops handling pulls until onRefreshComplete clears it.
        refreshing = true;
        header.findViewById(R.id.refreshlist_head_arrow).setVisibility(View.GONE);
        header.findViewById(R.id.refreshlist_head_progress).setVisibility(View.VISIBLE);
        headerText.setText(R.string.pull_to_refresh_refreshing_label1);
        showHeader(headerHeight);
        if (onRefreshListener != null) {
            onRefreshListener.onRefresh();
        }
    }

    /** Ends the refresh and hides the header. */
    public void onRefreshComplete() {
        refreshing = false;
        header.findViewById(R.id.refreshlist_head_arrow).setVisibility(View.VISIBLE);
        header.findViewById(R.id.refreshlist_head_progress).setVisibility(View.GONE);
        headerText.setText(R.string.pull_to_refresh_pull_headerlabel1);
        showHeader(0);
    }

    private void showHeader(int visibleHeight) {
        // The top padding is visibleHeight minus headerHeight: 0 hides the header, headerHeight
        // shows it in full, and larger values stretch it below its content; e.g. height 100 with
        // 30 pulled gives padding -70.
        header.setPadding(0, visibleHeight - headerHeight, 0, 0);
    }

    @Override
    public boolean onTouchEvent(MotionEvent ev) {
        if (!refreshing) {
            switch (ev.getAction()) {
            case MotionEvent.ACTION_DOWN:
                downY = ev.getY();
                pulling = false;
                break;
            case MotionEvent.ACTION_MOVE:
                float pulled = (ev.getY() - downY) / FRICTION;
                // A pull begins only on a downward move while position 0 (the header) is the first
                // visible row; once begun, it continues through later moves even if the finger
                // goes back up.
                if (!pulling && pulled > 0 && getFirstVisiblePosition() == 0) {
                    pulling = true;
                }
                if (pulling) {
                    // Upward travel is clamped to zero, so the header never shrinks past hidden.
                    showHeader((int) Math.max(0, pulled));
                    headerText.setText(pulled >= headerHeight ? R.string.pull_to_refresh_release_label1
                            : R.string.pull_to_refresh_pull_headerlabel1);
                    // Consuming the move stops ListView from scrolling while the header is
                    // stretched; at zero or upward travel the event passes on to ListView.
                    if (pulled > 0) {
                        return true;
                    }
                }
                break;
            case MotionEvent.ACTION_UP:
                if (pulling) {
                    pulling = false;
                    // Travel is recomputed from the up event, so the release point decides, not
                    // the furthest point reached; e.g. a 100-pixel header needs 200 pixels of
                    // finger travel.
                    if ((ev.getY() - downY) / FRICTION >= headerHeight) {
                        refresh();
                    } else {
                        showHeader(0);
                    }
                    // A consumed up event never reaches ListView, so ListView does not see the end
                    // of a pull gesture.
                    return true;
                }
                break;
            case MotionEvent.ACTION_CANCEL:
                // A cancelled gesture hides the header without starting a refresh.
                pulling = false;
                showHeader(0);
                break;
            default:
                break;
            }
        }
        return super.onTouchEvent(ev);
    }
}
