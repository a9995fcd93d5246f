/*
 * Holds the view to animate, the shared source-to-animated path map and timing settings. It also
 * allocates reusable path-measuring scratch objects.
 */
package com.branetor.core.antivirus.ui.widget.circuit;

import android.graphics.Path;
import android.graphics.PathMeasure;
import android.util.Log;
import android.util.SparseArray;
import android.view.View;

import java.util.ArrayList;
import java.util.Map;

/**
 * {@link Path} animation helper
 */

public class PathAnimHelper {
    Path tempPath;
    PathMeasure pathMeasure;
    private ArrayList<Float> segmentLengths;
    private SparseArray<Boolean> pathFlags;

    /**
     * Maps each source {@link Path} to its animated {@link Path}.
     */
    protected Map<Path,Path> pathMap;
    protected long duration;
    protected boolean repeatable;
    protected View view;
    private long frameDelay;

    public PathAnimHelper(View view, Map<Path,Path> pathMap) {
        // Defaults to a 1500 ms duration with repetition enabled.
        this(view, pathMap, 1500, true);
    }

    public PathAnimHelper(View view, Map<Path,Path> pathMap, long duration, boolean repeatable) {
        // On null input the constructor logs and returns early, leaving every field null.
        if (view == null || pathMap == null){
            Log.e("anim/PathAnimHelper", "PathAnimHelper init error: view \u3001sourcePath\u3001animPath can not be null");
            return;
        }

        this.view = view;
        this.pathMap = pathMap;
        this.duration = duration;
        this.repeatable = repeatable;
        // The frame delay is fixed at 100 and is not set by any constructor argument.
        this.frameDelay = 100;
        tempPath = new Path();
        pathMeasure = new PathMeasure();
        segmentLengths = new ArrayList<>();
        pathFlags = new SparseArray<>();
    }


}
