/*
 * An inflated form row with a title, a text field and a delete button. After inflation it finds
 * the three children by id and keeps an EnumCrmCustomerField so that the caller can tell which
 * customer field the row stands for.
 */
package com.talvatia.merchant.platform.widget;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.talvatia.merchant.platform.R;
import com.talvatia.merchant.platform.entity.enums.EnumCrmCustomerField;

/**
 * 编辑联系人 时显示的 可删除的组件
 */
public class EditinfoDynamicPanel extends LinearLayout {
	private TextView titleView;
	private TextView editText;
	private View deleteButton;
	
	private EnumCrmCustomerField customerField;

	public EditinfoDynamicPanel(Context context) {
		super(context);
	}

	public EditinfoDynamicPanel(Context context, AttributeSet attrs) {
		super(context, attrs);
	}
	
	private void initViews(){
		titleView = (TextView) this.findViewById(R.id.topic);
		editText = (TextView) this.findViewById(R.id.edit_text);
		deleteButton = this.findViewById(R.id.delete_btn);
	}
	public String getText() {
		// Returns null rather than an empty string when the layout has no edit_text child.
		return editText != null ? editText.getText().toString() : null;
	}
	
	/**
	 * 设置删除按钮的点击事件
	 * @param listener
	 */
	public void setDeleteClickListener(View.OnClickListener listener) {
		// Each setter does nothing if its child view is not in the layout, including when it is
		// called before onFinishInflate.
		if (deleteButton != null) {
			deleteButton.setOnClickListener(listener);
		}
	}
	
	public void setCustomerField(EnumCrmCustomerField customerField) {
		// Kept only to identify the row; this view does not use the value in any other way.
		this.customerField = customerField;
	}
	
	public void setTitle(String title) {
		if (titleView != null) {
			titleView.setText(title);
		}
	}

	public EnumCrmCustomerField getCustomerField() {
		return customerField;
	}

	public void setText(String text) {
		if (editText != null) {
			editText.setText(text);
		}
	}
	
	@Override
	protected void onFinishInflate() {
		super.onFinishInflate();
		initViews();
	}

}
