/*
 * Binds the about-menu layout, a ScrollView root holding a detail title and a detail text. Callers
 * go through inflate or bind. bind looks up both text views and constructs the binding only when
 * both exist; otherwise it throws naming the missing one.
 */
package com.pelrerex.coolmath.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ScrollView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.pelrerex.coolmath.R;

public final class FragmentMenuAboutBinding implements ViewBinding {
  @NonNull
  private final ScrollView rootView;

  @NonNull
  public final TextView detailText;

  @NonNull
  public final TextView detailTitle;

  private FragmentMenuAboutBinding(@NonNull ScrollView rootView, @NonNull TextView detailText,
      @NonNull TextView detailTitle) {
    this.rootView = rootView;
    this.detailText = detailText;
    this.detailTitle = detailTitle;
  }

  @Override
  @NonNull
  public ScrollView getRoot() {
    return rootView;
  }

  @NonNull
  public static FragmentMenuAboutBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static FragmentMenuAboutBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Attach is forced to false so the inflated root, not parent, comes back; attaching is then
    // done by addView, which needs a non-null parent.
    View root = inflater.inflate(R.layout.fragment_menu_about, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static FragmentMenuAboutBinding bind(@NonNull View rootView) {
    // Each missing view breaks out to report its id.
    int id;
    missingId: {
      // detailText is checked before detailTitle, so when both are absent the error names
      // detailText.
      id = R.id.detailText;
      TextView detailText = ViewBindings.findChildViewById(rootView, id);
      if (detailText == null) {
        break missingId;
      }

      id = R.id.detailTitle;
      TextView detailTitle = ViewBindings.findChildViewById(rootView, id);
      if (detailTitle == null) {
        break missingId;
      }

      // The cast requires the layout root to be a ScrollView; any other type throws
      // ClassCastException.
      return new FragmentMenuAboutBinding((ScrollView) rootView, detailText, detailTitle);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
