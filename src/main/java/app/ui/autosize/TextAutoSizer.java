/*
 * Shrinks a TextView's font so its text fits the view's width within its line limit, and refits
 * whenever the text changes or the view is laid out again. The constructor takes the view's
 * current size as the upper bound and reads the line limit once. setEnabled attaches or detaches
 * the text and layout listeners, and restores the starting size when disabled. autoSizeText
 * measures at the upper bound and calls the recursive binarySearchTextSize only if the text
 * overflows, then clamps to minTextSize and reports real size changes to any entries in listeners.
 * textPaint is a scratch copy of the view's paint that each pass reuses.
 */
package app.ui.autosize;

import android.content.Context;
import android.content.res.Resources;
import android.text.Editable;
import android.text.Layout;
import android.text.StaticLayout;
import android.text.TextPaint;
import android.text.TextWatcher;
import android.text.method.SingleLineTransformationMethod;
import android.text.method.TransformationMethod;
import android.util.DisplayMetrics;
import android.util.TypedValue;
import android.view.View;
import android.widget.TextView;

import java.util.ArrayList;

/**
 * 自动调整TextView字号大小
 */
public class TextAutoSizer {
    public boolean enabled;
    /**
     * Floor in pixels. A fitted size below it is raised to it, even though the text may then
     * overflow.
     */
    public float minTextSize;
    /**
     * Upper bound in pixels, so the fitted text never grows past the size the view had at
     * construction.
     */
    public float maxTextSize;
    /**
     * Search tolerance in pixels: bisection stops once its interval is narrower than this.
     */
    public float precision;
    public float originalTextSize;
    public TextView textView;
    public TextPaint textPaint;
    /**
     * Set true for the duration of autoSizeText and false when it returns.
     */
    public boolean autoSizing;
    /**
     * Read once in the constructor. autoSizeText fits only when this is above zero and not
     * Integer.MAX_VALUE, which is the unbounded value.
     */
    public int maxLines;
    public TextWatcher textWatcher = new TextChangeWatcher();
    public View.OnLayoutChangeListener layoutChangeListener = new LayoutChangeListener();
    /**
     * Stays null unless assigned from outside; autoSizeText then skips notification.
     */
    public ArrayList<OnTextSizeChangeListener> listeners;

    public TextAutoSizer(final TextView view) {
        this.textView = view;

        textPaint = new TextPaint();

        this.originalTextSize = view.getTextSize();

        TransformationMethod textMethod = view.getTransformationMethod();
        // Views shown through a single-line transformation are treated as one line whatever
        // getMaxLines reports.
        if (textMethod != null && textMethod instanceof SingleLineTransformationMethod) {
            maxLines = 1;
        } else {
            maxLines = view.getMaxLines();
        }

        // 8 sp converted to pixels, so a scaledDensity of 3.0 gives 24 px.
        minTextSize = 8 * view.getContext().getResources().getDisplayMetrics().scaledDensity;

        maxTextSize = originalTextSize;

        precision = 0.5f;
    }

    public class TextChangeWatcher implements TextWatcher {

        @Override
        public void onTextChanged(CharSequence s, int start, int before, int count) {
            // Refits on each edit, using the new text.
            autoSizeText();
        }

        @Override
        public void beforeTextChanged(CharSequence s, int start, int count, int after) {
        }

        @Override
        public void afterTextChanged(Editable s) {
        }
    }

    public class LayoutChangeListener implements View.OnLayoutChangeListener {

        @Override
        public void onLayoutChange(View v, int left, int top, int right, int bottom, int oldLeft, int oldTop,
                                   int oldRight, int oldBottom) {
            // Available width can change on each layout, so the fit is redone here.
            autoSizeText();
        }
    }

    /**
     * Does nothing when the state already matches, so the listeners are never added twice. Returns
     * this for chaining.
     */
    public TextAutoSizer setEnabled(boolean enable) {
        if (enabled != enable) {
            enabled = enable;
            if (enable) {
                textView.addTextChangedListener(textWatcher);
                textView.addOnLayoutChangeListener(layoutChangeListener);
                // Fits at once instead of waiting for the next text or layout change.
                autoSizeText();
            } else {
                textView.removeTextChangedListener(textWatcher);
                textView.removeOnLayoutChangeListener(layoutChangeListener);
                // Undoes any shrink by restoring the size captured at construction.
                textView.setTextSize(TypedValue.COMPLEX_UNIT_PX, originalTextSize);
            }
        }
        return this;
    }

    /**
     * 设置最小字体限制
     *
     * @param unit TypedValue.COMPLEX_UNIT_*
     * @param minimumTextSize 字体
     */
    public TextAutoSizer setMinTextSize(int unit, float minimumTextSize) {
        Context context = textView.getContext();
        Resources r = context == null ? Resources.getSystem() : context.getResources();
        // Converts to pixels; for example COMPLEX_UNIT_SP 10 with scaledDensity 2 gives 20 px. A
        // refit happens only when the value differs, and a higher floor can raise the current
        // size.
        float size = TypedValue.applyDimension(unit, minimumTextSize, r.getDisplayMetrics());
        if (size != minTextSize) {
            minTextSize = size;
            autoSizeText();
        }
        return this;
    }

