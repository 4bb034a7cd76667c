/*
 * Holds typed references for the fragment_query layout, a LinearLayout root containing two error
 * panels, two progress bars, two retry texts, a ListView, a RecyclerView and a return frame. The
 * views come in pairs whose ids differ by a _list suffix, and each pair member is a separate
 * field. inflate builds the tree and passes it to bind, which checks all nine ids in field order
 * and throws a NullPointerException naming the first absent one. A returned binding therefore has
 * every field set, and the fields never change.
 */
package com.mx.seldabex.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.ProgressBar;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewbinding.ViewBinding;

import com.mx.seldabex.R;

public final class FragmentQueryBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final LinearLayout error;

  @NonNull
  public final LinearLayout errorList;

  @NonNull
  public final ListView fragmentList;

  @NonNull
  public final FrameLayout idReturn;

  @NonNull
  public final ProgressBar progressBar;

  @NonNull
  public final ProgressBar progressBarList;

  /**
   * Present alongside fragmentList; both a RecyclerView and a ListView must exist in the layout
   * for bind to succeed.
   */
  @NonNull
  public final RecyclerView recyclerview;

  @NonNull
  public final TextView retry;

  @NonNull
  public final TextView retryList;

  private FragmentQueryBinding(@NonNull LinearLayout rootView, @NonNull LinearLayout error,
      @NonNull LinearLayout errorList, @NonNull ListView fragmentList,
      @NonNull FrameLayout idReturn, @NonNull ProgressBar progressBar,
      @NonNull ProgressBar progressBarList, @NonNull RecyclerView recyclerview,
      @NonNull TextView retry, @NonNull TextView retryList) {
    this.rootView = rootView;
    this.error = error;
    this.errorList = errorList;
    this.fragmentList = fragmentList;
    this.idReturn = idReturn;
    this.progressBar = progressBar;
    this.progressBarList = progressBarList;
    this.recyclerview = recyclerview;
    this.retry = retry;
    this.retryList = retryList;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static FragmentQueryBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  /**
   * The root is inflated unattached and then added only if attachToParent is true, which requires
   * a non-null parent at that point.
   */
  @NonNull
  public static FragmentQueryBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    View root = inflater.inflate(R.layout.fragment_query, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static FragmentQueryBinding bind(@NonNull View rootView) {
    // A missing view breaks out with its id so a single throw reports it.
    int id;
    // Each lookup overwrites id first, so the throw below reports the id of the lookup that
    // returned null.
    missingId: {
      id = R.id.error;
      LinearLayout error = rootView.findViewById(id);
      if (error == null) {
        break missingId;
      }

      id = R.id.error_list;
      LinearLayout errorList = rootView.findViewById(id);
      if (errorList == null) {
        break missingId;
      }

      id = R.id.fragment_list;
      ListView fragmentList = rootView.findViewById(id);
      if (fragmentList == null) {
        break missingId;
      }

      id = R.id.id_return;
      FrameLayout idReturn = rootView.findViewById(id);
      if (idReturn == null) {
        break missingId;
      }

      // The id spelling here is progressBar, while its pair uses progressBar_list; each must match
      // the layout exactly.
      id = R.id.progressBar;
      ProgressBar progressBar = rootView.findViewById(id);
      if (progressBar == null) {
        break missingId;
      }

      id = R.id.progressBar_list;
      ProgressBar progressBarList = rootView.findViewById(id);
      if (progressBarList == null) {
        break missingId;
      }

      id = R.id.recyclerview;
      RecyclerView recyclerview = rootView.findViewById(id);
      if (recyclerview == null) {
        break missingId;
      }

      id = R.id.retry;
      TextView retry = rootView.findViewById(id);
      if (retry == null) {
        break missingId;
      }

      // Last check: if only retry_list is missing, the eight earlier lookups succeed and the
      // message names retry_list.
      id = R.id.retry_list;
      TextView retryList = rootView.findViewById(id);
      if (retryList == null) {
        break missingId;
      }

      // A root that is not a LinearLayout makes this cast throw ClassCastException.
      return new FragmentQueryBinding((LinearLayout) rootView, error, errorList, fragmentList,
          idReturn, progressBar, progressBarList, recyclerview, retry, retryList);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
