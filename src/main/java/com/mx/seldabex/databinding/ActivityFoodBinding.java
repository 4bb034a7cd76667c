/*
 * Holds the views of the activity_food layout, which has a LinearLayout root with a FrameLayout, a
 * ListView and a RecyclerView. inflate creates the tree and calls bind. bind resolves each view by
 * ID in a fixed order and throws a NullPointerException naming the first one that is absent.
 */
package com.mx.seldabex.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.ListView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewbinding.ViewBinding;

import com.mx.seldabex.R;

public final class ActivityFoodBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final FrameLayout idReturn;

  @NonNull
  public final ListView listview;

  @NonNull
  public final RecyclerView recyclerview;

  private ActivityFoodBinding(@NonNull LinearLayout rootView, @NonNull FrameLayout idReturn,
      @NonNull ListView listview, @NonNull RecyclerView recyclerview) {
    this.rootView = rootView;
    this.idReturn = idReturn;
    this.listview = listview;
    this.recyclerview = recyclerview;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ActivityFoodBinding inflate(@NonNull LayoutInflater inflater) {
    // Inflates with no parent, so layout_ attributes on the layout's root element produce no
    // layout params, and the result is not attached anywhere.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ActivityFoodBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    View root = inflater.inflate(R.layout.activity_food, parent, false);
    // Attaching is done here after inflation rather than by the inflater, so root stays the layout
    // root. A true flag with a null parent throws NullPointerException.
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ActivityFoodBinding bind(@NonNull View rootView) {
    int id;
    missingId: {
      id = R.id.id_return;
      FrameLayout idReturn = rootView.findViewById(R.id.id_return);
      if (idReturn == null) {
        break missingId;
      }

      id = R.id.listview;
      // findViewById searches rootView and all its descendants, so any nesting depth in the layout
      // works, and null means the ID is absent.
      ListView listview = rootView.findViewById(R.id.listview);
      if (listview == null) {
        break missingId;
      }

      id = R.id.recyclerview;
      RecyclerView recyclerview = rootView.findViewById(R.id.recyclerview);
      if (recyclerview == null) {
        break missingId;
      }

      return new ActivityFoodBinding((LinearLayout) rootView, idReturn, listview, recyclerview);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
