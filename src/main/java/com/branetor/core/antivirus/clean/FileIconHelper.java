/*
 * Serves as the load callback for an IconLoader built from the given context. When a loaded view
 * has an entry in the static pendingViews map, the mapped view is made visible and the entry is
 * removed.
 */
package com.branetor.core.antivirus.clean;

import android.content.Context;
import android.view.View;
import android.widget.ImageView;

import java.util.HashMap;

public class FileIconHelper implements IconLoader.IconCallback {

    private static HashMap<ImageView, ImageView> pendingViews = new HashMap<>();
    private final IconLoader iconLoader;

    public FileIconHelper(Context context) {
        iconLoader = new IconLoader(context, this);
    }

    @Override
    public void onIconLoaded(ImageView view){
        ImageView placeholderImage = pendingViews.get(view);
        if (placeholderImage != null){
            placeholderImage.setVisibility(View.VISIBLE);
            pendingViews.remove(view);
        }
    }
}
