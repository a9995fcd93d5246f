/*
 * Shows up to 7 trash categories as rows in a LinearLayout, then slides them out to the left one
 * at a time, 500 ms apart, reporting the freed size as progress. bind must run before start: it
 * stores the context, container and categories and inflates the rows. start posts a runnable that
 * animates the row at animatedCount and then reschedules itself. Each row's interpolator reports
 * that category's size bit by bit as it moves. The last row also signals the end of all
 * animations.
 */
package app.ui.animation;

import android.animation.Animator;
import android.animation.ObjectAnimator;
import android.animation.PropertyValuesHolder;
import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.AccelerateInterpolator;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import cleaner.CleanCategoryFactory;

import com.branetor.core.antivirus.R;
import com.qihoo.cleandroid.sdk.i.trashclear.TrashCategory;
import com.qihoo.cleandroid.sdk.utils.FormatUtils;

import java.util.List;

public class TrashCategoryAnimator {
    private Context context;
    private LinearLayout container;
    private List<TrashCategory> categories;
    /**
     * Index of the next row to slide out, advanced by the runnable after each animation starts.
     */
    private int animatedCount;
    private LinearLayout.LayoutParams itemLayoutParams;
    private TrashAnimationListener listener;

    public interface TrashAnimationListener{
        void onAnimationProgress(float selectedSize, boolean allEnd);
        void onAllAnimationsEnd();
    }
    public TrashCategoryAnimator() {
    }

    private boolean addCategoryView(TrashCategory cat){

        // Passing the container without attaching gives the item its layout params, and addView
        // attaches it below.
        View item = LayoutInflater.from(context).inflate(R.layout.kbandroid_item_optm_trash, container, false);

        TextView titleTv = (TextView) item.findViewById(R.id.title);
        ImageView icon = (ImageView) item.findViewById(R.id.icon);
        TextView sizeTv = (TextView) item.findViewById(R.id.size);

        titleTv.setText(cat.desc);
        try {
            // Any exception from the icon lookup is caught, so the row is still added, just
            // without that icon.
            icon.setImageResource(CleanCategoryFactory.iconResources.get(cat.type).intValue());
        } catch (Exception e) {
            e.printStackTrace();
        }
        sizeTv.setText(FormatUtils.formatTrashSize(cat.selectedSize));
        container.addView(item);
        return true;
    }

    public void bind(Context ctx, LinearLayout container, List<TrashCategory> categories) {
        this.context = ctx;
        this.categories = categories;
        this.container = container;
        container.removeAllViews();
        itemLayoutParams = new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
        for (TrashCategory cat : categories) {
            addCategoryView(cat);
            // The count is checked after adding, so binding 10 categories yields exactly 7 rows,
            // and binding 3 yields 3.
            if(this.container.getChildCount() >= 7) {
                break;
            }
        }
    }

    public void start(TrashAnimationListener listener) {
        this.listener = listener;
        // Posting runs the first slide on the container's next message-loop turn rather than
        // inside start.
        container.post(animateNextRunnable);
    }

    /** 每 500ms 依次移出一项，最多 7 项 */
    private final Runnable animateNextRunnable = new Runnable() {
        @Override
        public void run() {
            // Stops after 7 rows or after the last bound row, whichever comes first.
            if(animatedCount >= 7 || animatedCount >= container.getChildCount()) return;
            animateItemOut(animatedCount);
            animatedCount++;
            // Each animation lasts 500 ms, so the next row starts as the previous one finishes.
            container.postDelayed(this, 500);
        }
    };

    private void animateItemOut(final int index) {
        final View item = container.getChildAt(index);
        // Moving by the item's own width takes it fully off the left edge.
        PropertyValuesHolder pvh = PropertyValuesHolder.ofFloat("translationX", 0, -item.getWidth());
        ObjectAnimator anim = ObjectAnimator.ofPropertyValuesHolder(item, pvh);
        anim.setInterpolator(new AccelerateInterpolator(2){
            // Amount of this category's size already reported; each row's interpolator has its
            // own.
            private float reported;

            @Override
            public float getInterpolation(float t) {
                // The interpolator doubles as a progress hook. t from 0 to 1 is scaled by this
                // item's size, and each call reports the part added since the last one, so on 200
                // bytes t = 0.5 then t = 1 report 100 and 100. Returning t keeps the motion linear.
                float size = t * categories.get(index).selectedSize - reported;
                reported += size;
                if(listener != null) {
                    // allEnd is true only when the last shown category reaches t = 1, so it is
                    // reported even when more than 7 categories were bound.
                    listener.onAnimationProgress(size, index == container.getChildCount() - 1 && t == 1.0f);
                }
                return t;
            }
        });
        anim.setDuration(500);
        anim.start();
        // Only the last row gets the end listener, so onAllAnimationsEnd fires once, after the
        // final slide; adding it after start still works because the end comes later.
        if(index == container.getChildCount() - 1) {
            anim.addListener(new Animator.AnimatorListener() {
                @Override
                public void onAnimationStart(Animator animation) {

                }

                @Override
                public void onAnimationEnd(Animator animation) {
                    if(listener != null)
                        listener.onAllAnimationsEnd();;
                }

                @Override
                public void onAnimationCancel(Animator animation) {

                }

                @Override
                public void onAnimationRepeat(Animator animation) {

                }
            });
        }
    }
}
