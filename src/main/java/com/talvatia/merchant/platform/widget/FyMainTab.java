/*
 * Tab header with a title text and a state marker view, both found after inflation. setActive
 * changes the title colour and whether the tab takes clicks. setSelected passes the selection to
 * the title and shows the marker only while selected.
 */
package com.talvatia.merchant.platform.widget;

import android.content.Context;
import android.content.res.ColorStateList;
import android.util.AttributeSet;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.talvatia.merchant.platform.R;

public class FyMainTab extends LinearLayout {
    private TextView titleView,stateView;


    public FyMainTab(Context context) {
        super(context);
    }

    public FyMainTab(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    /**
     * 设置Tab文本
     *
     * @param title 文本
     */
    public void setTitle(String title) {
        if (titleView != null) {
            titleView.setText(title);
        }
    }

    /**
     * An active tab gets a fixed ARGB text colour and stops being clickable, so tapping the
     * current tab does nothing; an inactive one uses the white colour list and accepts clicks
     * again.
     */
    public void setActive(boolean active) {
        ColorStateList mMainColor = getContext().getResources().getColorStateList(
                R.color.white);
        if (titleView != null) {
        	if(active){
        		titleView.setTextColor(0x88888888);
        	}else{
        		titleView.setTextColor(mMainColor);
        	}
        }
        setClickable(!active);
    }

    @Override
    protected void onFinishInflate() {
        super.onFinishInflate();
        titleView = (TextView) this.findViewById(R.id.tab_text);
        stateView = (TextView) this.findViewById(R.id.tab_state);

    }

    @Override
    public void setSelected(boolean selected) {
        // The selection goes to the title view, where a selector colour can react to it; the
        // marker is VISIBLE when selected and INVISIBLE otherwise, so it keeps its space in the
        // layout.
        if (titleView != null)
            titleView.setSelected(selected);
        
        if(stateView != null) {
            stateView.setVisibility(selected ? View.VISIBLE : INVISIBLE);
        }
    }

}
