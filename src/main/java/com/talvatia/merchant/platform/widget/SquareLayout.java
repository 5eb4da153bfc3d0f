/*
 * Keeps a RelativeLayout's height at a fixed multiple of its width. The ratio is proportion_y
 * divided by proportion_x, each defaulting to 1, and onMeasure measures the children at that exact
 * width and the height derived from it.
 */
package com.talvatia.merchant.platform.widget;

import android.content.Context;
import android.content.res.TypedArray;
import android.util.AttributeSet;
import android.widget.RelativeLayout;

import com.talvatia.merchant.platform.R;

public class SquareLayout extends RelativeLayout {

	private double aspectRatio = 1;

	public SquareLayout(Context context) {
		super(context);
	}

	public SquareLayout(Context context, AttributeSet attrs) {
		super(context, attrs);
		TypedArray a = context
				.obtainStyledAttributes(attrs, R.styleable.SquareLayout);
		// Both attributes default to 1, so leaving them out gives a square; x 4 and y 3 give a
		// ratio of 0.75.
		int width = a.getColor(R.styleable.SquareLayout_proportion_x, 1);
		int height = a.getColor(R.styleable.SquareLayout_proportion_y, 1);
		a.recycle();
		setAspectRatio((double) height / width);
	}

	public SquareLayout(Context context, AttributeSet attrs, int defStyle) {
		super(context, attrs, defStyle);
		TypedArray a = context
				.obtainStyledAttributes(attrs, R.styleable.SquareLayout);
		int width = a.getColor(R.styleable.SquareLayout_proportion_x, 1);
		int height = a.getColor(R.styleable.SquareLayout_proportion_y, 1);
		a.recycle();
		setAspectRatio((double) height / width);
	}

	/**
	 * Values of zero or below are ignored and the previous ratio is kept.
	 */
	public void setAspectRatio(double aspectRatio) {
		if (aspectRatio > 0) {
			this.aspectRatio = aspectRatio;
		}
	}

	@Override
	protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
		// The width comes from the parent's spec, and the super call then replaces the height
		// found here: a width of 400 with a ratio of 0.75 gives an exact height of 300.
		setMeasuredDimension(getDefaultSize(0, widthMeasureSpec),
				getDefaultSize(0, heightMeasureSpec));

		int measuredWidth = getMeasuredWidth();
		int measuredHeight = getMeasuredHeight();

		int measureSpec = MeasureSpec.makeMeasureSpec(measuredWidth,
				MeasureSpec.EXACTLY);

		super.onMeasure(measureSpec, MeasureSpec.makeMeasureSpec(
				(int) (MeasureSpec.getSize(measureSpec) * aspectRatio),
				MeasureSpec.EXACTLY));
	}
}
