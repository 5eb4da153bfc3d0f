/*
 * A selectable item made of a title, an info text and an image, all three found by id in
 * onFinishInflate. Until then, or when an id is missing from the layout, the matching field stays
 * null. The setters forward text, images and visibility to the matching child and do nothing when
 * it is null. The getters return the child itself, so callers can change it directly.
 */
package com.talvatia.merchant.platform.widget;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.drawable.Drawable;
import android.util.AttributeSet;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.talvatia.merchant.platform.R;

public class FyImageSelection extends RelativeLayout {

	protected TextView selectionText = null;
	
	protected TextView infoText = null;

	protected ImageView selectionImage = null;
	
	public FyImageSelection(Context context) {
		super(context);
	}
	
	public FyImageSelection(Context context, AttributeSet attr) {
		super(context, attr);
	}
	
	public TextView getTitleView()
	{
		return selectionText;
	}
	
	/**
	 * resId is a string resource, which the TextView resolves itself.
	 */
	public void setTitleRes(int resId) {
		if (this.selectionText != null) this.selectionText.setText(resId);
	}
	
	public void setImageBitmap(Bitmap bitmap) {
		if (this.selectionImage != null) this.selectionImage.setImageBitmap(bitmap);
	}
	
	public void setImageDrawable(Drawable drawable) {
		if (this.selectionImage != null) this.selectionImage.setImageDrawable(drawable);
	}
	
	public void setTitle(String text) {
		if (this.selectionText != null) this.selectionText.setText(text);
	}

	public TextView getInfoView() {
		return this.infoText;
	}
	
	public void setInfo(String text) {
		if (this.infoText != null) this.infoText.setText(text);
	}
	
	public void setImageResource(int resId) {
		if (this.selectionImage != null) this.selectionImage.setImageResource(resId);
	}
	
	public ImageView getImageView()
	{
		return selectionImage;
	}
	
	/**
	 * Takes a View visibility constant: VISIBLE, INVISIBLE or GONE.
	 */
	public void setInfoVisibility(int visible) {
		if (this.infoText != null) this.infoText.setVisibility(visible);
	}
	
	@Override
	protected void onFinishInflate() {
		super.onFinishInflate();
		// Each lookup returns null if the inflated layout has no view with that id.
		selectionText = (TextView) findViewById(R.id.selection_text);
		selectionImage = (ImageView) findViewById(R.id.selection_img);
		infoText = (TextView) findViewById(R.id.selection_info);
	}
}
