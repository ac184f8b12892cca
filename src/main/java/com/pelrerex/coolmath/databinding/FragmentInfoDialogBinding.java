/*
 * Binds the info dialog layout, whose single FrameLayout root also serves as the popup menu
 * fragment container, so bind needs no child lookups and has no missing-id path.
 */
package com.pelrerex.coolmath.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;

import com.pelrerex.coolmath.R;

public final class FragmentInfoDialogBinding implements ViewBinding {
  @NonNull
  private final FrameLayout rootView;

  @NonNull
  public final FrameLayout popupMenuFragmentContainer;

  private FragmentInfoDialogBinding(@NonNull FrameLayout rootView,
      @NonNull FrameLayout popupMenuFragmentContainer) {
    this.rootView = rootView;
    this.popupMenuFragmentContainer = popupMenuFragmentContainer;
  }

  @Override
  @NonNull
  public FrameLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static FragmentInfoDialogBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static FragmentInfoDialogBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    View root = inflater.inflate(R.layout.fragment_info_dialog, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static FragmentInfoDialogBinding bind(@NonNull View rootView) {
    // A null root throws NullPointerException with the message rootView here, before the cast
    // below is reached.
    if (rootView == null) {
      throw new NullPointerException("rootView");
    }

    // The container field and rootView are the same object; the cast throws ClassCastException if
    // the layout root is not a FrameLayout.
    FrameLayout popupMenuFragmentContainer = (FrameLayout) rootView;

    return new FragmentInfoDialogBinding((FrameLayout) rootView, popupMenuFragmentContainer);
  }
}
