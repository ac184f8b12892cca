/*
 * Binds the games toolbar layout, a ConstraintLayout root with an info button, a menu toggle, a
 * logo image and a title text. It works standalone through inflate and also nested, because
 * FragmentGamesBinding.bind calls bind on the included toolbar view. A missing child here
 * therefore surfaces as that screen's bind failure. bind checks the four ids in order and throws
 * naming the first absent one.
 */
package com.pelrerex.coolmath.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.pelrerex.coolmath.R;

public final class LayoutFragmentGamesToolbarBinding implements ViewBinding {
  @NonNull
  private final ConstraintLayout rootView;

  @NonNull
  public final ImageButton infoButton;

  @NonNull
  public final ImageButton menuToggle;

  @NonNull
  public final ImageView toolbarLogo;

  @NonNull
  public final TextView toolbarTitle;

  private LayoutFragmentGamesToolbarBinding(@NonNull ConstraintLayout rootView,
      @NonNull ImageButton infoButton, @NonNull ImageButton menuToggle,
      @NonNull ImageView toolbarLogo, @NonNull TextView toolbarTitle) {
    this.rootView = rootView;
    this.infoButton = infoButton;
    this.menuToggle = menuToggle;
    this.toolbarLogo = toolbarLogo;
    this.toolbarTitle = toolbarTitle;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static LayoutFragmentGamesToolbarBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static LayoutFragmentGamesToolbarBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Attach stays false so the inflated root is returned for bind to cast; addView attaches it on
    // request and needs a non-null parent.
    View root = inflater.inflate(R.layout.layout_fragment_games_toolbar, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static LayoutFragmentGamesToolbarBinding bind(@NonNull View rootView) {
    // Each missing view breaks out to report its id.
    int id;
    missingId: {
      // infoButton and menuToggle are both ImageButton, so when both are missing the error names
      // infoButton because it is checked first.
      id = R.id.infoButton;
      ImageButton infoButton = ViewBindings.findChildViewById(rootView, id);
      if (infoButton == null) {
        break missingId;
      }

      id = R.id.menuToggle;
      ImageButton menuToggle = ViewBindings.findChildViewById(rootView, id);
      if (menuToggle == null) {
        break missingId;
      }

      id = R.id.toolbarLogo;
      ImageView toolbarLogo = ViewBindings.findChildViewById(rootView, id);
      if (toolbarLogo == null) {
        break missingId;
      }

      id = R.id.toolbarTitle;
      TextView toolbarTitle = ViewBindings.findChildViewById(rootView, id);
      if (toolbarTitle == null) {
        break missingId;
      }

      // Arguments follow the constructor's order; the two ImageButtons share a type, so swapping
      // infoButton and menuToggle would compile but bind each to the other's view.
      return new LayoutFragmentGamesToolbarBinding((ConstraintLayout) rootView, infoButton,
          menuToggle, toolbarLogo, toolbarTitle);
    }
    // When reached through FragmentGamesBinding.bind, this exception propagates out of that call
    // unchanged and names the toolbar's inner id, not coolToolbar.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
