/*
 * Binds a ConstraintLayout-rooted layout that holds an ad container, a linear layout, a list, a
 * spinner and two text views. Both inflate overloads produce the view tree and pass its root to
 * bind, which is the single place where child views are resolved. bind checks six IDs in sequence
 * and throws a NullPointerException naming the first one that has no matching child. The resulting
 * holder carries only final references and the root returned by getRoot.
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

public final class ActivityAppScreenTimeBinding implements ViewBinding {
  /**
   * The layout root; unlike some sibling bindings this one exposes no separate field for it, so
   * getRoot is the only accessor.
   */
  @NonNull
  private final ConstraintLayout rootView;

  @NonNull
  public final FrameLayout adContainer;

  @NonNull
  public final LinearLayout linearLayout;

  @NonNull
  public final RecyclerView recyclerView;

  @NonNull
  public final Spinner spinner;

  @NonNull
  public final TextView textView1;

  @NonNull
  public final TextView textView2;

  /**
   * Parameter order matches the lookup order in bind, with the cast root first.
   */
  private ActivityAppScreenTimeBinding(@NonNull ConstraintLayout rootView,
      @NonNull FrameLayout adContainer, @NonNull LinearLayout linearLayout,
      @NonNull RecyclerView recyclerView, @NonNull Spinner spinner, @NonNull TextView textView1,
      @NonNull TextView textView2) {
    this.rootView = rootView;
    this.adContainer = adContainer;
    this.linearLayout = linearLayout;
    this.recyclerView = recyclerView;
    this.spinner = spinner;
    this.textView1 = textView1;
    this.textView2 = textView2;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ActivityAppScreenTimeBinding inflate(@NonNull LayoutInflater inflater) {
    // Leaves the root unattached; the caller places getRoot() itself.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ActivityAppScreenTimeBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // attachToRoot is false so this call yields the layout root; addView below does the attaching
    // when asked and dereferences parent.
    View root = inflater.inflate(2131558436, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ActivityAppScreenTimeBinding bind(@NonNull View rootView) {
    int id;
    // A null from any lookup exits the block early; id has been set just before each lookup, so it
    // names the view that was not found.
    missingId: {
      id = R.id.ad_container;
      FrameLayout adContainer = ViewBindings.findChildViewById(rootView, id);
      if (adContainer == null) {
        break missingId;
      }

      id = 2131362410;
      LinearLayout linearLayout = ViewBindings.findChildViewById(rootView, id);
      if (linearLayout == null) {
        break missingId;
      }

      id = 2131362783;
      // The assigned type decides what findChildViewById returns, so a view of another class at
      // this ID throws ClassCastException rather than taking the missing-view path.
      RecyclerView recyclerView = ViewBindings.findChildViewById(rootView, id);
      if (recyclerView == null) {
        break missingId;
      }

      id = 2131362845;
      Spinner spinner = ViewBindings.findChildViewById(rootView, id);
      if (spinner == null) {
        break missingId;
      }

      // The two text views use different IDs; textView1 is checked before textView2, so if both
      // are absent textView1's ID is the one reported.
      id = 2131363118;
      TextView textView1 = ViewBindings.findChildViewById(rootView, id);
      if (textView1 == null) {
        break missingId;
      }

      id = 2131363146;
      TextView textView2 = ViewBindings.findChildViewById(rootView, id);
      if (textView2 == null) {
        break missingId;
      }

      // The root is cast here without a check, so a root of another type throws ClassCastException
      // even after all six children were found.
      return new ActivityAppScreenTimeBinding((ConstraintLayout) rootView, adContainer,
          linearLayout, recyclerView, spinner, textView1, textView2);
    }
    // Only runs after a break; getResourceName turns the stored ID into a name for the message.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
