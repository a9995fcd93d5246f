/*
 * Builds a square thumbnail cell in code. A centre-cropped image fills the cell, with a play mark
 * centred on it, a size label on a translucent dark strip at the bottom start, and a check box at
 * the top end. Clicks on the check box go to the listener given to setUISelectedListener.
 * setUIChecked sets the box's state. getUIPlaceholder and getUIErrorDrawable each return a new
 * flat grey drawable, and the nested decoration spaces cells of this type in a RecyclerView.
 */
package com.branetor.core.antivirus.ui.widget.common.recyclerview;

import android.content.Context;
import android.graphics.Rect;
import android.graphics.drawable.ColorDrawable;
import android.graphics.drawable.Drawable;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.View;
import android.widget.CheckBox;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.ixvidex.virus.security.R;

/**
 * A square picture cell of a grid: the thumbnail, a play mark for videos, the size at the bottom
 * and a selection mark in the corner (its listener decides the selection).
 */
public class CommonListCellP extends FrameLayout {

    public enum MediaType {
        IMAGE, VIDEO
    }

    private final ImageView imageView;
    private final ImageView playMark;
    private final CheckBox checkMark;
    private final TextView descText;

    public CommonListCellP(Context context) {
        this(context, null);
    }

    public CommonListCellP(Context context, AttributeSet attrs) {
        super(context, attrs);
        imageView = new ImageView(context);
        imageView.setScaleType(ImageView.ScaleType.CENTER_CROP);
        addView(imageView, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT));
        playMark = new ImageView(context);
        playMark.setImageResource(android.R.drawable.ic_media_play);
        addView(playMark, new LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT, Gravity.CENTER));
        descText = new TextView(context);
        descText.setTextSize(TypedValue.COMPLEX_UNIT_SP, 11);
        descText.setTextColor(0xFFFFFFFF);
        descText.setBackgroundColor(0x66000000);
        descText.setPadding(dp(4), dp(2), dp(4), dp(2));
        addView(descText, new LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT, Gravity.BOTTOM | Gravity.START));
        checkMark = new CheckBox(context);
        // Gives the mark the app's checkbox id, the same id the list rows give their check boxes.
        checkMark.setId(R.id.checkbox);
        addView(checkMark, new LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT, Gravity.TOP | Gravity.END));
        // A new cell starts as an image with no play mark and an unchecked box, until
        // setMediaType(VIDEO) or setUIChecked say otherwise.
        setMediaType(MediaType.IMAGE);
        setUIChecked(false);
    }

    private int dp(int dp) {
        // Rounds to the nearest pixel: 4 dp at density 2.625 is 10.5, which rounds to 11 px.
        return Math.round(dp * getResources().getDisplayMetrics().density);
    }

    /**
     * Measuring with the width spec in both places makes the height follow the width, so each cell
     * is as tall as its column is wide.
     */
    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        // square cells
        super.onMeasure(widthMeasureSpec, widthMeasureSpec);
    }

    public void setMediaType(MediaType type) {
        playMark.setVisibility(type == MediaType.VIDEO ? View.VISIBLE : View.GONE);
    }

    public Drawable getUIPlaceholder() {
        return new ColorDrawable(0xFFE6E6E6);
    }

    public Drawable getUIErrorDrawable() {
        return new ColorDrawable(0xFFBDBDBD);
    }

    /** Called when the thumbnail has been drawn. */
    public void onImageLoaded() {
        // Clears any background left on the image view once the picture itself is shown.
        imageView.setBackground(null);
    }

    public ImageView getUIImageView() {
        return imageView;
    }

    public void setUIChecked(boolean checked) {
        checkMark.setChecked(checked);
    }

    public void setUIDescText(CharSequence text) {
        descText.setText(text);
    }

    public void setUISelectedListener(View.OnClickListener listener) {
        checkMark.setOnClickListener(listener);
    }

    /**
     * Equal gaps (dp) between the cells of a grid.
     */
    public static class GridSpacingDecoration extends RecyclerView.ItemDecoration {
        private final int spacingDp;

        public GridSpacingDecoration(int spacingDp) {
            this.spacingDp = spacingDp;
        }

        @Override
        public void getItemOffsets(@NonNull Rect outRect, @NonNull View view, @NonNull RecyclerView parent, @NonNull RecyclerView.State state) {
            // Views of other types in the same list get no offset.
            if (view instanceof CommonListCellP) {
                // The same gap is used on every side, so neighbouring cells end up two gaps apart
                // and edge cells one gap from the edge. For example, 2 dp at density 3 gives 6 px
                // per side and 12 px between cells.
                int px = Math.round(spacingDp * view.getResources().getDisplayMetrics().density);
                outRect.set(px, px, px, px);
            }
        }
    }
}
