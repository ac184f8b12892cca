/*
 * Wraps the inflated games screen layout so callers reach its root, the empty-list notice, the
 * game list and the nested toolbar through typed fields instead of repeated lookups. Both inflate
 * overloads end in bind, which resolves every child once. It either returns a fully populated
 * binding or throws naming the first id it could not find. The toolbar field is itself a binding
 * built by LayoutFragmentGamesToolbarBinding.bind, so that layout's four views are checked as part
 * of this one.
 */
package com.pelrerex.coolmath.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.pelrerex.coolmath.R;

public final class FragmentGamesBinding implements ViewBinding {
  @NonNull
  private final ConstraintLayout rootView;

  /**
   * Same object as rootView: the layout root doubles as the container, so this field and getRoot()
   * return the same view.
   */
  @NonNull
  public final ConstraintLayout container;

  @NonNull
  public final LayoutFragmentGamesToolbarBinding coolToolbar;

  @NonNull
  public final LinearLayout emptyListNotice;

  @NonNull
  public final RecyclerView gameList;

  private FragmentGamesBinding(@NonNull ConstraintLayout rootView,
      @NonNull ConstraintLayout container, @NonNull LayoutFragmentGamesToolbarBinding coolToolbar,
      @NonNull LinearLayout emptyListNotice, @NonNull RecyclerView gameList) {
    this.rootView = rootView;
    this.container = container;
    this.coolToolbar = coolToolbar;
    this.emptyListNotice = emptyListNotice;
    this.gameList = gameList;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static FragmentGamesBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static FragmentGamesBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Inflates with attach false even when attaching, so the call returns the new root rather than
    // the parent and bind can cast it, while parent still supplies layout params; when
    // attachToParent is true, parent must be non-null because addView is called on it.
    View root = inflater.inflate(R.layout.fragment_games, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static FragmentGamesBinding bind(@NonNull View rootView) {
    // Each missing view breaks out to report its id.
    int id;
    missingId: {
      ConstraintLayout container = (ConstraintLayout) rootView;

      id = R.id.coolToolbar;
      View coolToolbar = ViewBindings.findChildViewById(rootView, id);
      if (coolToolbar == null) {
        break missingId;
      }
      // A missing view inside the toolbar layout makes this nested bind throw with that inner id,
      // before emptyListNotice is ever checked.
      LayoutFragmentGamesToolbarBinding binding_coolToolbar = LayoutFragmentGamesToolbarBinding.bind(coolToolbar);

      id = R.id.emptyListNotice;
      LinearLayout emptyListNotice = ViewBindings.findChildViewById(rootView, id);
      if (emptyListNotice == null) {
        break missingId;
      }

      id = R.id.gameList;
      RecyclerView gameList = ViewBindings.findChildViewById(rootView, id);
      if (gameList == null) {
        break missingId;
      }

      return new FragmentGamesBinding((ConstraintLayout) rootView, container, binding_coolToolbar,
          emptyListNotice, gameList);
    }
    // id still holds the last id attempted; for example, if only gameList is absent, the message
    // names gameList's resource name in package:id/entry form.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
