package com.branetor.core.antivirus.ui.widget.result;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.view.animation.AlphaAnimation;
import android.view.animation.Animation;
import android.view.animation.AnimationSet;
import android.view.animation.TranslateAnimation;
import android.widget.FrameLayout;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import adconfig.AdConfig;

/**
 * The card list of the result page. It stays hidden until showResult slides it in.
 */
public class CleanResultView extends FrameLayout {

    private final RecyclerView recyclerView;

    public CleanResultView(Context context) {
        this(context, null);
    }

    public CleanResultView(Context context, AttributeSet attrs) {
        super(context, attrs);
        recyclerView = new RecyclerView(context);
        recyclerView.setLayoutManager(new LinearLayoutManager(context));
        recyclerView.setOverScrollMode(View.OVER_SCROLL_NEVER);
        addView(recyclerView, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT));
        setVisibility(View.INVISIBLE);
    }

    /**
     * The ad placement of the result page of this type, or null for a type without one.
     */
    public static String placementFor(int type) {
        switch (type) {
            case 1:
                return AdConfig.AD_PLACEMENT_1;
            case 3:
                return AdConfig.AD_PLACEMENT_3;
            case 4:
                return AdConfig.AD_PLACEMENT_4;
            case 5:
                return AdConfig.AD_PLACEMENT_5;
            case 6:
                return AdConfig.AD_PLACEMENT_6;
            case 7:
                return AdConfig.AD_PLACEMENT_7;
            case 8:
                return AdConfig.AD_PLACEMENT_8;
            case 10:
                return AdConfig.AD_PLACEMENT_10;
            case 11:
                return AdConfig.AD_PLACEMENT_11;
            case 14:
                return AdConfig.AD_PLACEMENT_14;
            default:
                return null;
        }
    }

    /**
     * The ad unit whose lifecycle follows the result page of this type (its list's ad row).
     */
    public static String getEventKey(int type) {
        return placementFor(type);
    }

    public void setAdapter(RecyclerView.Adapter<?> adapter) {
        recyclerView.setAdapter(adapter);
    }

    public RecyclerView getRecyclerView() {
        return recyclerView;
    }

    /**
     * Fades the list in from below; the listener hears the end.
     */
    public void showResult(Animation.AnimationListener listener) {
        setVisibility(View.VISIBLE);
        AnimationSet set = new AnimationSet(true);
        set.addAnimation(new AlphaAnimation(0f, 1f));
        set.addAnimation(new TranslateAnimation(Animation.RELATIVE_TO_SELF, 0f, Animation.RELATIVE_TO_SELF, 0f,
                Animation.RELATIVE_TO_SELF, 0.3f, Animation.RELATIVE_TO_SELF, 0f));
        set.setDuration(400);
        set.setAnimationListener(listener);
        startAnimation(set);
    }
}
