/*
 * Binds the rate alert layout, a LinearLayout root. bind resolves no, notNow and yes in that order
 * and throws, naming the first absent id, so a successful return means all three fields are
 * non-null.
 */
package com.pelrerex.coolmath.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.LinearLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.pelrerex.coolmath.R;

/**
 * Binds the rate dialog and its three buttons.
 */
public final class AlertRateBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final Button no;

  @NonNull
  public final Button notNow;

  @NonNull
  public final Button yes;

  /**
   * Private; reached only from bind, once all three buttons are found.
   */
  private AlertRateBinding(@NonNull LinearLayout rootView, @NonNull Button no,
      @NonNull Button notNow, @NonNull Button yes) {
    this.rootView = rootView;
    this.no = no;
    this.notNow = notNow;
    this.yes = yes;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static AlertRateBinding inflate(@NonNull LayoutInflater inflater) {
    // With no parent, the root stays detached and gets no parent layout params.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static AlertRateBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Passing false makes inflate return the LinearLayout root; when attachToParent is true it is
    // added afterwards, which requires a non-null parent.
    View root = inflater.inflate(R.layout.alert_rate, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static AlertRateBinding bind(@NonNull View rootView) {
    // Each missing view breaks out to report its id.
    int id;
    missingId: {
      // Example: if no is found but notNow is missing, id is R.id.notNow at the break, so the
      // message names notNow.
      id = R.id.no;
      Button no = ViewBindings.findChildViewById(rootView, id);
      if (no == null) {
        break missingId;
      }

      id = R.id.notNow;
      Button notNow = ViewBindings.findChildViewById(rootView, id);
      if (notNow == null) {
        break missingId;
      }

      id = R.id.yes;
      Button yes = ViewBindings.findChildViewById(rootView, id);
      if (yes == null) {
        break missingId;
      }

      // Throws ClassCastException unless the root is a LinearLayout.
      return new AlertRateBinding((LinearLayout) rootView, no, notNow, yes);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
