/*
 * Binds the search layout: a LinearLayout root, six children found by id, and one field taken from
 * the root itself. Both inflate overloads end in bind, which returns a complete binding or throws
 * a NullPointerException naming the first id it could not find.
 */
package com.pelrerex.coolmath.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.pelrerex.coolmath.R;

/**
 * Binds the search page; the root doubles as container.
 */
public final class FragmentSearchBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final Button clearButton;

  @NonNull
  public final LinearLayout container;

  @NonNull
  public final TextView emptyListNotice;

  @NonNull
  public final TextView emptyResultsNotice;

  @NonNull
  public final RecyclerView gameList;

  @NonNull
  public final Button searchCancel;

  @NonNull
  public final EditText searchEditText;

  /**
   * Private; bind is its only caller, after every lookup has succeeded.
   */
  private FragmentSearchBinding(@NonNull LinearLayout rootView, @NonNull Button clearButton,
      @NonNull LinearLayout container, @NonNull TextView emptyListNotice,
      @NonNull TextView emptyResultsNotice, @NonNull RecyclerView gameList,
      @NonNull Button searchCancel, @NonNull EditText searchEditText) {
    this.rootView = rootView;
    this.clearButton = clearButton;
    this.container = container;
    this.emptyListNotice = emptyListNotice;
    this.emptyResultsNotice = emptyResultsNotice;
    this.gameList = gameList;
    this.searchCancel = searchCancel;
    this.searchEditText = searchEditText;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static FragmentSearchBinding inflate(@NonNull LayoutInflater inflater) {
    // Inflates without a parent, leaving the root detached and without parent layout params.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static FragmentSearchBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // The attach flag given to the inflater is always false, so it returns the LinearLayout root
    // rather than the parent; attaching is then done by hand and needs a non-null parent.
    View root = inflater.inflate(R.layout.fragment_search, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static FragmentSearchBinding bind(@NonNull View rootView) {
    // Each missing view breaks out to report its id.
    int id;
    missingId: {
      // The cast comes before any lookup, so a root that is not a LinearLayout throws
      // ClassCastException here, ahead of any missing-id check.
      LinearLayout container = (LinearLayout) rootView;

      // Example: if clearButton, emptyListNotice and emptyResultsNotice resolve but gameList does
      // not, id equals R.id.gameList at the break, and the message names it.
      id = R.id.clearButton;
      Button clearButton = ViewBindings.findChildViewById(rootView, id);
      if (clearButton == null) {
        break missingId;
      }

      id = R.id.emptyListNotice;
      TextView emptyListNotice = ViewBindings.findChildViewById(rootView, id);
      if (emptyListNotice == null) {
        break missingId;
      }

      id = R.id.emptyResultsNotice;
      TextView emptyResultsNotice = ViewBindings.findChildViewById(rootView, id);
      if (emptyResultsNotice == null) {
        break missingId;
      }

      id = R.id.gameList;
      RecyclerView gameList = ViewBindings.findChildViewById(rootView, id);
      if (gameList == null) {
        break missingId;
      }

      id = R.id.searchCancel;
      Button searchCancel = ViewBindings.findChildViewById(rootView, id);
      if (searchCancel == null) {
        break missingId;
      }

      id = R.id.searchEditText;
      // The view at searchEditText must be an EditText; any other type fails this assignment with
      // a ClassCastException.
      EditText searchEditText = ViewBindings.findChildViewById(rootView, id);
      if (searchEditText == null) {
        break missingId;
      }

      return new FragmentSearchBinding((LinearLayout) rootView, clearButton, container, emptyListNotice,
          emptyResultsNotice, gameList, searchCancel, searchEditText);
    }
    // getResourceName renders the int id as package:type/entry for the message.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
