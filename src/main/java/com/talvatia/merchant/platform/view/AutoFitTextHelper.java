/*
 * Scales a TextView's font so its text fits the view's inner width within a line limit, growing it
 * up to a maximum size and shrinking it no lower than a minimum. Each refit copies the view's
 * paint into a private TextPaint and bisects a pixel size using StaticLayout line counts and
 * measured widths. It then sets the result on the view and notifies size listeners if the size
 * changed. While enabled, a text watcher and a layout listener trigger a refit on every text edit
 * and layout change; disabling detaches them and restores the stored original size. Setters that
 * change a bound refit at once.
 */
package com.talvatia.merchant.platform.view;

import android.content.Context;
import android.content.res.Resources;
import android.content.res.TypedArray;
import android.os.Build;
import android.text.Editable;
import android.text.Layout;
import android.text.StaticLayout;
import android.text.TextPaint;
import android.text.TextWatcher;
import android.text.method.SingleLineTransformationMethod;
import android.text.method.TransformationMethod;
import android.util.AttributeSet;
import android.util.DisplayMetrics;
import android.util.TypedValue;
import android.view.View;
import android.widget.TextView;

import com.talvatia.merchant.platform.R;

import java.util.ArrayList;

public class AutoFitTextHelper {
    private static final String TAG = "AutoFitTextHelper";
    private static final boolean DEBUG = false;
    /**
     * Recursive bisection over lowerSize to upperSize in pixels. Too many lines moves the upper
     * bound down and too few moves the lower bound up; with exactly maxLines lines, the widest
     * line is compared with targetWidth. For example, with bounds 0 and 60 the first probe is 30;
     * if that wraps to too many lines, the next probe is 15 over 0 to 30, and so on until the
     * range is narrower than precision. For maxLines 1 no layout is built and lineCount stays 1,
     * so only the measured width decides.
     */
    private static float findFittingSize(CharSequence text, TextPaint textPaint, float targetWidth,
            int maxLines, float lowerSize, float upperSize, float precision, DisplayMetrics metrics) {
        float currentSize = (lowerSize + upperSize) / 2;
        // COMPLEX_UNIT_PX returns the value unchanged, so the paint gets currentSize as pixels.
        textPaint.setTextSize(TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_PX, currentSize,
                metrics));
        int lineCount = 1;
        StaticLayout layout = null;
        if (maxLines != 1) {
            // The layout width is truncated to whole pixels; a spacing multiplier of 1 and extra
            // spacing of 0 give plain line spacing.
            layout = new StaticLayout(text, textPaint, (int) targetWidth, Layout.Alignment.ALIGN_NORMAL,
                    1.0f, 0.0f, true);
            lineCount = layout.getLineCount();
        }
        float maxWidth = 0;
        if (lineCount > maxLines) {
            // The range is exhausted while the probe still overflows, so lowerSize is the best
            // bound left.
            if (upperSize - lowerSize < precision) {
                return lowerSize;
            }
            return findFittingSize(text, textPaint, targetWidth, maxLines, lowerSize, currentSize,
                    precision, metrics);
        } else if (lineCount < maxLines) {
            return findFittingSize(text, textPaint, targetWidth, maxLines, currentSize, upperSize,
                    precision, metrics);
        } else {
            // Single-line text is measured directly, since no layout was built for it.
            if (maxLines == 1) {
                maxWidth = textPaint.measureText(text, 0, text.length());
            } else {
                // For wrapped text the widest line decides whether the probe is too wide.
                for (int i = 0; i < lineCount; i++) {
                    if (layout.getLineWidth(i) > maxWidth) {
                        maxWidth = layout.getLineWidth(i);
                    }
                }
            }
            // Precision must be positive for the width comparison to end. This check returns the
            // lower bound, which is the size known to fit.
            if (upperSize - lowerSize < precision) {
                return lowerSize;
            } else if (maxWidth > targetWidth) {
                return findFittingSize(text, textPaint, targetWidth, maxLines,
                        lowerSize, currentSize, precision, metrics);
            } else if (maxWidth < targetWidth) {
                return findFittingSize(text, textPaint, targetWidth, maxLines,
                        currentSize, upperSize, precision, metrics);
            } else {
                // An exact width match ends the search at the probe itself.
                return currentSize;
            }
        }
    }

    private static void fitText(TextView textView, TextPaint workPaint, float minSize,
                                float maxSize, int maxLines, float precision) {
        // Zero or negative limits, including the -1 from readMaxLines, and Integer.MAX_VALUE leave
        // the size untouched.
        if (maxLines <= 0 || maxLines == Integer.MAX_VALUE) {
            return;
        }
        // Usable width excludes horizontal padding; before the first layout getWidth is 0, so
        // nothing happens until a later refit.
        int targetWidth = textView.getWidth() - textView.getPaddingLeft() - textView.getPaddingRight();
        if (targetWidth <= 0) {
            return;
        }

        CharSequence text = textView.getText();
        TransformationMethod method = textView.getTransformationMethod();
        if (method != null) {
            // Measuring the transformed text, such as its single-line form, matches what the view
            // draws.
            text = method.getTransformation(text, textView);
        }
        Context context = textView.getContext();
        // Falls back to system resources when the view has no context.
        Resources r = Resources.getSystem();
        DisplayMetrics displayMetrics;
        if (context != null) {
            r = context.getResources();
        }
        displayMetrics = r.getDisplayMetrics();

        // Copying the view's paint keeps typeface and other settings so measurements match, while
        // the view's own paint is not resized during the search.
        workPaint.set(textView.getPaint());
        workPaint.setTextSize(maxSize);
        // The search runs only when the text overflows at maxSize; otherwise maxSize is applied as
        // is, so short text grows to the maximum. The || short-circuits, so a single-line overflow
        // skips the layout-based count.
        if ((maxLines == 1 && workPaint.measureText(text, 0, text.length()) > targetWidth) ||
                countLines(text, workPaint, maxSize, targetWidth, displayMetrics) > maxLines) {
            maxSize = findFittingSize(text, workPaint, targetWidth, maxLines, 0, maxSize,
                    precision, displayMetrics);
        }
        // The minimum wins over a fitting size: text may overflow rather than drop below minSize.
        if (maxSize < minSize) {
            maxSize = minSize;
        }
        // Sizes held by this class are already in pixels, so the unit here is always px.
        textView.setTextSize(TypedValue.COMPLEX_UNIT_PX, maxSize);
    }

    /**
     * Builds a wrapping layout at the given size and returns how many lines the text takes at
     * targetWidth.
     */
    private static int countLines(CharSequence text, TextPaint workPaint, float size, float targetWidth,
                                  DisplayMetrics metrics) {
        workPaint.setTextSize(TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_PX, size, metrics));
        StaticLayout layout = new StaticLayout(text, workPaint, (int) targetWidth,
                Layout.Alignment.ALIGN_NORMAL, 1.0f, 0.0f, true);
        return layout.getLineCount();
    }

    /**
     * Creates a helper with default bounds and enables it, which attaches the listeners and fits
     * the text right away.
     */
    public static AutoFitTextHelper create(TextView view) {
        return create(view, null, 0);
    }

    public static AutoFitTextHelper create(TextView view, AttributeSet attrs) {
        return create(view, attrs, 0);
    }

    /**
     * When attrs is given, reads the sizeToFit, minTextSize and precision styleable attributes,
     * using current values as fallbacks; the helper is then enabled unless sizeToFit is false.
     */
    public static AutoFitTextHelper create(TextView view, AttributeSet attrs, int defStyle) {
        AutoFitTextHelper helper = new AutoFitTextHelper(view);
        boolean sizeToFit = true;

        if (attrs != null) {
            Context context = view.getContext();
            int minTextSize = (int) helper.getMaxTextSize();
            float precision = helper.getPrecision();
            TypedArray a = context.obtainStyledAttributes(attrs,
                    R.styleable.AutofitTextView, defStyle, 0);

            sizeToFit = a.getBoolean(R.styleable.AutofitTextView_sizeToFit, true);
            minTextSize = a.getDimensionPixelSize(R.styleable.AutofitTextView_minTextSize,
                    minTextSize);
            precision = a.getFloat(R.styleable.AutofitTextView_precision, precision);

            // The TypedArray must be recycled once read; all values were copied out above.
            a.recycle();

            helper.setMaxTextSize(TypedValue.COMPLEX_UNIT_PX, minTextSize).setPrecision(precision);
        }

        // enabled starts false, so passing true registers the listeners and refits, while passing
        // false changes nothing.
        helper.setEnabled(sizeToFit);

        return helper;
    }
    /**
     * The default maximum is 20 sp, turned into pixels with scaledDensity in the constructor;
     * precision is in pixels.
     */
    private static final int DEFAULT_MAX_SIZE_SP = 20;
    private static final float DEFAULT_PRECISION = 0.5f;
    /**
     * Watcher and layout listener are created once per helper, so the same instances can be added
     * and later removed.
     */
    private TextWatcher textWatcher = new TextChangeWatcher();

    private View.OnLayoutChangeListener layoutListener = new LayoutChangeListener();
    private TextView textView;
    private TextPaint textPaint;
    private float maxTextSize;
    private float minTextSize;
    private float precision;
    private float originalTextSize;
    private int maxLines;
    private boolean enabled;
    /**
     * True only while fitText runs, so setOriginalTextSize ignores calls made during fitting.
     */
    private boolean refitting;
    /**
     * Created on the first addSizeListener; null means no listeners.
     */
    private ArrayList<OnSizeChangeListener> sizeListeners;

    /**
     * The view's current size becomes both the original size and the minimum. With scaledDensity
     * 3, the default maximum is 60 px. Max lines is read from the view only here, so later changes
     * on the view need setMaxLines.
     */
    private AutoFitTextHelper(TextView view) {
        float scaledDensity = view.getContext().getResources().getDisplayMetrics().scaledDensity;
        textView = view;
        textPaint = new TextPaint();
        storeOriginalSize(view.getTextSize());
        maxLines = readMaxLines(view);
        maxTextSize = scaledDensity * DEFAULT_MAX_SIZE_SP;
        minTextSize = originalTextSize;
        precision = DEFAULT_PRECISION;
    }

    /**
     * Called only from refit, and only when the size actually changed; listeners run in the order
     * they were added.
     */
    private void notifySizeChanged(float newSize, float oldSize) {
        if (sizeListeners != null) {
            for (OnSizeChangeListener listener : sizeListeners) {
                listener.onSizeChanged(newSize, oldSize);
            }
        }
    }

    /**
     * A single-line transformation forces one line; otherwise getMaxLines is used on API 16 and
     * up, or -1 on older systems, which fitText treats as nothing to fit.
     */
    private static int readMaxLines(TextView view) {
        int maxLines;

        final TransformationMethod method = view.getTransformationMethod();
        if (method != null && method instanceof SingleLineTransformationMethod) {
            maxLines = 1;
        } else {
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.JELLY_BEAN) {
                maxLines = view.getMaxLines();
            } else {
                maxLines = -1;
            }
        }
        return maxLines;
    }

    /**
     * Expects pixels and refits only on an actual change.
     */
    private void setMaxSizePx(float maxSize) {
        if (maxSize != maxTextSize) {
            maxTextSize = maxSize;
            refit();
        }
    }

    private void setMinSizePx(float minSize) {
        if (minSize != minTextSize) {
            minTextSize = minSize;
            refit();
        }
    }

    /**
     * Compares the view's size before and after fitting so listeners hear only real changes, given
     * as new and old pixel sizes.
     */
    private void refit() {
        float textSize = textView.getTextSize();
        refitting = true;
        fitText(textView, textPaint, minTextSize, maxTextSize, maxLines, precision);
        refitting = false;
        float newSize = textView.getTextSize();
        if (newSize != textSize) {
            notifySizeChanged(newSize, textSize);
        }
    }

    private void storeOriginalSize(float originalSize) {
        if (this.originalTextSize != originalSize) {
            this.originalTextSize = originalSize;
        }
    }

    public float getPrecision() {
        return precision;
    }

    /**
     * A smaller precision means a finer search and more layout passes.
     */
    public AutoFitTextHelper setPrecision(float precision) {
        if (this.precision != precision) {
            this.precision = precision;
            refit();
        }
        return this;
    }

    /**
     * Overrides the limit read from the view; values of 0 or less, or Integer.MAX_VALUE, make
     * fitting a no-op.
     */
    public AutoFitTextHelper setMaxLines(int maxLines) {
        if (this.maxLines != maxLines) {
            this.maxLines = maxLines;
            refit();
        }
        return this;
    }

    /**
     * Converts size from the given TypedValue unit into pixels with the view's display metrics
     * before storing it.
     */
    public AutoFitTextHelper setMaxTextSize(int unit, float size) {
        Context context = textView.getContext();
        Resources r = Resources.getSystem();
        DisplayMetrics display;
        if (context != null) {
            r = context.getResources();
        }
        display = r.getDisplayMetrics();
        setMaxSizePx(TypedValue.applyDimension(unit, size, display));
        return this;
    }

    /**
     * Duplicates are kept, so a listener added twice is notified twice.
     */
    public AutoFitTextHelper addSizeListener(OnSizeChangeListener listener) {
        if (sizeListeners == null) {
            sizeListeners = new ArrayList<>();
        }
        sizeListeners.add(listener);
        return this;
    }

    /**
     * Disabling resets the view to originalTextSize, discarding the fitted size.
     */
    public AutoFitTextHelper setEnabled(boolean enabled) {
        if (this.enabled != enabled) {
            this.enabled = enabled;
            if (enabled) {
                textView.addTextChangedListener(textWatcher);
                textView.addOnLayoutChangeListener(layoutListener);
                refit();
            } else {
                textView.removeTextChangedListener(textWatcher);
                textView.removeOnLayoutChangeListener(layoutListener);
                textView.setTextSize(TypedValue.COMPLEX_UNIT_PX, originalTextSize);
            }
        }
        return this;
    }

    public float getMaxTextSize() {
        return maxTextSize;
    }

    public AutoFitTextHelper setMaxTextSizeSp(float maxSize) {
        return setMaxTextSize(TypedValue.COMPLEX_UNIT_SP, maxSize);
    }

    public AutoFitTextHelper setMinTextSize(int unit, float minSize) {
        Context context = textView.getContext();
        Resources r = Resources.getSystem();
        DisplayMetrics display;
        if (context != null) {
            r = context.getResources();
        }
        display = r.getDisplayMetrics();
        setMinSizePx(TypedValue.applyDimension(unit, minSize, display));
        return this;
    }

    /**
     * ArrayList.remove drops only the first occurrence of the listener.
     */
    public AutoFitTextHelper removeSizeListener(OnSizeChangeListener listener) {
        if (sizeListeners != null) {
            sizeListeners.remove(listener);
        }
        return this;
    }

    public float getMinTextSize() {
        return minTextSize;
    }

    public AutoFitTextHelper setMinTextSizeSp(float minSize) {
        return setMinTextSize(TypedValue.COMPLEX_UNIT_SP, minSize);
    }

    /**
     * Records the size to restore on disable, in pixels. It neither refits nor changes the view,
     * and calls made while refitting are ignored.
     */
    public void setOriginalTextSize(int unit, float size) {
        if (!refitting) {
            Context context = textView.getContext();
            Resources r = Resources.getSystem();
            DisplayMetrics display;
            if (context != null) {
                r = context.getResources();
            }
            display = r.getDisplayMetrics();
            storeOriginalSize(TypedValue.applyDimension(unit, size, display));
        }
    }

    public int getMaxLines() {
        return maxLines;
    }

    public void setOriginalTextSizeSp(float originalSize) {
        setOriginalTextSize(TypedValue.COMPLEX_UNIT_SP, originalSize);
    }

    public boolean isEnabled() {
        return enabled;
    }

    public float getOriginalTextSize() {
        return originalTextSize;
    }

    /**
     * On text width/height change listener.
     */
    private class LayoutChangeListener implements View.OnLayoutChangeListener {
        /**
         * Fires when the view's bounds change, so a new width refits the text.
         */
        @Override
        public void onLayoutChange(View v, int left, int top, int right, int bottom, int oldLeft,
                                   int oldTop, int oldRight, int oldBottom) {
            refit();
        }
    }

    /**
     * On text change listener.
     */
    private class TextChangeWatcher implements TextWatcher {
        @Override
        public void beforeTextChanged(CharSequence s, int start, int count,
                                      int after) {
        }

        @Override
        public void onTextChanged(CharSequence s, int start, int before,
                                  int count) {
            // Refits on each edit; the before and after hooks do nothing.
            refit();
        }

        @Override
        public void afterTextChanged(Editable editable) {
        }
    }

    /**
     * Both sizes are in pixels.
     */
    public interface OnSizeChangeListener {
        void onSizeChanged(float newSize, float oldSize);
    }
}
