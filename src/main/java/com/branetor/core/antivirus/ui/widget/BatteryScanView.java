/*
 * A custom view that draws a ring of barCount (60) thin trapezoid bars and colors each one by
 * progress. onSizeChanged derives the center and radii from the view size and rebuilds every bar
 * path in absolute coordinates. onDraw paints a bar in activeColor when its angle is at most
 * progress × 360, and in idleColor otherwise. setProgress stores the value and requests a redraw.
 * Until the first size change the bar list is empty, so nothing is drawn.
 */
package com.branetor.core.antivirus.ui.widget;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.Path;
import android.graphics.PointF;
import android.util.AttributeSet;
import android.view.View;

import androidx.annotation.FloatRange;
import androidx.annotation.Nullable;
import androidx.core.content.ContextCompat;

import com.ixvidex.virus.security.R;

import java.util.ArrayList;
import java.util.List;

import app.util2.DisplayUtils;

/**
 * Draws a ring of bars that are highlighted as the progress advances.
 */
public class BatteryScanView extends View {

    private float outerRadius, innerRadius, centerX, centerY;

    /**
     * With -1 the threshold is -360, which is below every bar angle (0 or more), so no bar is
     * highlighted until setProgress is called.
     */
    private float progress = -1;

    private Paint paint;

    private int barCount, idleColor, activeColor;

    private float ringWidth;

    private static class Bar {
        Path path;
        /**
         * Recomputed from progress on every draw, not kept between frames.
         */
        boolean highlighted = false;
        int angle;
        int color;
    }

    /**
     * The inner half-width (1.5 dp) is smaller than the outer one (2.5 dp), so each bar widens
     * toward the rim.
     */
    private float innerBarHalfWidth, outerBarHalfWidth;

    private List<Bar> bars;

    public BatteryScanView(Context context) {
        super(context);
        init(context);
    }

    public BatteryScanView(Context context, @Nullable AttributeSet attrs) {
        super(context, attrs);
        init(context);
    }

    /**
     * Angles are in degrees, measured clockwise from 12 o'clock. y subtracts the cosine because
     * screen y grows downward. For example, angle 90 with r = 100 gives (centerX + 100, centerY).
     */
    private PointF polarPoint(int angle, float r) {
        PointF ret = new PointF();
        ret.x = (float) (centerX + Math.sin(angle / 180.0f * Math.PI) * r);
        ret.y = (float) (centerY - Math.cos(angle / 180.0f * Math.PI) * r);
        return ret;
    }

    private Path barPath(int angle, float innerR, float outerR) {
        Path path = new Path();
        PointF innerStart = polarPoint(angle, innerR);
        PointF outerStart = polarPoint(angle, outerR);

        if (angle != 0 && angle != 180) {
            // k is the radius slope with y flipped. The unit vector (k, 1)/sqrt(k² + 1) is
            // perpendicular to the radius, so each end of the bar is widened sideways by its
            // half-width.
            float kInner = (centerY - innerStart.y) / (innerStart.x - centerX);
            float kOuter = (centerY - outerStart.y) / (outerStart.x - centerX);

            float p1_x = (float) (innerStart.x + innerBarHalfWidth * kInner / Math.sqrt(kInner * kInner + 1));
            float p1_y = (float) (innerStart.y + innerBarHalfWidth / Math.sqrt(kInner * kInner + 1));

            float p2_x = (float) (innerStart.x - innerBarHalfWidth * kInner / Math.sqrt(kInner * kInner + 1));
            float p2_y = (float) (innerStart.y - innerBarHalfWidth / Math.sqrt(kInner * kInner + 1));

            float p3_x = (float) (outerStart.x + outerBarHalfWidth * kOuter / Math.sqrt(kOuter * kOuter + 1));
            float p3_y = (float) (outerStart.y + outerBarHalfWidth / Math.sqrt(kOuter * kOuter + 1));

            float p4_x = (float) (outerStart.x - outerBarHalfWidth * kOuter / Math.sqrt(kOuter * kOuter + 1));
            float p4_y = (float) (outerStart.y - outerBarHalfWidth / Math.sqrt(kOuter * kOuter + 1));

            // The order p1, p2, p4, p3 walks around the quadrilateral, so the closed path does not
            // cross itself.
            path.moveTo(p1_x, p1_y);
            path.lineTo(p2_x, p2_y);
            path.lineTo(p4_x, p4_y);
            path.lineTo(p3_x, p3_y);

            path.close();
        } else {
            // At 0 and 180 degrees the radius is vertical and x - centerX is zero, so the slope
            // cannot be used. The ends are widened straight along x instead.
            path.moveTo(innerStart.x - innerBarHalfWidth, innerStart.y);
            path.lineTo(innerStart.x + innerBarHalfWidth, innerStart.y);
            path.lineTo(innerStart.x + outerBarHalfWidth, outerStart.y);
            path.lineTo(outerStart.x - outerBarHalfWidth, outerStart.y);
            path.close();
        }

        return path;
    }

    private void drawBar(Canvas canvas, Bar bar) {
        // Example: progress 0.5 gives a threshold of 180, so the bars at 0, 6, …, 180 degrees (31
        // of them) are highlighted. Progress 1 highlights all bars, since the largest angle is
        // 354.
        if (bar.angle <= progress * 360) {
            bar.highlighted = true;
        }else {
            bar.highlighted = false;
        }

        paint.setColor(bar.highlighted ? activeColor : idleColor);

        canvas.drawPath(bar.path, paint);
    }

    private void init(Context context) {
        innerBarHalfWidth = DisplayUtils.dpToPx(context, 1.5f);
        outerBarHalfWidth = DisplayUtils.dpToPx(context, 2.5f);

        barCount = 60;
        idleColor = ContextCompat.getColor(context, R.color.common_green);
        activeColor = 0xFFFFFFFF;
        ringWidth = DisplayUtils.dpToPx(context, 13f);
        paint = new Paint();
        paint.setStyle(Paint.Style.FILL);
        paint.setAntiAlias(true);
        paint.setDither(true);
        bars = new ArrayList<>(barCount);
    }

    private void buildBars() {
        bars.clear();
        for (int i = 0; i < barCount; ++i) {
            Bar bar = new Bar();
            // Integer division gives 360 / 60 = 6 degrees between bars. A barCount that does not
            // divide 360 would leave a larger gap before 0.
            bar.angle = 360 / barCount * i;

            bar.color = idleColor;
            bar.path = barPath(bar.angle, innerRadius, outerRadius);
            bars.add(bar);
        }
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);

        for (Bar bar : bars) {
            drawBar(canvas, bar);
        }
    }

    @Override
    protected void onSizeChanged(int w, int h, int oldw, int oldh) {
        super.onSizeChanged(w, h, oldw, oldh);

        // The radius comes from the width alone, while the center uses both dimensions.
        outerRadius = w / 2;
        innerRadius = w / 2 - ringWidth;

        centerX = w / 2;
        centerY = h / 2;

        // Bar paths store absolute coordinates, so they must be rebuilt whenever the size changes.
        buildBars();
    }

    public void setProgress(@FloatRange(from = 0.0, to = 1.0) float progress) {
        this.progress = progress;
        invalidate();
    }
}
