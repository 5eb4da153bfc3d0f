/*
 * A tab built from an inflated layout that holds a name text and a state marker, both found by id
 * in onFinishInflate. Selecting the tab selects the name text and shows the marker. Deselecting
 * hides the marker with INVISIBLE, which keeps its space, so the tab does not change size.
 * setTabEnabled switches the name's colour between a fixed value and a colour state list, and sets
 * whether the tab is clickable.
 */
package com.talvatia.merchant.platform.widget;

import android.content.Context;
import android.content.res.ColorStateList;
import android.util.AttributeSet;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.talvatia.merchant.platform.R;

public class FyCrmTab extends LinearLayout {

    //Tab上显示名称组件
    private TextView textView;

    //Tab上站位组件
    private TextView stateView;

    public FyCrmTab(Context context) {
        super(context);
    }

    public FyCrmTab(Context context, AttributeSet attr) {
        super(context, attr);
    }

    /**
     * 设置Tab名称
     * 
     * @param text
     */
    public void setTabText(String text) {
        if (textView != null) {
            textView.setText(text);
        }
    }

    /**
     * 设置Tab的可用状态
     * 
     * @param enabled
     */
    public void setTabEnabled(boolean enabled) {
        ColorStateList color = getContext().getResources().getColorStateList(R.color.textcolor_dynamic_blue_1);
        if (textView != null) {
            if (!enabled) {
                // A fixed ARGB colour replaces the state list while the tab is disabled; enabling
                // it again restores textcolor_dynamic_blue_1.
                textView.setTextColor(0x88888888);
            } else {
                textView.setTextColor(color);
            }
        }
        // Clickability follows the enabled flag, so a disabled tab takes no clicks.
        setClickable(enabled);
    }

    @Override
    protected void onFinishInflate() {
        super.onFinishInflate();
        textView = (TextView) findViewById(R.id.tab_text);
        stateView = (TextView) findViewById(R.id.tab_state);
    }

    /**
     * 设置是否被选中
     */
    @Override
    public void setSelected(boolean selected) {
        // Does not call super, so the tab's own selected state stays unchanged and only the two
        // children reflect the selection.
        if (textView != null) {
            textView.setSelected(selected);
        }
        if (stateView != null) {
            stateView.setVisibility(selected ? VISIBLE : INVISIBLE);
        }
    }
}
