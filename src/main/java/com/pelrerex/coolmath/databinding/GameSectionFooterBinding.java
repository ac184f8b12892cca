/*
 * Binds the section footer layout, a RelativeLayout root holding one MaterialButton for more
 * games. bind requires that button and returns a binding with it and the root. Otherwise it throws
 * naming its id.
 */
package com.pelrerex.coolmath.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.RelativeLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.pelrerex.coolmath.R;
import com.google.android.material.button.MaterialButton;

public final class GameSectionFooterBinding implements ViewBinding {
  @NonNull
  private final RelativeLayout rootView;

  @NonNull
  public final MaterialButton moreGames;

  private GameSectionFooterBinding(@NonNull RelativeLayout rootView,
      @NonNull MaterialButton moreGames) {
    this.rootView = rootView;
    this.moreGames = moreGames;
  }

  @Override
  @NonNull
  public RelativeLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static GameSectionFooterBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static GameSectionFooterBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Attach stays false so bind gets the inflated root; addView attaches it only on request and
    // then needs a non-null parent.
    View root = inflater.inflate(R.layout.game_section_footer, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static GameSectionFooterBinding bind(@NonNull View rootView) {
    // Each missing view breaks out to report its id.
    int id;
    missingId: {
      // Single lookup, so a failure here always reports moreGames.
      id = R.id.moreGames;
      MaterialButton moreGames = ViewBindings.findChildViewById(rootView, id);
      if (moreGames == null) {
        break missingId;
      }

      // The cast requires the footer layout root to be a RelativeLayout, otherwise
      // ClassCastException is thrown.
      return new GameSectionFooterBinding((RelativeLayout) rootView, moreGames);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
