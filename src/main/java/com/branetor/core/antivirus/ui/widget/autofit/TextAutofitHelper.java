package com.branetor.core.antivirus.ui.widget.autofit;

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

import com.ixvidex.virus.security.R;

import java.util.ArrayList;

/**
 * TextAutofitHelper resizes the text of a {@link android.widget.TextView} to fit the assigned space.
 * <p><p>
 * Since {@link LayoutChangeListener} calls autofit on every layout change, there is no need for delay.
 * This class is not thread-safe.
 */
public class TextAutofitHelper {

    /**
     * The TextView instance being auto-fitted.
     */
    private TextView textView;

    /**
     * The maximum text size to apply.
     */
    private float maxTextSize;

    /**
     * The minimum text size to use.
     */
    private float minTextSize;

    /**
     * The TextView's original text size.
     */
    private float originalTextSize;

    /**
     * The precision of the text size search: the search stops once the size range is smaller than this.
     */
    private float spacingMultiplier;

    /**
     * Whether or not text is being resized.
     */
    private boolean resizing;

    /**
     * Whether or not to autofit text based on it's view size. If set to false, TextView
     * always displays with it's originalTextSize
     */
    private boolean enabled;

    /**
     * The maximum number of lines the text has to fit in.
     */
    private int maxLines;

    /**
     * The set of {@link OnTextSizeChangeListener} instances.
     */
    private ArrayList<OnTextSizeChangeListener> listeners;

    /**
     * TextPaint used for measurements.
     */
    private TextPaint textPaint;

    /**
     * Recalculates the text size when the text changes.
     */
    private TextWatcher textWatcher = new TextChangeWatcher();

    /**
     * Recalculates the text size when the layout of the {@link android.widget.TextView} changes.
     */
    private View.OnLayoutChangeListener layoutChangeListener = new LayoutChangeListener();

    /**
     * Creates a new instance.
     *
     * @param textView The {@link android.widget.TextView} instance to autofit.
     */
    private TextAutofitHelper(TextView textView) {
        // Used for the 8sp floor. For example, a scaledDensity of 3.0 gives 24 px.
        DisplayMetrics metrics = textView.getContext().getResources().getDisplayMetrics();
        float scaledDensity = metrics.scaledDensity;

        this.textView = textView;
        this.textPaint = new TextPaint();

        // Set original text size. We expect to return to it after auto-fitting if disabled.
        setOriginalTextSize(textView.getTextSize());
        // This is 1 for single-line views. It is -1 or Integer.MAX_VALUE when lines are
        // unconstrained, and autofitText then does nothing.
        maxLines = resolveMaxLines(textView);

        // Minimum text size is 8sp, maximum is the original text size.
        minTextSize = scaledDensity * 8;
        // The ceiling is the starting size, so autofit only ever shrinks text below what the view
        // was given.
        maxTextSize = originalTextSize;

        // Default precision of the size search.
        spacingMultiplier = 0.5f;
    }

    /**
     * Perform the auto-fit task.
     */
    private void resizeText() {
        final float initialTextSize = textView.getTextSize();

        // While this flag is true, updateOriginalTextSize ignores calls, so sizes set by the
        // autofit itself are not taken as the new original.
        resizing = true;
        autofitText(textView, textPaint, minTextSize, maxTextSize, maxLines, spacingMultiplier);
        resizing = false;

        final float currentTextSize = textView.getTextSize();

        // Notify only when the size actually changed.
        if (currentTextSize != initialTextSize) {
            notifyTextSizeChanged(currentTextSize, initialTextSize);
        }
    }

    /**
     * Resize a TextView to fit its set width.
     */
    private static void autofitText(TextView textView, TextPaint textPaint, float minTextSize, float maxTextSize, int maxLines, float lineSpacingMultiplier) {
        // Do not resize if the lines is not constrained or have been constraint. Lines may
        // be 0 at the initial inflation.
        if (maxLines <= 0 || maxLines == Integer.MAX_VALUE) return;

        // Only the content width counts, because the text cannot use the padding.
        final int targetWidth = textView.getWidth() - textView.getPaddingLeft() - textView.getPaddingRight();

        // Do not resize if the view does not have a valid measurement yet.
        if (targetWidth <= 0) return;

        CharSequence text = textView.getText();
        // Measure the text as it is displayed, since a transformation can change its characters
        // and length.
        final TransformationMethod method = textView.getTransformationMethod();
        if (method != null) {
            text = method.getTransformation(text, textView);
        }
        Context ctx = textView.getContext();
        Resources r = (ctx == null) ? Resources.getSystem() : ctx.getResources();
        DisplayMetrics displayMetrics = r.getDisplayMetrics();

        // Copy the view's paint so typeface, style and scale match the real rendering. The same
        // TextPaint is reused on every call.
        textPaint.set(textView.getPaint());
        textPaint.setTextSize(maxTextSize);

        // Check if the max size fit
        if ((maxLines == 1 && textPaint.measureText(text, 0, text.length()) > targetWidth) || countLines(text, textPaint, maxTextSize, targetWidth, displayMetrics) > maxLines) {

            // The search spans 0 to maxTextSize, so the result can fall below minTextSize. The
            // next step clamps it.
            final float size = findTextSize(text, textPaint, targetWidth, maxLines, 0, maxTextSize, lineSpacingMultiplier, displayMetrics);
            maxTextSize = size;
        }

        // Fit the text with the size.
        textView.setTextSize(TypedValue.COMPLEX_UNIT_PX, maxTextSize < minTextSize ? minTextSize : maxTextSize);
    }

