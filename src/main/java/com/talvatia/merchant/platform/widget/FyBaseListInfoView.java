/*
 * A LinearLayout with two inner containers that onFinishInflate finds by id: a main area that
 * callers fill one view at a time, and an extra area that setExtraView keeps to a single view.
 * Every other method works on those containers, so onFinishInflate must run first, and each method
 * logs through AppLog when its container is missing. addMainView appends to the main area and
 * clearMainContent empties it, while setExtraView, getExtraView and setExtraAreaVisible manage the
 * extra area.
 */
package com.talvatia.merchant.platform.widget;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;

import com.talvatia.merchant.platform.R;
import com.talvatia.merchant.platform.utils.AppLog;

/**
 * 由主内容区和附加区构成的布局，主内容区可不断添加。
 * 
 */
public class FyBaseListInfoView extends LinearLayout {

    /**
     * 主功能显示区
     */
    private ViewGroup mainContent;

    /**
     * 附加功能显示区
     */
    private ViewGroup extraContent;

    public FyBaseListInfoView(Context context) {
        super(context);
    }

    public FyBaseListInfoView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    /**
     * 清空主功能区域
     */
    public void clearMainContent() {
        if (mainContent == null) {
            AppLog.error("UI", "[" + getClass().getSimpleName() + "] " + "Reset main content failed! " +
                    "<Cause by mainContent not found> ");
        }
        // Removes every child of the main area in one call.
        mainContent.removeAllViews();
    }

    /**
     * 向主功能区域添加子View
     */
    public void addMainView(View child) {
        if (mainContent == null) {
            AppLog.error("UI", "[" + getClass().getSimpleName() + "] " + "Add item failed! " +
                    "<Cause by mainContent not found> ");
        }
        // Any exception from addView, such as adding a child that already has a parent, is logged
        // and swallowed so that the caller carries on.
        try {
            mainContent.addView(child);
        } catch (Exception e) {
            AppLog.error("UI", "[" + getClass().getSimpleName() + "] exception on addView! "
                    + " <Msg>" + e.getMessage() + ", <CauseBy>" + e.getCause());
        }
    }

    /**
     * 显示或隐藏附加功能区域
     * 
     * @param display
     */
    public void setExtraAreaVisible(boolean display) {
        if (extraContent == null) {
            AppLog.error("UI", "[" + getClass().getSimpleName() + "] " + "DisplayExtraArea error! "
                    + "<Cause by mainContent not found> ");
        }
        // Uses GONE rather than INVISIBLE, so a hidden extra area takes up no space.
        extraContent.setVisibility(display ? View.VISIBLE : View.GONE);
    }

    /**
     * 获取附加区域内容
     * 
     * @return
     */
    public View getExtraView() {
        View extraView = null;
        if (extraContent == null) {
            AppLog.error("UI", "[" + getClass().getSimpleName() + "] " + "Get extra view error! "
                    + "<Cause by mainContent not found> ");
        }
        // Returns only the first child; when the area is empty, the result is null and a warning
        // is logged.
        if (extraContent.getChildCount() != 0) {
            extraView = extraContent.getChildAt(0);
        } else {
            AppLog.warn("UI", "[" + getClass().getSimpleName() + "] " + "No view in extraContent group.");
        }
        return extraView;
    }

    /**
     * 设置附加功能区域布局
     * 
     */
    public void setExtraView(View child) {
        if (extraContent == null) {
            AppLog.error("UI", "[" + getClass().getSimpleName() + "] " + "Set extra view error! "
                    + "<Cause by mainContent not found> ");
        }
        // Clears any earlier content first, so after this call the given child is the only view in
        // the area.
        if (extraContent.getChildCount() != 0) {
            extraContent.removeAllViews();
        }
        extraContent.addView(child);
    }

    @Override
    protected void onFinishInflate() {
        super.onFinishInflate();
        // Both ids are looked up only within this view's own tree, so they must be defined in the
        // inflated layout.
        mainContent = (ViewGroup) this.findViewById(R.id.main_content_parent);
        extraContent = (ViewGroup) this.findViewById(R.id.extra_content_parent);
    }

}
