/*
 * Binds a layout with a ConstraintLayout root and four children: two TextViews, handlerText and
 * typeText, and two ImageViews, iconStatus and iconType. inflate creates the view from a fixed
 * layout resource and delegates to bind, which checks the children one at a time in that field
 * order and stops at the first missing one. The returned object only caches the views it found and
 * holds no other state.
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

public final class ItemDupFileScanGroupBinding implements ViewBinding {
  @NonNull
  private final ConstraintLayout rootView;

  @NonNull
  public final TextView handlerText;

  @NonNull
  public final ImageView iconStatus;

  @NonNull
  public final ImageView iconType;

  @NonNull
  public final TextView typeText;

  private ItemDupFileScanGroupBinding(@NonNull ConstraintLayout rootView,
      @NonNull TextView handlerText, @NonNull ImageView iconStatus, @NonNull ImageView iconType,
      @NonNull TextView typeText) {
    this.rootView = rootView;
    this.handlerText = handlerText;
    this.iconStatus = iconStatus;
    this.iconType = iconType;
    this.typeText = typeText;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ItemDupFileScanGroupBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ItemDupFileScanGroupBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // With attachToRoot false, the inflater only takes layout params from parent. Attaching
    // happens below and needs a non-null parent when attachToParent is true.
    View root = inflater.inflate(2131558583, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ItemDupFileScanGroupBinding bind(@NonNull View rootView) {
    // Each lookup records its id so the exception can name the first missing view.
    int id;
    missingId: {
      // The four lookups run in a fixed order: handlerText, iconStatus, iconType, typeText. A
      // break at any step leaves id at that step's value, so only the first absent view is
      // reported.
      id = 2131361945;
      TextView handlerText = ViewBindings.findChildViewById(rootView, id);
      if (handlerText == null) {
        break missingId;
      }

      // iconStatus is found through an id constant from the imported com.applovin.sdk R class, and
      // typeText through one from androidx.media R. The other two use numeric literals. Whichever
      // is missing, its resource name ends up in the message.
      id = R.id.checkbox;
      ImageView iconStatus = ViewBindings.findChildViewById(rootView, id);
      if (iconStatus == null) {
        break missingId;
      }

      id = 2131362313;
      ImageView iconType = ViewBindings.findChildViewById(rootView, id);
      if (iconType == null) {
        break missingId;
      }

      id = androidx.media.R.id.title;
      TextView typeText = ViewBindings.findChildViewById(rootView, id);
      if (typeText == null) {
        break missingId;
      }

      // Only reached when all four lookups succeeded. The root itself is cast, not searched, so a
      // root that is not a ConstraintLayout throws ClassCastException here.
      return new ItemDupFileScanGroupBinding((ConstraintLayout) rootView, handlerText, iconStatus,
          iconType, typeText);
    }
    // After a break at iconType, for example, id is 2131362313, and this line resolves that id to
    // a resource name for the message.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
