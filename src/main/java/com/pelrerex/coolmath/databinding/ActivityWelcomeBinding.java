/*
 * Binds the welcome layout: a LinearLayout root holding seven children, two of them nested
 * LinearLayout containers. bind looks the children up one at a time, in field order, and
 * constructs the binding only after all seven are found. Otherwise it throws with the first
 * missing id, so a layout change that drops or renames an id fails at bind time rather than later.
 */
package com.pelrerex.coolmath.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.pelrerex.coolmath.R;

/**
 * Binds the welcome screen; every view is required.
 */
public final class ActivityWelcomeBinding implements ViewBinding {
  /**
   * The object handed to bind; getRoot returns it as a LinearLayout.
   */
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final ImageView airplane;

  /**
   * Found by searching every descendant of the root, not only its direct children, so this view
   * may sit at any depth.
   */
  @NonNull
  public final LinearLayout airplaneContainer;

  @NonNull
  public final ImageView airplaneLines;

  @NonNull
  public final Button letsGo;

  @NonNull
  public final ImageView logo;

  @NonNull
  public final LinearLayout mainContainer;

  @NonNull
  public final TextView welcomeText;

  /**
   * Private; only bind constructs it, after every lookup has returned non-null.
   */
  private ActivityWelcomeBinding(@NonNull LinearLayout rootView, @NonNull ImageView airplane,
      @NonNull LinearLayout airplaneContainer, @NonNull ImageView airplaneLines,
      @NonNull Button letsGo, @NonNull ImageView logo, @NonNull LinearLayout mainContainer,
      @NonNull TextView welcomeText) {
    this.rootView = rootView;
    this.airplane = airplane;
    this.airplaneContainer = airplaneContainer;
    this.airplaneLines = airplaneLines;
    this.letsGo = letsGo;
    this.logo = logo;
    this.mainContainer = mainContainer;
    this.welcomeText = welcomeText;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ActivityWelcomeBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ActivityWelcomeBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Passing false keeps inflate returning the layout root instead of the parent; when
    // attachToParent is true the root is then added by hand, which requires a non-null parent.
    View root = inflater.inflate(R.layout.activity_welcome, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ActivityWelcomeBinding bind(@NonNull View rootView) {
    // Each missing view breaks out to report its id.
    int id;
    missingId: {
      // Example: if airplane and airplaneContainer resolve but airplaneLines does not, id stays
      // R.id.airplaneLines and the exception names it.
      id = R.id.airplane;
      ImageView airplane = ViewBindings.findChildViewById(rootView, id);
      if (airplane == null) {
        break missingId;
      }

      id = R.id.airplaneContainer;
      LinearLayout airplaneContainer = ViewBindings.findChildViewById(rootView, id);
      if (airplaneContainer == null) {
        break missingId;
      }

      id = R.id.airplaneLines;
      ImageView airplaneLines = ViewBindings.findChildViewById(rootView, id);
      if (airplaneLines == null) {
        break missingId;
      }

      id = R.id.letsGo;
      Button letsGo = ViewBindings.findChildViewById(rootView, id);
      if (letsGo == null) {
        break missingId;
      }

      id = R.id.logo;
      ImageView logo = ViewBindings.findChildViewById(rootView, id);
      if (logo == null) {
        break missingId;
      }

      id = R.id.mainContainer;
      LinearLayout mainContainer = ViewBindings.findChildViewById(rootView, id);
      if (mainContainer == null) {
        break missingId;
      }

      id = R.id.welcomeText;
      TextView welcomeText = ViewBindings.findChildViewById(rootView, id);
      if (welcomeText == null) {
        break missingId;
      }

      // ClassCastException results if the layout root is not a LinearLayout.
      return new ActivityWelcomeBinding((LinearLayout) rootView, airplane, airplaneContainer,
          airplaneLines, letsGo, logo, mainContainer, welcomeText);
    }
    // getResourceName converts the int id into a readable package:type/entry name.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
