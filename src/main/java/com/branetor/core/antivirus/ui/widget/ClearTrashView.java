/*
 * Runs a trash-cleaning scan animation in three phases. startScan shows the radar and resets the
 * counters. addTrashIcon places each accepted drawable at one of six spots over the radar and
 * fades it out on a staggered delay. When end is true and the last queued fade finishes,
 * startExitAnimation clears the icons, builds up to five bubbles, and shrinks the radar container
 * to nothing and back, swapping the radar for a spinning icon at the midpoint. At the end it
 * notifies the ScanListener, flies the bubbles in from the screen edges and starts endless
 * rotation; detaching from the window cancels everything through reset.
 */
package com.branetor.core.antivirus.ui.widget;

import android.animation.Animator;
import android.animation.AnimatorListenerAdapter;
import android.animation.ObjectAnimator;
import android.animation.PropertyValuesHolder;
import android.content.Context;
import android.graphics.Point;
import android.graphics.drawable.Drawable;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.DecelerateInterpolator;
import android.view.animation.LinearInterpolator;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.RelativeLayout;

import com.ixvidex.virus.security.R;
import com.branetor.core.antivirus.app.SecurityApplication;

import java.util.ArrayList;
import java.util.List;

import logging.Logger;

import app.util.FloatConverter;
import app.util.MainThreadHandler;


import app.util2.AnimatorUtils;
import app.util2.DisplayUtils;

public class ClearTrashView extends FrameLayout {


    /**
     * Called when the exit scale animation ends, just before the bubbles start flying in.
     */
    public static interface ScanListener {

        void onScanFinished();
    }

    /**
     * Called after an icon's fade has ended and the icon has been taken off the container.
     */
    public static interface IconFadeListener {

        void onIconFadeEnd();
    }

    /**
     * Once true, addTrashIcon rejects new icons, and whichever queued fade ends last starts the
     * exit animation.
     */
    public boolean getEnd() {
        return end;
    }

    public void setEnd(boolean end) {
        this.end = end;
    }

    /**
     * Cursor over the six icon slots; it wraps to 0 after slot 5 and startScan resets it.
     */
    private int iconIndex = 0;
    private boolean end = false;
    /**
     * Radius is half the smaller padded side of the radar, and slots are offsets from the radar's
     * own x/y. Example: a 200x200 radar with no padding at (10,20) has radius 100, so slot 1 gives
     * (10+150, 20+50) = (160,70).
     */
    private Point getIconPositionByIndex() {

        // The wrap is checked before use, so the seventh call reuses slot 0.
        if (iconIndex > 5) {
            iconIndex = 0;
        }

        int radius = Math.min(radar.getWidth() - radar.getPaddingLeft() - radar.getPaddingRight(),
                radar.getHeight() - radar.getPaddingTop() - radar.getPaddingBottom()) / 2;

        Point point = new Point();
        switch (iconIndex) {

            case 0:
                point.x = (int) radar.getX() + radius / 2;
                point.y = (int) radar.getY() + radius / 2;
                break;

            case 1:
                point.x = (int) radar.getX() + radius * 3 / 2;
                point.y = (int) radar.getY() + radius / 2;
                break;

            case 2:
                point.x = (int) radar.getX() + radius * 3 / 2;
                point.y = (int) radar.getY() + radius * 3 / 2;
                break;

            case 3:
                point.x = (int) radar.getX() + radius / 2;
                point.y = (int) radar.getY() + radius * 3 / 2;
                break;

            case 4:
                point.x = (int) radar.getX() + radius / 2;
                point.y = (int) radar.getY() + radius * 3 / 5;
                break;

            case 5:
                point.x = (int) radar.getX() + radius * 4 / 3;
                point.y = (int) radar.getY() + radius * 3 / 5;
                break;
        }

        // Advancing after the slot is chosen makes each call take the next slot.
        iconIndex++;
        Logger.log("getIconPositionByIndex point " + point + " index " + iconIndex);
        return point;
    }

