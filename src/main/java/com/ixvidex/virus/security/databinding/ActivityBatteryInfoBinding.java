/*
 * Binds a RelativeLayout-rooted layout with an ad container, a placeholder view, a button, a
 * custom header view, a list, a frame layout and an included toolbar. inflate produces the tree
 * and passes its root to bind, which resolves each child by ID, exposes the root as
 * relativeLayout, and wraps the toolbar view in its own nested LayoutToolbarBinding. Any absent
 * child stops bind with a NullPointerException naming its ID, so every field of a returned binding
 * is set. The class keeps only final references.
 */
package com.ixvidex.virus.security.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.RelativeLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.widget.AppCompatButton;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.applovin.mediation.adapters.facebook.R;
import com.branetor.core.antivirus.ui.widget.BatteryInfoHeaderView;

public final class ActivityBatteryInfoBinding implements ViewBinding {
  /**
   * Returned by getRoot; the same object as the relativeLayout field.
   */
  @NonNull
  private final RelativeLayout rootView;

  @NonNull
  public final FrameLayout adContainer;

  @NonNull
  public final View placeholderView;

  /**
   * Not found by ID: bind sets it by casting the root.
   */
  @NonNull
  public final RelativeLayout relativeLayout;

  @NonNull
  public final AppCompatButton button;

  /**
   * A custom header view type; the lookup's assignment target requires that exact class (or a
   * subclass) at this ID.
   */
  @NonNull
  public final BatteryInfoHeaderView headerView;

  @NonNull
  public final RecyclerView recyclerView;

  @NonNull
  public final FrameLayout frameLayout;

  /**
   * A nested binding built from the toolbar view rather than a view itself, so the toolbar's
   * children are reached through it.
   */
  @NonNull
  public final LayoutToolbarBinding toolbarBinding;

  private ActivityBatteryInfoBinding(@NonNull RelativeLayout rootView,
      @NonNull FrameLayout adContainer, @NonNull View placeholderView,
      @NonNull RelativeLayout relativeLayout, @NonNull AppCompatButton button,
      @NonNull BatteryInfoHeaderView headerView, @NonNull RecyclerView recyclerView,
      @NonNull FrameLayout frameLayout, @NonNull LayoutToolbarBinding toolbarBinding) {
    this.rootView = rootView;
    this.adContainer = adContainer;
    this.placeholderView = placeholderView;
    this.relativeLayout = relativeLayout;
    this.button = button;
    this.headerView = headerView;
    this.recyclerView = recyclerView;
    this.frameLayout = frameLayout;
    this.toolbarBinding = toolbarBinding;
  }

  @Override
  @NonNull
  public RelativeLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ActivityBatteryInfoBinding inflate(@NonNull LayoutInflater inflater) {
    // Inflates without a parent; the caller must attach getRoot() itself.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ActivityBatteryInfoBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // attachToRoot false keeps the return value as the layout root, which bind needs; attachment
    // is done below with addView and needs a non-null parent.
    View root = inflater.inflate(2131558438, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ActivityBatteryInfoBinding bind(@NonNull View rootView) {
    int id;
    // Each lookup sets id first, so a break leaves id naming the view that could not be found.
    missingId: {
      id = R.id.ad_container;
      FrameLayout adContainer = ViewBindings.findChildViewById(rootView, id);
      if (adContainer == null) {
        break missingId;
      }

      id = 2131361896;
      View placeholderView = ViewBindings.findChildViewById(rootView, id);
      if (placeholderView == null) {
        break missingId;
      }

      // Cast before the remaining lookups; a root that is not a RelativeLayout throws
      // ClassCastException here once the first two children were found.
      RelativeLayout relativeLayout = (RelativeLayout) rootView;

      id = R.id.button;
      AppCompatButton button = ViewBindings.findChildViewById(rootView, id);
      if (button == null) {
        break missingId;
      }

      id = 2131362249;
      BatteryInfoHeaderView headerView = ViewBindings.findChildViewById(rootView, id);
      if (headerView == null) {
        break missingId;
      }

      id = 2131362781;
      RecyclerView recyclerView = ViewBindings.findChildViewById(rootView, id);
      if (recyclerView == null) {
        break missingId;
      }

      id = 2131362804;
      FrameLayout frameLayout = ViewBindings.findChildViewById(rootView, id);
      if (frameLayout == null) {
        break missingId;
      }

      // The toolbar is looked up as a plain View and its null check applies only to that view;
      // anything LayoutToolbarBinding.bind then does with it is handled inside that method, not by
      // this block's error path.
      id = R.id.toolbar;
      View toolbar = ViewBindings.findChildViewById(rootView, id);
      if (toolbar == null) {
        break missingId;
      }
      LayoutToolbarBinding toolbarBinding = LayoutToolbarBinding.bind(toolbar);

      // Constructed only after all seven lookups and the nested binding succeeded.
      return new ActivityBatteryInfoBinding((RelativeLayout) rootView, adContainer, placeholderView,
          relativeLayout, button, headerView, recyclerView, frameLayout, toolbarBinding);
    }
    // getResourceName turns the failing int ID into a resource name for the exception message.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
