/*
 * Draws a shield bitmap with two optional effects advanced frame by frame from onDraw. One is a
 * white outline of a vector shield path that grows by up to 30% and fades out; the other is a wave
 * bitmap that slides down inside the shield outline and reveals a band of an inner icon. The view
 * always measures to 1.35 times the shield bitmap, leaving room for the pulse. startWaving and
 * stopWaving toggle the effects, the time between frames advances pulseProgress and waveProgress,
 * and onDraw keeps requesting frames while the wave branch runs.
 */
package com.branetor.core.antivirus.ui.widget;

import paths.PathLoader;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.graphics.Matrix;
import android.graphics.Paint;
import android.graphics.Path;
import android.graphics.Rect;
import android.graphics.RectF;
import android.util.AttributeSet;
import android.view.View;

import androidx.annotation.Nullable;

import com.ixvidex.virus.security.R;

import java.util.List;

public class MainShieldView extends View {
    private RectF shieldRect = new RectF();
    private RectF canvasRect = new RectF();
    /**
     * Top-left position that centres the shield bitmap in the 1.35x canvas.
     */
    private float offsetX;
    private float offsetY;
    private RectF pathRect = new RectF();
    private Rect waveDstRect = new Rect();
    private Rect waveSrcRect = new Rect();
    private Rect clipBounds = new Rect();
    private RectF clipRectF = new RectF();
    private Bitmap waveBitmap;
    private Paint strokePaint;
    private Paint fillPaint;
    private Matrix pulseMatrix = new Matrix();
    private Matrix shieldMatrix = new Matrix();
    /**
     * Pulse phase in [0, 1]; it adds the seconds since the previous frame and wraps to 0 once past
     * 1.
     */
    private float pulseProgress = 0f;
    /**
     * Wave phase as a fraction of the measured height, from 0 up to 0.80, wrapping to 0 beyond
     * that.
     */
    private float waveProgress = 0f;
    private Path shieldPath;
    private Bitmap shieldBitmap;
    private Bitmap innerBitmap;
    private RectF pathBounds = new RectF();
    private boolean waving = false;
    private Matrix innerMatrix = new Matrix();
    /**
     * Times of the previous frame for each effect; 0 means no frame has been timed yet, which
     * makes the next progress step 0.
     */
    private long waveStartTime = 0;
    private long pulseStartTime = 0;

    public MainShieldView(Context context) {
        super(context);
        initView(context);
    }

    public MainShieldView(Context context, @Nullable AttributeSet attrs) {
        super(context, attrs);
        initView(context);
    }

    /**
     * Advances pulseProgress by the time since pulseStartTime, which onDraw sets just after this
     * call, so each step is one frame's gap. For example, frames 16 ms apart add 0.016 each,
     * giving a cycle of about one second before the value passes 1 and wraps to 0.
     */
    private void updatePulseProgress() {
        if (pulseStartTime == 0) {
            pulseProgress = 0f;
            return;
        }
        long now = System.currentTimeMillis();
        float offset = (now - pulseStartTime) / 1000f;
        pulseProgress += offset;

        if (pulseProgress > 1)
            pulseProgress = 0;
    }

    /**
     * Maps path coordinates onto the shield drawn at 86% of the bitmap size, centred in the
     * canvas. For example, a 200x200 bitmap, a 270x270 canvas and 100x100 path bounds give a scale
     * of 2 * 0.86 = 1.72 and a translation of (270 - 172) / 2 = 49. It reads innerBitmap, so it
     * must run after initView; onMeasure calls it.
     */
    private void updateShieldMatrix() {
        shieldMatrix.reset();

        float scaleX = shieldRect.width() / pathBounds.width();
        float scaleY = shieldRect.height() / pathBounds.height();

        float factor = 0.86f;
        scaleX *= factor;
        scaleY *= factor;

        float transX = (canvasRect.width() - shieldRect.width() * factor) / 2;
        float transY = (canvasRect.height() - shieldRect.height() * factor) / 2;

        shieldMatrix.postScale(scaleX, scaleY);
        shieldMatrix.postTranslate(transX, transY);

        innerMatrix.reset();
        // Applies the inverse of the shield scale about the inner bitmap's centre, so that under
        // canvas.setMatrix(shieldMatrix) the two scales cancel and the icon is drawn at its bitmap
        // size.
        innerMatrix.postScale(1 / scaleX, 1 / scaleY, innerBitmap.getWidth() >> 1, innerBitmap.getHeight() >> 1);
    }

    /**
     * Like updateShieldMatrix but without the 0.86 factor, scaled instead by 1 + 0.3 *
     * pulseProgress and centred in the canvas; at pulseProgress 0.5 the outline is 1.15 times the
     * shield bitmap size.
     */
    private void updatePulseMatrix() {
        pulseMatrix.reset();
        float scaleX = shieldRect.width() / pathBounds.width();
        float scaleY = shieldRect.height() / pathBounds.height();
        float extraScale = pulseProgress * 0.3f;

        scaleX = scaleX * (1 + extraScale);
        scaleY = scaleY * (1 + extraScale);

        float transX = (canvasRect.width() - shieldRect.width() * (1 + extraScale)) / 2;
        float transY = (canvasRect.height() - shieldRect.height() * (1 + extraScale)) / 2;

        pulseMatrix.postScale(scaleX, scaleY);
        pulseMatrix.postTranslate(transX, transY);
    }