    /**
     * Creates a new instance to be applied on the given {@link android.widget.TextView} and returns
     * the instance.
     *
     * @param textView The {@link android.widget.TextView} instance to be auto-fitted.
     * @return A {@link TextAutofitHelper} instance.
     */
    public static TextAutofitHelper attach(TextView textView) {
        return attachWithAttributes(textView, null, 0);
    }

    /**
     * Creates a new instance with supplied style to be applied on the given {@link android.widget.TextView} and returns
     * the instance.
     *
     * @param textView The {@link android.widget.TextView} instance to be auto-fitted.
     * @return A {@link TextAutofitHelper} instance.
     */
    public static TextAutofitHelper attachWithAttributes(TextView textView, AttributeSet attrs, int defStyle) {
        final TextAutofitHelper helper = new TextAutofitHelper(textView);
        boolean enabled = true;
        // Start from the constructor defaults (8sp and 0.5), so missing attributes keep them. The
        // minimum is truncated to whole pixels.
        int minTextSize = (int) helper.getMinTextSize();
        float lineSpacingMultiplier = helper.getSpacingMultiplier();

        // Retrieve values from style
        if (attrs != null) {
            final TypedArray array = textView.getContext().obtainStyledAttributes(attrs, R.styleable.A, defStyle, 0);

            enabled = array.getBoolean(2, true);
            minTextSize = array.getDimensionPixelSize(0, minTextSize);
            lineSpacingMultiplier = array.getFloat(1, lineSpacingMultiplier);

            // Recycle
            array.recycle();

            // Set values
            helper.setMinTextSize(TypedValue.COMPLEX_UNIT_PX, minTextSize).setLineSpacingMultiplier(lineSpacingMultiplier);
        }

        // A new helper starts disabled. true registers the listeners and resizes at once. false
        // changes nothing, so the current size stays.
        helper.setEnabled(enabled);

        return helper;
    }

    /**
     * Binary searches for the text size that fits the text within the target width and line count.
     */
    private static float findTextSize(CharSequence text, TextPaint textPaint, float targetWidth, int maxLines, float low, float high, float lineSpacingMultiplier, DisplayMetrics displayMetrics) {
        final float mid = (low + high) / 2.0f;
        int lineCount = 1;
        StaticLayout layout = null;

        // With COMPLEX_UNIT_PX, applyDimension returns the value unchanged, so mid is used
        // directly as pixels.
        textPaint.setTextSize(TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_PX, mid, displayMetrics));

        // Single-line text never builds a layout. lineCount stays 1 and the width test below
        // decides.
        if (maxLines != 1) {
            layout = new StaticLayout(text, textPaint, (int) targetWidth, Layout.Alignment.ALIGN_NORMAL, 1.0f, 0.0f, true);

            lineCount = layout.getLineCount();
        }

