/*
 * Holds the views of the activity_hospital layout: a LinearLayout root and eleven children found
 * by ID. The children are three LinearLayouts, two ProgressBars, two TextViews, a ListView, a
 * RecyclerView, a FrameLayout and a plain View. Either inflate overload builds the tree and passes
 * it to bind, and bind can also wrap a tree inflated elsewhere. A holder is returned only when
 * every child exists, so its fields are never null.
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

public final class ActivityHospitalBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final LinearLayout error;

  @NonNull
  public final LinearLayout errorList;

  @NonNull
  public final FrameLayout idReturn;

  @NonNull
  public final ListView listview;

  @NonNull
  public final LinearLayout noData;

  @NonNull
  public final ProgressBar progressBar;

  @NonNull
  public final ProgressBar progressBarList;

  @NonNull
  public final RecyclerView recyclerview;

  @NonNull
  public final TextView retry;

  @NonNull
  public final TextView retryList;

  /**
   * Declared as plain View, so whatever widget the layout places at view6 is accepted without a
   * cast.
   */
  @NonNull
  public final View view6;

  private ActivityHospitalBinding(@NonNull LinearLayout rootView, @NonNull LinearLayout error,
      @NonNull LinearLayout errorList, @NonNull FrameLayout idReturn, @NonNull ListView listview,
      @NonNull LinearLayout noData, @NonNull ProgressBar progressBar,
      @NonNull ProgressBar progressBarList, @NonNull RecyclerView recyclerview,
      @NonNull TextView retry, @NonNull TextView retryList, @NonNull View view6) {
    this.rootView = rootView;
    this.error = error;
    this.errorList = errorList;
    this.idReturn = idReturn;
    this.listview = listview;
    this.noData = noData;
    this.progressBar = progressBar;
    this.progressBarList = progressBarList;
    this.recyclerview = recyclerview;
    this.retry = retry;
    this.retryList = retryList;
    this.view6 = view6;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ActivityHospitalBinding inflate(@NonNull LayoutInflater inflater) {
    // No parent is given, so layout_ attributes on the layout's root element produce no layout
    // params until the caller adds it to a container.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ActivityHospitalBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // The inflater never attaches, which keeps the return value the layout root. Attaching is done
    // by addView below, and that call needs a non-null parent when attachToParent is true.
    View root = inflater.inflate(R.layout.activity_hospital, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ActivityHospitalBinding bind(@NonNull View rootView) {
    int id;
    // The labeled block replaces eleven separate throws, because each check breaks out with id
    // already set to the view just sought.
    missingId: {
      id = R.id.error;
      LinearLayout error = rootView.findViewById(R.id.error);
      if (error == null) {
        break missingId;
      }

      id = R.id.error_list;
      LinearLayout errorList = rootView.findViewById(R.id.error_list);
      if (errorList == null) {
        break missingId;
      }

      id = R.id.id_return;
      FrameLayout idReturn = rootView.findViewById(R.id.id_return);
      if (idReturn == null) {
        break missingId;
      }

      id = R.id.listview;
      ListView listview = rootView.findViewById(R.id.listview);
      if (listview == null) {
        break missingId;
      }

      id = R.id.no_data;
      LinearLayout noData = rootView.findViewById(R.id.no_data);
      if (noData == null) {
        break missingId;
      }

      // Lookups continue in this order, so if both progressBar and retry are absent, the error
      // names progressBar.
      id = R.id.progressBar;
      ProgressBar progressBar = rootView.findViewById(R.id.progressBar);
      if (progressBar == null) {
        break missingId;
      }

      id = R.id.progressBar_list;
      ProgressBar progressBarList = rootView.findViewById(R.id.progressBar_list);
      if (progressBarList == null) {
        break missingId;
      }

      id = R.id.recyclerview;
      RecyclerView recyclerview = rootView.findViewById(R.id.recyclerview);
      if (recyclerview == null) {
        break missingId;
      }

      id = R.id.retry;
      TextView retry = rootView.findViewById(R.id.retry);
      if (retry == null) {
        break missingId;
      }

      id = R.id.retry_list;
      TextView retryList = rootView.findViewById(R.id.retry_list);
      if (retryList == null) {
        break missingId;
      }

      id = R.id.view6;
      View view6 = rootView.findViewById(R.id.view6);
      if (view6 == null) {
        break missingId;
      }

      // When bind gets a root that is not a LinearLayout, the root cast throws ClassCastException
      // rather than the missing-view error.
      return new ActivityHospitalBinding((LinearLayout) rootView, error, errorList, idReturn,
          listview, noData, progressBar, progressBarList, recyclerview, retry, retryList, view6);
    }
    // Example message: "Missing required view with ID: com.mx.seldabex:id/no_data".
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
