/*
 * Draws filled concentric circles: a fully opaque core at half of the largest radius, plus four
 * ripples that grow and fade out. Radii are fractions of half the smaller side of the view. Each
 * frame grows every ripple by 0.005, moves the outermost one back to 0.5 once it reaches 1, and
 * requests another frame only while animating is true. start and stop toggle that flag.
 */
package com.branetor.core.antivirus.ui.widget;

import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.util.AttributeSet;
import android.view.View;

import androidx.core.content.ContextCompat;

import com.ixvidex.virus.security.R;

import java.util.LinkedList;

public class CircleRippleView extends View {

    boolean animating = false;

    protected void drawRipple(Canvas canvas, Paint paint, float percentage) {
        // Example: for a 200 × 300 view and a percentage of 0.5, the radius is 100 × 0.5 = 50.
        int measuredRadius = (int) (Math.min(getMeasuredHeight(), getMeasuredWidth()) / 2 * percentage);
        canvas.drawCircle(getMeasuredWidth() / 2, getMeasuredHeight() / 2, measuredRadius, paint);
    }

    protected void init(Context context, AttributeSet attrs){
        paint = new Paint();
        TypedArray attributeArray = context.obtainStyledAttributes(attrs, R.styleable.CircleRippleView);
        int attrColor = attributeArray.getColor(0, -1);
        int attrColorResId = attributeArray.getResourceId(0, -1);

        // Color lookup order: a direct color value, then a color resource, then the fixed
        // fallback.
        if (attrColor != -1) {
            paint.setColor(attrColor);
        } else if (attrColorResId != -1) {
            paint.setColor(ContextCompat.getColor(context, attrColorResId));
        } else {
            paint.setColor(Color.parseColor("#00dcff"));
        }
        attributeArray.recycle();
        paint.setStyle(Paint.Style.FILL);
        paint.setAntiAlias(true);

        // Four ripples spaced a sixth apart between 0.5 and 1, stored from smallest to largest.
        ripples.add(0.5f);
        ripples.add(0.666666f);
        ripples.add(0.833333f);
        ripples.add(1f);
    }

    private Paint paint;

    private LinkedList<Float> ripples = new LinkedList<>();

    public void start() {
        animating = true;
        invalidate();
    }

    public void stop() {
        animating = false;
        invalidate();
    }

    public CircleRippleView(Context context) {
        super(context);
        init(context, null);
    }

    public CircleRippleView(Context context, AttributeSet attrs) {
        super(context, attrs);
        init(context, attrs);
    }

    public CircleRippleView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        init(context, attrs);
    }


    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        paint.setAlpha(255);
        drawRipple(canvas, paint, 0.5f);

        for (int i = 0; i < ripples.size(); i++) {
            // Alpha falls as the ripple grows: 255 - 255 × 0.5 ≈ 127 at 0.5, and 0 at 1.
            int alpha = (int) (255 - 255 * ripples.get(i));
            paint.setAlpha(alpha);
            drawRipple(canvas, paint, ripples.get(i));
        }

        // Grow every ripple; the outermost one restarts from the inner circle
        for (int i = 0; i < ripples.size(); i++) {
            ripples.set(i, (ripples.get(i) + 0.005f));
        }

        // Every ripple grows by the same amount, so the last one is always the largest. Moving it
        // to the front as 0.5 keeps the list ordered.
        if (ripples.get(ripples.size() - 1) >= 1) {
            ripples.remove(ripples.size() - 1);
            ripples.add(0, 0.5f);
        }
        // After stop, one more frame is drawn and the ripples stay where they were.
        if (animating)
            invalidate();
    }

    public void setRippleColor(int color) {
        // onDraw resets the paint's alpha on every frame, so only the RGB part of this color is
        // kept.
        paint.setColor(color);
        invalidate();
    }
}
