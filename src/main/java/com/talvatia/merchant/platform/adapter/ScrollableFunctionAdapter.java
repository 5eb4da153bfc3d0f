/*
 * Lists finance functions as swipeable rows: each row is a HorizontalScrollView whose content is
 * fixed to contentWidth and whose operation bar, holding take-photo and preview buttons, is
 * revealed by scrolling by the bar's width. Whether a row is open lives in its SelectableAdapter
 * wrapper's selected flag, so each bind restores the scroll position from the flag rather than
 * from the recycled view. Releasing a drag settles the row open or closed, while taps on the
 * content or arrow toggle it; each path updates the flag, the scroll and the arrow image together.
 * Button taps go to the OnItemActionListener with the row position and tapped view.
 */
package com.talvatia.merchant.platform.adapter;

import android.app.Activity;
import android.content.Context;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.Animation;
import android.widget.HorizontalScrollView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.talvatia.merchant.platform.R;

import java.util.List;
import java.util.Map;

public class ScrollableFunctionAdapter extends SelectableAdapter<Map<String, String>> {

    /**
     * contentWidth is applied in pixels to the content's layout width, once per inflated row.
     */
    public ScrollableFunctionAdapter(Context context, List<Map<String, String>> items, int contentWidth) {
        super(context, items);
        this.contentWidth = contentWidth;
    }

    private boolean scrollable = true;// true为可以滑动。

    public void setOperationListener(OnItemActionListener operationListener) {
        this.operationListener = operationListener;
    }

    private OnItemActionListener operationListener;

    public void setScrollable(boolean scrollable) {
        this.scrollable = scrollable;
    }

    private View currentView = null;
    protected Animation slideAnimation;
    protected ItemWrapper<Map<String, String>> currentWrapper;
    private Animation arrowAnimation;
    private int contentWidth;

    @Override
    public View getView(final int i, View view, ViewGroup viewGroup) {
        final FunctionViewHolder vh;
        if (view == null) {
            // The context has to be an Activity, since its inflater is reached by a cast.
            view = ((Activity) context).getLayoutInflater().inflate(R.layout.finance_function_list_item, null);
            vh = new FunctionViewHolder();
            vh.scrollView = (HorizontalScrollView) view.findViewById(R.id.hsv);
            vh.title = (TextView) view.findViewById(R.id.title);
            vh.content = (LinearLayout) view.findViewById(R.id.content);
            vh.operationBar = (LinearLayout) view.findViewById(R.id.operation_bar);
            vh.takePhotoButton = view.findViewById(R.id.btn_take_photo);
            vh.previewButton = view.findViewById(R.id.btn_preview);
            vh.arrow = (ImageView) view.findViewById(R.id.item_arrow);
            // These tags keep the position from inflation time and are not updated on recycling;
            // the click listeners below pass i instead.
            vh.takePhotoButton.setTag(i);
            vh.previewButton.setTag(i);

            vh.content.getLayoutParams().width = contentWidth;
            view.setTag(vh);
        }
        else {
            vh = (FunctionViewHolder) view.getTag();
        }
        final ItemWrapper<Map<String, String>> wrapper = getWrapper(i);
        // Restores the flag's state on a view that may have shown another row: open means scrolled
        // by the bar's width, closed means at 0.
        if (wrapper.isSelected()) {
            vh.scrollView.scrollTo(vh.operationBar.getWidth(), 0);
        }
        else {
            vh.scrollView.scrollTo(0, 0);
        }
        vh.setArrowDirection(!wrapper.isSelected());
        // Returns true only for ACTION_UP; other events return false and are handled as usual.
        view.setOnTouchListener(new View.OnTouchListener() {

            @Override
            public boolean onTouch(View v, MotionEvent event) {
                boolean touch = false;
                switch (event.getAction()) {
                case MotionEvent.ACTION_UP:
                    // 松手时根据滑动距离决定展开或收起操作栏
                    FunctionViewHolder holder = (FunctionViewHolder) v.getTag();
                    int scrollX = holder.scrollView.getScrollX();
                    int width = holder.operationBar.getWidth();
                    // Snaps to the nearer end. Example: bar width 200 gives a threshold of 100, so
                    // release at 90 closes and at 100 opens; with width 201 integer division still
                    // gives 100.
                    if (scrollX < width / 2) {
                        holder.scrollView.smoothScrollTo(0, 0);
                        wrapper.setSelected(false);
                        holder.setArrowDirection(true);
                    }
                    else {
                        holder.scrollView.smoothScrollTo(width, 0);
                        wrapper.setSelected(true);
                        holder.setArrowDirection(false);
                    }
                    touch = true;
                    break;
                }
                return touch;
            }
        });

        vh.title.setText(wrapper.getData().get("title"));
        vh.takePhotoButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // operationListener is called without a null check, so it has to be set before
                // either button is tapped.
                operationListener.onItemViewClick(i, view);
            }
        });
        vh.previewButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                operationListener.onItemViewClick(i, view);
            }
        });
        vh.content.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                int width = vh.operationBar.getWidth();
                // The arrow is set from the old flag before it flips: closing an open row passes
                // true, the right-arrow image used for closed rows. The ternary is the same as
                // negating the flag.
                if (wrapper.isSelected()) {
                    vh.scrollView.smoothScrollTo(0, 0);
                }
                else {
                    vh.scrollView.smoothScrollTo(width, 0);
                }
                vh.setArrowDirection(wrapper.isSelected());
                wrapper.setSelected(!wrapper.isSelected() ? true : false);
            }
        });
        // Same toggle as a tap on the content, so the arrow itself also opens and closes the row.
        vh.arrow.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                int width = vh.operationBar.getWidth();
                if (wrapper.isSelected()) {
                    vh.scrollView.smoothScrollTo(0, 0);
                }
                else {
                    vh.scrollView.smoothScrollTo(width, 0);
                }
                vh.setArrowDirection(wrapper.isSelected());
                wrapper.setSelected(!wrapper.isSelected() ? true : false);
            }
        });
        // Example: a single row gets the single-row background; in three rows, 0, 1 and 2 get top,
        // middle and bottom.
        if (i == 0) {
            if (i == getCount() - 1) {
                view.setBackgroundResource(R.drawable.fund_content_bg_selector);
            }
            else {
                view.setBackgroundResource(R.drawable.fund_content_top_bg_selector);
            }
        }
        else {
            if (i == getCount() - 1) {
                view.setBackgroundResource(R.drawable.fund_content_bottom_bg_selector);
            }
            else {
                view.setBackgroundResource(R.drawable.fund_content_middle_bg_selector);
            }
        }

        return view;
    }

    /**
     * The fields are private but still reachable from the enclosing adapter, as Java permits for
     * nested classes.
     */
    public static class FunctionViewHolder {
        private HorizontalScrollView scrollView;
        private TextView title;
        private LinearLayout content;
        private LinearLayout operationBar;
        private View takePhotoButton;
        private View previewButton;
        private ImageView arrow;

        /**
         * true picks the right-pointing image shown for closed rows; false the left-pointing one
         * for open rows.
         */
        public void setArrowDirection(boolean isLeft) {
            if (isLeft) {
                arrow.setImageResource(R.drawable.arrow_to_right_2_g);
            }
            else {
                arrow.setImageResource(R.drawable.arrow_to_left_2_g);
            }
        }
    }
}
