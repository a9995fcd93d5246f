/*
 * Reads a dialog's four background insets from the MaterialAlertDialog style attributes, falling
 * back to the library's default dimensions. It then turns start and end into left and right for
 * the current layout direction. The resulting Rect feeds createInsetDrawable, which wraps a
 * background drawable with those insets.
 */
package app.insets;

import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.Rect;
import android.graphics.drawable.Drawable;
import android.graphics.drawable.InsetDrawable;
import android.os.Build;
import android.view.View;

import androidx.annotation.AttrRes;
import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.annotation.RestrictTo;

import com.google.android.material.R;
import com.google.android.material.internal.ThemeEnforcement;

@RestrictTo(RestrictTo.Scope.LIBRARY_GROUP)
public class DialogInsets {

    @NonNull
    public static Rect resolveInsets(@NonNull Context context, @AttrRes int backgroundStyleAttr, int backgroundStyleRes) {
        // Pulls attributes from the given style attribute and style resource; the array must be
        // recycled once all four values are read.
        TypedArray attributes =
                ThemeEnforcement.obtainStyledAttributes(
                        context,
                        null,
                        R.styleable.MaterialAlertDialog,
                        backgroundStyleAttr,
                        backgroundStyleRes);
        // Each attribute falls back to its own default dimension resource when the style does not
        // set it.
        int start =
                attributes.getDimensionPixelSize(
                        R.styleable.MaterialAlertDialog_backgroundInsetStart,
                        context
                                .getResources()
                                .getDimensionPixelSize(R.dimen.mtrl_alert_dialog_background_inset_start));
        int top =
                attributes.getDimensionPixelSize(
                        R.styleable.MaterialAlertDialog_backgroundInsetTop,
                        context
                                .getResources()
                                .getDimensionPixelSize(R.dimen.mtrl_alert_dialog_background_inset_top));
        int end =
                attributes.getDimensionPixelSize(
                        R.styleable.MaterialAlertDialog_backgroundInsetEnd,
                        context
                                .getResources()
                                .getDimensionPixelSize(R.dimen.mtrl_alert_dialog_background_inset_end));
        int bottom =
                attributes.getDimensionPixelSize(
                        R.styleable.MaterialAlertDialog_backgroundInsetBottom,
                        context
                                .getResources()
                                .getDimensionPixelSize(R.dimen.mtrl_alert_dialog_background_inset_bottom));
        attributes.recycle();

        // Layout direction is only queried from API 17 on; older devices keep start as left.
        if (Build.VERSION.SDK_INT >= 17) {
            boolean isRtl =
                    context.getResources().getConfiguration().getLayoutDirection()
                            == View.LAYOUT_DIRECTION_RTL;
            // Start and end trade places in right-to-left layouts.
            if (isRtl) {
                int temp = start;
                start = end;
                end = temp;
            }
        }

        // After a swap, left and right are physical sides: start 24 and end 16 in a right-to-left
        // layout give left 16 and right 24.
        return new Rect(start, top, end, bottom);
    }

    @NonNull
    public static InsetDrawable createInsetDrawable(@Nullable Drawable delegate, @NonNull Rect bounds) {
        // The Rect's fields are used as inset amounts for each side, not as a position.
        return new InsetDrawable(delegate, bounds.left, bounds.top, bounds.right, bounds.bottom);
    }
}
