/*
 * Binds a settings layout rooted at a ConstraintLayout that holds a check box, a seek bar, three
 * text views and an included toolbar wrapped as its own LayoutToolbarBinding. Instances come from
 * inflate, which builds the tree from a fixed layout resource and calls bind, or from bind called
 * on an existing tree. bind resolves each child in a fixed order and stops at the first one
 * missing, throwing with that id's resource name.
 */
package com.ixvidex.virus.security.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.CheckBox;
import android.widget.SeekBar;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.applovin.sdk.R;

public final class ActivityPhotoCompressionSettingBinding implements ViewBinding {
  @NonNull
  private final ConstraintLayout rootView;

  @NonNull
  public final CheckBox compressCheckBox;

  @NonNull
  public final TextView compressedSizeText;

  @NonNull
  public final TextView originalSizeText;

  @NonNull
  public final SeekBar qualitySeekBar;

  @NonNull
  public final TextView savedSpaceText;

  /**
   * A nested binding for the included toolbar rather than a single view; its children are reached
   * through that object.
   */
  @NonNull
  public final LayoutToolbarBinding toolbar;

  private ActivityPhotoCompressionSettingBinding(@NonNull ConstraintLayout rootView,
      @NonNull CheckBox compressCheckBox, @NonNull TextView compressedSizeText,
      @NonNull TextView originalSizeText, @NonNull SeekBar qualitySeekBar,
      @NonNull TextView savedSpaceText, @NonNull LayoutToolbarBinding toolbar) {
    this.rootView = rootView;
    this.compressCheckBox = compressCheckBox;
    this.compressedSizeText = compressedSizeText;
    this.originalSizeText = originalSizeText;
    this.qualitySeekBar = qualitySeekBar;
    this.savedSpaceText = savedSpaceText;
    this.toolbar = toolbar;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ActivityPhotoCompressionSettingBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ActivityPhotoCompressionSettingBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Inflates without attaching, and adds to parent only when asked. Passing parent here only
    // supplies layout params, and parent must be non-null when attachToParent is true.
    View root = inflater.inflate(2131558467, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ActivityPhotoCompressionSettingBinding bind(@NonNull View rootView) {
    // Leaves the block with the id of the first required view that is missing.
    int id;
    missingId: {
      // The check box and toolbar ids are read from two different imported R classes, while the
      // other lookups use literal ids. Wherever it comes from, id must equal the id in the
      // inflated layout, or the lookup returns null and bind throws.
      id = R.id.checkbox;
      CheckBox compressCheckBox = ViewBindings.findChildViewById(rootView, id);
      if (compressCheckBox == null) {
        break missingId;
      }

      id = 2131362861;
      SeekBar qualitySeekBar = ViewBindings.findChildViewById(rootView, id);
      if (qualitySeekBar == null) {
        break missingId;
      }

      id = com.applovin.mediation.adapters.facebook.R.id.toolbar;
      View toolbarView = ViewBindings.findChildViewById(rootView, id);
      if (toolbarView == null) {
        break missingId;
      }
      // Runs before the text lookups, so a failure inside LayoutToolbarBinding.bind propagates
      // first and the text views are never checked.
      LayoutToolbarBinding toolbar = LayoutToolbarBinding.bind(toolbarView);

      id = 2131363045;
      TextView compressedSizeText = ViewBindings.findChildViewById(rootView, id);
      if (compressedSizeText == null) {
        break missingId;
      }

      id = 2131363109;
      TextView originalSizeText = ViewBindings.findChildViewById(rootView, id);
      if (originalSizeText == null) {
        break missingId;
      }

      id = 2131363120;
      TextView savedSpaceText = ViewBindings.findChildViewById(rootView, id);
      if (savedSpaceText == null) {
        break missingId;
      }

      // Reached only when all lookups succeeded; the root must be a ConstraintLayout or the cast
      // throws ClassCastException.
      return new ActivityPhotoCompressionSettingBinding((ConstraintLayout) rootView, compressCheckBox,
          compressedSizeText, originalSizeText, qualitySeekBar, savedSpaceText, toolbar);
    }
    // For example, if the seek bar is missing, id holds 2131362861 here, the toolbar and text
    // lookups after it never run, and the message names the seek bar.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
