/*
 * Draws a set of stroked paths in two layers on every frame. Each source path is paired in a map
 * with a second path that starts empty; onDraw merges all sources into one path drawn in the
 * background colour, then merges all paired paths into another drawn over it in the foreground
 * colour. setSourcePaths rebuilds the map and creates a new PathAnimHelper that receives this same
 * map.
 */
package com.branetor.core.antivirus.ui.widget.circuit;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.Path;
import android.util.AttributeSet;
import android.util.Log;
import android.view.View;

import androidx.annotation.Nullable;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class MultiplePathView extends View {
    protected Paint paint;
    /**
     * Both merge paths are reused across frames to avoid allocating in onDraw.
     */
    protected Path sourceDrawPath =new Path();
    protected Path animDrawPath =new Path();

    /**
     * Opaque ARGB colours: grey for the source layer and white for the animated layer.
     */
    protected int colorBg =0xFF888888;
    protected int colorFg =0xFFFFFFFF;

    protected int paddingLeft;
    protected int paddingTop;


    protected PathAnimHelper animHelper;
    /**
     * Keys are source paths and values are their paired paths; iteration order does not matter
     * because all entries merge into one path.
     */
    protected Map<Path, Path> pathMap = new HashMap<>();


    public MultiplePathView(Context context) {
        super(context);
        initPaint();
    }

    public MultiplePathView(Context context, @Nullable AttributeSet attrs) {
        super(context, attrs);
        initPaint();
    }

    public MultiplePathView(Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        initPaint();
    }

    protected void initPaint() {
        paint = new Paint();
        paint.setAntiAlias(true);
        paint.setStyle(Paint.Style.STROKE);
        paint.setStrokeWidth(3.0f);
    }

    /**
     * animHelper stays null until setSourcePaths calls this.
     */
    protected void initAnimHelper(){
        animHelper = getInitAnimHelper();
    }

    public int getColorBg() {
        return colorBg;
    }

    public int getColorFg() {
        return colorFg;
    }

    /**
     * Subclasses can override this to supply a different helper over the same map.
     */
    protected PathAnimHelper getInitAnimHelper() {
        return new PathAnimHelper(this, pathMap);
    }

    public Paint getPaint() {
        return paint;
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        long time = System.currentTimeMillis();
        paint.setColor(colorBg);
        // Without these resets, every frame would append all paths again to the ones already
        // merged.
        sourceDrawPath.reset();
        animDrawPath.reset();

        for (Path key:pathMap.keySet()){
            sourceDrawPath.addPath(key);
            animDrawPath.addPath(pathMap.get(key));
        }

        // The background layer is drawn first so the foreground layer overlays it.
        canvas.drawPath(sourceDrawPath, paint);
        paint.setColor(colorFg);
        canvas.drawPath(animDrawPath, paint);

        Log.i("pathdebug","cost:"+(System.currentTimeMillis()-time));
    }

    @Override
    protected void onSizeChanged(int w, int h, int oldw, int oldh) {
        super.onSizeChanged(w, h, oldw, oldh);
        paddingLeft = getPaddingLeft();
        paddingTop = getPaddingTop();
    }

    public void setSourcePaths(List<Path> sources) {
        // The map is cleared in place, so the same map object is handed to each new helper.
        pathMap.clear();

        for (Path path:sources){
            // Each paired path starts empty, so the foreground layer draws nothing until its paths
            // receive segments.
            Path target = new Path();
            pathMap.put(path,target);
        }
        initAnimHelper();

    }
}
