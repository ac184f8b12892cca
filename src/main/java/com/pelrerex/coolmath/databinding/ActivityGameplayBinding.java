/*
 * Inflates the gameplay layout and resolves four required child views into public final fields.
 * Both inflate overloads end in bind, which looks up each view by id and either returns a complete
 * binding or throws, naming the first view it could not find.
 */
package com.pelrerex.coolmath.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.pelrerex.coolmath.R;

/**
 * Binds the loading and offline views of the gameplay screen; the WebView is found by id.
 */
public final class ActivityGameplayBinding implements ViewBinding {
  /**
   * Returned by getRoot; it is the view that was passed to bind, cast to RelativeLayout.
   */
  @NonNull
  private final RelativeLayout rootView;

  @NonNull
  public final ProgressBar loadingIndicator;

  @NonNull
  public final TextView loadingText;

  @NonNull
  public final TextView offlineText;

  @NonNull
  public final TextView offlineTextDetail;

  /**
   * Private, so every instance comes from bind after all lookups have succeeded.
   */
  private ActivityGameplayBinding(@NonNull RelativeLayout rootView,
      @NonNull ProgressBar loadingIndicator, @NonNull TextView loadingText,
      @NonNull TextView offlineText, @NonNull TextView offlineTextDetail) {
    this.rootView = rootView;
    this.loadingIndicator = loadingIndicator;
    this.loadingText = loadingText;
    this.offlineText = offlineText;
    this.offlineTextDetail = offlineTextDetail;
  }

  @Override
  @NonNull
  public RelativeLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ActivityGameplayBinding inflate(@NonNull LayoutInflater inflater) {
    // With no parent, the root receives no parent layout params and stays detached.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ActivityGameplayBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // The third argument is always false, so inflate returns the layout root itself rather than
    // the parent; attaching is done by hand below.
    View root = inflater.inflate(R.layout.activity_gameplay, parent, false);
    if (attachToParent) {
      // Requires a non-null parent whenever attachToParent is true.
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ActivityGameplayBinding bind(@NonNull View rootView) {
    // Each missing view breaks out to report its id.
    int id;
    missingId: {
      // id is set before every lookup, so a break leaves it naming the view that failed; checks
      // run in field order, so only the first missing view is reported.
      id = R.id.loadingIndicator;
      ProgressBar loadingIndicator = ViewBindings.findChildViewById(rootView, id);
      if (loadingIndicator == null) {
        break missingId;
      }

      id = R.id.loadingText;
      TextView loadingText = ViewBindings.findChildViewById(rootView, id);
      if (loadingText == null) {
        break missingId;
      }

      id = R.id.offlineText;
      TextView offlineText = ViewBindings.findChildViewById(rootView, id);
      if (offlineText == null) {
        break missingId;
      }

      id = R.id.offlineTextDetail;
      TextView offlineTextDetail = ViewBindings.findChildViewById(rootView, id);
      if (offlineTextDetail == null) {
        break missingId;
      }

      return new ActivityGameplayBinding((RelativeLayout) rootView, loadingIndicator, loadingText,
          offlineText, offlineTextDetail);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
