/*
 * Wraps one inflated layout whose root is a LinearLayout and gives typed references to its
 * required child views, one of which is an included toolbar held as its own LayoutToolbarBinding.
 * Callers get an instance from inflate, which builds the view tree from a fixed layout resource
 * and then calls bind, or by calling bind on a tree built elsewhere. bind looks up each required
 * child in a fixed order and fails fast with the resource name of the first one absent, so a
 * constructed binding never holds a null view reference.
 */
package com.ixvidex.virus.security.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.applovin.mediation.adapters.facebook.R;

public final class ActivityDeviceStatusBinding implements ViewBinding {
  /**
   * The same object that was passed to bind, cast to LinearLayout; getRoot returns it, and it is
   * the view a caller attaches to a parent or sets as content.
   */
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final FrameLayout adContainer;

  @NonNull
  public final ImageView backIcon;

  @NonNull
  public final LinearLayout cardLayout;

  @NonNull
  public final ImageView cleanIcon;

  @NonNull
  public final TextView countText;

  @NonNull
  public final LinearLayout contentLayout;

  @NonNull
  public final ProgressBar memoryProgress;

  /**
   * Holds a nested binding for the included toolbar layout rather than a single view, so the
   * toolbar's own children are reached through that object's fields.
   */
  @NonNull
  public final LayoutToolbarBinding toolbar;

  @NonNull
  public final TextView actionText;

  @NonNull
  public final TextView badgeText;

  @NonNull
  public final TextView detailText;

  @NonNull
  public final TextView footerText;

  @NonNull
  public final TextView hintText;

  @NonNull
  public final TextView labelText;

  @NonNull
  public final TextView linkText;

  @NonNull
  public final TextView noteText;

  @NonNull
  public final TextView percentText;

  @NonNull
  public final TextView sizeText;

  @NonNull
  public final TextView statusText;

  @NonNull
  public final TextView subtitleText;

  @NonNull
  public final TextView timeText;

  @NonNull
  public final ImageView lockIcon;

  @NonNull
  public final ProgressBar scanProgress;

  @NonNull
  public final ImageView scanIcon;

  @NonNull
  public final ImageView shieldIcon;

  @NonNull
  public final ImageView statusIcon;

  @NonNull
  public final ProgressBar storageProgress;

  @NonNull
  public final TextView titleView;

  @NonNull
  public final ImageView warningIcon;

  /**
   * Private so that instances come only from bind, which has already checked every argument for
   * null; the constructor only stores references and does no lookups.
   */
  private ActivityDeviceStatusBinding(@NonNull LinearLayout rootView,
      @NonNull FrameLayout adContainer, @NonNull ImageView backIcon,
      @NonNull LinearLayout cardLayout, @NonNull ImageView cleanIcon, @NonNull TextView countText,
      @NonNull LinearLayout contentLayout, @NonNull ProgressBar memoryProgress,
      @NonNull LayoutToolbarBinding toolbar, @NonNull TextView actionText,
      @NonNull TextView badgeText, @NonNull TextView detailText, @NonNull TextView footerText,
      @NonNull TextView hintText, @NonNull TextView labelText, @NonNull TextView linkText,
      @NonNull TextView noteText, @NonNull TextView percentText, @NonNull TextView sizeText,
      @NonNull TextView statusText, @NonNull TextView subtitleText, @NonNull TextView timeText,
      @NonNull ImageView lockIcon, @NonNull ProgressBar scanProgress, @NonNull ImageView scanIcon,
      @NonNull ImageView shieldIcon, @NonNull ImageView statusIcon,
      @NonNull ProgressBar storageProgress, @NonNull TextView titleView,
      @NonNull ImageView warningIcon) {
    this.rootView = rootView;
    this.adContainer = adContainer;
    this.backIcon = backIcon;
    this.cardLayout = cardLayout;
    this.cleanIcon = cleanIcon;
    this.countText = countText;
    this.contentLayout = contentLayout;
    this.memoryProgress = memoryProgress;
    this.toolbar = toolbar;
    this.actionText = actionText;
    this.badgeText = badgeText;
    this.detailText = detailText;
    this.footerText = footerText;
    this.hintText = hintText;
    this.labelText = labelText;
    this.linkText = linkText;
    this.noteText = noteText;
    this.percentText = percentText;
    this.sizeText = sizeText;
    this.statusText = statusText;
    this.subtitleText = subtitleText;
    this.timeText = timeText;
    this.lockIcon = lockIcon;
    this.scanProgress = scanProgress;
    this.scanIcon = scanIcon;
    this.shieldIcon = shieldIcon;
    this.statusIcon = statusIcon;
    this.storageProgress = storageProgress;
    this.titleView = titleView;
    this.warningIcon = warningIcon;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    // Returns the stored root with no lookup, so repeated calls are cheap and always give the same
    // object.
    return rootView;
  }

