/*
 * Holds typed references to the views of the mainframe_home layout, whose root is a LinearLayout.
 * Either inflate overload builds the view tree and hands it to bind. bind looks up fifteen child
 * views by id in a fixed order and passes them, with the root, to the private constructor. A
 * binding exists only when every listed view was found; otherwise bind throws and no object is
 * made. The fields are final, so one binding stays tied to the one view tree it was built from.
 */
package com.mx.seldabex.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewbinding.ViewBinding;

import com.mx.seldabex.R;
import com.lorvavik.library.PullToRefresh;

/**
 * The constructor is private, so the three static factories are the only way to get an instance,
 * and each of them ends in bind.
 */
public final class MainframeHomeBinding implements ViewBinding {
  /**
   * The same view that was passed to bind, kept so getRoot can return it already typed as
   * LinearLayout.
   */
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final ImageView chronic;

  @NonNull
  public final LinearLayout error;

  @NonNull
  public final ImageView firstaid;

  @NonNull
  public final ImageView hospital;

  @NonNull
  public final RelativeLayout more;

  @NonNull
  public final ProgressBar progressBar;

  @NonNull
  public final PullToRefresh pullLayout;

  @NonNull
  public final ImageView query;

  @NonNull
  public final RecyclerView recycleView;

  @NonNull
  public final TextView retry;

  @NonNull
  public final ImageView self;

  @NonNull
  public final ImageView selfhelp;

  /**
   * Declared as plain View, so the status_bar id may sit on any view class in the layout; the
   * underscore in the id becomes camel case in the field name.
   */
  @NonNull
  public final View statusBar;

  @NonNull
  public final ImageView test;

  @NonNull
  public final TextView view4;

  /**
   * Only copies references and checks nothing, because bind calls it only after every lookup
   * returned non-null.
   */
  private MainframeHomeBinding(@NonNull LinearLayout rootView, @NonNull ImageView chronic,
      @NonNull LinearLayout error, @NonNull ImageView firstaid, @NonNull ImageView hospital,
      @NonNull RelativeLayout more, @NonNull ProgressBar progressBar,
      @NonNull PullToRefresh pullLayout, @NonNull ImageView query,
      @NonNull RecyclerView recycleView, @NonNull TextView retry, @NonNull ImageView self,
      @NonNull ImageView selfhelp, @NonNull View statusBar, @NonNull ImageView test,
      @NonNull TextView view4) {
    this.rootView = rootView;
    this.chronic = chronic;
    this.error = error;
    this.firstaid = firstaid;
    this.hospital = hospital;
    this.more = more;
    this.progressBar = progressBar;
    this.pullLayout = pullLayout;
    this.query = query;
    this.recycleView = recycleView;
    this.retry = retry;
    this.self = self;
    this.selfhelp = selfhelp;
    this.statusBar = statusBar;
    this.test = test;
    this.view4 = view4;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static MainframeHomeBinding inflate(@NonNull LayoutInflater inflater) {
    // With no parent, the inflater has no container to build layout params for the root, and
    // nothing is attached.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static MainframeHomeBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // The parent is passed only so layout params can be made for the root. Attaching is done
    // separately below, so the result is always the inflated layout and never the parent.
    View root = inflater.inflate(R.layout.mainframe_home, parent, false);
    // When attachToParent is true, the parent must be non-null, or addView throws a
    // NullPointerException.
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static MainframeHomeBinding bind(@NonNull View rootView) {
    // Each lookup breaks out with the id of the first missing view.
    int id;
    // A labeled block stands in for a chain of returns: any failed lookup jumps past the return to
    // the throw below, with id still set to the lookup that failed.
    missingId: {
      // id is set before each findViewById, which searches rootView and its descendants. If both
      // chronic and query were missing, only chronic would be reported, because the checks run in
      // this order.
      id = R.id.chronic;
      ImageView chronic = rootView.findViewById(id);
      if (chronic == null) {
        break missingId;
      }

      id = R.id.error;
      LinearLayout error = rootView.findViewById(id);
      if (error == null) {
        break missingId;
      }

      id = R.id.firstaid;
      ImageView firstaid = rootView.findViewById(id);
      if (firstaid == null) {
        break missingId;
      }

      id = R.id.hospital;
      ImageView hospital = rootView.findViewById(id);
      if (hospital == null) {
        break missingId;
      }

      id = R.id.more;
      RelativeLayout more = rootView.findViewById(id);
      if (more == null) {
        break missingId;
      }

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

      id = R.id.query;
      ImageView query = rootView.findViewById(id);
      if (query == null) {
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

      id = R.id.self;
      ImageView self = rootView.findViewById(id);
      if (self == null) {
        break missingId;
      }

      id = R.id.selfhelp;
      ImageView selfhelp = rootView.findViewById(id);
      if (selfhelp == null) {
        break missingId;
      }

      id = R.id.status_bar;
      View statusBar = rootView.findViewById(id);
      if (statusBar == null) {
        break missingId;
      }

      id = R.id.test;
      ImageView test = rootView.findViewById(id);
      if (test == null) {
        break missingId;
      }

      id = R.id.view4;
      TextView view4 = rootView.findViewById(id);
      if (view4 == null) {
        break missingId;
      }

      // Reached only when all fifteen views were found. The cast throws ClassCastException if the
      // given root is not a LinearLayout.
      return new MainframeHomeBinding((LinearLayout) rootView, chronic, error, firstaid, hospital,
          more, progressBar, pullLayout, query, recycleView, retry, self, selfhelp, statusBar, test,
          view4);
    }
    // Turns the failed int id into a readable name of the form package:id/entry; for example, it
    // ends in id/retry when only the retry view is absent.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