        // Too many lines means mid is too big, so search the lower half.
        if (lineCount > maxLines) {
            if ((high - low) < lineSpacingMultiplier) {
                return low;
            }
            return findTextSize(text, textPaint, targetWidth, maxLines, low, mid, lineSpacingMultiplier, displayMetrics);
        } else if (lineCount < maxLines) {
            return findTextSize(text, textPaint, targetWidth, maxLines, mid, high, lineSpacingMultiplier, displayMetrics);
        } else {
            // The line count matches, so compare the widest line with the target width.
            float maxLineWidth = 0.0f;
            if (maxLines == 1) {
                maxLineWidth = textPaint.measureText(text, 0, text.length());
            } else {
                for (int i = 0; i < lineCount; i++) {
                    if (layout.getLineWidth(i) > maxLineWidth) {
                        maxLineWidth = layout.getLineWidth(i);
                    }
                }
            }

            if ((high - low) < lineSpacingMultiplier) {
                return low;
            }
            if (maxLineWidth > targetWidth) {
                return findTextSize(text, textPaint, targetWidth, maxLines, low, mid, lineSpacingMultiplier, displayMetrics);
            } else if (maxLineWidth < targetWidth) {
                return findTextSize(text, textPaint, targetWidth, maxLines, mid, high, lineSpacingMultiplier, displayMetrics);
            } else {
                // Exact width equality returns mid.
                return mid;
            }
        }
    }

    /**
     * @return the number of lines of text for TextView.
     */
    private static int countLines(CharSequence text, TextPaint textPaint, float textSize, float targetWidth, DisplayMetrics displayMetrics) {
        textPaint.setTextSize(TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_PX, textSize, displayMetrics));
        final StaticLayout layout = new StaticLayout(text, textPaint, (int) targetWidth, Layout.Alignment.ALIGN_NORMAL, 1.0f, 0.0f, true);

        return layout.getLineCount();
    }

    /**
     * @return Max lines of the TextView.
     */
    private static int resolveMaxLines(TextView textView) {
        final TransformationMethod method = textView.getTransformationMethod();
        final boolean singleLine = method != null && (method instanceof SingleLineTransformationMethod);

        if (singleLine) {
            return 1;
        } else {
            // Below API 16, getMaxLines is unavailable. -1 turns autofit off for the view.
            return (Build.VERSION.SDK_INT >= 16) ? textView.getMaxLines() : -1;
        }
    }

    /**
     * Notifies {@link OnTextSizeChangeListener} instances that text size changes.
     *
     * @param newSize The new text size in pixels.
     * @param oldSize The text size before changing.
     */
    private void notifyTextSizeChanged(float newSize, float oldSize) {
        if (listeners == null) return;

        // Listeners are called synchronously, in the order they were added. Adding a listener from
        // inside a callback throws ConcurrentModificationException.
        for (OnTextSizeChangeListener listener : listeners) {
            listener.onTextSizeChange(newSize, oldSize);
        }
    }

    // Public methods

    /**
     * Adds an {@link OnTextSizeChangeListener} to the set of listeners.
     *
     * @param listener The {@link OnTextSizeChangeListener} to add.
     */
    public TextAutofitHelper addOnTextSizeChangeListener(OnTextSizeChangeListener listener) {
        if (listeners == null) {
            listeners = new ArrayList<>();
        }

        listeners.add(listener);

        return this;
    }

    /**
     * @return Max text size, or the original text size in case of the max text size is not set.
     */
    public float getMaxTextSize() {
        return maxTextSize;
    }

    /**
     * @return The minimum text size that can be auto-fitted.
     */
    public float getMinTextSize() {
        return minTextSize;
    }

    /**
     * @return Precision of the text size search.
     */
    public float getSpacingMultiplier() {
        return spacingMultiplier;
    }

    /**
     * Sets whether or not auto-fitting is enabled.
     *
     * @param enabled Whether auto-fitting is enabled.
     * @return This {@link TextAutofitHelper} instance.
     */
    public TextAutofitHelper setEnabled(boolean enabled) {
        // A repeated call is a no-op, so the watcher and layout listener are never registered
        // twice.
        if (this.enabled != enabled) {
            this.enabled = enabled;

            if (enabled) {
                textView.addTextChangedListener(textWatcher);
                textView.addOnLayoutChangeListener(layoutChangeListener);

                resizeText();
            } else {
                textView.removeTextChangedListener(textWatcher);
                textView.removeOnLayoutChangeListener(layoutChangeListener);

                // Disabling puts back the stored original size, not the last fitted one.
                textView.setTextSize(TypedValue.COMPLEX_UNIT_PX, originalTextSize);
            }
        }

        return this;
    }

    /**
     * Sets the maximum number of lines the text has to fit in.
     *
     * @param maxLines The maximum lines number.
     * @return This {@link TextAutofitHelper} object.
     */
    public TextAutofitHelper setMaxLines(int maxLines) {
        if (this.maxLines != maxLines) {
            this.maxLines = maxLines;

            // Resizes at once, even while auto-fitting is disabled.
            resizeText();
        }

        return this;
    }

    /**
     * Sets the maximum text size.
     *
     * @param maxTextSizeSp The maximum text size in sp.
     * @return This {@link TextAutofitHelper} instance.
     * @see {@link TextAutofitHelper#setMaxTextSize(int, float)}.
     */
    public TextAutofitHelper setMaxTextSizeSp(float maxTextSizeSp) {
        return setMaxTextSize(TypedValue.COMPLEX_UNIT_SP, maxTextSizeSp);
    }

    /**
     * Sets the maximum text size.
     *
     * @param unit The desired dimension unit.
     * @param maxTextSize The maximum text size.
     * @return This {@link TextAutofitHelper} instance.
     * @see {@link TypedValue#applyDimension(int, float, DisplayMetrics)}.
     */
    public TextAutofitHelper setMaxTextSize(int unit, float maxTextSize) {
        Context ctx = textView.getContext();
        Resources r = (ctx == null) ? Resources.getSystem() : ctx.getResources();
        // Converted with the view's display metrics. The system resources stand in when there is
        // no context.
        setMaxTextSizePx(TypedValue.applyDimension(unit, maxTextSize, r.getDisplayMetrics()));

        return this;
    }

    /**
     * Sets the minimum text size.
     *
     * @param unit The desired dimension unit.
     * @param minTextSize Minimum text size in the given unit.
     * @return This {@link TextAutofitHelper} instance.
     */
    public TextAutofitHelper setMinTextSize(int unit, float minTextSize) {
        Context ctx = textView.getContext();
        Resources r = (ctx == null) ? Resources.getSystem() : ctx.getResources();
        setMinTextSizePx(TypedValue.applyDimension(unit, minTextSize, r.getDisplayMetrics()));

        return this;
    }

    /**
     * Sets the precision of the text size search.
     *
     * @param spacingMultiplier The size range below which the search stops.
     * @return This {@link TextAutofitHelper} instance.
     */
    public TextAutofitHelper setLineSpacingMultiplier(float spacingMultiplier) {
        // The search stops once its range is smaller than this value. A value of 0 or less never
        // meets that stop condition.
        if (this.spacingMultiplier != spacingMultiplier) {
            this.spacingMultiplier = spacingMultiplier;

            resizeText();
        }

        return this;
    }

    /**
     * Manually set the <strong>original</strong> size of the {@link android.widget.TextView}.
     * This is the size the {@link android.widget.TextView} uses when auto-fitting is turned off.
     * Calls made while the text is being resized are ignored.
     *
     * @param unit The dimension unit of the size.
     * @param size The original size to set.
     */
    public void updateOriginalTextSize(int unit, float size) {
        if (resizing) return;

        Context ctx = textView.getContext();
        Resources r = (ctx == null) ? Resources.getSystem() : ctx.getResources();
        setOriginalTextSize(TypedValue.applyDimension(unit, size, r.getDisplayMetrics()));
    }

    /**
     * Sets the maximum size (in pixels) of the text.
     */
    private void setMaxTextSizePx(float maxTextSize) {
        if (maxTextSize != this.maxTextSize) {
            this.maxTextSize = maxTextSize;

            resizeText();
        }
    }

    /**
     * Sets the minimum size (in pixels) of the text.
     */
    private void setMinTextSizePx(float minTextSize) {
        if (minTextSize != this.minTextSize) {
            this.minTextSize = minTextSize;

            resizeText();
        }
    }

    /**
     * Resets the original text size.
     *
     * @param originalTextSize The original text size.
     */
    private void setOriginalTextSize(float originalTextSize) {
        // Only stores the size. It takes effect the next time auto-fitting is disabled.
        if (this.originalTextSize != originalTextSize) {
            this.originalTextSize = originalTextSize;
        }
    }

    /**
     * Interface definition for a callback to be invoked when the text size changes.
     */
    public interface OnTextSizeChangeListener {

        /**
         * This is called when text size changes.
         *
         * @param textSize New text size.
         * @param oldTextSize Old text size.
         */
        void onTextSizeChange(float textSize, float oldTextSize);
    }

    /**
     * Implement {@code TextWatcher} for {@code textWatcher}.
     *
     * @see TextAutofitHelper#textWatcher
     */
    private class TextChangeWatcher implements TextWatcher {

        @Override
        public void beforeTextChanged(CharSequence s, int start, int count, int after) { }

        @Override
        public void onTextChanged(CharSequence s, int start, int before, int count) {
            // setTextSize does not change the text, so resizing does not trigger this watcher
            // again.
            resizeText();
        }

        @Override
        public void afterTextChanged(Editable s) { }
    }

    /**
     * Implement {@code View.OnLayoutChangeListener} for {@code layoutChangeListener}.
     *
     * @see TextAutofitHelper#layoutChangeListener
     */
    private class LayoutChangeListener implements View.OnLayoutChangeListener {

        @Override
        public void onLayoutChange(View v, int left, int top, int right, int bottom, int oldLeft, int oldTop, int oldRight, int oldBottom) {
            // A resize can request another layout. It settles once the computed size stops
            // changing.
            resizeText();
        }
    }
}
