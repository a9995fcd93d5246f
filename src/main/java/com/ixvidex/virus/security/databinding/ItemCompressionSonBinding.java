/*
 * Binds a card-style layout, rooted at a CardView, that contains a CheckBox and a thumbnail
 * ImageView. inflate builds the tree from a fixed layout resource and passes it to bind. bind
 * locates both children by id, stores them in final public fields, and fails with
 * NullPointerException naming the first missing one.
 */
package com.ixvidex.virus.security.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.CheckBox;
import android.widget.ImageView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.cardview.widget.CardView;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

public final class ItemCompressionSonBinding implements ViewBinding {
  @NonNull
  private final CardView rootView;

  @NonNull
  public final CheckBox checkBox;

  @NonNull
  public final ImageView thumbnail;

  private ItemCompressionSonBinding(@NonNull CardView rootView, @NonNull CheckBox checkBox,
      @NonNull ImageView thumbnail) {
    this.rootView = rootView;
    this.checkBox = checkBox;
    this.thumbnail = thumbnail;
  }

  @Override
  @NonNull
  public CardView getRoot() {
    return rootView;
  }

  @NonNull
  public static ItemCompressionSonBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ItemCompressionSonBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // The layout is inflated against parent but not attached to it, and only the branch below adds
    // it, which requires parent to be non-null.
    View root = inflater.inflate(2131558582, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ItemCompressionSonBinding bind(@NonNull View rootView) {
    // Each lookup records its id so the exception can name the first missing view.
    int id;
    missingId: {
      id = 2131362051;
      CheckBox checkBox = ViewBindings.findChildViewById(rootView, id);
      if (checkBox == null) {
        break missingId;
      }

      // The thumbnail lookup runs only if the checkbox was found. If it fails here, id is
      // 2131362314 when the exception is built.
      id = 2131362314;
      ImageView thumbnail = ViewBindings.findChildViewById(rootView, id);
      if (thumbnail == null) {
        break missingId;
      }

      // The root is cast rather than searched, so a root that is not a CardView throws
      // ClassCastException instead of the missing-view error.
      return new ItemCompressionSonBinding((CardView) rootView, checkBox, thumbnail);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
