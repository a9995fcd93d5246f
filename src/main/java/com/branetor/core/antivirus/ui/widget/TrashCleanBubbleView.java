package com.branetor.core.antivirus.ui.widget;

import android.content.Context;
import android.graphics.drawable.Drawable;
import android.widget.ImageView;

/**
 * A bubble that flies into the cleaning radar carrying one of the icons found by the scan.
 */
public class TrashCleanBubbleView extends ImageView {

    public TrashCleanBubbleView(Context context) {
        super(context);
        setScaleType(ScaleType.FIT_CENTER);
    }

    public void setProcessCleanIconDrawable(Drawable drawable) {
        setImageDrawable(drawable);
    }
}
