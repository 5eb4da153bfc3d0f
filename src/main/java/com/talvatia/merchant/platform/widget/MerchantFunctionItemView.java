/*
 * Function tile holding title, info, flag, icon and background child views, all found by id after
 * inflation. Text, icon and background can be set together from resources or from a drawable, and
 * the icon and title can be scaled. setIconView and setTitleView replace the views that were
 * found, so later calls act on the given ones. When the layout has no item_bg child, backgrounds
 * go on the tile itself.
 */
package com.talvatia.merchant.platform.widget;

import android.content.Context;
import android.graphics.drawable.Drawable;
import android.text.TextPaint;
import android.util.AttributeSet;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.talvatia.merchant.platform.R;

public class MerchantFunctionItemView extends RelativeLayout {

	private TextView titleView,infoView;
	private View backgroundView,flagView;
	private ImageView iconView;


	public MerchantFunctionItemView(Context context) {
		super(context);
    }

	public MerchantFunctionItemView(Context context, AttributeSet attrs) {
		super(context, attrs);
		init(context, attrs);
	}
	
	public MerchantFunctionItemView(Context context, AttributeSet attrs,
			int defStyle) {
		super(context, attrs, defStyle);
		init(context, attrs);
	}
	
	private void init(Context context, AttributeSet attrs){

	}

	public TextView getInfoView() {
		return infoView;
	}

	/**
	 * Multiplies the title paint's current size, so repeated calls compound; e.g. 30 px scaled by
	 * 1.5 gives 45 px, and again gives 67.5 px.
	 */
	public void scaleTextSize(float scale){
		if(titleView != null){
			TextPaint textPaint = titleView.getPaint(); // 获得原始值
			float size = textPaint.getTextSize();
			textPaint.setTextSize(size * scale); // 改变字体大小
		}
	}
	
	public void setInfoVisibility(int visibility){
		if(infoView != null){
			infoView.setVisibility(visibility);
		}
	}

	public void setIconView(ImageView iconView) {
		this.iconView = iconView;
	}

	public void setTitleView(TextView titleView) {
		this.titleView = titleView;
	}

	public void setInfo(String info){
		if(infoView != null){
            infoView.setText(info);
		}
	}

	public void setItemWithResources(String title,int iconId,int backgroundId){
		if(titleView != null){
			titleView.setText(title);
		}
		if(iconView != null){
			iconView.setImageResource(iconId);
		}
		// The background falls back to the tile itself when there is no separate background view,
		// matching getBackgroundView.
		if(backgroundView != null){
			backgroundView.setBackgroundResource(backgroundId);
		}else{
			setBackgroundResource(backgroundId);
		}
	}
	
	public void setItemWithDrawable(String title,Drawable iconDrawable,int backgroundId){
		if(titleView != null){
			titleView.setText(title);
		}
		if(iconView != null){
			iconView.setImageDrawable(iconDrawable);
		}
		if(backgroundView != null){
			backgroundView.setBackgroundResource(backgroundId);
		}else{
			setBackgroundResource(backgroundId);
		}
	}
	
	public View getFlagView(){
		return flagView;
	}

	public void scaleIcon(float scale){
		if(iconView != null){
			ViewGroup.LayoutParams params = iconView.getLayoutParams();
			if(params != null){
				// Compound assignment truncates back to int; e.g. 45 px by 1.5 gives 67, not 68.
				params.height *= scale;
				params.width *=scale;
				iconView.setLayoutParams(params);
			}
		}
	}

	/**
	 * Sets an exact square size in pixels, replacing any earlier scaling.
	 */
	public void setIconSize(int size){
		if(iconView != null){
			ViewGroup.LayoutParams params = iconView.getLayoutParams();
			if(params != null){
				params.height = size;
				params.width = size;
				iconView.setLayoutParams(params);
			}
		}
	}

	public TextView getTitleView() {
		return titleView;
	}

	public ImageView getIconView(){
		return iconView;
	}

	public View getBackgroundView() {
		// Callers get the view that actually carries the background set by setItemWithResources or
		// setItemWithDrawable.
		return backgroundView != null ? backgroundView:this;
	}

	@Override
	protected void onFinishInflate() {
		super.onFinishInflate();
		titleView = (TextView) this.findViewById(R.id.item_text);
		infoView = (TextView) this.findViewById(R.id.item_info);
		flagView = this.findViewById(R.id.item_flag);
		iconView = (ImageView)this.findViewById(R.id.item_icon);
		backgroundView = this.findViewById(R.id.item_bg);
	}  
    
}