    /**
     * Cycles through the collected drawables with a cursor taken modulo size minus one. For
     * example, with three drawables the cursor yields indexes 0, 1, 0, 1.
     */
    private Drawable getTrashDrawable() {
        // With no drawables this returns null, so the bubble is given a null drawable.
        if (trashDrawables.isEmpty()) {
            return null;
        }
        // A single drawable is returned directly, which avoids taking a modulo by zero below.
        if (trashDrawables.size() - 1 == 0) {
            return trashDrawables.get(0);
        }
        try {
            return trashDrawables.get(drawableCursor++ % (trashDrawables.size() - 1));
        } catch (Exception e) {
            e.printStackTrace();
        }
        return trashDrawables.get(0);
    }

    private RadarView radar;
    private ImageView rotatingIcon;
    private ImageView doneIcon;
    private RelativeLayout radarContainer;
    /**
     * Created once on first use and reused; startScan and reset cancel it.
     */
    private ObjectAnimator rotateAnimator;

    /**
     * Created once on first use, so its listener is attached only once; it reads scanListener when
     * the callback runs.
     */
    private ObjectAnimator scaleOutAnimator;
    /**
     * Counts only icons added with count set to true, to enforce the cap in addTrashIcon.
     */
    private int iconCount;
    /**
     * True from startScan until clearIcons or reset; addTrashIcon ignores drawables while it is
     * false.
     */
    private boolean scanning;

    private ScanListener scanListener;

    /**
     * One full turn every 600ms at constant speed, repeating until the animator is cancelled.
     */
    private void startRotation() {

        if (null == rotateAnimator) {
            rotateAnimator = ObjectAnimator.ofFloat(rotatingIcon, "rotation", 0f, 360f);
            rotateAnimator.setDuration(600);
            rotateAnimator.setRepeatMode(ObjectAnimator.RESTART);
            rotateAnimator.setRepeatCount(ObjectAnimator.INFINITE);
            rotateAnimator.setInterpolator(new LinearInterpolator());

        }
        rotateAnimator.start();
    }