    public final void autoSizeText() {
        // Captured so listeners are told only when the size actually changed.
        float oldSize = textView.getTextSize();
        autoSizing = true;
        // only resize for a bounded line count and a laid-out width
        if (maxLines > 0 && maxLines != Integer.MAX_VALUE) {
            // This is zero or less before the first layout, so nothing is done; the layout
            // listener calls again once a width exists.
            int availableWidth = textView.getWidth() - textView.getPaddingLeft() - textView.getPaddingRight();
            if (availableWidth > 0) {
                CharSequence text = textView.getText();
                TransformationMethod method = textView.getTransformationMethod();
                if (method != null) {
                    // Measures the text as displayed, after the view's transformation, rather than
                    // the raw characters.
                    text = method.getTransformation(text, textView);
                }
                Context context = textView.getContext();
                Resources r = context == null ? Resources.getSystem() : context.getResources();
                DisplayMetrics displayMetrics = r.getDisplayMetrics();
                float size = maxTextSize;
                textPaint.set(textView.getPaint());
                textPaint.setTextSize(size);
                // One line needs only a width check. For example, 420 px of text in 300 px of
                // space starts a search over 0 to maxTextSize.
                if ((maxLines == 1 && textPaint.measureText(text, 0, text.length()) > availableWidth)) {
                    size = binarySearchTextSize(text, textPaint, availableWidth, maxLines, 0.0f, size, precision,
                            displayMetrics);
                } else {
                    // applyDimension with COMPLEX_UNIT_PX returns its value unchanged, so the
                    // paint keeps the upper-bound size.
                    textPaint.setTextSize(TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_PX, size, displayMetrics));
                    // Wraps at the available width with normal alignment, spacing multiplier 1, no
                    // extra spacing and font padding included. More lines than maxLines means
                    // overflow.
                    StaticLayout layout = new StaticLayout(text, textPaint, availableWidth,
                            Layout.Alignment.ALIGN_NORMAL, 1.0f, 0.0f, true);
                    if (layout.getLineCount() > maxLines) {
                        size = binarySearchTextSize(text, textPaint, availableWidth, maxLines, 0.0f, size,
                                precision, displayMetrics);
                    }
                }

                // Clamp to the floor even if the text then overflows.
                if (size < minTextSize) {
                    size = minTextSize;
                }
                // When the text fits at the upper bound, this sets that bound, which grows the
                // text back after an earlier shrink.
                textView.setTextSize(TypedValue.COMPLEX_UNIT_PX, size);
            }
        }
        autoSizing = false;
        float newSize = textView.getTextSize();
        if (newSize != oldSize && listeners != null) {
            for (OnTextSizeChangeListener listener : listeners) {
                listener.onTextSizeChanged(newSize, oldSize);
            }
        }
    }

    /**
     * Bisects the pixel range spStart to spEnd and mutates paint along the way. Each call tests
     * the midpoint. Too many lines moves to the lower half and too few to the upper half. With the
     * line count exactly right, the widest line is compared to the width. spStart only ever rises
     * to sizes that tested as fitting, so the returned lower bound is 0 or a fitting size. For
     * example, 0 to 40 tests 20; if that fits, 20 to 40 tests 30, and so on until the interval is
     * under precision.
     */
    public static float binarySearchTextSize(CharSequence text, TextPaint paint, float availableWidth, int maxLines,
                                             float spStart, float spEnd, float precision, DisplayMetrics metrics) {
        float sizeTest = (spStart + spEnd) / 2;
        paint.setTextSize(TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_PX, sizeTest, metrics));
        StaticLayout layout = null;
        // One line skips the layout, so the count stays 1 and only the width comparison below
        // decides.
        int lineCount = 1;
        if (maxLines != 1) {
            layout = new StaticLayout(text, paint, (int) availableWidth, Layout.Alignment.ALIGN_NORMAL, 1.0f, 0.0f,
                    true);
            lineCount = layout.getLineCount();
        }
        if (lineCount > maxLines) {
            // The interval is exhausted, so the lower bound is returned as the last fitting size.
            if ((spEnd - spStart) < precision) {
                return spStart;
            }
            return binarySearchTextSize(text, paint, availableWidth, maxLines, spStart, sizeTest, precision, metrics);
        } else if (lineCount < maxLines) {
            // Fewer lines than allowed means a larger font may still fit. This branch moves up
            // without a precision check.
            return binarySearchTextSize(text, paint, availableWidth, maxLines, sizeTest, spEnd, precision, metrics);
        }
        float maxLineWidth = 0;
        if (maxLines == 1) {
            // A single line is measured as one run.
            maxLineWidth = paint.measureText(text, 0, text.length());
        } else {
            // The widest wrapped line decides whether the layout fits horizontally.
            for (int i = 0; i < lineCount; i++) {
                if (layout.getLineWidth(i) > maxLineWidth) {
                    maxLineWidth = layout.getLineWidth(i);
                }
            }
        }

        // Precision reached, so the lower bound is returned.
        if ((spEnd - spStart) < precision) {
            return spStart;
        } else if (maxLineWidth > availableWidth) {
            return binarySearchTextSize(text, paint, availableWidth, maxLines, spStart, sizeTest, precision, metrics);
        } else if (maxLineWidth < availableWidth) {
            return binarySearchTextSize(text, paint, availableWidth, maxLines, sizeTest, spEnd, precision, metrics);
        } else {
            // The line fills the width exactly, so the midpoint itself is the answer.
            return sizeTest;
        }
    }

    /**
     * 监听字号大小改变
     */
    public interface OnTextSizeChangeListener {
        /**
         * 用于监听字号大小改变
         *
         * @param textSize textSize 改变后大小
         * @param oldTextSize oldTextSize 旧字号大小
         */
        void onTextSizeChanged(float textSize, float oldTextSize);
    }
}
