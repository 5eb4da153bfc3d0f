/*
 * Shows one label and value row: a fixed-width title, a thin divider, and an EditText that fills
 * the rest of the row. initLayout builds these children in that order from both constructors. The
 * public setters forward text, input type, filters, enabled state and focus state to the EditText,
 * or the title to the title view. Most setters skip the call when the child is null, but
 * setEditEnabled calls through directly.
 */
package com.talvatia.merchant.platform.widget;

import android.app.Activity;
import android.content.Context;
import android.text.InputFilter;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.talvatia.merchant.platform.R;

/**
 * 
 * 显示一个通用属性键值对的组件
 *
 */
public class EditinfoStaticPanel extends LinearLayout{
	
	private TextView titleView;
	/**
	 * Created in initLayout during construction, so it is already set when any public method is
	 * called.
	 */
	private EditText inputView;
	

	public EditinfoStaticPanel(Context context) {
		super(context);
		initLayout();
	}

	public EditinfoStaticPanel(Context context, AttributeSet attrs) {
		super(context, attrs);
		initLayout();
	}

	/**
	 *	初始化布局
	 */
	private void initLayout() {
		
		// Left padding uses the huge margin and right padding the normal one, while
		// line_item_height_small sets the row height.
		int halfMgH = getContext().getResources().getDimensionPixelSize(R.dimen.margin_huge);
		int halfMgV = getContext().getResources().getDimensionPixelSize(R.dimen.margin_nomal);
		int paddingH   = getContext().getResources().getDimensionPixelSize(R.dimen.line_item_height_small);
		this.setLayoutParams(new ViewGroup.LayoutParams(LayoutParams.MATCH_PARENT, paddingH));
		this.setPadding(halfMgH, 0, halfMgV, 0);
		this.setOrientation(LinearLayout.HORIZONTAL);
		
		titleView = createTitleView();
		this.addView(titleView);
		this.addView(createDivider());
		
		inputView = createInputView();
		this.addView(inputView);
	}
	
	
	/**
	 * Returns the field's current text, which is "" for an empty field, or null when there is no
	 * field.
	 */
	public String getText(){
		return inputView != null ? inputView.getText().toString() : null;
	}
	
	public void setInputType(int type){
		if(inputView != null)
			inputView.setInputType(type);
	}

	

	public void setTitle(String title){
		
		if (titleView!=null){
			titleView.setText(title);	
		}
	}
	
	/**
	 * Does the same as setEditEnabled, but checks for null first.
	 */
	public void setInputEnabled(boolean enabled) {
		if(inputView != null){
			inputView.setEnabled(enabled);
		}
	}
	
	/**
	 * 创建显示标题View
	 * @return
	 */
	protected TextView createTitleView() {
		final int mgVer = getContext().getResources().getDimensionPixelSize(R.dimen.margin_small);
		TextView tView = (TextView)((Activity)getContext()).getLayoutInflater().inflate(R.layout.widget_editinfo_topic_textview, null);
		LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(getContext().getResources().getDimensionPixelSize(R.dimen.editinfo_item_leftwidth), LayoutParams.MATCH_PARENT);
		params.setMargins(0, mgVer, 0, mgVer);
		tView.setLayoutParams(params);
		tView.setGravity(Gravity.CENTER_VERTICAL);
		
		return tView;
		
	}
	
	public void setText(String value){
		if(inputView != null)
			inputView.setText(value);
	}
	
	public void setEditEnabled(boolean value){
		inputView.setEnabled(value);
	}
	
	/**
	 * 创建中间分隔符
	 * @return
	 */
	protected TextView createDivider() {
		TextView dView = new TextView(getContext());
		dView.setLayoutParams(new LinearLayout.LayoutParams(2, LayoutParams.MATCH_PARENT));
		dView.setBackgroundColor(getContext().getResources().getColor(R.color.grey_light));
		
		return dView;
	}
	
	protected EditText createInputView() {
		final int mgVer = getContext().getResources().getDimensionPixelSize(R.dimen.margin_small);
		final int mgHor = getContext().getResources().getDimensionPixelSize(R.dimen.margin_nomal);
		// The cast requires an Activity context, because the field is inflated through the
		// activity's layout inflater.
		EditText editView = (EditText) ((Activity)getContext()).getLayoutInflater().inflate(R.layout.widget_editinfo_edittext, null);
		// As the last child, the MATCH_PARENT width makes the field take what is left of the row
		// after the title and divider.
		editView.setLayoutParams(new LinearLayout.LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT));
		((LinearLayout.LayoutParams)editView.getLayoutParams()).setMargins(mgHor, mgVer, 0, mgVer);
		
		return editView;
	}
	
	/**
	 * Replaces the field's whole set of input filters with the array passed in.
	 */
	public void setFilters(InputFilter[] filters){
		if(inputView != null){
			inputView.setFilters(filters);
		}
	}

	/**
	 * Passes the flag to the EditText only, and does not call super, so this call leaves the
	 * panel's own focusable state unchanged.
	 */
	@Override
	public void setFocusable(boolean focusable) {
		if(inputView != null){
			inputView.setFocusable(focusable);
		}
	}
}
