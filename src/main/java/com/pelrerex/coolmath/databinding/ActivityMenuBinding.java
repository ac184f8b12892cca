/*
 * Wraps the menu layout, whose root is a DrawerLayout, together with an optional RecyclerView.
 * bind treats no view as required, so it never throws for a missing id; it fails only if the root
 * is not a DrawerLayout.
 */
package com.pelrerex.coolmath.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.drawerlayout.widget.DrawerLayout;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.pelrerex.coolmath.R;

/**
 * Binds the menu activity; drawerRecycler is only in the tablet layout, so it may be null.
 */
public final class ActivityMenuBinding implements ViewBinding {
  @NonNull
  private final DrawerLayout rootView;

  /**
   * The root itself under a second name, so rootView and drawerLayout are the same object.
   */
  @NonNull
  public final DrawerLayout drawerLayout;

  /**
   * Null whenever the inflated layout has no drawerRecycler descendant; callers must check it
   * before use.
   */
  @Nullable
  public final RecyclerView drawerRecycler;

  private ActivityMenuBinding(@NonNull DrawerLayout rootView, @NonNull DrawerLayout drawerLayout,
      @Nullable RecyclerView drawerRecycler) {
    this.rootView = rootView;
    this.drawerLayout = drawerLayout;
    this.drawerRecycler = drawerRecycler;
  }

  @Override
  @NonNull
  public DrawerLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ActivityMenuBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ActivityMenuBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Passing false keeps inflate returning the DrawerLayout root rather than the parent;
    // attachment happens on the next lines and needs a non-null parent.
    View root = inflater.inflate(R.layout.activity_menu, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ActivityMenuBinding bind(@NonNull View rootView) {
    // Throws ClassCastException when the layout root is not a DrawerLayout.
    DrawerLayout drawerLayout = (DrawerLayout) rootView;

    // Present in the tablet layout only.
    RecyclerView drawerRecycler = ViewBindings.findChildViewById(rootView, R.id.drawerRecycler);

    return new ActivityMenuBinding((DrawerLayout) rootView, drawerLayout, drawerRecycler);
  }
}
