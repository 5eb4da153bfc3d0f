/*
 * Editable label/value row that holds a title text view and an EditText after inflation. Its
 * methods forward text, size, key listener, filters, enabled state and focus listener to them.
 * refresh reloads all three parts from a LabeledItem stored in the view's tag.
 * setContentStateColor turns the content red, or back to the normal font colour, from a View
 * visibility constant. Several setters use the EditText without a null check, so they rely on
 * onFinishInflate having found it.
 */
package com.talvatia.merchant.platform.widget;

import android.content.Context;
import android.graphics.Color;
import android.text.InputFilter;
import android.text.method.KeyListener;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.View;
import android.widget.EditText;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.talvatia.merchant.platform.R;

/**
 * @TODO 自定义信息view. 此控件一般用于分组信息中的单行信息的显示，含有一个标题view和一个可编辑的内容view
 * 此控件的布局如下：
 * layout[id:layout]
 * |---childView[title]
 * |---childView[content]
 */
public class FyStatusEditInfoItem extends RelativeLayout {

    private TextView titleView;
    private EditText contentEdit;

    public FyStatusEditInfoItem(Context context, AttributeSet attrs) {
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

    public void setContentTextSize(int textSizeRes) {
        // Zero keeps the current size; otherwise a dimension resource is read as whole pixels and
        // set in pixel units.
        if (textSizeRes != 0) {
            contentEdit.setTextSize(TypedValue.COMPLEX_UNIT_PX,
                    getResources().getDimensionPixelSize(textSizeRes));
        }
    }

    /**
     * 设置content的KeyListener
     *
     * @param keylistener
     */
    public void setContentKeyListener(KeyListener keylistener) {
        contentEdit.setKeyListener(keylistener);
    }

    /**
     * 设置content的焦点监听, content的tag设为本控件的id
     *
     * @param pListener
     */
    public void setContentFocusListener(OnFocusChangeListener pListener) {
        if (contentEdit != null) {
            // The edit's tag becomes this row's view id, so one listener shared by several rows
            // can tell from the focused EditText which row it belongs to.
            contentEdit.setTag(getId());
            contentEdit.setOnFocusChangeListener(pListener);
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
     * 设置content是否可用
     *
     * @param enable
     */

    public void setContentEnabled(boolean enable){
        if (contentEdit != null) {
            contentEdit.setEnabled(enable);
        }
    }

    public void setContentFilters(InputFilter[] filters){
        contentEdit.setFilters(filters);
    }


    public EditText getContentEdit() {
        return contentEdit;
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

    /**
     * 设置item内容文本
     */
    public void setContent(String text) {
        if (contentEdit != null)
            contentEdit.setText(text);
    }

    public void refresh() {
        // Rows without a LabeledItem tag are left as they are.
        if (getTag() == null || !(getTag() instanceof LabeledItem)) {
            return;
        }
        LabeledItem deviceConfig = (LabeledItem) getTag();
        setTitle(deviceConfig.getName());
        // The item id is applied as the title's left drawable resource.
        setTitleIcon(deviceConfig.getId());
        setContent(deviceConfig.getRemark());
    }

    public void setContentStateColor(int state){
        // VISIBLE marks the content red; GONE or INVISIBLE restores the font_color resource; any
        // other value leaves the colour unchanged.
        switch (state){
            case View.GONE:
            case View.INVISIBLE:
                contentEdit.setTextColor(this.getResources().getColor(R.color.font_color));
                break;
            case View.VISIBLE:
                contentEdit.setTextColor(Color.RED);
                break;
        }
    }

    @Override
    protected void onFinishInflate() {
        super.onFinishInflate();
        titleView = (TextView) this.findViewById(R.id.title);
        contentEdit = (EditText) this.findViewById(R.id.content);
    }

}
