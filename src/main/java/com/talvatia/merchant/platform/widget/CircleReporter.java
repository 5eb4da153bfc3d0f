/*
 * Draws a pie chart in three colours that starts at 180° and runs clockwise, with an optional
 * highlighted slice. Callers pass in percentages, and these become sweeps. onDraw sizes the circle
 * from the measured view, draws every slice on an inner rectangle and the highlighted slice on a
 * larger outer one, so that slice sticks out by the ring width. It then adds purple and white
 * centre dots and two white rings.
 */
package com.talvatia.merchant.platform.widget;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.RectF;
import android.util.AttributeSet;
import android.view.View;

import com.talvatia.merchant.platform.utils.CommonUtils;

public class CircleReporter extends View {

	Context context;
	Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);
	/**
	 * Built on the first draw and then reused, so later changes to size or ring width do not move
	 * it.
	 */
	RectF outerRect;
	/**
	 * Inset from outerRect by ringWidthValue on every side, so slices that are not highlighted
	 * look shorter by the ring width.
	 */
	RectF innerRect;
	float startAngle = 180;
	float firstSweep;
	float secondSweep;
	float thirdSweep;
	float centerX = 60;
	float centerY = 60;
	float radius;
	float dotRadius = 18;
	float edgePadding;
	float ringWidth;
	float ringGap;

	float arcOffset;
	/**
	 * Read only in the two-argument constructor. The other constructors leave padding at zero for
	 * the radius maths.
	 */
	int paddingLeft;
	int paddingTop;

	int firstPercent;
	int secondPercent;
	int thirdPercent;

	Bitmap bitmap;

	int viewHeight;
	int viewWidth;
	public static final int COLOR_PURPLE = Color.argb(0xFF, 162, 104, 216);
	public static final int COLOR_ORANGE = Color.argb(0xFF, 255, 183, 37);
	public static final int COLOR_BLUE = Color.argb(0xFF, 42, 167, 231);
	public static final int COLOR_GREEN = Color.argb(0xFF, 153, 206, 74);

	public static final int MODE_FIRST = 1;
	public static final int MODE_SECOND = 2;
	public static final int MODE_THIRD = 3;


	//圆饼图环形宽度
	int ringWidthValue = 12;
	/**
	 * When false, onDraw replaces ringWidthValue with a 5 dp default.
	 */
	boolean ringWidthSet;

	/**
	 * Selects which slice is also drawn on outerRect. Use MODE_FIRST, MODE_SECOND or MODE_THIRD;
	 * any other value highlights none.
	 */
	int highlightMode = MODE_THIRD;




	public CircleReporter(Context context) {
		super(context);
		this.context = context;
	}

	public CircleReporter(Context context, AttributeSet attrs) {
		super(context, attrs);
		this.context = context;
		paddingLeft = getPaddingLeft();
		paddingTop = getPaddingTop();
	}

	public CircleReporter(Context context, AttributeSet attrs, int defStyle) {
		super(context, attrs, defStyle);
		this.context = context;
	}

	public void setFirstSweep(float firstSweep) {
		this.firstSweep = firstSweep;
		invalidate();
	}

	public void setSecondSweep(float secondSweep) {
		this.secondSweep = secondSweep;
		invalidate();
	}

	public void setThirdSweep(float thirdSweep) {
		this.thirdSweep = thirdSweep;
		invalidate();
	}

	/**
	 * Converts dp to pixels but does not invalidate, and innerRect is cached, so the value counts
	 * only if it is set before the first draw.
	 */
	public void setRingWidth(int value) {
		this.ringWidthValue = CommonUtils.dpToPx(context, (float) value);
		ringWidthSet = true;
	}

	public void setFirstPercent(int firstPercent) {
		this.firstPercent = firstPercent;
		// A percentage maps to degrees, for example 25 → 0.25 × 360 = 90°. The three percentages
		// are not required to add up to 100.
		float firstSweep = ((firstPercent / 100f) * 360f);

		setFirstSweep(firstSweep);
	}

	public void setSecondPercent(int secondPercent) {
		this.secondPercent = secondPercent;
		float secondSweep = ((secondPercent / 100f) * 360f);
		setSecondSweep(secondSweep);
	}

	public void setThirdPercent(int thirdPercent) {
		this.thirdPercent = thirdPercent;
		float thirdSweep = ((thirdPercent / 100f) * 360f);
		setThirdSweep(thirdSweep);
	}

	public void setHighlightMode(int i) {
		highlightMode = i;
		invalidate();
	}

	public void setPercentages(int percentA, int percentB, int percentC) {
		setFirstPercent(percentA);
		setSecondPercent(percentB);
		setThirdPercent(percentC);
	}

	@Override
	protected void onDraw(Canvas canvas) {
		// The measured size is cached on the first draw when it is non-zero, so later size changes
		// are not picked up.
		if (viewHeight == 0) {
			viewHeight = this.getMeasuredHeight();
		}
		if (viewWidth == 0) {
			viewWidth = this.getMeasuredWidth();
		}
		edgePadding = CommonUtils.dpToPx(context, (float)10);

		// The shorter side decides the radius. With a 200×160 px view, top padding 0 and
		// edgePadding 10 px: 160/2 − 0 − 10 = 70.
		if (viewHeight <= viewWidth) {
			radius = viewHeight / 2 - paddingTop - edgePadding;
		} else {
			radius = (viewWidth / 2) - paddingLeft - edgePadding;
		}
		if (!ringWidthSet) {
			ringWidthValue = CommonUtils.dpToPx(context, (float)5);
		}

		ringGap = CommonUtils.dpToPx(context, (float)6);
		// The gap is capped by the room left beside the circle. Continuing the example: min(6,
		// 200/2 − 70 = 30) = 6, so centerX = 100 − 6 = 94.
		if(ringGap > (viewWidth / 2 - radius)){
			ringGap = viewWidth / 2 - radius;
		}

		centerX = viewWidth / 2 - ringGap;
		centerY = viewHeight / 2;

		if (outerRect == null) {
			outerRect = new RectF(centerX - radius, centerY - radius, centerX + radius, centerY + radius);
		}
		if (innerRect == null) {
			innerRect = new RectF(centerX - radius + ringWidthValue, centerY - radius + ringWidthValue, centerX + radius
					- ringWidthValue, centerY + radius - ringWidthValue);

		}
		paint.setStyle(Paint.Style.FILL);

		// Each slice begins where the one before it ended. With sweeps of 90° and 120°, they start
		// at 180°, 270° and 30°.
		paint.setColor(COLOR_BLUE);
		if (highlightMode == MODE_FIRST) {
			canvas.drawArc(outerRect, startAngle, firstSweep, true, paint);
		}
		canvas.drawArc(innerRect, startAngle, firstSweep, true, paint);


		paint.setColor(COLOR_ORANGE);
		float secondStartAngle = startAngle + firstSweep;
		if (highlightMode == MODE_SECOND) {
			canvas.drawArc(outerRect, secondStartAngle, secondSweep, true, paint);
		}
		canvas.drawArc(innerRect, secondStartAngle, secondSweep, true, paint);


		paint.setColor(COLOR_GREEN);
		float thirdStartAngle = secondStartAngle + secondSweep;
		if (highlightMode == MODE_THIRD) {
			canvas.drawArc(outerRect, thirdStartAngle, thirdSweep, true, paint);
		}
		canvas.drawArc(innerRect, thirdStartAngle, thirdSweep, true, paint);


		dotRadius = CommonUtils.dpToPx(context, (float)12);
		// 紫色中心园
		paint.setColor(COLOR_PURPLE);
		canvas.drawCircle(centerX, centerY, dotRadius, paint);
		// 白色中心园
		dotRadius = CommonUtils.dpToPx(context, (float)8);
		paint.setColor(Color.WHITE);
		canvas.drawCircle(centerX, centerY, dotRadius, paint);

		// The paint is still white here, so both rings are white outlines at the inner edge and 5
		// dp further in.
		paint.setStyle(Paint.Style.STROKE);

		paint.setStrokeWidth(CommonUtils.dpToPx(context, (float)3));
		dotRadius = radius - ringWidthValue;
		canvas.drawCircle(centerX, centerY, dotRadius, paint);

		paint.setStrokeWidth(CommonUtils.dpToPx(context, (float)2));
		dotRadius = radius - ringWidthValue - CommonUtils.dpToPx(context, (float)5);
		canvas.drawCircle(centerX, centerY, dotRadius, paint);

		super.onDraw(canvas);
	}


}
