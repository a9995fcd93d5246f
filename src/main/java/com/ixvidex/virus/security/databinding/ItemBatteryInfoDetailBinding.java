/*
 * Wraps a layout with a ConstraintLayout root and two TextViews, result and title, which bind
 * resolves once so that callers reach them through final fields. The one-argument inflate
 * delegates with no parent. The three-argument inflate inflates the layout, optionally adds it to
 * the parent, and then binds it.
 */
package com.ixvidex.virus.security.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.media.R;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

public final class ItemBatteryInfoDetailBinding implements ViewBinding {
  @NonNull
  private final ConstraintLayout rootView;

  @NonNull
  public final TextView result;

  @NonNull
  public final TextView title;

  private ItemBatteryInfoDetailBinding(@NonNull ConstraintLayout rootView,
      @NonNull TextView result, @NonNull TextView title) {
    this.rootView = rootView;
    this.result = result;
    this.title = title;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ItemBatteryInfoDetailBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ItemBatteryInfoDetailBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Passing parent with attachToRoot false gives the root layout params from that parent without
    // adding it. Adding happens only through the branch below.
    View root = inflater.inflate(2131558576, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ItemBatteryInfoDetailBinding bind(@NonNull View rootView) {
    // Each lookup records its id so the exception can name the first missing view.
    int id;
    missingId: {
      // Lookups run in field order, result then title, and stop at the first null, so a layout
      // missing both views reports only result.
      id = 2131362144;
      TextView result = ViewBindings.findChildViewById(rootView, id);
      if (result == null) {
        break missingId;
      }

      // title is found through an id constant from the imported androidx.media R class rather than
      // a numeric literal. Only the existence of a view with that id under the root matters here.
      id = R.id.title;
      TextView title = ViewBindings.findChildViewById(rootView, id);
      if (title == null) {
        break missingId;
      }

      // The root is cast, not looked up, so a root that is not a ConstraintLayout throws
      // ClassCastException here, after both children were found.
      return new ItemBatteryInfoDetailBinding((ConstraintLayout) rootView, result, title);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
