/*
 * Draws a horizontal bar: a background rectangle over the whole view, plus a solid progressColor
 * rectangle from the left edge whose width is progress/maxProgress of the view width.
 */
package com.branetor.core.antivirus.ui.widget;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.RectF;
import android.util.AttributeSet;
import android.view.View;

public class LinearGradientProgressBar extends View {
    private int maxProgress = 100;

    private int progress = 0;

    private int backgroundColor = Color.parseColor("#00000000");
    private int progressColor = Color.parseColor("#91A0C2");

    private Paint backgroundPaint;
    private Paint progressPaint = new Paint();

    private boolean sizeInitialized;
    private float viewWidth;
    private float viewHeight;
    private RectF bounds;


    public LinearGradientProgressBar(Context context, AttributeSet attrs) {
        super(context, attrs);


        progressPaint.setColor(progressColor);
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);


        // The size and the background paint are taken on the first draw only; later changes to the
        // view's size do not update bounds or viewWidth.
        if (!sizeInitialized) {
            sizeInitialized = true;
            viewWidth = getWidth();
            viewHeight = getHeight();

            bounds = new RectF(0, 0, viewWidth, viewHeight);

            backgroundPaint = new Paint();
            backgroundPaint.setColor(backgroundColor);

        }

        canvas.drawRect(bounds, backgroundPaint);


        // The fill width scales linearly; for example, progress 25 of 100 on a 400 px view gives a
        // 100 px rectangle.
        RectF progressRect = new RectF(0, 0, progress * viewWidth / maxProgress, viewHeight);

        canvas.drawRect(progressRect, progressPaint);
    }

    public void setMaxProgress(int maxProgress) {
        this.maxProgress = maxProgress;
    }

    public void setProgress(int progress) {
        // Values above maxProgress are ignored and leave the bar unchanged, while values at or
        // below it, negatives included, are stored and redrawn. setMaxProgress itself does not
        // trigger a redraw.
        if (progress <= maxProgress) {
            this.progress = progress;
            invalidate();
        }
    }
}
