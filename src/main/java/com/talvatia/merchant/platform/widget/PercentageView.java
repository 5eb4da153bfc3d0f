/*
 * Draws a pill-shaped bar with two gradient segments. The constructor reads five colours from
 * styled attributes and rejects a view that lacks any of them, and the ratio setters invalidate.
 * onDraw paints the rounded track, then a red shadowed rounded rect over the same bounds. It then
 * draws a first gradient segment from the left padding whose width is firstRatio of the padded
 * width, and a second segment from the end of the first to the right padding edge.
 */
package com.talvatia.merchant.platform.widget;

import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.LinearGradient;
import android.graphics.Paint;
import android.graphics.PaintFlagsDrawFilter;
import android.graphics.RectF;
import android.graphics.Shader;
import android.util.AttributeSet;
import android.view.View;

import com.talvatia.merchant.platform.R;

public class PercentageView extends View {
    /**
     * The default of 0.55 shows a first segment before any setter runs, while secondRatio 0 hides
     * the second segment until it is set.
     */
    private double firstRatio =0.55;
    private double secondRatio =0;
    /**
     * 背景色
     */
    private int trackColor;
    /**
     * 第一段渐变的起始颜色
     */
    private int firstStartColor;
    /**
     * 第一段渐变的结束颜色
     */
    private int firstEndColor;
    /**
     * 第二段渐变的起始颜色
     */
    private int secondStartColor;
    /**
     * 第二段渐变的结束颜色
     */
    private int secondEndColor;

    public PercentageView(Context context) {
        this(context, null);
    }

    public PercentageView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public PercentageView(Context context, AttributeSet attrs,
                          int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        TypedArray a = context.obtainStyledAttributes(attrs,
                R.styleable.PercentageView, defStyleAttr, 0);


        trackColor = a.getColor(R.styleable.PercentageView_backgroundColor, 0);
        firstStartColor = a.getColor(R.styleable.PercentageView_firstPercentageFromColor, 0);
        firstEndColor = a.getColor(R.styleable.PercentageView_firstPercentageToColor, 0);
        secondStartColor = a.getColor(R.styleable.PercentageView_secondPercentageFromColor, 0);
        secondEndColor = a.getColor(R.styleable.PercentageView_secondPercentageToColor, 0);
        a.recycle();
        // A colour of 0 counts as unset, so fully transparent 0x00000000 is rejected too. All five
        // colours must come from the layout or a style.
        if (trackColor == 0 || firstStartColor == 0 || firstEndColor == 0 || secondStartColor == 0 || secondEndColor == 0) {
            throw new IllegalArgumentException("you must set colors");
        }
    }


    /**
     * The float is stored as a double and used as a fraction of the padded width. For example, 0.4
     * on a 300 px padded width gives a 120 px first segment.
     */
    public void setFirstRatio(float firstRatio) {
        this.firstRatio = firstRatio;
        invalidate();
    }

    public void setSecondRatio(float secondRatio) {
        this.secondRatio = secondRatio;
        invalidate();
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        canvas.setDrawFilter(new PaintFlagsDrawFilter(0, Paint.ANTI_ALIAS_FLAG | Paint.FILTER_BITMAP_FLAG));

        //先画背景
        Paint paint = new Paint();
        paint.setAntiAlias(true);// 抗锯齿
        paint.setStrokeWidth(3);
        paint.setStyle(Paint.Style.FILL);// 充满
        paint.setColor(trackColor);

        RectF background = new RectF(0,0, getWidth(), getHeight());
        // A corner radius of half the height turns each end into a semicircle.
        canvas.drawRoundRect(background, getHeight()/2, getHeight()/2, paint);

        Paint shader = new Paint();
        shader.setAntiAlias(true);// 抗锯齿
        shader.setStrokeWidth(3);
        shader.setStyle(Paint.Style.FILL);// 充满
        shader.setColor(Color.RED);
        shader.setShadowLayer(5,2,2,Color.RED);

        RectF roundRect = new RectF(0,0, getWidth(), getHeight());
        canvas.drawRoundRect(roundRect, getHeight()/2, getHeight()/2, shader);

        if (firstRatio!=0){
            Paint firstPaint = new Paint();
            firstPaint.setAntiAlias(true);// 抗锯齿
            firstPaint.setStrokeWidth(3);
            firstPaint.setStyle(Paint.Style.FILL);// 充满

            // The gradient runs diagonally from the view origin to the segment's far corner, and
            // MIRROR repeats it reflected beyond that point.
            firstPaint.setShader(new LinearGradient(0, 0, (int) ((getWidth() - getPaddingLeft() - getPaddingRight()) * firstRatio),
                    getHeight() - getPaddingTop() - getPaddingBottom(), firstStartColor, firstEndColor, Shader.TileMode.MIRROR));

            RectF rect = new RectF(getPaddingLeft(), getPaddingTop(),
                    getPaddingLeft() + (int) ((getWidth() - getPaddingLeft() - getPaddingRight()) * firstRatio),
                    getHeight() - getPaddingBottom());
            canvas.drawRoundRect(rect, getHeight()/2, getHeight()/2, firstPaint);
        }
        if (secondRatio !=0){
            Paint secondPaint = new Paint();
            secondPaint.setAntiAlias(true);// 抗锯齿
            secondPaint.setStrokeWidth(3);
            secondPaint.setStyle(Paint.Style.FILL);// 充满
            secondPaint.setShader(new LinearGradient(0, 0, (int) ((getWidth() - getPaddingLeft() - getPaddingRight()) * secondRatio),
                    getHeight() - getPaddingTop() - getPaddingBottom(),
                    secondStartColor, secondEndColor, Shader.TileMode.MIRROR));

            // The second segment's width does not use secondRatio: it starts where the first
            // segment ends and always reaches the right padding edge. secondRatio only sets the
            // gradient span and whether the segment is drawn.
            RectF rect2 = new RectF(getPaddingLeft()+(int) ((getWidth() - getPaddingLeft() - getPaddingRight()) * firstRatio), getPaddingTop(),
                    getWidth() - getPaddingRight(),
                    getHeight() - getPaddingBottom());
            canvas.drawRoundRect(rect2, getHeight()/2, getHeight()/2, secondPaint);
        }
    }
}
