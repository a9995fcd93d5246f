/*
 * Draws a press ripple for a host view and delays that view's click until the ripple has faded.
 * handleTouch starts an animation on a press that misses every clickable child, and scales its
 * speed by the view's width relative to the screen. Moving outside the view, lifting or cancelling
 * switches it to a faster fade-out. draw must be called from the host's own drawing; it paints one
 * frame, advances alpha, centre and radius by fixed steps, and invalidates the host to get the
 * next frame. When requestClick has marked a click pending, the end of the fade posts the item
 * click and performClick to the host.
 */
package app.ripple;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.RectF;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.AdapterView;

public class RippleEffect {
    private final Paint paint;
    private int width;
    private int height;
    private float centerX;
    private float centerY;
    private float radius;
    private float maxRadius;
    private float alpha;
    private float targetX;
    private float velocityX;
    private float radiusVelocity;
    private float alphaVelocity;
    private float targetAlpha;
    private boolean running;
    private boolean enabled = true;
    private boolean clickPending;
    private RectF bounds;
    private float cornerRadius;
    private final View hostView;
    /**
     * Shared by all instances and read once from the default display on the first press.
     */
    private static int screenWidth = 0;
    /**
     * Shared by all instances, so requestClick throttles taps across every ripple rather than per
     * view.
     */
    private static long lastTapTime = 0L;
    private int rippleDuration;
    private int shrinkDuration;
    private int fadeDuration;

    public RippleEffect(View view) {
        hostView = view;
        hostView.setClickable(true);
        paint = new Paint();
        paint.setAntiAlias(true);
    }

    /**
     * Searches at most three ancestors for an AdapterView; if one is found, it reports the host's
     * position and item id to that view's item click listener. Any exception during the lookup is
     * caught and dropped.
     */
    private void performItemClick() {
        try {
            View parent = (View) hostView.getParent();
            int depth = 3;
            while (depth > 0 && parent != null) {
                if (parent instanceof AdapterView) {
                    AdapterView adapter = (AdapterView) parent;
                    int position = adapter.getPositionForView(hostView);
                    AdapterView.OnItemClickListener listener = adapter.getOnItemClickListener();
                    if (listener != null) {
                        listener.onItemClick(adapter, hostView, position, adapter.getItemIdAtPosition(position));
                    }
                    return;
                } else {
                    parent = (View) parent.getParent();
                    --depth;
                }
            }
        } catch (Exception ignore) { }
    }

    /**
     * Returns true when (x, y), in viewGroup's coordinates, lies strictly inside a visible
     * clickable leaf child. Nested groups are searched with coordinates shifted by the child's
     * left and top, so a press on an inner button suppresses this ripple.
     */
    private boolean hitTestChildren(ViewGroup viewGroup, float x, float y) {
        int count = viewGroup.getChildCount();
        if (count > 0) {
            for (int i = 0; i < count; i++) {
                View child = viewGroup.getChildAt(i);
                if (child.getVisibility() == View.VISIBLE) {
                    if (child instanceof ViewGroup) {
                        if (x < child.getRight() && x > child.getLeft()
                                && y < child.getBottom() && y > child.getTop()
                                && hitTestChildren((ViewGroup) child, x - child.getLeft(), y - child.getTop())) {
                            return true;
                        }
                    } else if (child.isClickable() && x < child.getRight() && x > child.getLeft()
                            && y < child.getBottom() && y > child.getTop()) {
                        return true;
                    }
                }
            }
        }
        return false;
    }

    private void release() {
        if (!running) return;
        // Only an expanding ripple, with positive alphaVelocity, is reversed, so a MOVE outside
        // followed by UP does not flip it back. Speeds grow by rippleDuration / shrinkDuration:
        // with rippleDuration 600, centre and radius move three times faster.
        if (alphaVelocity > 0f) {
            alpha = 0.06f;          // starting alpha for shrink
            alphaVelocity = -alphaVelocity;
            targetAlpha = 0f;
            velocityX = velocityX * rippleDuration / shrinkDuration;
            radiusVelocity = radiusVelocity * rippleDuration / shrinkDuration;
        }
    }

    public boolean isRunning() {
        return running;
    }

