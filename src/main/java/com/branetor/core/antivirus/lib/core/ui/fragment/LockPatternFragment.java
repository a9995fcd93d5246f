package com.branetor.core.antivirus.lib.core.ui.fragment;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.view.MotionEvent;
import android.view.View;

import java.util.ArrayList;
import java.util.List;

import app.lock.AppLockManager;

/**
 * Pattern password: a 3x3 grid of dots joined by dragging a finger; the pattern is the order of the
 * cells ("0-1-2-5", cells numbered by row). At least 4 cells. The line is drawn unless hidden in settings.
 */
public class LockPatternFragment extends BaseLockFragment {
    private PatternView patternView;

    public LockPatternFragment() {
    }

    @Override
    protected int getPwdType() {
        return 1;
    }

    @Override
    protected int getMinLength() {
        return 4;
    }

    @Override
    public View createView(Context context) {
        patternView = new PatternView(context);
        return patternView;
    }

    @Override
    protected void clearInput() {
        if (patternView != null) {
            patternView.clear();
        }
    }

    /** Encodes cell indexes (0-8) the way the grid does. */
    private static String encode(List<Integer> cells) {
        StringBuilder sb = new StringBuilder();
        for (int cell : cells) {
            if (sb.length() > 0) {
                sb.append('-');
            }
            sb.append(cell);
        }
        return sb.toString();
    }

    public class PatternView extends View {
        private final List<Integer> cells = new ArrayList<>();
        private final Paint dotPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
        private final Paint linePaint = new Paint(Paint.ANTI_ALIAS_FLAG);
        private float touchX;
        private float touchY;

        public PatternView(Context context) {
            super(context);
            dotPaint.setColor(Color.WHITE);
            linePaint.setColor(Color.WHITE);
            linePaint.setStrokeWidth(8);
        }

        void clear() {
            cells.clear();
            invalidate();
        }

        private float cellSize() {
            return Math.min(getWidth(), getHeight()) / 3f;
        }

        private float centerX(int cell) {
            return (cell % 3 + 0.5f) * cellSize();
        }

        private float centerY(int cell) {
            return (cell / 3 + 0.5f) * cellSize();
        }

        private void hit(float x, float y) {
            float size = cellSize();
            if (size <= 0) {
                return;
            }
            int col = (int) (x / size);
            int row = (int) (y / size);
            if (col < 0 || col > 2 || row < 0 || row > 2) {
                return;
            }
            int cell = row * 3 + col;
            float dx = x - centerX(cell);
            float dy = y - centerY(cell);
            if (!cells.contains(cell) && dx * dx + dy * dy < size * size * 0.16f) {
                cells.add(cell);
                feedback(this);
            }
        }

        @Override
        public boolean onTouchEvent(MotionEvent event) {
            touchX = event.getX();
            touchY = event.getY();
            switch (event.getActionMasked()) {
                case MotionEvent.ACTION_DOWN:
                    cells.clear();
                    hit(touchX, touchY);
                    if (listener != null) {
                        listener.onFinish();
                    }
                    break;
                case MotionEvent.ACTION_MOVE:
                    hit(touchX, touchY);
                    break;
                case MotionEvent.ACTION_UP:
                    hit(touchX, touchY);
                    List<Integer> done = new ArrayList<>(cells);
                    if (!done.isEmpty()) {
                        onInput(getContext(), LockPatternFragment.encode(done), done.size());
                    }
                    break;
                default:
                    break;
            }
            invalidate();
            return true;
        }

        @Override
        protected void onDraw(Canvas canvas) {
            float size = cellSize();
            for (int i = 0; i < 9; i++) {
                canvas.drawCircle(centerX(i), centerY(i), size * (cells.contains(i) ? 0.12f : 0.07f), dotPaint);
            }
            // The pattern line hidden (settings row 9).
            if (AppLockManager.getInstance().isNotifyEnabled()) {
                return;
            }
            for (int i = 1; i < cells.size(); i++) {
                canvas.drawLine(centerX(cells.get(i - 1)), centerY(cells.get(i - 1)),
                        centerX(cells.get(i)), centerY(cells.get(i)), linePaint);
            }
        }
    }
}
