/*
 * Binds the menu layout, a RelativeLayout root with one RecyclerView for the drawer list. bind
 * requires that RecyclerView to be present and returns a binding holding it and the root.
 * Otherwise it throws with the id's resource name.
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

public final class FragmentMenuBinding implements ViewBinding {
  @NonNull
  private final RelativeLayout rootView;

  @NonNull
  public final RecyclerView drawerRecycler;

  private FragmentMenuBinding(@NonNull RelativeLayout rootView,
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
  public static FragmentMenuBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static FragmentMenuBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Attach stays false so the returned view is the inflated root; addView then attaches it only
    // on request and requires a non-null parent.
    View root = inflater.inflate(R.layout.fragment_menu, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static FragmentMenuBinding bind(@NonNull View rootView) {
    // Each missing view breaks out to report its id.
    int id;
    missingId: {
      // With a single required view, id is always drawerRecycler whenever the throw below runs.
      id = R.id.drawerRecycler;
      RecyclerView drawerRecycler = ViewBindings.findChildViewById(rootView, id);
      if (drawerRecycler == null) {
        break missingId;
      }

      // The cast requires the layout root to be a RelativeLayout, otherwise ClassCastException is
      // thrown.
      return new FragmentMenuBinding((RelativeLayout) rootView, drawerRecycler);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