  @NonNull
  public static ActivityDeviceStatusBinding inflate(@NonNull LayoutInflater inflater) {
    // Inflates with no parent and no attach, so the root gets no layout params from a parent and
    // the caller must add it to a hierarchy itself.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ActivityDeviceStatusBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Always inflates with attach set to false, even when attachToParent is true. Passing parent
    // still lets LayoutInflater build layout params suited to it, and the add happens below so
    // that bind always receives the layout's own root.
    View root = inflater.inflate(2131558444, parent, false);
    // When attachToParent is true, parent must be non-null, because addView is called on it
    // directly.
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ActivityDeviceStatusBinding bind(@NonNull View rootView) {
    // Leaves the block with the id of the first required view that is missing.
    int id;
    // Each lookup sets id before searching, so on a break id names exactly the view that was
    // missing. For example, if the first three lookups succeed and the view at 2131362264 is
    // absent, id still holds 2131362264 when control leaves the block, and none of the later
    // lookups run.
    missingId: {
      id = R.id.ad_container;
      // findChildViewById searches the descendants of rootView, not rootView itself, and returns
      // null rather than throwing when nothing matches.
      FrameLayout adContainer = ViewBindings.findChildViewById(rootView, id);
      if (adContainer == null) {
        break missingId;
      }

      id = 2131362038;
      TextView countText = ViewBindings.findChildViewById(rootView, id);
      if (countText == null) {
        break missingId;
      }

      id = 2131362263;
      ImageView backIcon = ViewBindings.findChildViewById(rootView, id);
      if (backIcon == null) {
        break missingId;
      }

      id = 2131362264;
      ImageView cleanIcon = ViewBindings.findChildViewById(rootView, id);
      if (cleanIcon == null) {
        break missingId;
      }

      id = 2131362267;
      ImageView lockIcon = ViewBindings.findChildViewById(rootView, id);
      if (lockIcon == null) {
        break missingId;
      }

      id = 2131362269;
      ImageView scanIcon = ViewBindings.findChildViewById(rootView, id);
      if (scanIcon == null) {
        break missingId;
      }

      id = 2131362331;
      ImageView shieldIcon = ViewBindings.findChildViewById(rootView, id);
      if (shieldIcon == null) {
        break missingId;
      }

      id = 2131362363;
      ImageView statusIcon = ViewBindings.findChildViewById(rootView, id);
      if (statusIcon == null) {
        break missingId;
      }

      id = 2131362379;
      ImageView warningIcon = ViewBindings.findChildViewById(rootView, id);
      if (warningIcon == null) {
        break missingId;
      }

      id = 2131362397;
      LinearLayout cardLayout = ViewBindings.findChildViewById(rootView, id);
      if (cardLayout == null) {
        break missingId;
      }

      id = 2131362411;
      LinearLayout contentLayout = ViewBindings.findChildViewById(rootView, id);
      if (contentLayout == null) {
        break missingId;
      }

      id = 2131362760;
      ProgressBar memoryProgress = ViewBindings.findChildViewById(rootView, id);
      if (memoryProgress == null) {
        break missingId;
      }

      id = 2131362761;
      ProgressBar scanProgress = ViewBindings.findChildViewById(rootView, id);
      if (scanProgress == null) {
        break missingId;
      }

      id = 2131362762;
      ProgressBar storageProgress = ViewBindings.findChildViewById(rootView, id);
      if (storageProgress == null) {
        break missingId;
      }

      id = R.id.toolbar;
      // Looked up as a plain View because it is the root of an included layout, which the next
      // step wraps in its own binding.
      View toolbarView = ViewBindings.findChildViewById(rootView, id);
      if (toolbarView == null) {
        break missingId;
      }
      // Runs inside the lookup block, so an exception thrown by LayoutToolbarBinding.bind passes
      // straight out of this method instead of producing the missing-id message below.
      LayoutToolbarBinding toolbar = LayoutToolbarBinding.bind(toolbarView);

      id = 2131363033;
      TextView actionText = ViewBindings.findChildViewById(rootView, id);
      if (actionText == null) {
        break missingId;
      }

      id = 2131363044;
      TextView badgeText = ViewBindings.findChildViewById(rootView, id);
      if (badgeText == null) {
        break missingId;
      }

      id = 2131363049;
      TextView detailText = ViewBindings.findChildViewById(rootView, id);
      if (detailText == null) {
        break missingId;
      }

      id = 2131363077;
      TextView footerText = ViewBindings.findChildViewById(rootView, id);
      if (footerText == null) {
        break missingId;
      }

      id = 2131363078;
      TextView hintText = ViewBindings.findChildViewById(rootView, id);
      if (hintText == null) {
        break missingId;
      }

      id = 2131363079;
      TextView labelText = ViewBindings.findChildViewById(rootView, id);
      if (labelText == null) {
        break missingId;
      }

      id = 2131363080;
      TextView linkText = ViewBindings.findChildViewById(rootView, id);
      if (linkText == null) {
        break missingId;
      }

      id = 2131363081;
      TextView noteText = ViewBindings.findChildViewById(rootView, id);
      if (noteText == null) {
        break missingId;
      }

      id = 2131363082;
      TextView percentText = ViewBindings.findChildViewById(rootView, id);
      if (percentText == null) {
        break missingId;
      }

      id = 2131363083;
      TextView sizeText = ViewBindings.findChildViewById(rootView, id);
      if (sizeText == null) {
        break missingId;
      }

      id = 2131363088;
      TextView statusText = ViewBindings.findChildViewById(rootView, id);
      if (statusText == null) {
        break missingId;
      }

      id = 2131363110;
      TextView subtitleText = ViewBindings.findChildViewById(rootView, id);
      if (subtitleText == null) {
        break missingId;
      }

      id = 2131363130;
      TextView timeText = ViewBindings.findChildViewById(rootView, id);
      if (timeText == null) {
        break missingId;
      }

      id = 2131363138;
      TextView titleView = ViewBindings.findChildViewById(rootView, id);
      if (titleView == null) {
        break missingId;
      }

      // Reached only when every lookup succeeded. The cast requires the layout's root to be a
      // LinearLayout and throws ClassCastException otherwise. Arguments follow the constructor's
      // parameter order, which differs from the lookup order above.
      return new ActivityDeviceStatusBinding((LinearLayout) rootView, adContainer, backIcon,
          cardLayout, cleanIcon, countText, contentLayout, memoryProgress, toolbar, actionText,
          badgeText, detailText, footerText, hintText, labelText, linkText, noteText, percentText,
          sizeText, statusText, subtitleText, timeText, lockIcon, scanProgress, scanIcon, shieldIcon,
          statusIcon, storageProgress, titleView, warningIcon);
    }
    // Reached only through a break. getResourceName turns the numeric id into its
    // package:type/entry name for the message, and it throws Resources.NotFoundException itself if
    // the id is not a known resource.
    String missingId = rootView.getResources().getResourceName(id);
    // Thrown as a NullPointerException, so a layout that lacks a required view fails at bind time
    // instead of yielding a binding with a null field.
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
