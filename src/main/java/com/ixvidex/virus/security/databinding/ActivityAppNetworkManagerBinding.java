/*
 * Binds a ConstraintLayout-rooted layout holding an ad container, a placeholder view, two linear
 * layouts, two spinners and a view pager. inflate creates the view tree and hands its root to
 * bind; bind can also be called directly on a root inflated elsewhere. bind looks up all seven
 * children by ID and builds the holder only if none of them is absent. Every field is final and
 * set once in the private constructor.
 */
package com.ixvidex.virus.security.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.Spinner;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;
import androidx.viewpager.widget.ViewPager;

import com.applovin.mediation.adapters.facebook.R;

public final class ActivityAppNetworkManagerBinding implements ViewBinding {
  @NonNull
  private final ConstraintLayout rootView;

  @NonNull
  public final FrameLayout adContainer;

  @NonNull
  public final View placeholderView;

  /**
   * linearLayout1 and linearLayout2 come from different IDs; the digit only reflects lookup order.
   */
  @NonNull
  public final LinearLayout linearLayout1;

  @NonNull
  public final LinearLayout linearLayout2;

  /**
   * The two spinners are likewise separate views found under distinct IDs.
   */
  @NonNull
  public final Spinner spinner1;

  @NonNull
  public final Spinner spinner2;

  @NonNull
  public final ViewPager viewPager;

  /**
   * Receives the root plus seven children already resolved by bind; none of them can be null here.
   */
  private ActivityAppNetworkManagerBinding(@NonNull ConstraintLayout rootView,
      @NonNull FrameLayout adContainer, @NonNull View placeholderView,
      @NonNull LinearLayout linearLayout1, @NonNull LinearLayout linearLayout2,
      @NonNull Spinner spinner1, @NonNull Spinner spinner2, @NonNull ViewPager viewPager) {
    this.rootView = rootView;
    this.adContainer = adContainer;
    this.placeholderView = placeholderView;
    this.linearLayout1 = linearLayout1;
    this.linearLayout2 = linearLayout2;
    this.spinner1 = spinner1;
    this.spinner2 = spinner2;
    this.viewPager = viewPager;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ActivityAppNetworkManagerBinding inflate(@NonNull LayoutInflater inflater) {
    // No parent is given, so the inflated root is returned detached.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ActivityAppNetworkManagerBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // false keeps the inflated root as the return value; a caller asking for attachment must pass
    // a real parent, since addView is then called on it.
    View root = inflater.inflate(2131558435, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ActivityAppNetworkManagerBinding bind(@NonNull View rootView) {
    int id;
    // The order of lookups decides which ID is reported: if spinner1 and viewPager are both
    // absent, the message names spinner1's ID because it is checked first and the block is left at
    // that point.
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

      id = 2131362410;
      LinearLayout linearLayout1 = ViewBindings.findChildViewById(rootView, id);
      if (linearLayout1 == null) {
        break missingId;
      }

      id = 2131362415;
      LinearLayout linearLayout2 = ViewBindings.findChildViewById(rootView, id);
      if (linearLayout2 == null) {
        break missingId;
      }

      id = 2131362723;
      Spinner spinner1 = ViewBindings.findChildViewById(rootView, id);
      if (spinner1 == null) {
        break missingId;
      }

      // Each step reassigns id before looking up, so after a break it always holds the ID of the
      // lookup that just failed.
      id = 2131363159;
      Spinner spinner2 = ViewBindings.findChildViewById(rootView, id);
      if (spinner2 == null) {
        break missingId;
      }

      id = 2131363195;
      ViewPager viewPager = ViewBindings.findChildViewById(rootView, id);
      if (viewPager == null) {
        break missingId;
      }

      // Casting the root to ConstraintLayout happens only here, after all seven lookups succeed.
      return new ActivityAppNetworkManagerBinding((ConstraintLayout) rootView, adContainer,
          placeholderView, linearLayout1, linearLayout2, spinner1, spinner2, viewPager);
    }
    // Converts the failing int ID to its resource name for a readable exception message.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
