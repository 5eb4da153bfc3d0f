/*
 * Shows a small menu with modify and delete entries in a wrap-content PopupWindow below an anchor
 * view, opening or closing it on each toggleAt call. Both entries report to the one listener
 * passed in, which receives the clicked view and so can tell them apart by id. The delete entry
 * and its divider line are hidden or shown together.
 */
package com.talvatia.merchant.platform.widget;

import android.app.Activity;
import android.content.Context;
import android.graphics.drawable.ColorDrawable;
import android.view.LayoutInflater;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.ViewGroup.LayoutParams;
import android.widget.PopupWindow;

import com.talvatia.merchant.platform.R;
import com.talvatia.merchant.platform.utils.CommonUtils;

public class ItemActionPopup {

	private Activity context;
	private View contentView;
	private PopupWindow popupWindow;

	private/* not static */View modifyView = null;
	private/* not static */View deleteView = null;
	private/* not static */View deleteLine = null;

	public ItemActionPopup(Activity act, OnClickListener listener) {
		context = act;

		contentView = ((LayoutInflater) context
				.getSystemService(Context.LAYOUT_INFLATER_SERVICE)).inflate(
				R.layout.popwin_item, null);
		modifyView = contentView.findViewById(R.id.modify);
		deleteView = contentView.findViewById(R.id.delete);
		deleteLine = contentView.findViewById(R.id.delete_line);
		modifyView.setOnClickListener(listener);
		deleteView.setOnClickListener(listener);

		initPopup(contentView);
	}

	private void initPopup(View contentView2) {
		popupWindow = new PopupWindow(context);
		popupWindow.setContentView(contentView);
		popupWindow.setWidth(LayoutParams.WRAP_CONTENT);
		popupWindow.setHeight(LayoutParams.WRAP_CONTENT);
		popupWindow.setFocusable(true);
		popupWindow.setOutsideTouchable(true);
		popupWindow.update();
		// A fully transparent background, so only the inflated layout's own drawing shows.
		ColorDrawable dw = new ColorDrawable(0x00000000);
		popupWindow.setBackgroundDrawable(dw);
	}

	/**
	 * 隐藏【删除】项
	 */
	public void hideDelete() {
		// The divider is hidden along with the entry so no stray separator line is left.
		if (deleteView != null) {
			deleteView.setVisibility(View.GONE);
		}
		if (deleteLine != null) {
			deleteLine.setVisibility(View.GONE);
		}
	}

	/**
	 * 显示【删除】 项
	 */
	public void showDelete() {
		if (deleteView != null) {
			deleteView.setVisibility(View.VISIBLE);
		}
		if (deleteLine != null) {
			deleteLine.setVisibility(View.VISIBLE);
		}
	}

	/**
	 * 切换显示位置
	 * 
	 * @param v
	 */
	public void toggleAt(View v) {
		// Shows the menu when hidden and dismisses it when showing, so one handler can both open
		// and close it. The x offset is the display width minus the window's width, which pushes
		// the menu toward the right edge of the screen.
		if (!popupWindow.isShowing()) {
			int rightX = CommonUtils.getDisplayMetrics(context).widthPixels
					- popupWindow.getWidth();
			popupWindow.showAsDropDown(v, rightX, 0);
		} else {
			dismiss();
		}
	}

	/**
	 * 隐藏菜单
	 */
	public void dismiss() {
		if (popupWindow != null && popupWindow.isShowing()) {
			popupWindow.dismiss();
		}
	}

	/**
	 * 是否正在显示
	 * 
	 * @return
	 */
	public boolean isShowing() {
		// Returns false when there is no window.
		return popupWindow != null ? popupWindow.isShowing() : false;
	}

}
