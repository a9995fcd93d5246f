/*
 * Binds a ConstraintLayout-rooted layout with an ad container, a placeholder view, two linear
 * layouts, a list, two text views and a spinner, and also exposes the root itself as
 * constraintLayout. The inflate overloads create the tree and call bind; bind resolves eight
 * children by ID in a fixed order and, between the second and third lookups, casts the root. Any
 * absent child stops bind with a NullPointerException naming its ID, so a returned binding always
 * has every field set. The fields are final and the class has no other state.
 */
package com.ixvidex.virus.security.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.Spinner;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.applovin.mediation.adapters.facebook.R;

public final class ActivityAppUsageTimeBinding implements ViewBinding {
  /**
   * Returned by getRoot and also passed in as constraintLayout, so the two refer to the same view.
   */
  @NonNull
  private final ConstraintLayout rootView;

  @NonNull
  public final FrameLayout adContainer;

  @NonNull
  public final View placeholderView;

  /**
   * Filled by casting the root in bind, not by an ID lookup.
   */
  @NonNull
  public final ConstraintLayout constraintLayout;

  @NonNull
  public final LinearLayout linearLayout1;

  @NonNull
  public final LinearLayout linearLayout2;

  @NonNull
  public final RecyclerView recyclerView;

  @NonNull
  public final TextView textView1;

  @NonNull
  public final TextView textView2;

  @NonNull
  public final Spinner spinner;

  /**
   * Nine view arguments besides the root, all checked non-null in bind before this runs.
   */
  private ActivityAppUsageTimeBinding(@NonNull ConstraintLayout rootView,
      @NonNull FrameLayout adContainer, @NonNull View placeholderView,
      @NonNull ConstraintLayout constraintLayout, @NonNull LinearLayout linearLayout1,
      @NonNull LinearLayout linearLayout2, @NonNull RecyclerView recyclerView,
      @NonNull TextView textView1, @NonNull TextView textView2, @NonNull Spinner spinner) {
    this.rootView = rootView;
    this.adContainer = adContainer;
    this.placeholderView = placeholderView;
    this.constraintLayout = constraintLayout;
    this.linearLayout1 = linearLayout1;
    this.linearLayout2 = linearLayout2;
    this.recyclerView = recyclerView;
    this.textView1 = textView1;
    this.textView2 = textView2;
    this.spinner = spinner;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ActivityAppUsageTimeBinding inflate(@NonNull LayoutInflater inflater) {
    // Shortcut with no parent and no attachment.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ActivityAppUsageTimeBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Inflating with attachToRoot false returns the layout root itself, which is what bind
    // expects; attaching is done afterwards by addView.
    View root = inflater.inflate(2131558437, parent, false);
    // With attachToParent true, parent must not be null because addView is called on it.
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ActivityAppUsageTimeBinding bind(@NonNull View rootView) {
    int id;
    // The labeled block lets each failed lookup jump straight to the error path with id still
    // naming the failing view.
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

      // This cast runs only once adContainer and placeholderView were found: if the root is not a
      // ConstraintLayout and both children exist, ClassCastException is thrown here, while a
      // missing child earlier yields the missing-view exception instead.
      ConstraintLayout constraintLayout = (ConstraintLayout) rootView;

      id = 2131362410;
      LinearLayout linearLayout1 = ViewBindings.findChildViewById(rootView, id);
      if (linearLayout1 == null) {
        break missingId;
      }

      // linearLayout2 uses its own ID, distinct from linearLayout1's.
      id = 2131362438;
      LinearLayout linearLayout2 = ViewBindings.findChildViewById(rootView, id);
      if (linearLayout2 == null) {
        break missingId;
      }

      id = 2131362783;
      RecyclerView recyclerView = ViewBindings.findChildViewById(rootView, id);
      if (recyclerView == null) {
        break missingId;
      }

      id = 2131363146;
      TextView textView1 = ViewBindings.findChildViewById(rootView, id);
      if (textView1 == null) {
        break missingId;
      }

      // Checked after textView1, so if both text views are absent the message names textView1's
      // ID.
      id = 2131363149;
      TextView textView2 = ViewBindings.findChildViewById(rootView, id);
      if (textView2 == null) {
        break missingId;
      }

      id = 2131363167;
      Spinner spinner = ViewBindings.findChildViewById(rootView, id);
      if (spinner == null) {
        break missingId;
      }

      // The root is cast again for the rootView argument; it is the same object as
      // constraintLayout.
      return new ActivityAppUsageTimeBinding((ConstraintLayout) rootView, adContainer,
          placeholderView, constraintLayout, linearLayout1, linearLayout2, recyclerView, textView1,
          textView2, spinner);
    }
    // id holds whichever lookup failed last; its resource name goes into the exception message.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
