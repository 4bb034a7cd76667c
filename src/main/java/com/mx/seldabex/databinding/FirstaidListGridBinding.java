/*
 * Gives typed access to the firstaid_list_grid layout: a ConstraintLayout root with a divider
 * view, a RecyclerView and a title TextView. Either inflate call builds the tree and passes it to
 * bind, which verifies the three ids in a fixed order and throws a NullPointerException carrying
 * the resource name of the first one it cannot find. A binding exists only when all three views
 * are present.
 */
package com.mx.seldabex.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewbinding.ViewBinding;

import com.mx.seldabex.R;

public final class FirstaidListGridBinding implements ViewBinding {
  @NonNull
  private final ConstraintLayout rootView;

  @NonNull
  public final View div;

  @NonNull
  public final RecyclerView list;

  @NonNull
  public final TextView title;

  private FirstaidListGridBinding(@NonNull ConstraintLayout rootView, @NonNull View div,
      @NonNull RecyclerView list, @NonNull TextView title) {
    this.rootView = rootView;
    this.div = div;
    this.list = list;
    this.title = title;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static FirstaidListGridBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  /**
   * The parent is lent to the inflater for layout params, and the root is attached only when
   * attachToParent is true; a null parent with true throws.
   */
  @NonNull
  public static FirstaidListGridBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    View root = inflater.inflate(R.layout.firstaid_list_grid, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static FirstaidListGridBinding bind(@NonNull View rootView) {
    // A missing view breaks out with its id so a single throw reports it.
    int id;
    // If the tree has div but no list, the lookup for list returns null, id is left at R.id.list,
    // and the throw below reports that name.
    missingId: {
      id = R.id.div;
      View div = rootView.findViewById(id);
      if (div == null) {
        break missingId;
      }

      id = R.id.list;
      RecyclerView list = rootView.findViewById(id);
      if (list == null) {
        break missingId;
      }

      id = R.id.title;
      TextView title = rootView.findViewById(id);
      if (title == null) {
        break missingId;
      }

      // A root of any class other than ConstraintLayout fails this cast with ClassCastException.
      return new FirstaidListGridBinding((ConstraintLayout) rootView, div, list, title);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
