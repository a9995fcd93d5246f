/*
 * Binds a layout whose root is a RelativeLayout holding two TextViews, result and title. inflate
 * creates the view tree and hands it to bind, which finds each child by id and throws if one is
 * absent. A returned binding therefore always has every field set.
 */
package com.ixvidex.virus.security.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

public final class ItemChargingInfoBinding implements ViewBinding {
  @NonNull
  private final RelativeLayout rootView;

  @NonNull
  public final TextView result;

  @NonNull
  public final TextView title;

  private ItemChargingInfoBinding(@NonNull RelativeLayout rootView, @NonNull TextView result,
      @NonNull TextView title) {
    this.rootView = rootView;
    this.result = result;
    this.title = title;
  }

  @Override
  @NonNull
  public RelativeLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ItemChargingInfoBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ItemChargingInfoBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // The returned root stays detached unless attachToParent is true. In that case parent must not
    // be null, because addView is called on it.
    View root = inflater.inflate(2131558577, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ItemChargingInfoBinding bind(@NonNull View rootView) {
    // Each lookup records its id so the exception can name the first missing view.
    int id;
    missingId: {
      // id is reassigned before each lookup so that, after a break, it names the view that failed.
      // With result missing, the message is built from 2131363143, and the title lookup never
      // runs.
      id = 2131363143;
      TextView result = ViewBindings.findChildViewById(rootView, id);
      if (result == null) {
        break missingId;
      }

      id = 2131363150;
      TextView title = ViewBindings.findChildViewById(rootView, id);
      if (title == null) {
        break missingId;
      }

      // Both children were found at this point. The cast of the root to RelativeLayout is the last
      // check and throws ClassCastException for any other root type.
      return new ItemChargingInfoBinding((RelativeLayout) rootView, result, title);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
