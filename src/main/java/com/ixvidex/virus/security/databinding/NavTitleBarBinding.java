/*
 * Binds a layout whose contents are merged into a caller-supplied parent, so the binding's root is
 * that parent. The toolbar and title view are then found as its descendants. inflate requires the
 * parent and uses it as the attach target. bind can also be called on any view that already
 * contains both children.
 */
package com.ixvidex.virus.security.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.appcompat.widget.Toolbar;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.applovin.mediation.adapters.facebook.R;

import java.util.Objects;

public final class NavTitleBarBinding implements ViewBinding {
    @NonNull
    private final View rootView;
    @NonNull
    public final Toolbar toolbar;
    @NonNull
    public final TextView titleView;

    private NavTitleBarBinding(@NonNull View rootView, @NonNull Toolbar toolbar, @NonNull TextView titleView) {
        this.rootView = rootView;
        this.toolbar = toolbar;
        this.titleView = titleView;
    }

    @Override // androidx.viewbinding.ViewBinding
    @NonNull
    public View getRoot() {
        return this.rootView;
    }

    @NonNull
    public static NavTitleBarBinding inflate(@NonNull LayoutInflater inflater, @NonNull ViewGroup root) {
        Objects.requireNonNull(root, "parent");
        // The two-argument inflate attaches the new content to root, which is why bind receives
        // root rather than the inflater's return value.
        inflater.inflate(2131558775, root);
        return bind(root);
    }

    @NonNull
    public static NavTitleBarBinding bind(@NonNull View rootView) {
        // id records which lookup is in progress, so the error names the first missing child: the
        // toolbar if absent, otherwise the title view.
        int id = R.id.toolbar;
        Toolbar toolbar = (Toolbar) ViewBindings.findChildViewById(rootView, R.id.toolbar);
        if (toolbar != null) {
            id = R.id.title_view;
            TextView titleView = (TextView) ViewBindings.findChildViewById(rootView, R.id.title_view);
            if (titleView != null) {
                return new NavTitleBarBinding(rootView, toolbar, titleView);
            }
        }
        String missingId = rootView.getResources().getResourceName(id);
        throw new NullPointerException("Missing required view with ID: ".concat(missingId));
    }
}
