/*
 * Gives typed access to the chronic_list_content layout: a ConstraintLayout root with a divider
 * view, a RecyclerView and a title TextView. inflate produces the tree and hands it to bind, which
 * checks the three ids in order and throws a NullPointerException naming the first one absent;
 * only when all three are found is a binding built.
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

public final class ChronicListContentBinding implements ViewBinding {
  @NonNull
  private final ConstraintLayout rootView;

  @NonNull
  public final View div;

  @NonNull
  public final RecyclerView list;

  @NonNull
  public final TextView title;

  private ChronicListContentBinding(@NonNull ConstraintLayout rootView, @NonNull View div,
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

  /**
   * With no parent, the inflater has nothing to resolve the root's layout params against, so
   * callers that need them should pass a parent.
   */
  @NonNull
  public static ChronicListContentBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ChronicListContentBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    View root = inflater.inflate(R.layout.chronic_list_content, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ChronicListContentBinding bind(@NonNull View rootView) {
    // A missing view breaks out with its id so a single throw reports it.
    int id;
    // div is checked first, then list, then title; the message names whichever fails first in that
    // order.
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

      // Casting a root that is not a ConstraintLayout throws ClassCastException instead of
      // returning.
      return new ChronicListContentBinding((ConstraintLayout) rootView, div, list, title);
    }
    // Reached only through a break, so id holds the missing view's id.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
