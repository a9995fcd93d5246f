/*
 * Holds typed references to the views of one inflated layout whose root is a CustomLinearLayout: a
 * RecyclerView, a title TextView, and the root itself exposed a second time as item. Callers
 * either inflate the layout through one of the two inflate overloads, both of which end in bind,
 * or pass an already inflated view straight to bind. bind resolves each child by id once, so later
 * code reads the public fields instead of searching the view tree again.
 */
package com.ixvidex.virus.security.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.branetor.core.antivirus.ui.widget.CustomLinearLayout;

public final class ItemBatteryInfoBinding implements ViewBinding {
  @NonNull
  private final CustomLinearLayout rootView;

  @NonNull
  public final RecyclerView recyclerView;

  @NonNull
  public final CustomLinearLayout item;

  @NonNull
  public final TextView title;

  private ItemBatteryInfoBinding(@NonNull CustomLinearLayout rootView,
      @NonNull RecyclerView recyclerView, @NonNull CustomLinearLayout item,
      @NonNull TextView title) {
    this.rootView = rootView;
    this.recyclerView = recyclerView;
    // item is the same object as rootView, because bind passes the cast root for both arguments,
    // so getRoot() and item return one view.
    this.item = item;
    this.title = title;
  }

  @Override
  @NonNull
  public CustomLinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ItemBatteryInfoBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ItemBatteryInfoBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // attachToRoot is false even when a parent is given, so the inflater uses parent only to build
    // layout params, and the explicit addView below does the attaching. When attachToParent is
    // true, parent must be non-null, or addView throws NullPointerException.
    View root = inflater.inflate(2131558575, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ItemBatteryInfoBinding bind(@NonNull View rootView) {
    // Each lookup records its id so the exception can name the first missing view.
    int id;
    missingId: {
      id = 2131362780;
      RecyclerView recyclerView = ViewBindings.findChildViewById(rootView, id);
      if (recyclerView == null) {
        break missingId;
      }

      // No lookup is done for item. The root is cast directly, so a root of another type fails
      // with ClassCastException rather than with the missing-view exception.
      CustomLinearLayout item = (CustomLinearLayout) rootView;

      id = 2131363143;
      TextView title = ViewBindings.findChildViewById(rootView, id);
      if (title == null) {
        break missingId;
      }

      return new ItemBatteryInfoBinding((CustomLinearLayout) rootView, recyclerView, item, title);
    }
    // Only a break reaches this line, so id holds the lookup that returned null. For example, when
    // the recycler view is found but title is not, id is 2131363143, and its resource name goes
    // into the message.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
