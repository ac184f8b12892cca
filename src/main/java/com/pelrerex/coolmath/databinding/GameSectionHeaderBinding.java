/*
 * Binds a section header layout: a RelativeLayout root with header text, see-all text and two
 * plain views, center and separatorYellow. bind looks them up in that order and builds the binding
 * only when all four are present. The first missing one is named in the thrown exception.
 */
package com.pelrerex.coolmath.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.pelrerex.coolmath.R;

public final class GameSectionHeaderBinding implements ViewBinding {
  @NonNull
  private final RelativeLayout rootView;

  /**
   * center and separatorYellow are typed as plain View, so the binding exposes only View methods
   * for them whatever class the layout declares.
   */
  @NonNull
  public final View center;

  @NonNull
  public final TextView sectionHeaderText;

  @NonNull
  public final TextView seeAllText;

  @NonNull
  public final View separatorYellow;

  private GameSectionHeaderBinding(@NonNull RelativeLayout rootView, @NonNull View center,
      @NonNull TextView sectionHeaderText, @NonNull TextView seeAllText,
      @NonNull View separatorYellow) {
    this.rootView = rootView;
    this.center = center;
    this.sectionHeaderText = sectionHeaderText;
    this.seeAllText = seeAllText;
    this.separatorYellow = separatorYellow;
  }

  @Override
  @NonNull
  public RelativeLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static GameSectionHeaderBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static GameSectionHeaderBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Attach stays false so the inflated root, not parent, is bound; addView then attaches it and
    // requires a non-null parent.
    View root = inflater.inflate(R.layout.game_section_header, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static GameSectionHeaderBinding bind(@NonNull View rootView) {
    // Each missing view breaks out to report its id.
    int id;
    missingId: {
      // center is checked first, so if center and seeAllText are both absent the error names
      // center.
      id = R.id.center;
      View center = ViewBindings.findChildViewById(rootView, id);
      if (center == null) {
        break missingId;
      }

      id = R.id.sectionHeaderText;
      TextView sectionHeaderText = ViewBindings.findChildViewById(rootView, id);
      if (sectionHeaderText == null) {
        break missingId;
      }

      id = R.id.seeAllText;
      TextView seeAllText = ViewBindings.findChildViewById(rootView, id);
      if (seeAllText == null) {
        break missingId;
      }

      id = R.id.separatorYellow;
      View separatorYellow = ViewBindings.findChildViewById(rootView, id);
      if (separatorYellow == null) {
        break missingId;
      }

      // sectionHeaderText and seeAllText share the TextView type, so their order here must match
      // the constructor or they would silently trade places.
      return new GameSectionHeaderBinding((RelativeLayout) rootView, center, sectionHeaderText,
          seeAllText, separatorYellow);
    }
    // id holds whichever lookup failed, turned into its package:id/entry resource name for the
    // message.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
