/*
 * A view binding for item_widget_app_usage: a FrameLayout root that holds an included
 * widget_app_tile layout. bind finds the include by the small_app_usage id and binds it through
 * WidgetAppTileBinding.bind. The tile's icon, title and summary are then reached through the
 * nested smallAppUsage binding.
 */
package com.ixvidex.virus.security.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.ixvidex.virus.security.R;

/**
 * Binding of a tile of the add-widget grid: a frame around the included one-tile widget layout,
 * reached through the nested binding smallAppUsage.
 */
public final class ItemWidgetAppUsageBinding implements ViewBinding {
  @NonNull
  private final FrameLayout rootView;

  @NonNull
  public final WidgetAppTileBinding smallAppUsage;

  private ItemWidgetAppUsageBinding(@NonNull FrameLayout rootView,
      @NonNull WidgetAppTileBinding smallAppUsage) {
    this.rootView = rootView;
    this.smallAppUsage = smallAppUsage;
  }

  @Override
  @NonNull
  public FrameLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ItemWidgetAppUsageBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ItemWidgetAppUsageBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // The layout is inflated unattached and added only when asked, so attachToParent true needs a
    // non-null parent.
    View root = inflater.inflate(R.layout.item_widget_app_usage, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ItemWidgetAppUsageBinding bind(@NonNull View rootView) {
    int id;
    missingId: {
      id = R.id.small_app_usage;
      // The include is looked up as a plain View, because its type is checked by the nested bind.
      View smallAppUsage = ViewBindings.findChildViewById(rootView, id);
      if (smallAppUsage == null) {
        break missingId;
      }
      // The nested bind throws its own NullPointerException, naming the tile's missing child, and
      // needs the included root to be a FrameLayout.
      WidgetAppTileBinding binding_smallAppUsage = WidgetAppTileBinding.bind(smallAppUsage);

      // The outer root must be a FrameLayout too, or the cast throws.
      return new ItemWidgetAppUsageBinding((FrameLayout) rootView, binding_smallAppUsage);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
