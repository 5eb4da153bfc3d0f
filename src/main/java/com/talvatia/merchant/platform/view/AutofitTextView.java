/*
 * TextView that hands its text sizing to an AutoFitTextHelper, created in every constructor and
 * registered with this view as its size listener. Most public methods forward straight to the
 * helper. setLines, setMaxLines and setTextSize also pass their values on, so the helper follows
 * the view's own settings.
 */
package com.talvatia.merchant.platform.view;

import android.content.Context;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.widget.TextView;

/**
 * 具有自适应文本大小的文本组件。
 */
public class AutofitTextView extends TextView implements AutoFitTextHelper.OnSizeChangeListener {

	private AutoFitTextHelper autofitHelper;

	public AutofitTextView(Context context) {
		super(context);
		initAutofit(context, null, 0);
	}

	public AutofitTextView(Context context, AttributeSet attrs) {
		super(context, attrs);
		initAutofit(context, attrs, 0);
	}

	public AutofitTextView(Context context, AttributeSet attrs, int defStyle) {
		super(context, attrs, defStyle);
		initAutofit(context, attrs, defStyle);
	}

	private void initAutofit(Context context, AttributeSet attrs, int defStyle) {
		// Runs in each constructor right after super, so the helper exists for every later call;
		// the listener callback in this class is empty.
		this.autofitHelper = AutoFitTextHelper
				.create(this, attrs, defStyle)
				.addSizeListener((AutoFitTextHelper.OnSizeChangeListener) this);
	}

	public AutoFitTextHelper getAutofitHelper() {
		return autofitHelper;
	}

	public void setMaxTextSize(float maxTextSizeSp) {
		autofitHelper.setMaxTextSizeSp(maxTextSizeSp);
	}

	@Override
	public void onSizeChanged(float textSize, float textHeight) {

	}

	/**
	 * Sets the helper's maximum size in sp, not the view's current size; for example, 18 caps
	 * autofit at 18sp.
	 */
	public void setTextSizeSp(int spval) {
		this.autofitHelper.setMaxTextSize(TypedValue.COMPLEX_UNIT_SP, spval);
	}

	public void setTextSizeWithUnit(int unit, float value) {
		// Passes the value to the helper as its minimum size in the given unit.
		this.autofitHelper.setMinTextSize(unit, value);
	}

	// Getters/Setters
	public void setEnabledAutofit(boolean enabled) {
		autofitHelper.setEnabled(enabled);
	}

	public void setMinTextSize(float minTextSize) {
		this.autofitHelper.setMinTextSizeSp(minTextSize);
	}

	/**
	 * Sets the helper's maximum size in the given unit.
	 */
	public void applyTextSize(int unit, float value) {
		autofitHelper.setMaxTextSize(unit, value);
	}

	public boolean isAutofitEnabled() {
		return this.autofitHelper.isEnabled();
	}

	public void enableAutofit() {
		this.setEnabledAutofit(true);
	}

	public float getMaxTextSize() {
		return this.autofitHelper.getMaxTextSize();
	}

	public float getMinTextSize() {
		return this.autofitHelper.getMinTextSize();
	}

	public float getPrecision() {
		return this.autofitHelper.getPrecision();
	}

	@Override
	public void setLines(int lines) {
		super.setLines(lines);
		// The null check is needed because these overrides can run inside the TextView
		// constructor, before initAutofit assigns the helper.
		if (autofitHelper != null) {
			autofitHelper.setMaxLines(lines);
		}
	}

	@Override
	public void setMaxLines(int lines) {
		super.setMaxLines(lines);
		if (autofitHelper != null) {
			autofitHelper.setMaxLines(lines);
		}
	}

	@Override
	public void setTextSize(int unit, float size) {
		super.setTextSize(unit, size);
		if (autofitHelper != null) {
			// Records the size given to the view as the helper's original size.
			autofitHelper.setOriginalTextSize(unit, size);
		}
	}
}
