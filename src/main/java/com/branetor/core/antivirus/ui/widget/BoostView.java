/*
 * Draws bubble bitmaps falling inside a circle as wide as the view. Each onDraw moves every bubble
 * down by its speed, drops those below the bottom, and draws the rest clipped to the circle. It
 * then may spawn one bubble at a random x and invalidates itself, so frames keep coming while
 * running is true. onMeasure rebuilds the clip circle for the current size.
 */
package com.branetor.core.antivirus.ui.widget;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.Path;
import android.util.AttributeSet;
import android.view.View;

import com.ixvidex.virus.security.R;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;
import java.util.Random;

public class BoostView extends View {

    private Bitmap bubbleBitmap;

    private Random random;

    private Path clipPath;

    private Paint paint;

    /**
     * Minimum gap in milliseconds between two spawns.
     */
    private long intervalMs = 70;

    private long lastSpawnTime = 0;

    private static class Drop {
        float x, y;
        /**
         * Pixels moved per frame, so the fall speed depends on the frame rate.
         */
        float speed = 10;

        Drop(float x) {
            this.x = x;
        }
    }

    private List<Drop> bubbles = new ArrayList<>(16);

    private boolean running = true;

    private Drop createBubble() {
        // Random.nextInt throws for a bound of 0, which is why onDraw spawns only when the
        // measured width is positive.
        return new Drop(random.nextInt(getMeasuredWidth()));
    }

    private void drawBubbles(Canvas canvas) {
        // save and restore keep the circular clip from affecting anything drawn after the bubbles.
        canvas.save();
        canvas.clipPath(clipPath);

        for (Drop d : bubbles) {
            canvas.drawBitmap(bubbleBitmap, d.x, d.y, paint);
        }

        canvas.restore();
    }

    public BoostView(Context context) {
        super(context);
        init(context, null);
    }

    public BoostView(Context context, AttributeSet attrs) {
        super(context, attrs);
        init(context, attrs);
    }

    public BoostView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        init(context, attrs);
    }

    private void init(Context context, AttributeSet attributeSet) {
        random = new Random();
        bubbleBitmap = BitmapFactory.decodeResource(getResources(), R.drawable.progress_bubble);
        clipPath = new Path();
        paint = new Paint();

    }

    @Override
    protected void onDetachedFromWindow() {
        super.onDetachedFromWindow();
    }

    @Override
    protected void onDraw(Canvas canvas) {
        if (!running) {
            return;
        }
        Iterator iterator = bubbles.iterator();

        // Move every bubble down and drop those that left the view
        while (iterator.hasNext()) {
            Drop d = (Drop) iterator.next();
            d.y += d.speed;
            // y is the bitmap's top edge, so a bubble is removed once its top has passed the
            // bottom of the view.
            if (d.y > getMeasuredHeight()) {
                iterator.remove();
            }
        }
        drawBubbles(canvas);

        // A bubble is added only when more than 70 ms have passed, fewer than 16 are alive, and
        // the width is known. At 16 ms frames, that is at most one bubble every fifth frame.
        if ((System.currentTimeMillis() - lastSpawnTime) > intervalMs && bubbles.size() < 16 && getMeasuredWidth() > 0) {
            Drop d = createBubble();
            bubbles.add(d);

            lastSpawnTime = System.currentTimeMillis();
        }
        // Invalidating from inside onDraw schedules the next frame, which drives the animation.
        this.invalidate();
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        super.onMeasure(widthMeasureSpec, heightMeasureSpec);
        clipPath.reset();
        // The circle is centered in the view with a radius of half the width.
        clipPath.addCircle(getMeasuredWidth() / 2, getMeasuredHeight() / 2, getMeasuredWidth() / 2, Path.Direction.CW);
        clipPath.close();
    }
}
