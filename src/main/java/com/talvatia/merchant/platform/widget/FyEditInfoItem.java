/*
 * A title and content row whose TextView and EditText come from the inflated layout by id in
 * onFinishInflate. Its only constructor takes attributes, so it is meant to be inflated from XML.
 * The setters forward to the two views, and applyTag fills the title text, the title icon and the
 * content at once from a LabeledItem stored as the view's tag.
 */
package com.talvatia.merchant.platform.widget;

import android.content.Context;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.widget.EditText;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.talvatia.merchant.platform.R;

public class FyEditInfoItem extends RelativeLayout {

    private TextView titleView;
    private EditText contentView;

    public FyEditInfoItem(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public TextView getTitleView() {
        return titleView;
    }

    /**
     * resId is a dimension resource; its pixel size is applied in pixel units, so the size is not
     * scaled a second time. A resId of 0 leaves the size unchanged.
     */
    public void setContentTextSize(int resId) {
        if (resId != 0) {
            contentView.setTextSize(TypedValue.COMPLEX_UNIT_PX, getResources().getDimensionPixelSize(resId));
        }
    }

    public void setTitle(String text) {
        if (titleView != null) {
            titleView.setText(text);
        }
    }

    public void setContentEnabled(boolean enabled) {
        if (contentView != null) {
            contentView.setEnabled(enabled);
        }
    }

    public EditText getContentView() {
        return contentView;
    }

    public void setTitleDrawable(int drawableId) {
        if (titleView != null) {
            // Places the drawable to the left of the title; Android treats a drawableId of 0 as no
            // drawable.
            titleView.setCompoundDrawablesWithIntrinsicBounds(drawableId, 0, 0, 0);
        }
    }

    public void setContent(String text) {
        if (contentView != null) {
            contentView.setText(text);
        }
    }

    public void applyTag() {
        // With no tag, or a tag of any other type, the row is left as it was.
        if (getTag() == null || !(getTag() instanceof LabeledItem)) {
            return;
        }
        LabeledItem item = (LabeledItem) getTag();
        setTitle(item.getName());
        // The item's id is passed as a drawable resource id for the title icon, so it must be a
        // drawable id or 0.
        setTitleDrawable(item.getId());
        setContent(item.getRemark());
    }

    @Override
    protected void onFinishInflate() {
        super.onFinishInflate();
        titleView = (TextView) findViewById(R.id.title);
        contentView = (EditText) findViewById(R.id.content);
    }
}
