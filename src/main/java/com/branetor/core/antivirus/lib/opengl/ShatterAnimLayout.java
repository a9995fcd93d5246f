/*
 * Hosts a ShatterAnimGLView in a FrameLayout and links it both ways with a ShatterAnimController,
 * so callers deal only with this layout and a listener. Every constructor builds the view and the
 * controller. A layout created in code adds the view at once; one inflated from XML adds it after
 * inflation finishes.
 */
package com.branetor.core.antivirus.lib.opengl;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.FrameLayout;

import shatter.ShatterAnimController;
import shatter.ShatterAnimListener;

public class ShatterAnimLayout extends FrameLayout {

    private ShatterAnimController controller;
    private ShatterAnimGLView glView;

    public ShatterAnimLayout(Context paramContext) {
        super(paramContext);
        initViews();
        // Layouts created in code never receive onFinishInflate, so the GL view is added here
        // instead.
        addView(this.glView);
    }

    public ShatterAnimLayout(Context paramContext, AttributeSet paramAttributeSet) {
        super(paramContext, paramAttributeSet);
        initViews();
    }

    public ShatterAnimLayout(Context paramContext, AttributeSet paramAttributeSet, int paramInt) {
        super(paramContext, paramAttributeSet, paramInt);
        initViews();
    }

    /**
     * The controller takes the view when it is built, and then the view is given that controller,
     * so both hold the same pair.
     */
    private void initViews() {
        this.glView = new ShatterAnimGLView(getContext());
        this.controller = new ShatterAnimController(this.glView);
        this.glView.setController(this.controller);
    }

    @Override
    protected void onFinishInflate() {
        super.onFinishInflate();
        // Adding after inflation appends the GL view after any XML children, so the FrameLayout
        // draws it on top of them.
        addView(this.glView);
    }

    public void setShatterAnimListener(ShatterAnimListener paramShatterAnimListener) {
        // A null listener is skipped, so this cannot clear a listener that is already set.
        if ((this.controller != null) && (paramShatterAnimListener != null)) {
            this.controller.setListener(paramShatterAnimListener);
        }
    }
}
