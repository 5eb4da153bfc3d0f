/*
 * Shows one label/value row. onFinishInflate resolves its title, content, map-link and separator
 * child views by id, and each setter changes its view only when that view was found. refresh
 * rebuilds the row from a LabeledItem kept in the view's tag, using its name as the title, its id
 * as a left drawable resource and its remark as the content.
 */
package com.talvatia.merchant.platform.widget;

import android.content.Context;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.View;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.talvatia.merchant.platform.R;
import com.talvatia.merchant.platform.utils.ApplicationData;

/**
 * @TODO 自定义信息view. 此控件一般用于分组信息中的单行信息的显示，含有一个标题view、一个内容view和一个分割线
 * 此控件的布局如下：
 * layout[id:layout]
 * |---childView[title]
 * |---childView[content]
 * |---childView[separator]
 */
public class FyInfoItem extends RelativeLayout {

    private TextView titleView;
    private TextView contentView;
    /**
     * Optional child; setGotoMapVisibility does nothing when the layout has no goto_map view.
     */
    private View gotoMapView;
    private View separatorView;

    public FyInfoItem(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    /**
     * 标题view
     *
     * @return TextView
     */
    public TextView getTitleView() {
        return titleView;
    }

    /**
     * 设置分割线的可见状态
     *
     * @param visibility {@link View#setVisibility(int)};
     */
    public void setSeparatorVisibility(int visibility) {
        if (separatorView != null) {
            separatorView.setVisibility(visibility);
        }
    }

    /**
     * 设置标题文本
     *
     * @param text
     */
    public void setTitle(String text) {
        if (titleView != null)
            titleView.setText(text);
    }

    /**
     * 获取item区域view
     */
    public TextView getContentView() {
        return contentView;
    }

    public void setContentTextSize(int textSizeRes) {
        // Zero means no size change; otherwise the argument is a dimension resource, read as whole
        // pixels and applied in pixel units so it is not scaled again.
        if (textSizeRes != 0) {
            contentView.setTextSize(TypedValue.COMPLEX_UNIT_PX,
                    getResources().getDimensionPixelSize(textSizeRes));
        }
    }

    /**
     * 设置item内容文本
     */
    public void setContent(String text) {
        if (contentView != null)
            contentView.setText(text);
    }

    public void refresh() {
        // Without a LabeledItem tag the row keeps its current text.
        if (getTag() == null || !(getTag() instanceof LabeledItem)) {
            return;
        }

        LabeledItem deviceConfig = (LabeledItem) getTag();
        setTitle(deviceConfig.getName());
        // The item's id is used as a drawable resource id; 0 clears the left icon.
        setTitleIcon(deviceConfig.getId());
        setContent(deviceConfig.getRemark());
    }

    /**
     * 设置标题图标
     *
     * @param id 图标资源id
     */
    public void setTitleIcon(int id) {
        if (titleView != null)
            titleView.setCompoundDrawablesWithIntrinsicBounds(id, 0, 0, 0);
    }

    public void setGotoMapVisibility(int visibility) {
        if (gotoMapView != null)
            gotoMapView.setVisibility(visibility);
    }

    @Override
    protected void onFinishInflate() {
        super.onFinishInflate();
        titleView = (TextView) this.findViewById(R.id.title);
        contentView = (TextView) this.findViewById(R.id.content);
        gotoMapView = this.findViewById(R.id.goto_map);
        // If the lookup throws, a new View on the ApplicationData instance, not added to this
        // layout, is kept instead so setSeparatorVisibility still has a target.
        try {
            separatorView = this.findViewById(R.id.separator);
        } catch (Exception e) {
            separatorView = new View(ApplicationData.getInstance());
        }
    }

}