    /**
     * Bubbles start GONE and are added directly to this FrameLayout, not to radarContainer, which
     * is how removeBubbles finds them by type.
     */
    private TrashCleanBubbleView createBubble() {
        TrashCleanBubbleView bubbleView = new TrashCleanBubbleView(context);
        RelativeLayout.LayoutParams layoutParam = new RelativeLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT);
        bubbleView.setLayoutParams(layoutParam);
        bubbleView.setVisibility(View.GONE);
        addView(bubbleView);
        return bubbleView;
    }

    /**
     * Every drawable accepted by addTrashIcon, whether counted or not; it sets how many bubbles
     * are made and what they display.
     */
    private List<Drawable> trashDrawables = new ArrayList<Drawable>();
    private int drawableCursor = 0;
    ArrayList<TrashCleanBubbleView> bubbles = new ArrayList<>();
    private Context context;

    /**
     * The layout is inflated into this view before the child lookups, so the findViewById calls
     * can resolve.
     */
    public ClearTrashView(Context context, AttributeSet attrs) {
        super(context, attrs);
        LayoutInflater.from(context).inflate(R.layout.scanning_view, this);

        this.context = context;
        radar = findViewById(R.id.scan_layout);
        rotatingIcon = ((ImageView) findViewById(R.id.scanning_done_rotating));
        radarContainer = ((RelativeLayout) findViewById(R.id.scan_layout_container));
        doneIcon = ((ImageView) findViewById(R.id.scanning_done));

        // Screen size, rather than view size, supplies the off-screen start points for bubbles.
        screenWidth = DisplayUtils.getScreenWidth(SecurityApplication.getInstance());
        screenHeight = DisplayUtils.getScreenHeight(SecurityApplication.getInstance());
        bubbleWidth = DisplayUtils.dp2px(getContext(), 50f);
        bubbleHeight = DisplayUtils.dp2px(getContext(), 50f);

        topOffset = DisplayUtils.getHorizontalOffset(getContext(), this);
    }


    ArrayList<ImageView> icons = new ArrayList<>();

    /**
     * Nothing happens for a null drawable, after end is set, or outside a scan. The cap is checked
     * before the increment, so counted icons are taken while iconCount is 0 to 6: seven in all,
     * with the eighth returning early. Uncounted icons are never capped.
     */
    public void addTrashIcon(Drawable drawable, boolean count, final IconFadeListener listener) {
        if (null != drawable && !end && scanning) {
            if (count) {
                if (iconCount > 6) {
                    return;
                }
                iconCount++;
            }
            // The drawable is stored even though the icon fades away, so the bubbles can show it
            // later.
            trashDrawables.add(drawable);
            ImageView icon = new ImageView(context);
            icons.add(icon);
            icon.setImageDrawable(drawable);

            positionIcon(icon);
            startIconFadeAnimation(icon, listener);

        }
    }

    /**
     * Each icon is a 20dp square whose top-left corner sits on the slot point.
     */
    private void positionIcon(ImageView icon) {

        Point cPoint = getIconPositionByIndex();
        FrameLayout.LayoutParams layoutParams = new FrameLayout.LayoutParams(FrameLayout.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT);
        int itemSize = 20;
        layoutParams.width = DisplayUtils.dp2px(context, itemSize);
        layoutParams.height = DisplayUtils.dp2px(context, itemSize);
        icon.setX(cPoint.x);
        icon.setY(cPoint.y);
        icon.setLayoutParams(layoutParams);
    }

    private int screenWidth;
    private int screenHeight;
    private int bubbleWidth;
    private int bubbleHeight;
    private int topOffset;

    /**
     * Bubbles start at the screen corners or on the left and right edges, and each bubble is
     * tagged with its index. For indexes 0 and 4, x is set left of the screen by the bubble width
     * plus topOffset. An index outside 0 to 5 returns (0,0) and leaves the tag unset.
     */
    private Point getBubblePositionByIndex(int index, View bubble) {

        Point point = new Point();
        switch (index) {

            case 0:
                point.x = -(topOffset + bubbleWidth);
                point.y = 0;
                bubble.setTag(0);
                break;

            case 1:
                point.x = screenWidth;
                point.y = screenHeight;
                bubble.setTag(1);
                break;

            case 2:
                point.x = screenWidth;
                point.y = 0;
                bubble.setTag(2);
                break;

            case 3:
                point.x = 0;
                point.y = screenHeight;
                bubble.setTag(3);
                break;

            case 4:
                point.x = -(topOffset + bubbleWidth);
                point.y = screenHeight / 2;
                bubble.setTag(4);
                break;

            case 5:
                point.x = screenWidth;
                point.y = screenHeight / 2;
                bubble.setTag(5);
                break;
        }

        Logger.log("getBubblePositionByIndex point " + point + " index " + index);
        return point;
    }

    /**
     * The target is the radar container's centre minus half the bubble size, so the bubble ends
     * centred. Example: left 40 and width 300 give centre 190, and a 150px bubble gives targetX
     * 115. Each bubble flies in while shrinking from 1.5x to 0.1x, runs four times in all (3
     * repeats of 800ms), gets a new drawable on every repeat and is hidden at the end.
     */
    private void startBubbleAnimation(final TrashCleanBubbleView bubble, int index) {

        int radarCeneterX = radarContainer.getLeft() + radarContainer.getWidth() / 2;
        int radarCenterY = radarContainer.getTop() + radarContainer.getHeight() / 2;
        int targetX = radarCeneterX - bubbleWidth / 2;
        int targetY = radarCenterY - bubbleHeight / 2;
        Point startPoint = getBubblePositionByIndex(index, bubble);

        PropertyValuesHolder transX = PropertyValuesHolder.ofFloat("translationX", FloatConverter.toFloat(startPoint.x), FloatConverter.toFloat(targetX));
        PropertyValuesHolder transY = PropertyValuesHolder.ofFloat("translationY", startPoint.y, targetY);
        PropertyValuesHolder scaleX = PropertyValuesHolder.ofFloat("scaleX", 1.5f, 0.1f);
        PropertyValuesHolder scaleY = PropertyValuesHolder.ofFloat("scaleY", 1.5f, 0.1f);

        ObjectAnimator bubbleAnim = ObjectAnimator.ofPropertyValuesHolder(bubble, transX, transY, scaleX, scaleY);

        bubbleAnim.setDuration(800);
        bubbleAnim.setInterpolator(new DecelerateInterpolator());
        bubbleAnim.setRepeatCount(3);
        bubble.setProcessCleanIconDrawable(getTrashDrawable());

        bubbleAnim.addListener(new ObjectAnimator.AnimatorListener() {
            @Override
            public void onAnimationStart(Animator animator) {

            }

            @Override
            public void onAnimationEnd(Animator animator) {

                bubble.setVisibility(View.GONE);
            }

            @Override
            public void onAnimationCancel(Animator animator) {

            }

            @Override
            public void onAnimationRepeat(Animator animator) {

                bubble.setProcessCleanIconDrawable(getTrashDrawable());
            }
        });

        bubbleAnim.start();
    }

    /**
     * Children are collected first and removed afterwards, because removing by index inside the
     * loop would shift later children and skip some of them.
     */
    private void removeBubbles() {
        bubbles.clear();

        ArrayList<View> toRemove = new ArrayList<>();
        int count = getChildCount();

        for (int i = 0; i < count; i++) {
            View child = getChildAt(i);
            if (child instanceof TrashCleanBubbleView) {
                toRemove.add(child);
            }
        }

        for (View view : toRemove) {
            removeView(view);
        }
    }

    /**
     * True when no icon fade is waiting on its delay or running.
     */
    public boolean hasNoPendingAnimations() {
        return pendingAnimators.isEmpty();
    }

    /**
     * Each fade starts 500ms after the previous one because delayOffset grows while fades are
     * pending: 500, 1000, 1500ms and so on. The icon is added to the container only when its fade
     * starts, so it is not visible during the delay.
     */
    private void startIconFadeAnimation(final ImageView icon, final IconFadeListener listener) {

        PropertyValuesHolder alpha = PropertyValuesHolder.ofFloat("alpha", 1f, 0f);

        ObjectAnimator itemAnim = ObjectAnimator.ofPropertyValuesHolder(icon, alpha);
        // An empty queue restarts the stagger, so a new batch begins 500ms out instead of
        // continuing an old offset.
        if (pendingAnimators.isEmpty()) {
            delayOffset = 0;
        }
        pendingAnimators.add(itemAnim);
        itemAnim.setDuration(800);
        itemAnim.setInterpolator(new LinearInterpolator());
        delayOffset += 500;
        itemAnim.setStartDelay(delayOffset);
        itemAnim.addListener(new ObjectAnimator.AnimatorListener() {
            @Override
            public void onAnimationStart(Animator animator) {

                radarContainer.addView(icon);
            }

            @Override
            public void onAnimationEnd(Animator animator) {

                // The icon leaves the container before the listener runs, so the callback sees it
                // already gone.
                radarContainer.removeView(icon);
                if (null != listener) {
                    listener.onIconFadeEnd();
                }
                // Removing this animator before the check lets the last fade see an empty queue
                // and trigger the exit exactly then.
                pendingAnimators.remove(animator);
                if (end && pendingAnimators.isEmpty()) {
                    startExitAnimation();
                }
            }

            @Override
            public void onAnimationCancel(Animator animator) {

            }

            @Override
            public void onAnimationRepeat(Animator animator) {

            }
        });
        itemAnim.start();
    }

    /**
     * Cumulative start delay for queued fades; it is reset by startScan and whenever the queue
     * empties.
     */
    private int delayOffset;
    /**
     * Fades that are delayed or running; each one removes itself when it ends.
     */
    private List<Animator> pendingAnimators = new ArrayList<>(16);

    /**
     * Stops accepting icons, removes any icons still on the container, builds the bubbles and
     * stops the radar sweep. None of this happens when radar is null.
     */
    private void clearIcons() {

        if (null != radar) {
            scanning = false;
            for (int i = 0; i < icons.size(); i++) {
                ImageView icon = icons.get(i);
                icon.clearAnimation();
                radarContainer.removeView(icon);
            }
            icons.clear();

            createBubbles();
            radar.stopScanAnimation();
        }
    }

    /**
     * 创建气泡
     */
    public void createBubbles() {

        // One bubble per collected drawable, up to five: three drawables give three bubbles and
        // eight give five.
        if (!trashDrawables.isEmpty()) {
            for (int i = 0; i < 5; i++) {
                if (i >= trashDrawables.size()) {
                    break;
                }
                TrashCleanBubbleView bubbleView = createBubble();
                bubbles.add(bubbleView);
            }
        }
    }

    /**
     * Bubble i appears after i times 150ms (0, 150, 300, ...), and its index chooses its start
     * corner.
     */
    public void showBubbles() {

        for (int i = 0; i < bubbles.size(); i++) {

            if (i >= 5) {
                break;
            }
            final int index = i;
            final TrashCleanBubbleView bubble = bubbles.get(i);
            MainThreadHandler.postDelayed(new Runnable() {
                @Override
                public void run() {

                    bubble.setVisibility(View.VISIBLE);
                    startBubbleAnimation(bubble, index);
                }
            }, i * 150);
        }
    }

    /**
     * Listeners are removed before each fade is cancelled, so cancelling fires no end callback.
     * That keeps the queue from being edited mid-loop and keeps the exit animation from starting.
     * scanListener is cleared first, so a late scale-out end does not report the scan as finished.
     */
    private void reset() {

        this.scanListener = null;
        AnimatorUtils.cancelAnimator(scaleOutAnimator);
        AnimatorUtils.cancelAnimator(rotateAnimator);
        for (Animator animator : pendingAnimators) {
            animator.removeAllListeners();
            animator.cancel();
        }
        pendingAnimators.clear();
        if (null != radar) {
            radar.stopScanAnimation();
        }
        scanning = false;
        for (ImageView icon : icons) {
            icon.clearAnimation();
        }
        icons.clear();
        trashDrawables.clear();
        for (TrashCleanBubbleView bubbleView : bubbles) {
            bubbleView.clearAnimation();
        }
        bubbles.clear();
        // Every child is removed here, including the inflated layout, not only the icons and
        // bubbles.
        removeAllViews();
    }

    /**
     * Detaching stops all animators and drops the collected state, so nothing keeps animating
     * views that are off-screen.
     */
    @Override
    protected void onDetachedFromWindow() {

        super.onDetachedFromWindow();
        Logger.logWithTag("ClearTrashView", "onDetachedFromWindow");
        reset();

    }

    @Override
    protected void onLayout(boolean changed, int left, int top, int right, int bottom) {
        super.onLayout(changed, left, top, right, bottom);

    }

    /**
     * Starts a fresh scan by clearing icons and drawables and the slot, count and delay counters,
     * and by hiding the spinning icon. The radar and scanning flag change only when radar is not
     * null. This method leaves end and any queued fades as they are, and addTrashIcon accepts
     * icons only while end is false.
     */
    public void startScan(ScanListener listener) {

        icons.clear();
        trashDrawables.clear();
        this.scanListener = listener;
        iconCount = 0;
        iconIndex = 0;
        delayOffset = 0;
        AnimatorUtils.cancelAnimator(rotateAnimator);
        rotatingIcon.setVisibility(View.INVISIBLE);

        if (null != radar) {
            scanning = true;
            radar.setVisibility(View.VISIBLE);
            radar.startScanAnimation();
            removeBubbles();
        }

    }

    /**
     * clearIcons runs first, so scanning stops and the bubbles exist before the scale-out. Each
     * call adds more bubbles through createBubbles.
     */
    public void startExitAnimation() {

        clearIcons();

        if (null == scaleOutAnimator) {
            PropertyValuesHolder scaleX = PropertyValuesHolder.ofFloat("scaleX", 1f, 0f);
            PropertyValuesHolder scaleY = PropertyValuesHolder.ofFloat("scaleY", 1f, 0f);

            scaleOutAnimator = ObjectAnimator.ofPropertyValuesHolder(radarContainer, scaleX, scaleY);
            scaleOutAnimator.setDuration(500);
            // Reverse mode with one repeat makes two 500ms passes, shrinking 1 to 0 and then
            // growing 0 to 1. The visibility swap happens at the midpoint, while the container is
            // invisibly small.
            scaleOutAnimator.setRepeatMode(ObjectAnimator.REVERSE);
            scaleOutAnimator.setRepeatCount(1);

            scaleOutAnimator.addListener(new AnimatorListenerAdapter() {
                @Override
                public void onAnimationRepeat(Animator animation) {

                    Logger.logWithTag("ClearTrashView", "onAnimationRepeat:" + Thread.currentThread().getName());
                    radar.setVisibility(View.INVISIBLE);
                    doneIcon.setVisibility(View.INVISIBLE);
                    rotatingIcon.setVisibility(View.VISIBLE);
                }

                @Override
                public void onAnimationEnd(Animator animation) {

                    Logger.logWithTag("ClearTrashView", "onAnimationEnd");
                    if (null != scanListener) {
                        scanListener.onScanFinished();
                    }
                    // Bubbles and rotation start only after the container has fully regrown.
                    showBubbles();

                    startRotation();
                }
            });
        }

        scaleOutAnimator.start();
    }
}
