/*
 * An action bar button view that inflates one layout holding an icon and a text view and lets
 * callers set the icon, the text, the text background or add extra child views. The icon setters
 * add a 5 dp left padding to the text only if non-blank text is already set, and setText removes
 * that padding only while no icon has been recorded, so the result depends on the order of calls.
 */
package com.talvatia.merchant.platform.widget;

import android.content.Context;
import android.graphics.drawable.Drawable;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.talvatia.merchant.platform.R;
import com.talvatia.merchant.platform.utils.CommonUtils;

/**
功能描述：actionbar左右按钮
 */
public class ActionbarLeftRightButton extends RelativeLayout{
	
	/**
	 * Records whether an icon is set, with 0 meaning none. setIcon stores 1, setIconResource
	 * stores the resource id, and setText only compares it with 0.
	 */
	private int iconState=0;// 0表示没有图标
	private String text;
	private ImageView iconView;
	private TextView textView;
	private int layoutMode=1;//1表示icon模式,2表示text
	public static final int MODE_ICON=1;
	public static final int MODE_TEXT=2;

	public ActionbarLeftRightButton(Context context) {
		super(context);
		// Assigned before inflation, because inflateItemView reads this field.
		this.context=context;
		bindViews(inflateItemView());
	}
	
	private void bindViews(View view) {
		iconView = (ImageView) view.findViewById(R.id.actionba_left_right_button_item_ico);
		textView = (TextView) view.findViewById(R.id.actionba_left_right_button_item_tv);
		// The row is inflated with a null parent, so these layout params alone decide its size
		// inside this layout.
		addView(view, new LayoutParams(LayoutParams.WRAP_CONTENT,LayoutParams.MATCH_PARENT));
	}
	
	public ActionbarLeftRightButton(Context context, AttributeSet attrs) {
		super(context, attrs);
		this.context=context;
		bindViews(inflateItemView());
	}

	public ActionbarLeftRightButton(Context context, AttributeSet attrs,int defStyle) {
		super(context, attrs, defStyle);
		this.context=context;
		bindViews(inflateItemView());
	}
	

	// 容器布局
	private Context context;
	private View inflateItemView() {
		return LayoutInflater.from(context).inflate(
				R.layout.actionbar_left_right_button_item, null);
	}
	
	
	
	public int getLayoutMode() {
		return layoutMode;
	}

	public void setLayoutMode(int layoutMode) {
		this.layoutMode = layoutMode;
	}

	public void setIcon(Drawable drawable) {
		iconView.setImageDrawable(drawable);
		iconState=1;
		// Null, empty and whitespace-only text all skip the padding; for example "  " leaves the
		// text unpadded.
		if (text!=null && text.length()>0 && text.trim().length()>0) {
			textView.setPadding(CommonUtils.dpToPx(context, 5.0F), 0, 0, 0);
		}
		iconView.setVisibility(View.VISIBLE);
	}

	public void addCustomView(View v){
		addView(v,new LayoutParams(LayoutParams.WRAP_CONTENT,LayoutParams.MATCH_PARENT));
	}
	
	public void setText(String text) {
		this.text = text;
		textView.setText(this.text);
		// Once an icon has been recorded, the padding set by the icon setters is kept.
		if (iconState==0) {
			textView.setPadding(0, 0, 0, 0);
		}
		textView.setVisibility(View.VISIBLE);
	}

	public String getText() {
		return text;
	}
	
	// 设置图标
	public void setIconResource(int resId) {
		iconState=resId;
		iconView.setImageResource(resId);
		if (text!=null && text.length()>0 && text.trim().length()>0) {
			textView.setPadding(CommonUtils.dpToPx(context, 5.0F), 0, 0, 0);
		}
		iconView.setVisibility(View.VISIBLE);
	}
	
	// 设置文字栏的背景图片
	public void setTextBackgroundResource(int resId) {
		textView.setBackgroundResource(resId);
	}
	
	
}