    /**
     * Draws the inner icon only inside the middle third of the wave's current rectangle, so the
     * icon appears as a band moving down with the wave; with a 90 px wave the band spans its
     * top+30 to bottom-30. It relies on drawWave having set waveDstRect earlier in the same frame.
     */
    private void drawInner(Canvas canvas) {
        canvas.save();
        // setMatrix replaces the whole canvas matrix instead of concatenating with it; save and
        // restore put the previous matrix back.
        canvas.setMatrix(shieldMatrix);
        clipRectF.set(waveDstRect);
        clipRectF.top += waveDstRect.height() / 3;
        clipRectF.bottom -= waveDstRect.height() / 3;
        canvas.clipRect(clipRectF);
        canvas.drawBitmap(innerBitmap, innerMatrix, null);
        canvas.restore();
    }

    private void drawPulse(Canvas canvas) {
        int sc = canvas.save();
        canvas.setMatrix(pulseMatrix);
        // Alpha fades from 70 at progress 0 to 0 at progress 1; at 0.5 it is 35.
        strokePaint.setAlpha((int) (70 * (1 - pulseProgress)));
        canvas.drawPath(shieldPath, strokePaint);
        canvas.restoreToCount(sc);
    }

    /**
     * Clips to the shield path in path coordinates, stretches the wave bitmap across the clip
     * bounds' width and places its top at waveProgress times the measured height, keeping the
     * bitmap's own height.
     */
    private void drawWave(Canvas canvas) {
        int sc = canvas.save();
        canvas.setMatrix(shieldMatrix);
        canvas.clipPath(shieldPath);
        canvas.getClipBounds(clipBounds);

        waveDstRect.left = clipBounds.left;
        waveDstRect.top = (int) (waveProgress * getMeasuredHeight());
        waveDstRect.bottom = waveDstRect.top + waveBitmap.getHeight();
        waveDstRect.right = clipBounds.right;

        canvas.drawBitmap(waveBitmap, waveSrcRect, waveDstRect, null);
        canvas.restoreToCount(sc);
    }

    private void initView(Context context) {
        shieldBitmap = BitmapFactory.decodeResource(getResources(), R.drawable.img_main_shiled);
        waveBitmap = BitmapFactory.decodeResource(getResources(), R.drawable.wave);
        innerBitmap = BitmapFactory.decodeResource(getResources(), R.drawable.img_shiled_icon);


        waveSrcRect.right = waveBitmap.getWidth();
        waveSrcRect.bottom = waveBitmap.getHeight();

        shieldRect.right = shieldBitmap.getWidth();
        shieldRect.bottom = shieldBitmap.getHeight();

        // The canvas is 1.35 times the bitmap in each direction, so 200 px becomes 270 px; this
        // leaves room for the pulse, which grows to at most 1.3 times.
        canvasRect.right = shieldRect.right * 1.35f;
        canvasRect.bottom = shieldRect.bottom * 1.35f;

        // Only the first path is used. close() joins its end to its start for the outline, and
        // computeBounds fills pathBounds, the source size that both matrices scale from.
        List<Path> paths = PathLoader.load(context, R.raw.shield_path);
        if (paths != null && !paths.isEmpty()) {
            shieldPath = paths.get(0);
            shieldPath.close();
            shieldPath.computeBounds(pathBounds, true);
        }

        offsetX = (canvasRect.width() - shieldRect.width()) / 2;
        offsetY = (canvasRect.height() - shieldRect.height()) / 2;

        strokePaint = new Paint();
        strokePaint.setDither(true);
        strokePaint.setAntiAlias(true);
        strokePaint.setStyle(Paint.Style.STROKE);
        strokePaint.setColor(0xffffffff);
        strokePaint.setStrokeJoin(Paint.Join.ROUND);
        strokePaint.setStrokeWidth(7f);

        fillPaint = new Paint();
        fillPaint.setDither(true);
        fillPaint.setAntiAlias(true);
        fillPaint.setStyle(Paint.Style.FILL);
        fillPaint.setColor(0xffff0000);

        // clipPath in drawWave is among the canvas operations that hardware-accelerated drawing
        // did not support on older Android versions, so this view draws in software.
        setLayerType(LAYER_TYPE_SOFTWARE, null);
    }

    public void startWaving() {
        waving = true;
        // Zeroing this makes the first wave frame start from the top.
        waveStartTime = 0;
        invalidate();
    }

    public void stopWaving() {
        // Only the flag is cleared; the wave branch in onDraw keeps animating until waveProgress
        // wraps to 0.
        waving = false;
        invalidate();
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);

        // The matrix and alpha use the current pulse progress; the progress is then advanced and
        // the frame time recorded for the next draw.
        if (waving || pulseProgress != 0) {
            updatePulseMatrix();
            drawPulse(canvas);
            updatePulseProgress();
            pulseStartTime = System.currentTimeMillis();
        }

        canvas.drawBitmap(shieldBitmap, offsetX, offsetY, null);

        // Each frame adds the elapsed milliseconds divided by 1500, so going from 0 to the 0.80
        // wrap point takes about 1.2 s; a 16 ms gap adds about 0.0107.
        if (waving || waveProgress != 0) {
            if (waveStartTime == 0) {
                waveProgress = 0;
            } else {
                long now = System.currentTimeMillis();
                waveProgress += (now - waveStartTime) / 1500f;
                if (waveProgress > 0.80f) {
                    waveProgress = 0;
                }
            }
            drawWave(canvas);
            drawInner(canvas);
            // Requests the next frame, which keeps both effects moving while this branch runs.
            invalidate();
            waveStartTime = System.currentTimeMillis();
        }
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        super.onMeasure(widthMeasureSpec, heightMeasureSpec);
        // The parent's constraints are overridden: the view always reports the 1.35x canvas size,
        // then rebuilds shieldMatrix for it.
        setMeasuredDimension((int) canvasRect.width(), (int) canvasRect.height());
        updateShieldMatrix();

        clipRectF.right = getMeasuredWidth();
        clipRectF.bottom = getMeasuredHeight();
    }
}
