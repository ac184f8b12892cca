/*
 * Binds the game detail page layout, a RelativeLayout root that is also exposed as cardContainer.
 * Its children are a card, a floating action button, title, description, screenshot, play button,
 * scroll view and a plain touchOutside view. bind checks the eight child ids in declaration order
 * and returns a binding with all of them set, or throws naming the first that is absent. The two
 * inflate overloads differ only in whether a parent is supplied, and both end in bind.
 */
package com.pelrerex.coolmath.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.ScrollView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.cardview.widget.CardView;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.pelrerex.coolmath.R;
import com.google.android.material.button.MaterialButton;
import com.google.android.material.floatingactionbutton.FloatingActionButton;

public final class GamePageViewBinding implements ViewBinding {
  @NonNull
  private final RelativeLayout rootView;

  /**
   * Same object as rootView, assigned by casting the root rather than by lookup.
   */
  @NonNull
  public final RelativeLayout cardContainer;

  @NonNull
  public final CardView cardView;

  @NonNull
  public final FloatingActionButton fab;

  @NonNull
  public final TextView gameDescription;

  @NonNull
  public final ImageView gameScreenShot;

  @NonNull
  public final TextView gameTitle;

  @NonNull
  public final MaterialButton playButton;

  @NonNull
  public final ScrollView scrollView;

  /**
   * Typed as plain View, so only View methods are available through this field, whatever class the
   * layout uses for this id.
   */
  @NonNull
  public final View touchOutside;

  private GamePageViewBinding(@NonNull RelativeLayout rootView,
      @NonNull RelativeLayout cardContainer, @NonNull CardView cardView,
      @NonNull FloatingActionButton fab, @NonNull TextView gameDescription,
      @NonNull ImageView gameScreenShot, @NonNull TextView gameTitle,
      @NonNull MaterialButton playButton, @NonNull ScrollView scrollView,
      @NonNull View touchOutside) {
    this.rootView = rootView;
    this.cardContainer = cardContainer;
    this.cardView = cardView;
    this.fab = fab;
    this.gameDescription = gameDescription;
    this.gameScreenShot = gameScreenShot;
    this.gameTitle = gameTitle;
    this.playButton = playButton;
    this.scrollView = scrollView;
    this.touchOutside = touchOutside;
  }

  @Override
  @NonNull
  public RelativeLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static GamePageViewBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static GamePageViewBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Attach stays false so the inflated root, not parent, reaches bind; when attachToParent is
    // true, parent must be non-null for addView.
    View root = inflater.inflate(R.layout.game_page_view, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static GamePageViewBinding bind(@NonNull View rootView) {
    // Each missing view breaks out to report its id.
    int id;
    missingId: {
      // The cast runs before any lookup, so a root that is not a RelativeLayout throws
      // ClassCastException even if every child exists.
      RelativeLayout cardContainer = (RelativeLayout) rootView;

      id = R.id.cardView;
      CardView cardView = ViewBindings.findChildViewById(rootView, id);
      if (cardView == null) {
        break missingId;
      }

      id = R.id.fab;
      // findChildViewById is generic, so a view with this id but the wrong class fails with
      // ClassCastException at this assignment rather than with the missing-id message.
      FloatingActionButton fab = ViewBindings.findChildViewById(rootView, id);
      if (fab == null) {
        break missingId;
      }

      id = R.id.gameDescription;
      TextView gameDescription = ViewBindings.findChildViewById(rootView, id);
      if (gameDescription == null) {
        break missingId;
      }

      id = R.id.gameScreenShot;
      ImageView gameScreenShot = ViewBindings.findChildViewById(rootView, id);
      if (gameScreenShot == null) {
        break missingId;
      }

      id = R.id.gameTitle;
      TextView gameTitle = ViewBindings.findChildViewById(rootView, id);
      if (gameTitle == null) {
        break missingId;
      }

      id = R.id.playButton;
      MaterialButton playButton = ViewBindings.findChildViewById(rootView, id);
      if (playButton == null) {
        break missingId;
      }

      id = R.id.scrollView;
      ScrollView scrollView = ViewBindings.findChildViewById(rootView, id);
      if (scrollView == null) {
        break missingId;
      }

      id = R.id.touchOutside;
      // Last check: if only touchOutside is absent, the seven earlier views were all found, yet
      // the exception drops them and names touchOutside.
      View touchOutside = ViewBindings.findChildViewById(rootView, id);
      if (touchOutside == null) {
        break missingId;
      }

      // Arguments follow the constructor's parameter order; gameDescription and gameTitle are both
      // TextView, so swapping them would compile and bind the wrong text.
      return new GamePageViewBinding((RelativeLayout) rootView, cardContainer, cardView, fab,
          gameDescription, gameScreenShot, gameTitle, playButton, scrollView, touchOutside);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
