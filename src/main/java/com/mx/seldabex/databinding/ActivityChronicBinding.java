/*
 * Binds the views of a layout whose root is a LinearLayout into final fields. inflate builds the
 * view tree, adds it to the parent when asked, and hands it to bind. bind looks up each required
 * view in turn and either builds the binding or throws, naming the first view it could not find.
 */
package com.mx.seldabex.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewbinding.ViewBinding;

import com.mx.seldabex.R;

/**
 * Holds the views of R.layout.activity_chronic.
 */
public final class ActivityChronicBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final FrameLayout idReturn;

  @NonNull
  public final RecyclerView list;

  @NonNull
  public final ImageView returnIcon;

  private ActivityChronicBinding(@NonNull LinearLayout rootView, @NonNull FrameLayout idReturn,
      @NonNull RecyclerView list, @NonNull ImageView returnIcon) {
    this.rootView = rootView;
    this.idReturn = idReturn;
    this.list = list;
    this.returnIcon = returnIcon;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ActivityChronicBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ActivityChronicBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // The view is always inflated unattached and then added by hand, so parent must be non-null
    // whenever attachToParent is true, or addView throws.
    View root = inflater.inflate(R.layout.activity_chronic, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ActivityChronicBinding bind(@NonNull View rootView) {
    int id;
    // id is set before each lookup, so on break it holds the id of the first missing view. The
    // lookups run in a fixed order: id_return, list, return_icon.
    missingId: {
      id = R.id.id_return;
      FrameLayout idReturn = rootView.findViewById(R.id.id_return);
      if (idReturn == null) {
        break missingId;
      }

      id = R.id.list;
      RecyclerView list = rootView.findViewById(R.id.list);
      if (list == null) {
        break missingId;
      }

      id = R.id.return_icon;
      ImageView returnIcon = rootView.findViewById(R.id.return_icon);
      if (returnIcon == null) {
        break missingId;
      }

      // The root is cast to LinearLayout, so a root of another type fails with a
      // ClassCastException.
      return new ActivityChronicBinding((LinearLayout) rootView, idReturn, list, returnIcon);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
