/*
 * Binds a five-view row layout rooted at a ConstraintLayout: two ImageViews, iconStatus and
 * iconType, and three TextViews, nameText, pathText and sizeText. Callers get an instance from
 * inflate, which inflates the fixed layout and passes it on, or from bind with a view they already
 * have. bind resolves each child by id in field order and either returns a binding with all five
 * fields set or throws NullPointerException naming the first absent one.
 */
package com.ixvidex.virus.security.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.applovin.sdk.R;

public final class ItemDupFileSubItemBinding implements ViewBinding {
  @NonNull
  private final ConstraintLayout rootView;

  @NonNull
  public final ImageView iconStatus;

  @NonNull
  public final ImageView iconType;

  @NonNull
  public final TextView nameText;

  @NonNull
  public final TextView pathText;

  @NonNull
  public final TextView sizeText;

  private ItemDupFileSubItemBinding(@NonNull ConstraintLayout rootView,
      @NonNull ImageView iconStatus, @NonNull ImageView iconType, @NonNull TextView nameText,
      @NonNull TextView pathText, @NonNull TextView sizeText) {
    this.rootView = rootView;
    this.iconStatus = iconStatus;
    this.iconType = iconType;
    this.nameText = nameText;
    this.pathText = pathText;
    this.sizeText = sizeText;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ItemDupFileSubItemBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ItemDupFileSubItemBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // parent lends layout params here without receiving the view. The branch below does the
    // attaching and needs parent to be non-null.
    View root = inflater.inflate(2131558584, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    // bind runs after addView. When attachToParent is true and a child is missing, the exception
    // is thrown with the new root already added to parent.
    return bind(root);
  }

  @NonNull
  public static ItemDupFileSubItemBinding bind(@NonNull View rootView) {
    // Each lookup records its id so the exception can name the first missing view.
    int id;
    missingId: {
      // Lookup order follows the fields: iconStatus, iconType, nameText, pathText, sizeText. If
      // the first three are found and pathText is not, id is 2131363023 at the break, and that
      // resource is named in the message.
      id = R.id.checkbox;
      ImageView iconStatus = ViewBindings.findChildViewById(rootView, id);
      if (iconStatus == null) {
        break missingId;
      }

      id = 2131362345;
      ImageView iconType = ViewBindings.findChildViewById(rootView, id);
      if (iconType == null) {
        break missingId;
      }

      // The generic findChildViewById casts to the declared type. A view of another class under
      // this id therefore throws ClassCastException at the assignment, not the missing-view
      // exception.
      id = androidx.media.R.id.title;
      TextView nameText = ViewBindings.findChildViewById(rootView, id);
      if (nameText == null) {
        break missingId;
      }

      id = 2131363023;
      TextView pathText = ViewBindings.findChildViewById(rootView, id);
      if (pathText == null) {
        break missingId;
      }

      id = 2131363008;
      TextView sizeText = ViewBindings.findChildViewById(rootView, id);
      if (sizeText == null) {
        break missingId;
      }

      // Reached only with all five views non-null. The root is cast to ConstraintLayout rather
      // than searched.
      return new ItemDupFileSubItemBinding((ConstraintLayout) rootView, iconStatus, iconType,
          nameText, pathText, sizeText);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
