/*
 * Binds the mini app game layout: a ConstraintLayout root with six required children, including a
 * custom MiniAppsOfflineWidget. inflate always routes through bind, which resolves the children in
 * a fixed order and builds the binding only when all six exist. The first absent child ends
 * binding with a NullPointerException.
 */
package com.pelrerex.coolmath.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.widget.Toolbar;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.pelrerex.coolmath.R;
import com.pelrerex.coolmath.miniapps.offline.MiniAppsOfflineWidget;

/**
 * Binds the mini app game screen: toolbar, loading and offline views.
 */
public final class ActivityMiniAppsGamePlayBinding implements ViewBinding {
  /**
   * Exposed only through getRoot, typed as ConstraintLayout.
   */
  @NonNull
  private final ConstraintLayout rootView;

  @NonNull
  public final Button btnInfo;

  @NonNull
  public final ImageView ivLogo;

  @NonNull
  public final ProgressBar loadingIndicator;

  /**
   * The view at offlineWidget must be this custom class; any other type fails the assignment in
   * bind with a ClassCastException.
   */
  @NonNull
  public final MiniAppsOfflineWidget offlineWidget;

  @NonNull
  public final Toolbar toolbar;

  @NonNull
  public final TextView toolbarTitle;

  /**
   * Private; bind is the only caller, and it passes views already checked for null.
   */
  private ActivityMiniAppsGamePlayBinding(@NonNull ConstraintLayout rootView,
      @NonNull Button btnInfo, @NonNull ImageView ivLogo, @NonNull ProgressBar loadingIndicator,
      @NonNull MiniAppsOfflineWidget offlineWidget, @NonNull Toolbar toolbar,
      @NonNull TextView toolbarTitle) {
    this.rootView = rootView;
    this.btnInfo = btnInfo;
    this.ivLogo = ivLogo;
    this.loadingIndicator = loadingIndicator;
    this.offlineWidget = offlineWidget;
    this.toolbar = toolbar;
    this.toolbarTitle = toolbarTitle;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ActivityMiniAppsGamePlayBinding inflate(@NonNull LayoutInflater inflater) {
    // Inflates detached, with no parent layout params.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ActivityMiniAppsGamePlayBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Passing false makes inflate return the ConstraintLayout root, not the parent; when
    // attachToParent is true the root is added by hand, which needs a non-null parent.
    View root = inflater.inflate(R.layout.activity_mini_apps_game_play, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ActivityMiniAppsGamePlayBinding bind(@NonNull View rootView) {
    // Each missing view breaks out to report its id.
    int id;
    missingId: {
      // Example: with btn_info present but ivLogo missing, id holds R.id.ivLogo at the break, and
      // the message names the ivLogo resource.
      id = R.id.btn_info;
      Button btnInfo = ViewBindings.findChildViewById(rootView, id);
      if (btnInfo == null) {
        break missingId;
      }

      id = R.id.ivLogo;
      ImageView ivLogo = ViewBindings.findChildViewById(rootView, id);
      if (ivLogo == null) {
        break missingId;
      }

      id = R.id.loadingIndicator;
      ProgressBar loadingIndicator = ViewBindings.findChildViewById(rootView, id);
      if (loadingIndicator == null) {
        break missingId;
      }

      id = R.id.offlineWidget;
      MiniAppsOfflineWidget offlineWidget = ViewBindings.findChildViewById(rootView, id);
      if (offlineWidget == null) {
        break missingId;
      }

      id = R.id.toolbar;
      Toolbar toolbar = ViewBindings.findChildViewById(rootView, id);
      if (toolbar == null) {
        break missingId;
      }

      id = R.id.toolbarTitle;
      TextView toolbarTitle = ViewBindings.findChildViewById(rootView, id);
      if (toolbarTitle == null) {
        break missingId;
      }

      // The root cast throws ClassCastException unless the layout root is a ConstraintLayout.
      return new ActivityMiniAppsGamePlayBinding((ConstraintLayout) rootView, btnInfo, ivLogo,
          loadingIndicator, offlineWidget, toolbar, toolbarTitle);
    }
    // getResourceName turns the numeric id into its package:type/entry name for the message.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
