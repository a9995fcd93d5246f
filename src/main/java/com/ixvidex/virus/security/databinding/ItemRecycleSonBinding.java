/*
 * A view binding for item_recycle_son. bind looks up four required children in a fixed order: a
 * CheckBox, a divider View, a title TextView and a thumbnail ImageView. They are wrapped together
 * with the CardView root. The first id that cannot be found ends the search with a
 * NullPointerException naming it.
 */
package com.ixvidex.virus.security.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.CheckBox;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.cardview.widget.CardView;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.ixvidex.virus.security.R;

/**
 * Binds one recycle-bin child cell: a CheckBox, the picture, a days-left title and a selection
 * divider under a CardView root.
 */
public final class ItemRecycleSonBinding implements ViewBinding {
  @NonNull
  private final CardView rootView;

  @NonNull
  public final CheckBox checkBox;

  @NonNull
  public final View divider;

  @NonNull
  public final TextView title;

  @NonNull
  public final ImageView icon;

  private ItemRecycleSonBinding(@NonNull CardView rootView, @NonNull CheckBox checkBox,
      @NonNull View divider, @NonNull TextView title, @NonNull ImageView icon) {
    this.rootView = rootView;
    this.checkBox = checkBox;
    this.divider = divider;
    this.title = title;
    this.icon = icon;
  }

  @Override
  @NonNull
  public CardView getRoot() {
    return rootView;
  }

  @NonNull
  public static ItemRecycleSonBinding inflate(@NonNull LayoutInflater inflater) {
    // Uses a null parent and no attaching, so the root gets no layout params from a parent.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ItemRecycleSonBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // The layout is inflated unattached and added only when asked, so attachToParent true needs a
    // non-null parent.
    View root = inflater.inflate(R.layout.item_recycle_son, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ItemRecycleSonBinding bind(@NonNull View rootView) {
    int id;
    missingId: {
      // id is reassigned before each lookup, so the error path names the first child that is
      // missing. If item_title is absent, for example, the loop breaks with id equal to
      // R.id.item_title and the later thumbnail lookup never runs.
      id = R.id.item_check_box;
      CheckBox checkBox = ViewBindings.findChildViewById(rootView, id);
      if (checkBox == null) {
        break missingId;
      }

      id = R.id.item_divider;
      View divider = ViewBindings.findChildViewById(rootView, id);
      if (divider == null) {
        break missingId;
      }

      id = R.id.item_title;
      TextView title = ViewBindings.findChildViewById(rootView, id);
      if (title == null) {
        break missingId;
      }

      // The view with id item_thumbnail is exposed through the field icon.
      id = R.id.item_thumbnail;
      ImageView icon = ViewBindings.findChildViewById(rootView, id);
      if (icon == null) {
        break missingId;
      }

      // The cast requires the layout's root to be a CardView.
      return new ItemRecycleSonBinding((CardView) rootView, checkBox, divider, title, icon);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
