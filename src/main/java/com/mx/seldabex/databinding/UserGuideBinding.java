/*
 * Wraps the user_guide layout, whose LinearLayout root holds thirteen required views: five
 * TextViews, one ImageView, six SelectRecyclerView lists and a plain View under the status_bar id.
 * Either inflate overload leads into bind. bind resolves every child by id, one after another, and
 * builds the holder only when all are found; otherwise it throws NullPointerException naming the
 * first missing id. Callers then read the public final fields directly and use getRoot as the view
 * to show.
 */
package com.mx.seldabex.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;

import com.mx.seldabex.R;
import com.mx.seldabex.common.SelectRecyclerView;

public final class UserGuideBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final TextView age;

  @NonNull
  public final ImageView ages;

  @NonNull
  public final TextView height;

  @NonNull
  public final TextView name;

  @NonNull
  public final TextView report;

  @NonNull
  public final SelectRecyclerView rvAge1;

  @NonNull
  public final SelectRecyclerView rvAge2;

  @NonNull
  public final SelectRecyclerView rvAge3;

  @NonNull
  public final SelectRecyclerView rvHeight;

  @NonNull
  public final SelectRecyclerView rvSex;

  @NonNull
  public final SelectRecyclerView rvWeight;

  /**
   * statusBar is typed only as View, so using any widget-specific API on it needs a cast.
   */
  @NonNull
  public final View statusBar;

  @NonNull
  public final TextView weight;

  private UserGuideBinding(@NonNull LinearLayout rootView, @NonNull TextView age,
      @NonNull ImageView ages, @NonNull TextView height, @NonNull TextView name,
      @NonNull TextView report, @NonNull SelectRecyclerView rvAge1,
      @NonNull SelectRecyclerView rvAge2, @NonNull SelectRecyclerView rvAge3,
      @NonNull SelectRecyclerView rvHeight, @NonNull SelectRecyclerView rvSex,
      @NonNull SelectRecyclerView rvWeight, @NonNull View statusBar, @NonNull TextView weight) {
    this.rootView = rootView;
    this.age = age;
    this.ages = ages;
    this.height = height;
    this.name = name;
    this.report = report;
    this.rvAge1 = rvAge1;
    this.rvAge2 = rvAge2;
    this.rvAge3 = rvAge3;
    this.rvHeight = rvHeight;
    this.rvSex = rvSex;
    this.rvWeight = rvWeight;
    this.statusBar = statusBar;
    this.weight = weight;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static UserGuideBinding inflate(@NonNull LayoutInflater inflater) {
    // Passes a null parent and false, leaving the inflated root detached and without
    // parent-derived layout params.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static UserGuideBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // The layout is inflated against the parent but not attached here. attachToParent true then
    // calls addView, which needs a non-null parent.
    View root = inflater.inflate(R.layout.user_guide, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static UserGuideBinding bind(@NonNull View rootView) {
    // Each lookup records its id so that a missing view can be reported by name.
    int id;
    missingId: {
      id = R.id.age;
      TextView age = rootView.findViewById(id);
      if (age == null) {
        break missingId;
      }

      id = R.id.ages;
      ImageView ages = rootView.findViewById(id);
      if (ages == null) {
        break missingId;
      }

      id = R.id.height;
      TextView height = rootView.findViewById(id);
      if (height == null) {
        break missingId;
      }

      id = R.id.name;
      TextView name = rootView.findViewById(id);
      if (name == null) {
        break missingId;
      }

      id = R.id.report;
      TextView report = rootView.findViewById(id);
      if (report == null) {
        break missingId;
      }

      id = R.id.rv_age1;
      // findViewById is generic, so the result is assigned to SelectRecyclerView without an
      // explicit cast. A view of another class under this id fails at this assignment with
      // ClassCastException, not at the null check.
      SelectRecyclerView rvAge1 = rootView.findViewById(id);
      if (rvAge1 == null) {
        break missingId;
      }

      id = R.id.rv_age2;
      SelectRecyclerView rvAge2 = rootView.findViewById(id);
      if (rvAge2 == null) {
        break missingId;
      }

      id = R.id.rv_age3;
      SelectRecyclerView rvAge3 = rootView.findViewById(id);
      if (rvAge3 == null) {
        break missingId;
      }

      id = R.id.rv_height;
      SelectRecyclerView rvHeight = rootView.findViewById(id);
      if (rvHeight == null) {
        break missingId;
      }

      id = R.id.rv_sex;
      SelectRecyclerView rvSex = rootView.findViewById(id);
      if (rvSex == null) {
        break missingId;
      }

      id = R.id.rv_weight;
      SelectRecyclerView rvWeight = rootView.findViewById(id);
      if (rvWeight == null) {
        break missingId;
      }

      id = R.id.status_bar;
      // status_bar is resolved as a bare View, so any widget class under that id passes.
      View statusBar = rootView.findViewById(id);
      if (statusBar == null) {
        break missingId;
      }

      id = R.id.weight;
      TextView weight = rootView.findViewById(id);
      if (weight == null) {
        break missingId;
      }

      // The root cast happens only after all thirteen lookups succeed. Several arguments share a
      // type, such as the six SelectRecyclerView lists, so they must stay in the constructor's
      // parameter order; a swap would compile without error.
      return new UserGuideBinding((LinearLayout) rootView, age, ages, height, name, report, rvAge1,
          rvAge2, rvAge3, rvHeight, rvSex, rvWeight, statusBar, weight);
    }
    // id still holds the step that failed. For example, it is R.id.rv_sex when age through
    // rv_height were found, and it becomes the resource name in the message.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