    public void draw(Canvas canvas) {
        if (!running || !enabled) return;
        canvas.save();
        int scrollX = hostView.getScrollX();
        int scrollY = hostView.getScrollY();
        // Undoes the view's scroll so the ripple stays on the visible area instead of moving with
        // the content.
        if (scrollX != 0 || scrollY != 0) {
            canvas.translate(scrollX, scrollY);
        }
        paint.setColor(0);
        paint.setAlpha((int) (alpha * 255));
        if (cornerRadius == 0) {
            canvas.drawRect(0, 0, width, height, paint);
        } else {
            canvas.drawRoundRect(bounds, cornerRadius, cornerRadius, paint);
        }

        // While pressed, alpha climbs to targetAlpha and holds there; after release it falls, and
        // reaching zero ends the animation.
        alpha += alphaVelocity;
        if (alphaVelocity < 0) {
            if (alpha < targetAlpha) {
                alpha = targetAlpha;
                running = false;
                if (clickPending) {
                    hostView.post(new Runnable() {
                        @Override
                        public void run() {
                            performItemClick();
                            hostView.performClick();
                        }
                    });
                    clickPending = false;
                }
            }
        } else if (alpha > targetAlpha) {
            alpha = targetAlpha;
        }
        // fixed ripple alpha while still pressed
        if (targetAlpha == 0.06f) {
            paint.setAlpha(0x0f);
        }
        // Once the circle nearly covers the view, the rounded rect is drawn instead so the corners
        // stay rounded.
        if (cornerRadius != 0 && radius >= (maxRadius - cornerRadius)) {
            canvas.drawRoundRect(bounds, cornerRadius, cornerRadius, paint);
        } else {
            canvas.drawCircle(centerX, centerY, radius, paint);
        }

        centerX += velocityX;
        if (velocityX < 0) {
            if (centerX < targetX) centerX = targetX;
        } else if (centerX > targetX) {
            centerX = targetX;
        }
        radius += radiusVelocity;
        if (radius > maxRadius) {
            radius = maxRadius;
        }
        canvas.restore();
        // Keeps requesting frames; the next draw returns early once running is false.
        hostView.invalidate();
    }

    public void handleTouch(MotionEvent event) {
        if (!enabled) return;
        if (event.getAction() == MotionEvent.ACTION_DOWN) {
            // A press is ignored while the click from the previous ripple has not fired yet.
            if (clickPending) return;
            if (!hostView.isEnabled()) return;
            if (hostView instanceof ViewGroup) {
                if (hitTestChildren((ViewGroup) hostView, event.getX(), event.getY())) {
                    return;
                }
            }

            running = true;
            centerY = event.getY();
            if (screenWidth == 0) {
                WindowManager wm = (WindowManager) hostView.getContext().getSystemService(Context.WINDOW_SERVICE);
                screenWidth = wm.getDefaultDisplay().getWidth();
            }

            width = hostView.getWidth();
            height = hostView.getHeight();
            // Created once and updated on every press, so size changes reach the rounded-rect bounds.
            if (bounds == null) bounds = new RectF();
            bounds.set(0, 0, width, height);
            // For example, a 540 px view on a 1080 px screen gives 600, so centre and radius reach
            // their targets after 600 / 20 = 30 draws.
            rippleDuration = (int) (((float) width / screenWidth) * 1200.0f);
            shrinkDuration = 200;
            fadeDuration = 200;

            centerX = event.getX();
            targetX = width >> 1;
            velocityX = (targetX - centerX) * 20.0f / rippleDuration;
            radius = 0.0f;

            // The centre slides horizontally to the middle but keeps centerY, so maxRadius is the
            // distance from (width/2, centerY) to the farther top or bottom corner.
            if (centerY >= (height >> 1)) {
                maxRadius = (float) Math.sqrt(Math.pow(width >> 1, 2) + Math.pow(centerY, 2));
            } else {
                maxRadius = (float) Math.sqrt(Math.pow(width >> 1, 2) + Math.pow(height - centerY, 2));
            }
            radiusVelocity = (maxRadius - radius) * 20.0f / rippleDuration;

            alpha = 0.0f;
            targetAlpha = 0.06f; // max ripple alpha
            // 1.2 / 200 gives 0.006 per draw, so alpha reaches 0.06 in 10 draws and, after
            // release, fades back over another 10.
            alphaVelocity = 1.1999999f / fadeDuration;

            hostView.invalidate();
        } else if (event.getAction() == MotionEvent.ACTION_MOVE) {
            float mx = event.getX(), my = event.getY();
            if (mx < 0 || mx > width || my < 0 || my > height) release();
        } else if (event.getAction() == MotionEvent.ACTION_UP || event.getAction() == MotionEvent.ACTION_CANCEL) {
            release();
        }
    }

    public void requestClick() {
        long now = System.currentTimeMillis();
        // Accepts at most one click per 200 ms; abs also lets a clock that moved backwards
        // through.
        if (Math.abs(now - lastTapTime) > 200L) {
            lastTapTime = now;
            clickPending = true;
        }
    }

    /**
     * Zero draws plain rectangles; any other value draws rounded rects over the host bounds.
     */
    public void setCornerRadius(float r) {
        cornerRadius = r;
    }
}
