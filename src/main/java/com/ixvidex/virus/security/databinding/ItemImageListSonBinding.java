/*
 * Binds a CardView-rooted layout holding a CheckBox, a thumbnail ImageView, a title TextView and a
 * plain View named divider1. inflate creates the tree and defers to bind, which resolves the four
 * children by id in that order and builds the binding only when all are present. Each field is
 * final, so a binding keeps pointing at the same views for its whole lifetime.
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

public final class ItemImageListSonBinding implements ViewBinding {
  @NonNull
  private final CardView rootView;

  @NonNull
  public final CheckBox checkBox;

  @NonNull
  public final ImageView thumbnail;

  @NonNull
  public final TextView title;

  /**
   * divider1 is typed as View, so a view of any class found under its id is accepted without a
   * cast failure.
   */
  @NonNull
  public final View divider1;

  private ItemImageListSonBinding(@NonNull CardView rootView, @NonNull CheckBox checkBox,
      @NonNull ImageView thumbnail, @NonNull TextView title, @NonNull View divider1) {
    this.rootView = rootView;
    this.checkBox = checkBox;
    this.thumbnail = thumbnail;
    this.title = title;
    this.divider1 = divider1;
  }

  @Override
  @NonNull
  public CardView getRoot() {
    return rootView;
  }

  @NonNull
  public static ItemImageListSonBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ItemImageListSonBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Inflating against parent with attachToRoot false yields a detached root with parent-derived
    // layout params. Adding it is left to the branch below.
    View root = inflater.inflate(2131558589, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ItemImageListSonBinding bind(@NonNull View rootView) {
    // Each lookup records its id so the exception can name the first missing view.
    int id;
    missingId: {
      // Lookups stop at the first null. When checkbox and thumbnail are found but title is not, id
      // is 2131363009, and only that view is named.
      id = 2131362051;
      CheckBox checkBox = ViewBindings.findChildViewById(rootView, id);
      if (checkBox == null) {
        break missingId;
      }

      id = 2131362314;
      ImageView thumbnail = ViewBindings.findChildViewById(rootView, id);
      if (thumbnail == null) {
        break missingId;
      }

      id = 2131363009;
      TextView title = ViewBindings.findChildViewById(rootView, id);
      if (title == null) {
        break missingId;
      }

      // divider1 is looked up last. A layout missing only this view still fails, since the
      // constructor needs all four.
      id = 2131363172;
      View divider1 = ViewBindings.findChildViewById(rootView, id);
      if (divider1 == null) {
        break missingId;
      }

      // The root cast to CardView happens only after every lookup succeeded, and throws
      // ClassCastException for any other root type.
      return new ItemImageListSonBinding((CardView) rootView, checkBox, thumbnail, title, divider1);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
