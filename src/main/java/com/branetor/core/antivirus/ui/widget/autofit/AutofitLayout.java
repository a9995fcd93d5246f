/*
 * Lays out children like a FrameLayout and gives each child a TextAutofitHelper as it is added.
 * Attribute values are read once at construction and copied onto every new helper: the enabled
 * flag, a minimum text size in pixels, and the size-search precision. A value of -1 means unset
 * and leaves the helper's own default in place.
 */
package com.branetor.core.antivirus.ui.widget.autofit;

import android.content.Context;
import android.content.res.TypedArray;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.TextView;

import com.ixvidex.virus.security.R;

import java.util.WeakHashMap;

/**
 * The {@link ViewGroup} replacement for {@link TextAutofitHelper}. Every child added to this
 * layout is treated as a {@link android.widget.TextView} and gets its own auto-fit helper.
 */
public class AutofitLayout extends FrameLayout {

    /**
     * Defaults to true when no attribute set is given; applied to each child's helper in addView.
     */
    private boolean autofitEnabled;

    /**
     * Stored in pixels because getDimensionPixelSize already converted it, so addView passes it
     * with COMPLEX_UNIT_PX.
     */
    private float minTextSize;

    /**
     * Passed to the helper's setLineSpacingMultiplier, which sets the size-search stopping
     * threshold rather than line spacing.
     */
    private float lineSpacingMultiplier;

    /**
     * Keys are held weakly, so an entry can be dropped once its child view is no longer strongly
     * referenced elsewhere.
     */
    private WeakHashMap<View, TextAutofitHelper> helpers = new WeakHashMap<>();

    /*
        Constructors
     */
    public AutofitLayout(Context context) {
        super(context);

        initAttributes(context, null, 0);
    }

    public AutofitLayout(Context context, AttributeSet attrs) {
        super(context, attrs);

        initAttributes(context, attrs, 0);
    }

    public AutofitLayout(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);

        initAttributes(context, attrs, defStyleAttr);
    }

    /**
     * Initialize custom attributes.
     */
    private void initAttributes(Context context, AttributeSet attrs, int defStyle) {
        boolean enabled = true;
        // -1 acts as the unset marker; addView only applies values greater than zero.
        int minTextSize = -1;
        float lineSpacingMultiplier = -1;

        // Retrieve values from style
        if (attrs != null) {
            // Styleable indices 0, 1 and 2 are read below with unset-marker defaults.
            final TypedArray array = context.obtainStyledAttributes(attrs, R.styleable.A, defStyle, 0);

            enabled = array.getBoolean(2, true);
            minTextSize = array.getDimensionPixelSize(0, -1);
            lineSpacingMultiplier = array.getFloat(1, -1);

            // Recycle
            array.recycle();
        }

        // Set values
        this.autofitEnabled = enabled;
        this.minTextSize = minTextSize;
        this.lineSpacingMultiplier = lineSpacingMultiplier;
    }

    @Override
    public void addView(View child, int index, ViewGroup.LayoutParams params) {
        super.addView(child, index, params);

        // Every child must be a TextView, otherwise this cast throws ClassCastException after
        // super.addView has already added it.
        TextView view = (TextView) child;
        TextAutofitHelper helper = TextAutofitHelper.attach(view);
        // A new helper starts disabled, so passing true registers its listeners and runs a first
        // resize.
        helper.setEnabled(autofitEnabled);

        if (lineSpacingMultiplier > 0) {
            helper.setLineSpacingMultiplier(lineSpacingMultiplier);
        }

        if (minTextSize > 0) {
            helper.setMinTextSize(TypedValue.COMPLEX_UNIT_PX, minTextSize);
        }

        helpers.put(view, helper);
    }
}
