/*
 * Holds typed references to the eleven views of the mainframe_suggest layout, rooted in a
 * LinearLayout. Both inflate overloads create that tree and pass it to bind. bind looks up error,
 * id_return, link, links, more and the rest in a fixed order, and builds the binding only if none
 * is missing. The first missing id decides the exception message, and the fields stay fixed to
 * that one tree afterwards.
 */
package com.mx.seldabex.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewbinding.ViewBinding;

import com.mx.seldabex.R;
import com.lorvavik.library.PullToRefresh;

public final class MainframeSuggestBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final LinearLayout error;

  /**
   * Typed as FrameLayout, so the view under id_return must be a FrameLayout or the assignment in
   * bind throws ClassCastException.
   */
  @NonNull
  public final FrameLayout idReturn;

  /**
   * link and links are separate ids, each with its own lookup below; removing either one from the
   * layout makes bind throw.
   */
  @NonNull
  public final LinearLayout link;

  @NonNull
  public final LinearLayout links;

  /**
   * Typed as plain View, so the more id can be any view class here; the image beside it is looked
   * up separately as moreIcon.
   */
  @NonNull
  public final View more;

  @NonNull
  public final ImageView moreIcon;

  @NonNull
  public final ProgressBar progressBar;

  @NonNull
  public final PullToRefresh pullLayout;

  @NonNull
  public final RecyclerView recycleView;

  @NonNull
  public final TextView retry;

  @NonNull
  public final View statusBar;

  /**
   * Stores references only; bind has already proved each one non-null.
   */
  private MainframeSuggestBinding(@NonNull LinearLayout rootView, @NonNull LinearLayout error,
      @NonNull FrameLayout idReturn, @NonNull LinearLayout link, @NonNull LinearLayout links,
      @NonNull View more, @NonNull ImageView moreIcon, @NonNull ProgressBar progressBar,
      @NonNull PullToRefresh pullLayout, @NonNull RecyclerView recycleView, @NonNull TextView retry,
      @NonNull View statusBar) {
    this.rootView = rootView;
    this.error = error;
    this.idReturn = idReturn;
    this.link = link;
    this.links = links;
    this.more = more;
    this.moreIcon = moreIcon;
    this.progressBar = progressBar;
    this.pullLayout = pullLayout;
    this.recycleView = recycleView;
    this.retry = retry;
    this.statusBar = statusBar;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static MainframeSuggestBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static MainframeSuggestBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // The parent only supplies layout params; attach stays false so the inflated root is returned,
    // and a true attachToParent requires a non-null parent.
    View root = inflater.inflate(R.layout.mainframe_suggest, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static MainframeSuggestBinding bind(@NonNull View rootView) {
    // Each lookup breaks out with the id of the first missing view.
    int id;
    // Any null lookup breaks out of this block, skipping the return and landing on the throw.
    missingId: {
      id = R.id.error;
      LinearLayout error = rootView.findViewById(id);
      if (error == null) {
        break missingId;
      }

      id = R.id.id_return;
      FrameLayout idReturn = rootView.findViewById(id);
      if (idReturn == null) {
        break missingId;
      }

      id = R.id.link;
      LinearLayout link = rootView.findViewById(id);
      if (link == null) {
        break missingId;
      }

      id = R.id.links;
      LinearLayout links = rootView.findViewById(id);
      if (links == null) {
        break missingId;
      }

      id = R.id.more;
      View more = rootView.findViewById(id);
      if (more == null) {
        break missingId;
      }

      id = R.id.more_icon;
      ImageView moreIcon = rootView.findViewById(id);
      if (moreIcon == null) {
        break missingId;
      }

      // The progressBar, pullLayout, recycleView, retry and status_bar ids are also looked up by
      // the home binding, but each bind searches only the tree it is given.
      id = R.id.progressBar;
      ProgressBar progressBar = rootView.findViewById(id);
      if (progressBar == null) {
        break missingId;
      }

      id = R.id.pullLayout;
      PullToRefresh pullLayout = rootView.findViewById(id);
      if (pullLayout == null) {
        break missingId;
      }

      id = R.id.recycleView;
      RecyclerView recycleView = rootView.findViewById(id);
      if (recycleView == null) {
        break missingId;
      }

      id = R.id.retry;
      TextView retry = rootView.findViewById(id);
      if (retry == null) {
        break missingId;
      }

      id = R.id.status_bar;
      View statusBar = rootView.findViewById(id);
      if (statusBar == null) {
        break missingId;
      }

      // Reached only after all eleven lookups; the root must be a LinearLayout, or this cast
      // throws ClassCastException.
      return new MainframeSuggestBinding((LinearLayout) rootView, error, idReturn, link, links,
          more, moreIcon, progressBar, pullLayout, recycleView, retry, statusBar);
    }
    // If link is present but links is not, the break happens with id set to links, and the message
    // ends in id/links.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
