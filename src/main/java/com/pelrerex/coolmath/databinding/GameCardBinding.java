/*
 * Binds one game card layout, a LinearLayout root that carries two parallel card variants. The
 * regular card has title text, a description and an image, and the hero card has its own title,
 * description and image. bind resolves all eight views in a fixed order and builds the binding
 * only when every one is found, so callers can fill either variant without null checks. The first
 * id not found ends the lookup and becomes the exception message.
 */
package com.pelrerex.coolmath.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.cardview.widget.CardView;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.pelrerex.coolmath.R;

public final class GameCardBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  /**
   * card and heroCard are both set in every bound instance; this class sets no visibility on
   * either card.
   */
  @NonNull
  public final CardView card;

  @NonNull
  public final TextView gameDescription;

  @NonNull
  public final ImageView gameImageView;

  @NonNull
  public final TextView gameText;

  @NonNull
  public final CardView heroCard;

  @NonNull
  public final TextView heroGameDescription;

  @NonNull
  public final ImageView heroGameImageView;

  @NonNull
  public final TextView heroGameText;

  private GameCardBinding(@NonNull LinearLayout rootView, @NonNull CardView card,
      @NonNull TextView gameDescription, @NonNull ImageView gameImageView,
      @NonNull TextView gameText, @NonNull CardView heroCard,
      @NonNull TextView heroGameDescription, @NonNull ImageView heroGameImageView,
      @NonNull TextView heroGameText) {
    this.rootView = rootView;
    this.card = card;
    this.gameDescription = gameDescription;
    this.gameImageView = gameImageView;
    this.gameText = gameText;
    this.heroCard = heroCard;
    this.heroGameDescription = heroGameDescription;
    this.heroGameImageView = heroGameImageView;
    this.heroGameText = heroGameText;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static GameCardBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static GameCardBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup parent,
      boolean attachToParent) {
    // Attach stays false so the inflated root is returned and cast in bind; attaching happens
    // through addView, which requires a non-null parent.
    View root = inflater.inflate(R.layout.game_card, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static GameCardBinding bind(@NonNull View rootView) {
    // Each missing view breaks out to report its id.
    int id;
    // Regular-card views are looked up first (card, gameDescription, gameImageView, gameText) and
    // hero views after; if gameText and heroCard are both missing, the exception names gameText
    // because the break happens at the first miss.
    missingId: {
      id = R.id.card;
      CardView card = ViewBindings.findChildViewById(rootView, id);
      if (card == null) {
        break missingId;
      }

      id = R.id.gameDescription;
      TextView gameDescription = ViewBindings.findChildViewById(rootView, id);
      if (gameDescription == null) {
        break missingId;
      }

      id = R.id.gameImageView;
      ImageView gameImageView = ViewBindings.findChildViewById(rootView, id);
      if (gameImageView == null) {
        break missingId;
      }

      id = R.id.gameText;
      TextView gameText = ViewBindings.findChildViewById(rootView, id);
      if (gameText == null) {
        break missingId;
      }

      id = R.id.heroCard;
      CardView heroCard = ViewBindings.findChildViewById(rootView, id);
      if (heroCard == null) {
        break missingId;
      }

      id = R.id.heroGameDescription;
      TextView heroGameDescription = ViewBindings.findChildViewById(rootView, id);
      if (heroGameDescription == null) {
        break missingId;
      }

      id = R.id.heroGameImageView;
      ImageView heroGameImageView = ViewBindings.findChildViewById(rootView, id);
      if (heroGameImageView == null) {
        break missingId;
      }

      id = R.id.heroGameText;
      TextView heroGameText = ViewBindings.findChildViewById(rootView, id);
      if (heroGameText == null) {
        break missingId;
      }

      // Argument order must match the constructor's parameter order; four TextViews, two
      // ImageViews and two CardViews share types, so a swap would still compile and bind the wrong
      // view.
      return new GameCardBinding((LinearLayout) rootView, card, gameDescription, gameImageView,
          gameText, heroCard, heroGameDescription, heroGameImageView, heroGameText);
    }
    // getResourceName turns the stored int id into its package:id/entry name for the message.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
