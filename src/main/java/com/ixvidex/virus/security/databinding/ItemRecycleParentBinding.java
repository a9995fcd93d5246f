/*
 * Binds a layout with a LinearLayout root and two TextViews, size and title. Both inflate
 * overloads end in bind, which finds the two children by id in that order and throws
 * NullPointerException naming the first one not found.
 */
package com.ixvidex.virus.security.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

public final class ItemRecycleParentBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final TextView size;

  @NonNull
  public final TextView title;

  private ItemRecycleParentBinding(@NonNull LinearLayout rootView, @NonNull TextView size,
      @NonNull TextView title) {
    this.rootView = rootView;
    this.size = size;
    this.title = title;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ItemRecycleParentBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ItemRecycleParentBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // The root comes back detached, with layout params taken from parent. It is attached only when
    // attachToParent is true, and in that case parent must be non-null.
    View root = inflater.inflate(2131558597, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ItemRecycleParentBinding bind(@NonNull View rootView) {
    // Each lookup records its id so the exception can name the first missing view.
    int id;
    missingId: {
      // size is resolved first. If it is missing, the break leaves id at 2131363010, and title is
      // never looked up.
      id = 2131363010;
      TextView size = ViewBindings.findChildViewById(rootView, id);
      if (size == null) {
        break missingId;
      }

      id = 2131363018;
      // findChildViewById is generic and casts to TextView at this assignment, so a non-TextView
      // under this id throws ClassCastException rather than reaching the missing-view path.
      TextView title = ViewBindings.findChildViewById(rootView, id);
      if (title == null) {
        break missingId;
      }

      // The root cast to LinearLayout is the final step and fails with ClassCastException for any
      // other root type.
      return new ItemRecycleParentBinding((LinearLayout) rootView, size, title);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
