/*
 * Draws one weekday header cell: a background filled with weekBgColor and the weekday's label from
 * CalendarUtils centred on it.
 */
package com.talvatia.merchant.platform.widget.calendar;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.RectF;
import android.view.View;
import android.widget.LinearLayout;

public class WeekdayView extends View {
    /**
     * Pixel size passed to Paint.setTextSize.
     */
    private static final int textSize = 22;
    private Paint paint;
    private RectF bounds;
    private int weekday;

    public WeekdayView(Context context, int width, int height) {
        super(context);
        paint = new Paint();
        bounds = new RectF();
        // Stays -1 until setWeekday runs; drawing before then indexes the label array at -1 and
        // throws, so callers must first pass a Calendar weekday from 1 to 7.
        weekday = -1; // not initialized
        LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(width, height);
        this.setLayoutParams(params);
    }

    private int textHeight() {
        return (int) (-paint.ascent() + paint.descent());
    }

    private void drawLabel(Canvas canvas) {
        paint.setColor(DateWidgetActivity.weekBgColor);
        canvas.drawRect(bounds, paint);
        paint.setTypeface(null);

        paint.setTextSize(textSize);

        paint.setAntiAlias(true);
        paint.setFakeBoldText(true);
        paint.setColor(DateWidgetActivity.weekFontColor);
        String label = CalendarUtils.getWeekdayName(weekday);
        // Same integer centring as DayView: half the width minus half the text width, and a
        // baseline half the spare height above the bottom, lifted by the font's bottom metric.
        int xpos = (int) bounds.left + (((int) bounds.width()) >> 1)
                - (((int) paint.measureText(label)) >> 1);
        int ypos = (int) ((getHeight() - (getHeight() - textHeight()) / 2) - paint
                .getFontMetrics().bottom);
        canvas.drawText(label, xpos, ypos, paint);
    }

    public void setWeekday(int weekday) {
        this.weekday = weekday;
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        bounds.set(0, 0, getWidth(), getHeight());
        bounds.inset(1, 1);
        drawLabel(canvas);
    }
}
