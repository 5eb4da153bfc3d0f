/*
 * Draws one calendar day cell and turns taps, centre key presses and enter key presses into a
 * day-click callback. setData stores the date and its flags. Each onDraw recomputes the bounds,
 * paints the background and an optional corner triangle, then draws the centred day number.
 * Colours come from static fields of DateWidgetActivity, and one Paint is reused across draws, so
 * each step resets the properties it needs.
 */
package com.talvatia.merchant.platform.widget.calendar;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.LinearGradient;
import android.graphics.Paint;
import android.graphics.Path;
import android.graphics.RectF;
import android.graphics.Shader;
import android.view.KeyEvent;
import android.view.MotionEvent;
import android.view.View;
import android.view.animation.AlphaAnimation;
import android.widget.LinearLayout;

import java.util.Calendar;

public class DayView extends View {
    /**
     * Shared by every cell and read by animateFadeIn each time a press animation starts.
     */
    public static int animationDuration = 100; // milliseconds
    private static final int textSize = 28;
    private Paint paint;
    private RectF bounds;
    private String dayText;

    private int year;
    private int month;
    private int day;
    private boolean selected;
    private boolean isCurrentMonth;
    private boolean underlined;
    private boolean isAvailable;
    private boolean marked;

    /**
     * True from ACTION_DOWN until ACTION_UP or ACTION_CANCEL; together with focus it turns on the
     * highlight gradient.
     */
    private boolean pressed;

    private OnDayClickListener clickListener = null;


    public DayView(Context context, int width, int height) {
        super(context);
        paint = new Paint();
        bounds = new RectF();
        dayText = "";
        year = month = day = 0;
        selected = false;
        isCurrentMonth = false;
        underlined = false;
        pressed = false;
        isAvailable = false;
        marked = false;
        this.setFocusable(true);
        LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(width, height);
        this.setLayoutParams(params);
    }

    /**
     * clear() zeroes the time fields first, so the result is midnight of the date with nothing
     * left over; month goes straight into Calendar.MONTH and is therefore zero-based.
     */
    public Calendar toCalendar() {
        Calendar calendar = Calendar.getInstance();
        calendar.clear();
        calendar.set(Calendar.YEAR, year);
        calendar.set(Calendar.MONTH, month);
        calendar.set(Calendar.DATE, day);

        return calendar;
    }

    public static int backgroundColorFor(boolean available, boolean today) {
        return today ? DateWidgetActivity.todayBgColor
                : DateWidgetActivity.dayBgColor;
    }

    /**
     * When both flags are set, the selected gradient wins because it is assigned last; the shader
     * is cleared afterwards so the corner mark and later fills are not painted with it.
     */
    private void drawBackground(Canvas canvas, boolean highlighted) {
        if (selected || highlighted) {
            LinearGradient gradient = null;
            if (highlighted) {
                gradient = new LinearGradient(bounds.left, 0, bounds.right, 0,
                        0xffaa5500, 0xffffddbb, Shader.TileMode.CLAMP);
            }
            if (selected) {
                gradient = new LinearGradient(bounds.left, 0, bounds.right, 0,
                        0xff225599, 0xffbbddff, Shader.TileMode.CLAMP);//渐变颜色
            }
            if (gradient != null) {

                paint.setShader(gradient);
                canvas.drawRect(bounds, paint);

            }
            paint.setShader(null);


        } else {
            paint.setColor(backgroundColorFor(isAvailable, underlined));
            canvas.drawRect(bounds, paint);
        }
        if (marked) {
            drawCornerMark(canvas, DateWidgetActivity.specialReminderColor);
        }

    }

    public static void animateFadeIn(View view) {
        AlphaAnimation anma = new AlphaAnimation(0.5f, 1.0f);
        anma.setDuration(animationDuration);
        anma.startNow();
        view.startAnimation(anma);
    }

    private int textHeight() {
        return (int) (-paint.ascent() + paint.descent());
    }

    /**
     * today and available are unboxed, so passing null throws a NullPointerException; a cell
     * counts as current-month only when month equals currentMonth.
     */
    public void setData(int year, int month, int day, Boolean today,
                        Boolean available, int currentMonth, boolean hasEvents) {
        this.year = year;
        this.month = month;
        this.day = day;
        dayText = Integer.toString(this.day);
        isCurrentMonth = (this.month == currentMonth);
        underlined = today;
        isAvailable = available;
        marked = hasEvents;
    }

