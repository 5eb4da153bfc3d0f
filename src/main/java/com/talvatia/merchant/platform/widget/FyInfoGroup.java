/*
 * Shows a titled group of label/value rows. After inflation it finds a title text view and a
 * content container among its children. addItem or addItemWithVisibility then inflates a row
 * layout, fills it from a LabeledItem and appends it to that container. Each row keeps its
 * LabeledItem as its tag, and refreshItems relies on that tag when it asks FyInfoItem rows to
 * reload their text. Rows can only be attached after onFinishInflate has run, because both lookups
 * happen there.
 */
package com.talvatia.merchant.platform.widget;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.talvatia.merchant.platform.R;
import com.talvatia.merchant.platform.utils.AppLog;

/**
 * @TODO 自定义group view. 此控件一般用于信息的分组的显示，含有一个标题view和一个内容父控件
 * 此控件的布局如下：
 * layout[id:layout]
 * |---childView[title]
 * |---childView[content](containner)
 */
public class FyInfoGroup extends LinearLayout {

    /**
     * Container that receives every added row; it stays null until onFinishInflate, and rows built
     * while it is null are returned but never attached.
     */
    private ViewGroup contentParent;
    private TextView titleView;

    public FyInfoGroup(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    /**
     * * Add group item.
     * * Default is layout(widget_infoitem_default)
     *
     * @param itemData Item data.
     * @return View.null is failed.
     */
    public View addItem(LabeledItem itemData) {
        // Uses the default row layout, so the row's root type decides which branch of the
        // two-argument addItem fills it.
        return addItem(itemData, R.layout.widget_infoitem_default);
    }

    /**
     * Add group item.
     *
     * @param itemData Item data.
     * @param layoutId Item layout id.
     * @return View.null is failed.
     */
    public View addItem(LabeledItem itemData, int layoutId) {
        // A null item is logged and rejected; this is the only case that returns null.
        if (itemData == null) {
            AppLog.LogW("UI", "[FyInfoGroup] Add group item failed, cause by itemData is null");
            return null;
        }

        View itemView = null;

        // Inflated with no root, so the row is not attached here; attaching happens below through
        // contentParent.
        itemView = inflate(getContext(), layoutId, null);
        // Only FyInfoItem and FyEditInfoItem rows are filled; any other root view is attached and
        // returned blank.
        if (itemView instanceof FyInfoItem) {
            FyInfoItem item = (FyInfoItem) itemView;
            item.setTitle(itemData.getName());
            item.setContent(itemData.getRemark());
            // The tag links the row back to its data, which FyInfoItem.refresh reads when
            // refreshItems runs.
            item.setTag(itemData);
            // For FyInfoItem rows, a few fixed remark codes replace the content just set with a
            // fixed label; e.g. remark "25" ends with the label on the next branch, while any
            // other remark is shown unchanged.
            if (itemData.getRemark().equals("17")) {
                item.setContent("即时到账（自动）");
            } else if (itemData.getRemark().equals("25")) {
                item.setContent("无线POS");
            } else if (itemData.getRemark().equals("22")) {
                item.setContent("固网");
            } else if (itemData.getRemark().equals("23")) {
                item.setContent("随心富");
            } else if (itemData.getRemark().equals("28")) {
                item.setContent("蓝牙POS");
            } else if (itemData.getRemark().equals("35")) {
                item.setContent("安卓POS");
            } else {
                item.setContent(itemData.getRemark());
            }
        } else if (itemView instanceof FyEditInfoItem) {
            FyEditInfoItem item = (FyEditInfoItem) itemView;
            item.setTitle(itemData.getName());
            item.setContent(itemData.getRemark());
            item.setTag(itemData);
        }

        if (contentParent != null) {
            contentParent.addView(itemView);
        }

        return itemView;
    }


    /**
     * Works like addItem but without the remark-code labels, and also applies the given View
     * visibility constant to an FyInfoItem row's separator; FyEditInfoItem rows ignore it.
     */
    public View addItemWithVisibility(LabeledItem itemData, int layoutId, int visibility) {
        if (itemData == null) {
            AppLog.LogW("UI", "[FyInfoGroup] Add group item failed, cause by itemData is null");
            return null;
        }

        View itemView = null;

        itemView = inflate(getContext(), layoutId, null);
        if (itemView instanceof FyInfoItem) {
            FyInfoItem item = (FyInfoItem) itemView;
            item.setTitle(itemData.getName());
            item.setContent(itemData.getRemark());
            item.setSeparatorVisibility(visibility);
            item.setTag(itemData);
        } else if (itemView instanceof FyEditInfoItem) {
            FyEditInfoItem item = (FyEditInfoItem) itemView;
            item.setTitle(itemData.getName());
            item.setContent(itemData.getRemark());
            item.setTag(itemData);
        }

        if (contentParent != null) {
            contentParent.addView(itemView);
        }

        return itemView;
    }

    /**
     * 刷新当前分组中的item. 仅重新设置title和content
     */
    public void refreshItems() {
        // Only FyInfoItem children are refreshed; each reloads title, icon and content from its
        // own LabeledItem tag, so rows whose tagged data was changed in place show the new values.
        int childs = contentParent.getChildCount();
        View itemView = null;
        for (int i = 0; i < childs; i++) {
            itemView = contentParent.getChildAt(i);
            if (itemView instanceof FyInfoItem) {
                ((FyInfoItem) itemView).refresh();
            }
        }
    }

    /**
     * 设置标题的可见状态
     *
     * @param visibility
     */
    public void setTitleVisibility(int visibility) {
        if (titleView != null) {
            titleView.setVisibility(visibility);
        }
    }

    /**
     * 设置标题的文本
     *
     * @param title
     */
    public void setTitle(String title) {
        if (titleView != null) {
            titleView.setText(title);
        }
    }

    @Override
    protected void onFinishInflate() {
        super.onFinishInflate();
        // Both lookups search this group's children by id; if the layout lacks either id, that
        // field stays null and addItem, setTitle and setTitleVisibility do nothing with it.
        contentParent = (ViewGroup) this.findViewById(R.id.group_content_parent);
        titleView = (TextView) this.findViewById(R.id.group_title);
    }

}
