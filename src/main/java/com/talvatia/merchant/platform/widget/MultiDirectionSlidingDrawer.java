/*
 * A ViewGroup that places two children, found by the handle and content resource ids, against one
 * edge: the content fills along that edge and the handle sits just beside it, centred. Open or
 * closed is the content's visibility. open() shows it, close() hides it, and each then requests a
 * new layout. When closed, the content takes no space and the handle rests against the edge
 * itself. onFinishInflate must find both children before any measure or layout, because those
 * methods use them without null checks.
 */
package com.talvatia.merchant.platform.widget;

import android.content.Context;
import android.content.res.TypedArray;
import android.util.AttributeSet;
import android.view.View;
import android.view.ViewGroup;

import com.talvatia.merchant.platform.R;

/**
 * A drawer with a handle and a content view (named by the {@code handle} and {@code content}
 * attributes) that opens in one of four directions: the content slides out beside the handle when
 * open and is hidden when closed. Tapping the handle opens or closes it.
 */
public class MultiDirectionSlidingDrawer extends ViewGroup {

    /**
     * The values the direction attribute takes; any other value is laid out as right-to-left,
     * through the default branch of onLayout.
     */
    public static final int DIRECTION_RIGHT_TO_LEFT = 0;
    public static final int DIRECTION_BOTTOM_TO_TOP = 1;
    public static final int DIRECTION_LEFT_TO_RIGHT = 2;
    public static final int DIRECTION_TOP_TO_BOTTOM = 3;

    /** Told when the drawer has closed. */
    public interface OnDrawerCloseListener {
        void onDrawerClosed();
    }

    private final int handleId;
    private final int contentId;
    private final int direction;
    /**
     * When false, tapping the handle does nothing, but open() and close() still work when called
     * from code.
     */
    private final boolean allowSingleTap;
    private View handle;
    private View content;
    private boolean expanded;
    private OnDrawerCloseListener onDrawerCloseListener;

    public MultiDirectionSlidingDrawer(Context context, AttributeSet attrs) {
        super(context, attrs);
        TypedArray a = context.obtainStyledAttributes(attrs, R.styleable.MultiDirectionSlidingDrawer);
        direction = a.getInt(R.styleable.MultiDirectionSlidingDrawer_direction, DIRECTION_BOTTOM_TO_TOP);
        handleId = a.getResourceId(R.styleable.MultiDirectionSlidingDrawer_handle, 0);
        contentId = a.getResourceId(R.styleable.MultiDirectionSlidingDrawer_content, 0);
        allowSingleTap = a.getBoolean(R.styleable.MultiDirectionSlidingDrawer_allowSingleTap, true);
        a.recycle();
        // getResourceId returns 0 when an attribute is missing, so a drawer without either id
        // fails here at inflation rather than on its first layout.
        if (handleId == 0 || contentId == 0) {
            throw new IllegalArgumentException("The handle and content attributes are required and must refer to views.");
        }
    }

    @Override
    protected void onFinishInflate() {
        super.onFinishInflate();
        handle = findViewById(handleId);
        content = findViewById(contentId);
        if (handle == null || content == null) {
            throw new IllegalArgumentException("The handle and content attributes must refer to children of the drawer.");
        }
        handle.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                if (allowSingleTap) {
                    if (expanded) {
                        close();
                    } else {
                        open();
                    }
                }
            }
        });
        // The drawer starts closed, which matches expanded being false.
        content.setVisibility(GONE);
    }

    public void setOnDrawerCloseListener(OnDrawerCloseListener listener) {
        onDrawerCloseListener = listener;
    }

    public boolean isOpened() {
        return expanded;
    }

    /** Shows the content. */
    public void open() {
        expanded = true;
        content.setVisibility(VISIBLE);
        requestLayout();
    }

    /** Hides the content and tells the close listener. */
    public void close() {
        // Closing a drawer that is already closed hides it again but does not notify the listener
        // a second time.
        boolean wasOpen = expanded;
        expanded = false;
        content.setVisibility(GONE);
        requestLayout();
        if (wasOpen && onDrawerCloseListener != null) {
            onDrawerCloseListener.onDrawerClosed();
        }
    }

    private boolean vertical() {
        return direction == DIRECTION_BOTTOM_TO_TOP || direction == DIRECTION_TOP_TO_BOTTOM;
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        int width = MeasureSpec.getSize(widthMeasureSpec);
        int height = MeasureSpec.getSize(heightMeasureSpec);
        // The handle is measured against the drawer's own specs and always keeps its own size,
        // open or closed.
        measureChild(handle, widthMeasureSpec, heightMeasureSpec);
        if (content.getVisibility() != GONE) {
            if (vertical()) {
                // The content gets the space the handle leaves along the opening axis, and the
                // full size across it. For example, with height 800 and a handle 100 tall, the
                // content may be at most 700 tall and exactly the drawer's width.
                int h = Math.max(0, height - handle.getMeasuredHeight());
                content.measure(MeasureSpec.makeMeasureSpec(width, MeasureSpec.EXACTLY),
                        MeasureSpec.makeMeasureSpec(h, MeasureSpec.AT_MOST));
            } else {
                int w = Math.max(0, width - handle.getMeasuredWidth());
                content.measure(MeasureSpec.makeMeasureSpec(w, MeasureSpec.AT_MOST),
                        MeasureSpec.makeMeasureSpec(height, MeasureSpec.EXACTLY));
            }
        }
        // The drawer always takes the full size it is offered, whatever the spec mode.
        setMeasuredDimension(width, height);
    }

    @Override
    protected void onLayout(boolean changed, int l, int t, int r, int b) {
        int width = r - l;
        int height = b - t;
        int hw = handle.getMeasuredWidth();
        int hh = handle.getMeasuredHeight();
        // This reads visibility rather than expanded; open() and close() keep the two in step.
        boolean open = content.getVisibility() != GONE;
        int cw = open ? content.getMeasuredWidth() : 0;
        int ch = open ? content.getMeasuredHeight() : 0;
        switch (direction) {
        case DIRECTION_TOP_TO_BOTTOM:
            // content from the top edge, handle under it
            if (open) {
                content.layout(0, 0, width, ch);
            }
            handle.layout((width - hw) / 2, ch, (width + hw) / 2, ch + hh);
            break;
        case DIRECTION_BOTTOM_TO_TOP:
            if (open) {
                content.layout(0, height - ch, width, height);
            }
            // For example, with width 480, height 800, a handle 60 by 40 and content 300 tall, the
            // content spans y 500 to 800 and the handle spans x 210 to 270 and y 460 to 500.
            handle.layout((width - hw) / 2, height - ch - hh, (width + hw) / 2, height - ch);
            break;
        case DIRECTION_LEFT_TO_RIGHT:
            if (open) {
                content.layout(0, 0, cw, height);
            }
            handle.layout(cw, (height - hh) / 2, cw + hw, (height + hh) / 2);
            break;
        // Right-to-left and any unlisted direction: the content goes against the right edge and
        // the handle just left of it.
        default:
            if (open) {
                content.layout(width - cw, 0, width, height);
            }
            handle.layout(width - cw - hw, (height - hh) / 2, width - cw, (height + hh) / 2);
            break;
        }
    }
}