    public void drawDayText(Canvas canvas) {
        paint.setTypeface(null);
        paint.setAntiAlias(true);
        paint.setShader(null);
        paint.setFakeBoldText(true);
        paint.setTextSize(textSize);
        paint.setColor(DateWidgetActivity.presentMonthFontColor);
        paint.setUnderlineText(false);
        if (!isCurrentMonth) {

            paint.setColor(DateWidgetActivity.unPresentMonthFontColor);
        }

        if (underlined) {
            paint.setUnderlineText(true);


        }
        // Centres horizontally using integer halves: left 1, width 38 and text width 16 give 1 +
        // 19 - 8 = 12.
        int xpos = (int) bounds.left + (((int) bounds.width()) >> 1)
                - (((int) paint.measureText(dayText)) >> 1);
        // Centres vertically: with height 40 and text height 32, the baseline sits at 40 - 4 = 36,
        // then is raised by the font's bottom metric.
        int ypos = (int) ((getHeight() - (getHeight() - textHeight()) / 2) - paint
                .getFontMetrics().bottom);
        canvas.drawText(dayText, xpos, ypos, paint);
        // Reset so the shared Paint does not underline later text.
        paint.setUnderlineText(false);

    }

    /**
     * Fills a right triangle in the top-right corner whose legs are a quarter of the cell width,
     * e.g. 10 px for a 40 px cell; FILL_AND_STROKE stays set on the Paint.
     */
    public void drawCornerMark(Canvas canvas, int color) {
        paint.setStyle(Paint.Style.FILL_AND_STROKE);
        paint.setColor(color);

        Path path;
        path = new Path();
        path.moveTo(bounds.right - bounds.width() / 4, bounds.top);
        path.lineTo(bounds.right, bounds.top);
        path.lineTo(bounds.right, bounds.top + bounds.width() / 4);
        path.lineTo(bounds.right - bounds.width() / 4, bounds.top);
        path.close();
        canvas.drawPath(path, paint);

    }

    public void setOnDayClickListener(OnDayClickListener clickListener) {
        this.clickListener = clickListener;
    }

    public boolean isHighlighted() {
        return (isFocused() || pressed);
    }

    public void performDayClick() {
        if (clickListener != null) {
            clickListener.onDayClick(this);
        }
    }


    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        // Insets by 1 px on each side, so a 40 by 40 view paints a 38 by 38 cell.
        bounds.set(0, 0, getWidth(), getHeight());
        bounds.inset(1, 1);

        drawBackground(canvas, isHighlighted());
        drawDayText(canvas);
    }

    /**
     * Returns the parent's result even when centre or enter fires the click.
     */
    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        boolean handled = super.onKeyDown(keyCode, event);
        if (keyCode == KeyEvent.KEYCODE_DPAD_CENTER
                || keyCode == KeyEvent.KEYCODE_ENTER) {
            performDayClick();
        }
        return handled;
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        // Returns true for DOWN, UP and CANCEL; claiming ACTION_DOWN is what lets the view receive
        // the later UP, while moves report false.
        boolean handled = false;
        if (event.getAction() == MotionEvent.ACTION_DOWN) {
            pressed = true;
            invalidate();
            animateFadeIn(this);
            handled = true;
        }
        if (event.getAction() == MotionEvent.ACTION_CANCEL) {
            pressed = false;
            invalidate();
            handled = true;
        }
        // Only a release fires the click; a cancelled gesture just drops the highlight.
        if (event.getAction() == MotionEvent.ACTION_UP) {
            pressed = false;
            invalidate();
            performDayClick();
            handled = true;
        }
        return handled;
    }

    /**
     * Keeps the flag in its own field, which drawBackground reads, and redraws only when the value
     * actually changes.
     */
    @Override
    public void setSelected(boolean selected) {
        if (this.selected != selected) {
            this.selected = selected;
            invalidate();
        }
    }

    public interface OnDayClickListener {
        void onDayClick(DayView view);
    }
}
