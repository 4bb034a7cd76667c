/*
 * Holds the views of the activity_more layout: a LinearLayout root, exposed again as root, plus
 * seven children found by ID. Among the children are a PullToRefresh, a RecyclerView, a
 * ProgressBar, a TextView and a LinearLayout. Either inflate overload creates the tree and hands
 * it to bind. bind performs the lookups in a fixed order and throws a NullPointerException naming
 * the first missing ID instead of returning a partial holder.
 */
package com.mx.seldabex.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewbinding.ViewBinding;

import com.mx.seldabex.R;
import com.lorvavik.library.PullToRefresh;

public final class ActivityMoreBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final LinearLayout error;

  @NonNull
  public final FrameLayout idReturn;

  @NonNull
  public final ProgressBar progressBar;

  /**
   * The widget at pullLayout must be a PullToRefresh or a subclass, or the assignment in bind
   * throws ClassCastException.
   */
  @NonNull
  public final PullToRefresh pullLayout;

  @NonNull
  public final RecyclerView recycleView;

  @NonNull
  public final TextView retry;

  @NonNull
  public final LinearLayout root;

  @NonNull
  public final View statusBar;

  private ActivityMoreBinding(@NonNull LinearLayout rootView, @NonNull LinearLayout error,
      @NonNull FrameLayout idReturn, @NonNull ProgressBar progressBar,
      @NonNull PullToRefresh pullLayout, @NonNull RecyclerView recycleView, @NonNull TextView retry,
      @NonNull LinearLayout root, @NonNull View statusBar) {
    this.rootView = rootView;
    this.error = error;
    this.idReturn = idReturn;
    this.progressBar = progressBar;
    this.pullLayout = pullLayout;
    this.recycleView = recycleView;
    this.retry = retry;
    this.root = root;
    this.statusBar = statusBar;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ActivityMoreBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ActivityMoreBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // attachToRoot stays false so the layout root, not the parent, is returned and bound. The
    // parent, when given, only sets layout params until addView attaches the root.
    View root = inflater.inflate(R.layout.activity_more, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ActivityMoreBinding bind(@NonNull View rootView) {
    int id;
    // Lookups run from error to status_bar with id updated first, so a missing view leaves its own
    // ID for the throw below.
    missingId: {
      id = R.id.error;
      LinearLayout error = rootView.findViewById(R.id.error);
      if (error == null) {
        break missingId;
      }

      id = R.id.id_return;
      FrameLayout idReturn = rootView.findViewById(R.id.id_return);
      if (idReturn == null) {
        break missingId;
      }

      id = R.id.progressBar;
      ProgressBar progressBar = rootView.findViewById(R.id.progressBar);
      if (progressBar == null) {
        break missingId;
      }

      id = R.id.pullLayout;
      PullToRefresh pullLayout = rootView.findViewById(R.id.pullLayout);
      if (pullLayout == null) {
        break missingId;
      }

      id = R.id.recycleView;
      RecyclerView recycleView = rootView.findViewById(R.id.recycleView);
      if (recycleView == null) {
        break missingId;
      }

      id = R.id.retry;
      TextView retry = rootView.findViewById(R.id.retry);
      if (retry == null) {
        break missingId;
      }

      // root is the cast rootView, not a lookup, so no id is set for it. Because it sits between
      // lookups, a ClassCastException here means retry and the earlier views were already found.
      LinearLayout root = (LinearLayout) rootView;

      id = R.id.status_bar;
      View statusBar = rootView.findViewById(R.id.status_bar);
      if (statusBar == null) {
        break missingId;
      }

      // rootView is cast again here, and both it and root refer to the same LinearLayout.
      return new ActivityMoreBinding((LinearLayout) rootView, error, idReturn, progressBar,
          pullLayout, recycleView, retry, root, statusBar);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
