/*
 * Shows a gauge made of a dial, a needle, a glow layer and a description text, all inflated from
 * one layout. The needle starts at the minimum angle of -125 degrees and the glow starts fully
 * transparent. onMeasure keeps the needle's pivot near its base, so rotations swing it like a
 * gauge hand. On detach the listener is dropped and the AnimatorSet is cancelled.
 */
package com.branetor.core.antivirus.ui.widget;

import android.animation.AnimatorSet;
import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.TextView;

import androidx.constraintlayout.widget.ConstraintLayout;

import com.ixvidex.virus.security.R;

public class InstrumentView extends ConstraintLayout {
    private AnimatorSet animatorSet = new AnimatorSet();
    private BoostListener boostListener;
    private TextView boostDescView;
    private View glowView;
    private View dialView;
    private final int minAngle = -125;
    private final int maxAngle = 125;
    private View needleView;

    public InstrumentView(Context context) {
        super(context);
        initViews(context);
    }

    private void initViews(Context context) {
        LayoutInflater.from(context).inflate(R.layout.view_instrument, this);
        needleView = findViewById(R.id.needle);
        dialView = findViewById(R.id.dial);
        boostDescView = findViewById(R.id.tv_boost_desc);
        glowView = findViewById(R.id.view_glow);
        needleView.setRotation(minAngle);
        glowView.setAlpha(0);

    }

    /**
     * Listeners are removed before cancel, so cancelling does not call back into them after the
     * view leaves the window.
     */
    @Override
    protected void onDetachedFromWindow() {
        super.onDetachedFromWindow();
        boostListener = null;
        animatorSet.removeAllListeners();
        animatorSet.cancel();
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        super.onMeasure(widthMeasureSpec, heightMeasureSpec);
        // The pivot sits at the needle's horizontal centre, one half-width above its bottom edge;
        // for example, a 20x100 px needle pivots at (10, 90). It is set after super.onMeasure
        // because the measured sizes exist only then.
        int padding = needleView.getMeasuredWidth() / 2;
        needleView.setPivotX(padding);
        needleView.setPivotY(needleView.getMeasuredHeight() - padding);
    }

    public void setBoostDesc(CharSequence boostDesc) {
        boostDescView.setText(boostDesc);
    }

    public void setOnBoostListener(BoostListener boostListener) {
        this.boostListener = boostListener;
    }

    public InstrumentView(Context context, AttributeSet attrs) {
        super(context, attrs);
        initViews(context);
    }

    public interface BoostListener {

    }
}
