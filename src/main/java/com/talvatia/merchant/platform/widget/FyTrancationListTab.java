/*
 * Tab with a title and a colour strip, both found after inflation. setSelected also changes the
 * tab's own margins in its parent, so an unselected tab is inset and a selected one fills its
 * slot. It handles both RelativeLayout and LinearLayout parents.
 */
package com.talvatia.merchant.platform.widget;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.talvatia.merchant.platform.R;

public class FyTrancationListTab extends RelativeLayout {
	private TextView titleView;
	private View colorView;


	public FyTrancationListTab(Context context) {
		super(context);
	}

	public FyTrancationListTab(Context context, AttributeSet attrs) {
		super(context, attrs);
	}


	/**
	 * Takes a packed colour int, not a resource id.
	 */
	public void setColor(int color){
		if(colorView != null){
			colorView.setBackgroundColor(color);
		}
	}

	public void setTitle(String title){
		if(titleView != null){
			titleView.setText(title);
		}
	}

	@Override
	protected void onFinishInflate() {
		super.onFinishInflate();
		titleView = (TextView) this.findViewById(R.id.tab_text);
		colorView = this.findViewById(R.id.tab_color);

	}

	@Override
	public void setSelected(boolean selected) {
		super.setSelected(selected);
		ViewGroup.LayoutParams layoutParams = getLayoutParams();
		// Unselected tabs get a margin_mini left margin and a 1-pixel bottom margin; selected tabs
		// lose all margins.
		if(!selected){
			if(layoutParams instanceof RelativeLayout.LayoutParams ) {
				((RelativeLayout.LayoutParams)layoutParams).setMargins(getResources().getDimensionPixelSize(R.dimen.margin_mini),0,0,1);
			}
			if(layoutParams instanceof LinearLayout.LayoutParams ) {
				((LinearLayout.LayoutParams)layoutParams).setMargins(getResources().getDimensionPixelSize(R.dimen.margin_mini),0,0,1);
			}
		}else{
			if(layoutParams instanceof RelativeLayout.LayoutParams ) {
				((RelativeLayout.LayoutParams)layoutParams).setMargins(0,0,0,0);
			}
			if(layoutParams instanceof LinearLayout.LayoutParams ) {
				((LinearLayout.LayoutParams)layoutParams).setMargins(0,0,0,0);
			}
		}
		// Setting the params again makes the changed margins take effect through a new layout
		// pass.
		setLayoutParams(layoutParams);
	}

}
