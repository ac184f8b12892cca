/*
 * Binds the mini-apps info menu layout, a RelativeLayout root holding one RecyclerView under the
 * id drawerRecycler, the same id name FragmentMenuBinding uses for its own layout. bind returns a
 * binding only when that RecyclerView is found. Otherwise it throws naming the id.
 */
package com.pelrerex.coolmath.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.RelativeLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.pelrerex.coolmath.R;

public final class FragmentMiniAppsInfoMenuBinding implements ViewBinding {
  @NonNull
  private final RelativeLayout rootView;

  @NonNull
  public final RecyclerView drawerRecycler;

  private FragmentMiniAppsInfoMenuBinding(@NonNull RelativeLayout rootView,
      @NonNull RecyclerView drawerRecycler) {
    this.rootView = rootView;
    this.drawerRecycler = drawerRecycler;
  }

  @Override
  @NonNull
  public RelativeLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static FragmentMiniAppsInfoMenuBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static FragmentMiniAppsInfoMenuBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Attach stays false so bind receives the inflated root rather than parent; when
    // attachToParent is true, addView requires parent to be non-null.
    View root = inflater.inflate(R.layout.fragment_mini_apps_info_menu, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static FragmentMiniAppsInfoMenuBinding bind(@NonNull View rootView) {
    // Each missing view breaks out to report its id.
    int id;
    missingId: {
      // Only one lookup, so a failure here always reports drawerRecycler.
      id = R.id.drawerRecycler;
      RecyclerView drawerRecycler = ViewBindings.findChildViewById(rootView, id);
      if (drawerRecycler == null) {
        break missingId;
      }

      // The cast requires the root of fragment_mini_apps_info_menu to be a RelativeLayout; any
      // other root type throws ClassCastException.
      return new FragmentMiniAppsInfoMenuBinding((RelativeLayout) rootView, drawerRecycler);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
